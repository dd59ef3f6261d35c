/*
 * Maps a stored system message entity to its server id; the enclosing consumer uses it to turn
 * query results into a list of ids.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;

import io.reactivex.functions.Function;

final class SystemMessageHelper$10$2
  implements Function<SystemMessageEntity, String>
{
  final SystemMessageHelper$10 parent;

  SystemMessageHelper$10$2(SystemMessageHelper$10 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final String apply(SystemMessageEntity entity)
    throws Exception
  {
    return entity.getMsgServerId();
  }
}
