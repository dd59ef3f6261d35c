/*
 * Converts a received message bean into a database entity by copying its eight fields one to one
 * and deriving the primary key from the client id.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.functions.Function;

public final class SystemMessageHelper$3
  implements Function<SystemMessageInfo, SystemMessageEntity>
{
  final SystemMessageHelper helper;

  public SystemMessageHelper$3(SystemMessageHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public final SystemMessageEntity apply(SystemMessageInfo info)
    throws Exception
  {
    SystemMessageEntity entity = new SystemMessageEntity();
    entity.setMsgServerId(info.getMsgServerId());
    entity.setMsgClientId(info.getMsgClientId());
    entity.setReceiverId(info.getReceiverId());
    entity.setMessageContentType(info.getMessageContentType());
    entity.setMessageContent(info.getMessageContent());
    entity.setMessageType(info.getMessageType());
    entity.setTime(info.getTime());
    entity.setMsgState(info.getMsgState());
    // 主键取客户端Id的哈希值
    entity.setPrimaryKey(entity.getMsgClientId().hashCode());
    return entity;
  }
}
