/*
 * Turns a list of stored channel rows into a list of ChannelInfo, one per row, through the
 * repository's static toChannelInfo.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.ChannelEntity;
import com.belrerex.wemeet.message.bean.ChannelInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ChannelMessageRepository$7
  implements Function<List<ChannelEntity>, List<ChannelInfo>>
{
  final ChannelMessageRepository helper;

  public ChannelMessageRepository$7(ChannelMessageRepository helper)
  {
    this.helper = helper;
  }

  @Override
  public final List<ChannelInfo> apply(List<ChannelEntity> entities)
    throws Exception
  {
    // Sized to the input so no regrowth is needed; output keeps the input order, and an empty
    // input gives an empty list.
    List<ChannelInfo> list = new ArrayList<>(entities.size());
    for (ChannelEntity entity : entities) {
      list.add(ChannelMessageRepository.toChannelInfo(entity));
    }
    return list;
  }
}
