package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.comm.db.entity.ChannelEntity;
import com.belrerex.wemeet.comm.db.entity.ChannelEntityDao;
import com.belrerex.wemeet.comm.db.entity.DaoSession;
import com.belrerex.wemeet.comm.db.entity.MessageEntity;
import com.belrerex.wemeet.comm.db.entity.MessageEntityDao;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

/**
 * 说明 : 私信会话与消息的本地存储 (MESSAGE_ENTITY, CHANNEL_ENTITY)
 */
public final class ChannelMessageRepository {

    @Inject
    public ChannelMessageRepository() {
    }

    static DaoSession session() {
        return BaseApplication.getInstance().getDaoSession();
    }

    static ChannelEntity findEntity(String channelId) {
        return session().getChannelEntityDao().queryBuilder()
                .where(ChannelEntityDao.Properties.ChannelId.eq(channelId)).build().unique();
    }

    static ChannelInfo toChannelInfo(ChannelEntity entity) {
        ChannelInfo info = new ChannelInfo(entity.getChannelId());
        info.setDraft(entity.getDraft());
        info.setMessageId(entity.getMessageId());
        info.setTime((int) entity.getTime());
        info.setUnreadNum(entity.getUnreadNum());
        info.setDisplay(entity.getDisplay());
        info.setUserBrief(findUser(entity.getUid()));
        return info;
    }

    static ChannelEntity toChannelEntity(ChannelInfo info, ChannelEntity entity) {
        if (entity == null) {
            entity = new ChannelEntity();
            entity.setPrimaryKey(info.getChannelId().hashCode());
            entity.setChannelId(info.getChannelId());
        }
        if (info.getDraft() != null) {
            entity.setDraft(info.getDraft());
        }
        entity.setMessageId(info.getMessageId());
        entity.setTime(info.getTime());
        entity.setUnreadNum(info.getUnreadNum());
        entity.setDisplay(info.getDisplay());
        entity.setUid(info.getUserBrief() != null ? info.getUserBrief().getUid() : info.getChannelId());
        return entity;
    }

    static MessageEntity toMessageEntity(MessageInfo info) {
        MessageEntity entity = new MessageEntity();
        // 主键取客户端Id的哈希值
        entity.setPrimaryKey(info.getClientId().hashCode());
        entity.setMsgServerId(info.getServerId());
        entity.setMsgClientId(info.getClientId());
        entity.setReceiverId(info.getReceiverId());
        entity.setChannelType(info.getThreadType());
        entity.setMessageContentType(info.getMessageContentType());
        entity.setMessageContent(info.getMessageContent());
        entity.setTime(info.getTime());
        entity.setChannelId(info.getChannelId());
        entity.setMsgState(info.getMsgState());
        entity.setFromId(info.getSender() != null ? info.getSender().getUid() : null);
        return entity;
    }

    /**
     * The cached brief of uid, or one holding only the uid.
     */
    static UserBrief findUser(String uid) {
        UserBrief brief = uid == null ? null : UserCacheInteractor.getInstance().getUserBrief(uid);
        if (brief == null) {
            brief = new UserBrief();
            brief.setUid(uid);
        }
        return brief;
    }

    /**
     * The stored channel, or null.
     */
    public static ChannelInfo findChannelById(String channelId) {
        ChannelEntity entity = findEntity(channelId);
        return entity == null ? null : toChannelInfo(entity);
    }

    /**
     * The unread messages of all stored channels.
     */
    public long countUnread() {
        long count = 0;
        for (ChannelEntity entity : session().getChannelEntityDao().loadAll()) {
            count += entity.getUnreadNum();
        }
        return count;
    }

    public Observable<Boolean> saveMessage(final MessageInfo info) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                session().getMessageEntityDao().insertOrReplace(toMessageEntity(info));
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Writes the channel summary; a stored draft is kept unless the info carries one.
     */
    public Observable<Boolean> saveChannel(final ChannelInfo info) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                session().getChannelEntityDao().insertOrReplace(toChannelEntity(info, findEntity(info.getChannelId())));
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the stored channel, or completes without an item when there is none.
     */
    public Observable<ChannelInfo> loadChannel(final String channelId) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) throws Exception {
                ChannelInfo info = findChannelById(channelId);
                if (info != null) {
                    emitter.onNext(info);
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<Boolean> deleteChannelMessages(final String channelId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                session().getMessageEntityDao().queryBuilder()
                        .where(MessageEntityDao.Properties.ChannelId.eq(channelId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                session().getMessageEntityDao().detachAll();
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Keeps the draft of a stored channel.
     */
    public Observable<Boolean> saveDraft(final String channelId, final String draft) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                ChannelEntity entity = findEntity(channelId);
                if (entity != null) {
                    entity.setDraft(draft);
                    session().getChannelEntityDao().update(entity);
                }
                emitter.onNext(entity != null);
                emitter.onComplete();
            }
        });
    }

    /**
     * 将会话的未读数清零
     */
    public static final class MarkChannelAsRead implements Function<String, Boolean> {
        final ChannelMessageRepository repository;
        final String channelId;

        public MarkChannelAsRead(ChannelMessageRepository repository, String channelId) {
            this.repository = repository;
            this.channelId = channelId;
        }

        @Override
        public Boolean apply(String value) throws Exception {
            ChannelEntity entity = findEntity(channelId);
            if (entity == null) {
                return false;
            }
            entity.setUnreadNum(0);
            session().getChannelEntityDao().update(entity);
            return true;
        }
    }
}
