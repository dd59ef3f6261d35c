/*
 * Checks two UI-side message handlers for a signed-in user "u100" whose database the setup opens.
 * System notices built by notice() go through SystemMessageHandler, and the test counts the rows
 * in that user's system message table, so what was stored, not the return value, shows what was
 * kept. Chat messages built by chat() go through ChatMessageHandler with a remote that accepts
 * every send. Channel state is then read back through ChannelMessageRepository's static lookup.
 * Both tests need the setup to run first, because saved() and the repository read the database
 * opened for "u100".
 */
package com.belrerex.wemeet.message.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.message.MessageAppTest;
import com.belrerex.wemeet.message.bean.Anecdotes;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.interactor.impl.ChatMessageHandler;
import com.belrerex.wemeet.message.interactor.impl.SystemMessageHandler;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The UI-side handlers: the system message type whitelist and dedupe by server id, and the unread
 * count of a chat channel.
 */
public class MessageHandlerRulesTest extends MessageAppTest {

    @Before
    public void signedIn() {
        // The session and the per-user database are both keyed by "u100", the receiver of every
        // notice and every incoming chat message.
        User me = new User();
        me.setUid("u100");
        SessionManager.setSession("token-u100", me);
        BaseApplication.getInstance().initDatabase("u100");
    }

    /**
     * Each call gets a fresh random client id, so two notices with the same server id differ only
     * in client id; that is what lets the test show deduplication goes by server id. Content type,
     * state, time and content are fixed; only the type and server id vary.
     */
    private static SystemMessageInfo notice(int type, String serverId) {
        SystemMessageInfo info = new SystemMessageInfo();
        info.setMsgServerId(serverId);
        info.setMsgClientId(UUID.randomUUID().toString());
        info.setReceiverId("u100");
        info.setMessageContentType(7);
        info.setMessageType(type);
        info.setMessageContent("{\"message\":\"hello\",\"message_title\":\"news\"}");
        info.setTime(1765800000);
        info.setMsgState(1);
        return info;
    }

    private static List<SystemMessageEntity> saved() {
        return BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().loadAll();
    }

    @Test
    public void systemMessagesOutsideTheWhitelistAreIgnoredAndServerIdsSavedOnce() {
        SystemMessageHandler handler = new SystemMessageHandler(new SystemMessageHelper());
        // The call still returns true for type 1003, yet no row is written.
        assertTrue(handler.onSystemMessage(notice(1003, "s1")));
        assertEquals(0, saved().size());

        handler.onSystemMessage(notice(1000, "s2"));
        // the same server message synced again comes with a new client id
        handler.onSystemMessage(notice(1000, "s2"));
        // Two deliveries of "s2" leave exactly one row, and it carries that server id.
        assertEquals(1, saved().size());
        assertEquals("s2", saved().get(0).getMsgServerId());

        // recommendations only notify
        handler.onSystemMessage(notice(1009, "s3"));
        handler.onSystemMessage(notice(1010, "s4"));
        // Types 1009 and 1010 add no rows, so the count stays at the single "s2" row.
        assertEquals(1, saved().size());
    }

    /** The server side of sending, answering every send with success. */
    static final class AcceptingRemote implements MessageRemote {
        /**
         * Throws, so any use of the subscription path by the handler under test fails the test at
         * once.
         */
        @Override
        public Disposable subscribeAnecdotes(ResponseCallback<Anecdotes> callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<Message> sendMessage(String receiverId, int contentType, String content) {
            // Every send completes with one empty Message.
            return Observable.just(new Message());
        }
    }

    /**
     * The channel id is the other party: a message from "u100" to "u271" and one from "u271" to
     * "u100" both land in channel "u271". Server and client ids are random, so no two calls count
     * as the same message.
     */
    private static MessageInfo chat(String from, String to, String text) {
        MessageInfo info = new MessageInfo();
        info.setServerId(UUID.randomUUID().toString());
        info.setClientId(UUID.randomUUID().toString());
        UserBrief sender = new UserBrief();
        sender.setUid(from);
        info.setSender(sender);
        info.setReceiverId(to);
        info.setChannelId("u100".equals(from) ? to : from);
        info.setThreadType(2);
        info.setMessageContentType(1);
        info.setMessageContent("{\"content\":\"" + text + "\"}");
        info.setTime(1765800000);
        return info;
    }

    @Test
    public void unreadCountsOnlyIncomingMessagesUntilTheChannelIsRead() throws Exception {
        ChannelMessageRepository repository = new ChannelMessageRepository();
        ChatMessageHandler handler = new ChatMessageHandler(new AcceptingRemote(), repository);

        handler.onMessageInfo(chat("u271", "u100", "one"));
        handler.onMessageInfo(chat("u271", "u100", "two"));
        ChannelInfo channel = ChannelMessageRepository.findChannelById("u271");
        // Two incoming messages give an unread count of 2, and the channel shows the text of the
        // latest one.
        assertEquals(2, channel.getUnreadNum());
        assertEquals("two", channel.getDisplay());

        // a message of mine (here one that failed and came back through the handler)
        handler.onMessageInfo(chat("u100", "u271", "three"));
        channel = ChannelMessageRepository.findChannelById("u271");
        // Sender "u100" leaves the count at 2 while the display moves to "three".
        assertEquals(2, channel.getUnreadNum());
        assertEquals("three", channel.getDisplay());

        // The read marker is built with the repository and the channel id, then applied to that
        // same id.
        new ChannelMessageRepository.MarkChannelAsRead(repository, "u271").apply("u271");
        assertEquals(0, ChannelMessageRepository.findChannelById("u271").getUnreadNum());
        // other channels keep their own counts
        handler.onMessageInfo(chat("u371", "u100", "hey"));
        // "u371" starts its own count at 1 while "u271" stays at 0.
        assertEquals(1, ChannelMessageRepository.findChannelById("u371").getUnreadNum());
        assertEquals(0, ChannelMessageRepository.findChannelById("u271").getUnreadNum());
    }
}
