/*
 * Copies a new message's text, client id and time into the shared ChannelInfo, then writes it
 * through insertOrReplace, merged with the row found by channel id. The same object changes on
 * every call, so unread counts build up: for a message whose direction resolves to 2, an unread
 * count of 3 becomes 4 and the sender becomes the channel's user. Always emits true.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;

import io.reactivex.functions.Function;

public final class ChannelMessageRepository$20
  implements Function<MessageInfo, Object>
{
  final ChannelMessageRepository helper;
  final ChannelInfo channelInfo;

  public ChannelMessageRepository$20(ChannelMessageRepository helper, ChannelInfo channelInfo)
  {
    this.helper = helper;
    this.channelInfo = channelInfo;
  }

  // 用新消息更新会话摘要；收到的消息未读数加一
  @Override
  public final Object apply(MessageInfo info)
    throws Exception
  {
    this.channelInfo.setDisplay(info.getContent().getDisplayText());
    this.channelInfo.setMessageId(info.getClientId());
    this.channelInfo.setTime(info.getTime());
    if (MessageConverter.resolveDirection(info) == 2) {
      this.channelInfo.setUnreadNum(this.channelInfo.getUnreadNum() + 1);
      this.channelInfo.setUserBrief(info.getSender());
    }
    ChannelMessageRepository.session().getChannelEntityDao().insertOrReplace(
        ChannelMessageRepository.toChannelEntity(this.channelInfo, ChannelMessageRepository.findEntity(this.channelInfo.getChannelId())));
    return Boolean.valueOf(true);
  }
}
