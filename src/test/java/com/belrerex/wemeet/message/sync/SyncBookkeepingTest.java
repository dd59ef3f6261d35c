/*
 * Drives the push-side queue and the UI-side SyncClient together through a content provider.
 * ContentMessageStore gives each saved message the sync id one above the push side's stored
 * "cur_sync_id". SyncClient reads only rows past its own "client_cur_sync_id" and stores the id
 * its listener returns, and deleteUpToSyncId trims the queue. Saves, syncs and deletes complete
 * asynchronously, so each step waits for its effect before asserting.
 */
package com.belrerex.wemeet.message.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;
import com.belrerex.wemeet.message.MessageAppTest;
import com.belrerex.wemeet.push.data.ContentMessageStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The push side numbers each queued message with a rising sync id of its own; the UI side reads
 * only rows past the last id it synced, keeps that id, and the queue is cut up to it.
 */
public class SyncBookkeepingTest extends MessageAppTest {

    private static final Uri QUEUE = Uri.parse("content://com.belrerex.wemeet.provider.message/message");

    /**
     * Rows come back in ascending sync id order, and column 1 is read as the sync id.
     */
    private static List<Long> queuedIds() {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(QUEUE, null, null, null, "syncId ASC")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(1));
            }
        }
        return ids;
    }

    private static Message raw(String id) {
        Message message = new Message();
        message.setId(id);
        message.setThreadType(9);
        return message;
    }

    private static void save(ContentMessageStore store, String id) {
        // A one-element array lets the anonymous callback set the flag; it takes the inserted
        // value, so a save that reports false also fails the wait.
        final boolean[] done = {false};
        store.saveMessage(raw(id), new ResponseCallback<Boolean>() {
            @Override public void onRequestStart(Disposable disposable) { }
            @Override public void onResponse(Boolean inserted) { done[0] = inserted; }
            @Override public void onRequestError(String errorMessage) { }
            @Override public void onFinish() { }
        });
        assertTrue(idleUntil(() -> done[0], 5000));
    }

    @Test
    public void uiSideReadsOnlyNewRowsAndQueueIsCutUpToTheSyncedId() {
        // the app's own sync client connects first and finds the queue empty
        idleUntil(() -> false, 500);
        Context context = RuntimeEnvironment.getApplication();
        ContentMessageStore store = new ContentMessageStore(context);
        // The push side's last used sync id, -1 when none is stored; the two saves below are
        // expected to get base + 1 and base + 2.
        long base = context.getSharedPreferences("push_server", Context.MODE_PRIVATE).getLong("cur_sync_id", -1);
        save(store, "a");
        save(store, "b");
        // Only the last two rows are compared, since rows from earlier activity may still be in
        // the queue.
        assertEquals(java.util.Arrays.asList(base + 1, base + 2), queuedIds().subList(queuedIds().size() - 2, queuedIds().size()));

        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        SyncClient client = new SyncClient(context);
        client.syncListener = messages -> {
            for (Message message : messages) {
                seen.add(message.getId());
            }
            // The returned id is what the client stores as synced: the last message's, base + 2
            // after the first sync.
            return messages.get(messages.size() - 1).getSyncId();
        };
        // Starting the client at base means exactly "a" and "b" lie past its synced id.
        SharedPrefs.putLong("push", "client_cur_sync_id", base);
        client.requestSync();
        assertTrue(idleUntil(() -> SharedPrefs.getLong("push", "client_cur_sync_id", -1L) == base + 2, 5000));
        assertEquals(java.util.Arrays.asList("a", "b"), seen);

        save(store, "c");
        client.requestSync();
        assertTrue(idleUntil(() -> SharedPrefs.getLong("push", "client_cur_sync_id", -1L) == base + 3, 5000));
        // The second sync adds only "c", so no row at or below base + 2 is delivered twice.
        assertEquals(java.util.Arrays.asList("a", "b", "c"), seen);

        store.deleteUpToSyncId(base + 2);
        assertTrue(idleUntil(() -> !queuedIds().contains(base + 2), 5000));
        // After the cut at base + 2 the queue holds only base + 3, so every row at or below the
        // cut is gone, not just base + 2.
        assertEquals(Collections.singletonList(base + 3), queuedIds());
    }
}
