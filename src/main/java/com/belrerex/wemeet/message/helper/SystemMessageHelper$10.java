/*
 * Finds which ids in a batch of server ids already exist in the message table and appends those
 * ids to a list given at construction. Because accept returns nothing, that list is the only
 * output.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.DaoSession;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class SystemMessageHelper$10
  implements Consumer<List<String>>
{
  final SystemMessageHelper helper;
  final DaoSession session;
  /**
   * The inner consumer writes to this list in place; nothing here clears it between calls.
   */
  final List list;

  public SystemMessageHelper$10(SystemMessageHelper helper, DaoSession session, List list)
  {
    this.helper = helper;
    this.session = session;
    this.list = list;
  }
  
  // 查出已存的消息，把它们的服务器Id收集到 list 中
  @Override
  public final void accept(List<String> serverIds)
    throws Exception
  {
    List<SystemMessageEntity> entities = this.session.queryBuilder(SystemMessageEntity.class).where(SystemMessageEntityDao.Properties.MsgServerId.in(serverIds)).build().list();
    if (entities != null) {
      // No scheduler is set, so mapping, toList and the inner add all run synchronously before
      // accept returns. An empty query result adds nothing.
      Flowable.fromIterable(entities).map(new SystemMessageHelper$10$2(this)).toList().subscribe(new SystemMessageHelper$10$1(this));
    }
  }
}
