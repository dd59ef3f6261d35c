/*
 * The channel row is kept: only its summary fields are cleared and written back with update, and
 * the message rows are not touched. Returns false, changing nothing, when channelId has no row;
 * the incoming string is ignored.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.ChannelEntity;

import io.reactivex.functions.Function;

public final class ChannelMessageRepository$2
  implements Function<String, Boolean>
{
  final ChannelMessageRepository helper;
  final String channelId;

  public ChannelMessageRepository$2(ChannelMessageRepository helper, String channelId)
  {
    this.helper = helper;
    this.channelId = channelId;
  }

  // 清空会话摘要：显示内容、最后消息和未读数
  @Override
  public final Boolean apply(String value)
    throws Exception
  {
    ChannelEntity entity = ChannelMessageRepository.findEntity(this.channelId);
    if (entity == null) {
      return Boolean.valueOf(false);
    }
    entity.setDisplay("");
    entity.setMessageId(null);
    entity.setUnreadNum(0);
    ChannelMessageRepository.session().getChannelEntityDao().update(entity);
    return Boolean.valueOf(true);
  }
}
