package com.belrerex.wemeet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.belrerex.wemeet.analytics.AnalyticsManager;
import com.belrerex.wemeet.analytics.core.EventLogger;
import com.belrerex.wemeet.analytics.core.LogWriter;
import com.belrerex.wemeet.message.MessageAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The message provider's app_switch call (made by MainApplication) turns the analytics upload off
 * for keys 1 and 2 (app shown / sent to the background) and on for key 3.
 */
public class AppSwitchTest extends MessageAppTest {

    /** The analytics upload scheduler's handler: its pending message 2 carries the upload flag. */
    private static Handler uploadHandler() throws Exception {
        Field loggerField = null;
        for (Field field : AnalyticsManager.class.getDeclaredFields()) {
            if (field.getType() == EventLogger.class) {
                loggerField = field;
            }
        }
        loggerField.setAccessible(true);
        LogWriter writer = ((EventLogger) loggerField.get(null)).dispatcher;
        assertNotNull(writer.cleaner);
        for (Field field : writer.cleaner.getClass().getDeclaredFields()) {
            if (field.getType() == Handler.class) {
                field.setAccessible(true);
                return (Handler) field.get(writer.cleaner);
            }
        }
        throw new AssertionError("no upload handler");
    }

    private static void appSwitch(int key) {
        Bundle extras = new Bundle();
        extras.putInt("key", key);
        assertEquals(null, RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://com.belrerex.wemeet.provider.message/message"), "app_switch", null, extras));
    }

    @Test
    public void appSwitchTurnsTheAnalyticsUploadOffAndOn() throws Exception {
        Handler handler = uploadHandler();
        handler.removeMessages(2);

        appSwitch(2);
        assertTrue(handler.hasMessages(2, Boolean.FALSE));
        appSwitch(3);
        // the forced run goes at once on the analytics thread, which then queues its next regular run
        assertTrue(idleUntil(() -> !handler.hasMessages(2, Boolean.TRUE) && handler.hasMessages(2, Boolean.FALSE), 5000));
        handler.removeMessages(2);

        // an unknown key changes nothing
        appSwitch(7);
        assertFalse(handler.hasMessages(2));
        appSwitch(1);
        assertTrue(handler.hasMessages(2, Boolean.FALSE));
    }
}
