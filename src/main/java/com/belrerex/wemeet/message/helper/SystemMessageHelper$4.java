/*
 * Passes only beans whose server id is not in the given list; with serverIds [a, b], a bean with
 * id c passes and a bean with id a is dropped. The contains check uses equals.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.functions.Predicate;

import java.util.List;

public final class SystemMessageHelper$4
  implements Predicate<SystemMessageInfo>
{
  final SystemMessageHelper helper;
  final List serverIds;

  public SystemMessageHelper$4(SystemMessageHelper helper, List serverIds)
  {
    this.helper = helper;
    this.serverIds = serverIds;
  }
  
  @Override
  public final boolean test(SystemMessageInfo info)
    throws Exception
  {
    return !this.serverIds.contains(info.getMsgServerId());
  }
}
