/*
 * Keeps only message beans whose server id is non-null, so steps that key on the server id receive
 * only beans that have one.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.functions.Predicate;

public final class SystemMessageHelper$12
  implements Predicate<SystemMessageInfo>
{
  final SystemMessageHelper helper;

  public SystemMessageHelper$12(SystemMessageHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public final boolean test(SystemMessageInfo info)
    throws Exception
  {
    return info.getMsgServerId() != null;
  }
}
