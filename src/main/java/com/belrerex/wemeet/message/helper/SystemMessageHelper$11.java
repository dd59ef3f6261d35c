/*
 * Extracts the server id from an incoming message bean, for use as an RxJava map step that turns a
 * stream of beans into a stream of ids.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.functions.Function;

public final class SystemMessageHelper$11
  implements Function<SystemMessageInfo, String>
{
  final SystemMessageHelper helper;

  public SystemMessageHelper$11(SystemMessageHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public final String apply(SystemMessageInfo info)
    throws Exception
  {
    return info.getMsgServerId();
  }
}
