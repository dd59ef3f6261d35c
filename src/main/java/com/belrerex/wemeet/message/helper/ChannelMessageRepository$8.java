/*
 * Emits one list holding a single page of channel rows, latest time first, then completes; the
 * query runs again on every subscription, on the thread that subscribes.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.ChannelEntity;
import com.belrerex.wemeet.comm.db.entity.ChannelEntityDao;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class ChannelMessageRepository$8
  implements ObservableOnSubscribe<List<ChannelEntity>>
{
  static final int PAGE_SIZE = 20;
  final ChannelMessageRepository helper;
  final int start;

  public ChannelMessageRepository$8(ChannelMessageRepository helper, int start)
  {
    this.helper = helper;
    this.start = start;
  }

  // 按时间倒序分页读取会话
  @Override
  public final void subscribe(ObservableEmitter<List<ChannelEntity>> emitter)
    throws Exception
  {
    // offset skips start rows and limit takes up to PAGE_SIZE: start 20 gives rows 21 to 40 of the
    // sorted table, and a start past the end emits an empty list.
    emitter.onNext(ChannelMessageRepository.session().getChannelEntityDao().queryBuilder()
        .orderDesc(ChannelEntityDao.Properties.Time).offset(this.start).limit(PAGE_SIZE).build().list());
    emitter.onComplete();
  }
}
