/*
 * Moves every stored message of type 1008 from one state to the other. With read true it selects
 * rows in state 1 and rewrites them as state 2; otherwise it moves them from 2 to 1. Rows are
 * read, changed in memory and saved in one transaction, and the function returns true regardless.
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

import org.greenrobot.greendao.query.WhereCondition;

public final class SystemMessageHelper$6
  implements Function<Object, Object>
{
  final SystemMessageHelper helper;
  final boolean read;

  public SystemMessageHelper$6(SystemMessageHelper helper)
  {
    this.helper = helper;
    // The only constructor sets this to true, so only the 1-to-2 direction runs.
    this.read = true;
  }
  
  // 切换类型为 1008 的消息的状态
  @Override
  public final Object apply(@NonNull Object value)
    throws Exception
  {
    DaoSession session = BaseApplication.getInstance().getDaoSession();
    WhereCondition typeCondition = SystemMessageEntityDao.Properties.MessageType.eq(Integer.valueOf(1008));
    int i;
    if (this.read) {
      i = 1;
    } else {
      i = 2;
    }
    // Variable i is reused: first it is the state to match, and after this query it becomes the
    // new state to write.
    List<SystemMessageEntity> list = session.getSystemMessageEntityDao().queryBuilder().where(typeCondition).where(SystemMessageEntityDao.Properties.MsgState.eq(Integer.valueOf(i))).build().list();
    if (list != null)
    {
      Iterator<SystemMessageEntity> iterator = list.iterator();
      if (this.read) {
        i = 2;
      } else {
        i = 1;
      }
      while (iterator.hasNext()) {
        iterator.next().setMsgState(i);
      }
      session.getSystemMessageEntityDao().updateInTx(list);
    }
    return Boolean.valueOf(true);
  }
}
