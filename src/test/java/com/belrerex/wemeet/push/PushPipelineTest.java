/*
 * Follows one comment notice of type 1005 for u100 from the test server to the app database.
 * notice sends it, and the test waits until the system message table holds one row. It then checks
 * the notification shown, the receipt seen by the server and the cleanup of the provider queue.
 * queued counts rows left in the message provider, and notices reads the whole system message
 * table.
 */
package com.belrerex.wemeet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.message.MessageAppTest;
import com.belrerex.wemeet.stub.MessageRoutes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A notice of the server goes socket -> push-side notification and raw queue (provider) -> UI-side
 * sync -> system message handler -> database, and the socket sends the receipt back.
 */
public class PushPipelineTest extends MessageAppTest {

    private static int queued() {
        // try-with-resources closes the cursor after counting.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.belrerex.wemeet.provider.message/message"), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static List<SystemMessageEntity> notices() {
        return BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().loadAll();
    }

    @Test
    public void noticeTravelsFromSocketToDatabaseWithNotificationAndReceipt() {
        // u100 is signed in before the notice, which is addressed to the same uid.
        signIn("u100");
        JSONObject commenter = new JSONObject();
        commenter.put("uid", "u300");
        commenter.put("nickname", "Cai");
        JSONObject content = new JSONObject();
        content.put("user", commenter);
        content.put("content", "nice river");
        content.put("feed_content", "river");
        content.put("feed_uid", "f2");
        content.put("ct", 1765800000);
        // The returned JSON is what was sent, and its "u" is the server id the saved row must
        // carry.
        JSONObject sent = notice("u100", 1005, "Cai commented: nice river", content);

        assertTrue(idleUntil(() -> notices().size() == 1, 10000));
        SystemMessageEntity saved = notices().get(0);
        assertEquals(sent.getString("u"), saved.getMsgServerId());
        assertEquals(1005, saved.getMessageType());
        // The saved row must carry message state 1.
        assertEquals(1, saved.getMsgState());

        // the push side showed the notification before queueing the message
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification, whose text is the notice's text.
        assertEquals(1, shown.size());
        assertEquals("Cai commented: nice river",
                String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // receipted to the server; the queue is emptied up to the synced id the UI side keeps
        assertTrue(idleUntil(() -> MessageRoutes.pending(stub, "u100").isEmpty(), 5000));
        // Both checks poll, because the receipt and the queue cleanup finish after the row is
        // saved.
        assertTrue(idleUntil(() -> queued() == 0, 5000));
        // The default -1 is returned only while nothing has been stored under
        // "client_cur_sync_id".
        assertTrue(SharedPrefs.getLong("push", "client_cur_sync_id", -1L) >= 0);
    }
}
