/*
 * Emits a single count of stored messages of type 1008 in state 1, reading the database at
 * subscribe time, then completes.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SystemMessageHelper$7
  implements ObservableOnSubscribe<Long>
{
  final SystemMessageHelper helper;
  
  public SystemMessageHelper$7(SystemMessageHelper helper)
  {
    this.helper = helper;
  }
  
  // 发出类型为 1008 且状态为 1 的消息数量
  @Override
  public final void subscribe(ObservableEmitter<Long> emitter)
    throws Exception
  {
    emitter.onNext(Long.valueOf(BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().queryBuilder().where(SystemMessageEntityDao.Properties.MessageType.in(new Object[] { Integer.valueOf(1008) })).where(SystemMessageEntityDao.Properties.MsgState.eq(Integer.valueOf(1))).count()));
    // Completing right after one onNext makes each subscription a one-shot query; each new
    // subscriber runs the count again.
    emitter.onComplete();
  }
}
