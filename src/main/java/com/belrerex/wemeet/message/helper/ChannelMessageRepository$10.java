/*
 * Deletes the stored channel row for channelId; the incoming string is ignored, and the result
 * tells whether a row was found. Messages of the channel are not touched here.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.ChannelEntity;

import io.reactivex.functions.Function;

public final class ChannelMessageRepository$10
  implements Function<String, Boolean>
{
  final ChannelMessageRepository helper;
  final String channelId;

  public ChannelMessageRepository$10(ChannelMessageRepository helper, String channelId)
  {
    this.helper = helper;
    this.channelId = channelId;
  }

  // 删除会话
  @Override
  public final Boolean apply(String value)
    throws Exception
  {
    ChannelEntity entity = ChannelMessageRepository.findEntity(this.channelId);
    if (entity == null) {
      // No row: false, nothing deleted.
      return Boolean.valueOf(false);
    }
    ChannelMessageRepository.session().getChannelEntityDao().delete(entity);
    return Boolean.valueOf(true);
  }
}
