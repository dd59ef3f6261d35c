/*
 * Reads one page of stored system messages of types 1000, 1001, 1005, 1006 and 1007 and emits it
 * as a page bean, then completes. It counts all matching rows and fetches up to 50 of them, newest
 * first, starting at the given offset. It converts each entity back into a message bean. It then
 * fills the page with the items, the limit, the next offset and the total count.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public final class SystemMessageHelper$9
  implements ObservableOnSubscribe<BasePageBean<SystemMessageInfo>>
{
  final SystemMessageHelper helper;
  /**
   * Page size; a page holds fewer items only when fewer matching rows remain past the offset.
   */
  final int limit = 50;
  final int offset;
  
  public SystemMessageHelper$9(SystemMessageHelper helper, int offset)
  {
    this.helper = helper;
    this.offset = offset;
  }
  
  // 按时间倒序分页读取指定类型的系统消息
  @Override
  public final void subscribe(ObservableEmitter<BasePageBean<SystemMessageInfo>> emitter)
    throws Exception
  {
    SystemMessageEntityDao dao = BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao();
    // The total uses the same type filter as the page query but has no limit or offset, so it
    // counts every matching row.
    long total = dao.queryBuilder().where(SystemMessageEntityDao.Properties.MessageType.in(new Object[] { Integer.valueOf(1001), Integer.valueOf(1005), Integer.valueOf(1007), Integer.valueOf(1000), Integer.valueOf(1006) })).count();
    // The offset counts rows skipped in newest-first order, so offset 0 yields the 50 newest
    // matching messages and offset 50 yields the next 50.
    Query<SystemMessageEntity> query = dao.queryBuilder().where(SystemMessageEntityDao.Properties.MessageType.in(new Object[] { Integer.valueOf(1001), Integer.valueOf(1005), Integer.valueOf(1007), Integer.valueOf(1000), Integer.valueOf(1006) })).limit(this.limit).offset(this.offset).orderDesc(SystemMessageEntityDao.Properties.Time).build();
    final List<SystemMessageInfo> items = new ArrayList<>();
    // No scheduler is set, so the mapping and collecting run synchronously and items is full
    // before the page bean is built below.
    Observable.fromIterable(query.list()).map(new Function<SystemMessageEntity, SystemMessageInfo>()
    {
      @Override
      public final SystemMessageInfo apply(SystemMessageEntity entity)
        throws Exception
      {
        SystemMessageInfo info = new SystemMessageInfo();
        info.setMsgServerId(entity.getMsgServerId());
        info.setMsgClientId(entity.getMsgClientId());
        info.setReceiverId(entity.getReceiverId());
        info.setMessageContentType(entity.getMessageContentType());
        info.setMessageContent(entity.getMessageContent());
        info.setMessageType(entity.getMessageType());
        info.setTime(entity.getTime());
        info.setMsgState(entity.getMsgState());
        return info;
      }
    }).toList().subscribe(new Consumer<List<SystemMessageInfo>>()
    {
      @Override
      public final void accept(List<SystemMessageInfo> list)
        throws Exception
      {
        items.addAll(list);
      }
    });
    BasePageBean<SystemMessageInfo> pageBean = new BasePageBean<>();
    pageBean.setItems(items);
    pageBean.setLimit(this.limit);
    // The stored offset is where the next page starts; for example, offset 50 with 30 items gives
    // 80, and an empty page leaves it unchanged.
    pageBean.setOffset(this.offset + items.size());
    // The long total is narrowed to int for the page bean.
    pageBean.setCount((int)total);
    emitter.onNext(pageBean);
    emitter.onComplete();
  }
}
