/*
 * On subscribe, stores a received message, makes sure its channel has a row, and emits whether the
 * message was new. A server id already in the table skips the insert; a message without a server
 * id is always inserted. A missing channel gets a bare row keyed by the hash code of the channel
 * id.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.ChannelEntity;
import com.belrerex.wemeet.comm.db.entity.MessageEntityDao;
import com.belrerex.wemeet.message.bean.MessageInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ChannelMessageRepository$3
  implements ObservableOnSubscribe<Boolean>
{
  final ChannelMessageRepository helper;
  final MessageInfo info;

  public ChannelMessageRepository$3(ChannelMessageRepository helper, MessageInfo info)
  {
    this.helper = helper;
    this.info = info;
  }

  // 保存收到的消息；同一服务器Id的消息只存一次。会话不存在时先建一个空会话，摘要由 $20 填写
  @Override
  public final void subscribe(ObservableEmitter<Boolean> emitter)
    throws Exception
  {
    MessageEntityDao dao = ChannelMessageRepository.session().getMessageEntityDao();
    boolean known = this.info.getServerId() != null && dao.queryBuilder()
        .where(MessageEntityDao.Properties.MsgServerId.eq(this.info.getServerId())).count() > 0;
    if (!known) {
      dao.insertOrReplace(ChannelMessageRepository.toMessageEntity(this.info));
    }
    if (ChannelMessageRepository.findEntity(this.info.getChannelId()) == null) {
      ChannelEntity entity = new ChannelEntity();
      entity.setPrimaryKey(this.info.getChannelId().hashCode());
      entity.setChannelId(this.info.getChannelId());
      // The uid is set to the channel id, since the channel id is the other user's uid.
      entity.setUid(this.info.getChannelId());
      ChannelMessageRepository.session().getChannelEntityDao().insertOrReplace(entity);
    }
    // true means inserted; false means a duplicate, though the channel row may still have been
    // created.
    emitter.onNext(Boolean.valueOf(!known));
    emitter.onComplete();
  }
}
