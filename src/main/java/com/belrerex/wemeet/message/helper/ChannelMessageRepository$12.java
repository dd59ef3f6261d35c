/*
 * Maps a stored MessageEntity to a MessageInfo field by field; the channel type becomes the thread
 * type.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.MessageEntity;
import com.belrerex.wemeet.message.bean.MessageInfo;

import io.reactivex.functions.Function;

public final class ChannelMessageRepository$12
  implements Function<MessageEntity, MessageInfo>
{
  final ChannelMessageRepository helper;

  public ChannelMessageRepository$12(ChannelMessageRepository helper)
  {
    this.helper = helper;
  }

  @Override
  public final MessageInfo apply(MessageEntity entity)
    throws Exception
  {
    MessageInfo info = new MessageInfo();
    info.setServerId(entity.getMsgServerId());
    info.setClientId(entity.getMsgClientId());
    info.setReceiverId(entity.getReceiverId());
    info.setThreadType(entity.getChannelType());
    info.setMessageContentType(entity.getMessageContentType());
    info.setMessageContent(entity.getMessageContent());
    info.setTime(entity.getTime());
    info.setChannelId(entity.getChannelId());
    info.setMsgState(entity.getMsgState());
    // The sender is not stored on the message but looked up through findUser from the entity's
    // from id, once for every message mapped.
    info.setSender(ChannelMessageRepository.findUser(entity.getFromId()));
    return info;
  }
}
