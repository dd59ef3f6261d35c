/*
 * Counts stored system messages whose type is not 1008 and whose state is 1. It is an RxJava
 * Function that ignores its input and returns the count as a boxed long.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public final class SystemMessageHelper$1
  implements Function<Object, Object>
{
  final SystemMessageHelper helper;

  public SystemMessageHelper$1(SystemMessageHelper helper)
  {
    this.helper = helper;
  }
  
  // 统计类型不为 1008 且状态为 1 的消息数量
  @Override
  public final Object apply(@NonNull Object value)
    throws Exception
  {
    // The greenDAO query builder joins the two where clauses with AND, so a row must pass both to
    // be counted.
    return BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().queryBuilder().where(SystemMessageEntityDao.Properties.MessageType.notEq(Integer.valueOf(1008))).where(SystemMessageEntityDao.Properties.MsgState.eq(Integer.valueOf(1))).count();
  }
}
