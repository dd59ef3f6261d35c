/*
 * Emits one page of a channel's stored messages, newest first, as a single list, then completes.
 * The query runs when subscribe is called, on the subscribing thread. For example, start 20 with
 * count 20 yields the 21st to 40th newest messages; fewer rows give a shorter or empty list.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.MessageEntity;
import com.belrerex.wemeet.comm.db.entity.MessageEntityDao;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class ChannelMessageRepository$15
  implements ObservableOnSubscribe<List<MessageEntity>>
{
  final ChannelMessageRepository helper;
  final int start;
  final int count;
  final String channelId;

  public ChannelMessageRepository$15(ChannelMessageRepository helper, int start, int count, String channelId)
  {
    this.helper = helper;
    this.start = start;
    this.count = count;
    this.channelId = channelId;
  }

  // 按时间倒序分页读取会话中的消息：start 条之后的 count 条
  @Override
  public final void subscribe(ObservableEmitter<List<MessageEntity>> emitter)
    throws Exception
  {
    emitter.onNext(ChannelMessageRepository.session().getMessageEntityDao().queryBuilder()
        .where(MessageEntityDao.Properties.ChannelId.eq(this.channelId))
        .orderDesc(MessageEntityDao.Properties.Time).offset(this.start).limit(this.count).build().list());
    emitter.onComplete();
  }
}
