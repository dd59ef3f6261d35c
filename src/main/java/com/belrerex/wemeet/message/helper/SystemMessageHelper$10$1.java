/*
 * Appends the server ids produced by the enclosing consumer to that consumer's shared list, so the
 * list grows on each call.
 */
package com.belrerex.wemeet.message.helper;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SystemMessageHelper$10$1
  implements Consumer<List<String>>
{
  final SystemMessageHelper$10 parent;

  SystemMessageHelper$10$1(SystemMessageHelper$10 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void accept(List<String> serverIds)
    throws Exception
  {
    this.parent.list.addAll(serverIds);
  }
}
