/*
 * Turns a list of entities into a stream of single entities in list order, so later steps see one
 * entity at a time; an empty list completes without items.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.MessageEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelMessageRepository$14
  implements Function<List<MessageEntity>, ObservableSource<MessageEntity>>
{
  final ChannelMessageRepository helper;

  public ChannelMessageRepository$14(ChannelMessageRepository helper)
  {
    this.helper = helper;
  }

  @Override
  public final ObservableSource<MessageEntity> apply(List<MessageEntity> list)
    throws Exception
  {
    return Observable.fromIterable(list);
  }
}
