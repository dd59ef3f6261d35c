/*
 * Sets the state of every stored message whose client id is in the given list. It loads the
 * matching rows, changes each one in memory and writes them back in one transaction. It returns
 * true whether or not any row matched.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.comm.db.entity.DaoSession;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public final class SystemMessageHelper$5
  implements Function<Object, Object>
{
  final SystemMessageHelper helper;
  final List clientIds;
  final boolean read;

  public SystemMessageHelper$5(SystemMessageHelper helper, List clientIds)
  {
    this.helper = helper;
    this.clientIds = clientIds;
    // The only constructor fixes this to true, so the branch below always picks state 2.
    this.read = true;
  }
  
  // 按客户端Id批量更新消息状态
  @Override
  public final Object apply(@NonNull Object value)
    throws Exception
  {
    DaoSession session = BaseApplication.getInstance().getDaoSession();
    List<SystemMessageEntity> list = session.getSystemMessageEntityDao().queryBuilder().where(SystemMessageEntityDao.Properties.MsgClientId.in(this.clientIds)).build().list();
    if (list != null)
    {
      Iterator<SystemMessageEntity> iterator = list.iterator();
      int i;
      if (this.read) {
        i = 2;
      } else {
        i = 1;
      }
      while (iterator.hasNext()) {
        iterator.next().setMsgState(i);
      }
      // updateInTx writes the whole changed list in one transaction; an empty list writes nothing.
      session.getSystemMessageEntityDao().updateInTx(list);
    }
    return Boolean.valueOf(true);
  }
}
