package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;

import java.util.List;

/**
 * Switches the state of all type-1008 system messages and emits how many were switched.
 */
public final class SystemMessageCountPresenter$5 implements io.reactivex.ObservableOnSubscribe<Long> {

    final SystemMessageCountPresenter presenter;
    private final boolean markRead = true;

    public SystemMessageCountPresenter$5(SystemMessageCountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Long> emitter) throws Exception {
        int newState = 2;
        int queryState = markRead ? 1 : 2;
        if (!markRead) {
            newState = 1;
        }
        SystemMessageEntityDao systemMessageEntityDao = BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao();
        List<SystemMessageEntity> list = systemMessageEntityDao.queryBuilder()
                .where(SystemMessageEntityDao.Properties.MessageType.in(Integer.valueOf(1008)))
                .where(SystemMessageEntityDao.Properties.MsgState.eq(queryState)).build().list();
        if (list != null) {
            for (SystemMessageEntity entity : list) {
                entity.setMsgState(newState);
            }
            systemMessageEntityDao.updateInTx(list);
        }
        emitter.onNext(Long.valueOf(list == null ? 0L : list.size()));
    }
}
