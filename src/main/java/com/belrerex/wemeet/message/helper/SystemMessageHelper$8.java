/*
 * Deletes the stored message whose primary key is the String hashCode of the given id, matching
 * how the entity converter builds keys from client ids. It returns true even when no row had that
 * key.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.BaseApplication;

import io.reactivex.functions.Function;

public final class SystemMessageHelper$8
  implements Function<Object, Object>
{
  final SystemMessageHelper helper;
  final String id;

  public SystemMessageHelper$8(SystemMessageHelper helper, String id)
  {
    this.helper = helper;
    this.id = id;
  }
  
  // 按客户端Id的哈希主键删除消息
  @Override
  public final Object apply(Object value)
    throws Exception
  {
    BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().deleteByKey(Long.valueOf(this.id.hashCode()));
    return Boolean.valueOf(true);
  }
}
