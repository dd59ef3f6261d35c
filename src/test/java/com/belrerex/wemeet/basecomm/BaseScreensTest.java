/*
 * Exercises three parts of the base layer, each built afresh: the zoom image viewer, the location
 * manager, and notifications with their badge broadcast. writePng and grantStorage are public
 * helpers, also used by PhotoPickCropTest. writePng puts a solid red PNG into the app cache, and
 * grantStorage grants storage and camera permissions on the shadow application. Tests wait on
 * asynchronous work, such as image decoding or a location reaching its callback, by polling the
 * main looper with idleUntil.
 */
package com.belrerex.wemeet.basecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.badge.BadgeManager;
import com.belrerex.wemeet.basecomm.location.WemeetLocation;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.ui.CropActivity;
import com.belrerex.wemeet.basecomm.ui.ZoomImageActivity;
import com.belrerex.wemeet.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The base layer's own screens and services, each from its start. */
public class BaseScreensTest extends AppTestBase {

    /**
     * Fills a width by height ARGB bitmap with red and writes it as a PNG at quality 100 into the
     * cache directory, replacing any file of the same name.
     */
    public static File writePng(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Grants write and read external storage plus camera on the shadow application, so the
     * screens' permission checks pass without a dialog.
     */
    public static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @Test
    public void zoomImageShowsThePhotoAndATapClosesIt() throws Exception {
        File png = writePng("zoom.png", 40, 30);
        // The viewer reads the image location from the image_url extra as a file URI string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class)
                .putExtra("image_url", Uri.fromFile(png).toString());
        ZoomImageActivity a = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();
        PhotoView photo = a.findViewById(R.id.zoom_image_view);
        // The image loads asynchronously, so the drawable appears only after the PNG has been
        // decoded; the test allows up to five seconds.
        assertTrue(idleUntil(() -> photo.getDrawable() != null, 5000));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap, which should finish
        // the activity.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(idleUntil(a::isFinishing, 2000));
    }

    @Test
    public void zoomImageWithoutAnUrlClosesAtOnce() {
        // With no image_url extra, the activity finishes during setup.
        ZoomImageActivity a = Robolectric.buildActivity(ZoomImageActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void locationFixIsStoredAndGoesToTheCallback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the manager is a process-wide singleton: start from a fresh one for this application
        java.lang.reflect.Field instance = com.belrerex.wemeet.basecomm.location.LocationManager.class.getDeclaredField("instance");
        // Setting the static field to null forces getInstance to build a new manager tied to this
        // test's application instead of reusing one from an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.3);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix is what the system location service hands out, so the app's
        // manager receives latitude 39.99 and longitude 116.3.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // One-slot array so the callback lambda can publish the fix it receives.
        WemeetLocation[] got = {null};
        com.belrerex.wemeet.basecomm.location.LocationManager.getInstance(app).requestLocation(l -> got[0] = l);
        assertTrue(idleUntil(() -> got[0] != null, 3000));
        assertEquals(39.99, got[0].getLatitude(), 1e-6);
        // Besides reaching the callback, the fix must be added to the session user agent and
        // stored in AppSettings.
        assertTrue(SessionManager.getUserAgent().contains("lat=39.99"));
        assertEquals(116.3, com.belrerex.wemeet.basecomm.utils.AppSettings.getLocation().getLongitude(), 1e-6);
    }

    @Test
    public void notificationOpensItsDeepLinkAndCountsOnTheBadge() {
        Application app = RuntimeEnvironment.getApplication();
        // The tag u20 and the id 1 given here are the key used below to look the notification up
        // and cancel it.
        NotificationUtils.showNotification("Mo sent you a message", Uri.parse("chat?uid=u20"), "u20", 1, true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification("u20", 1);
        assertNotNull(shown);
        assertTrue(shown.number > 0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // The relative link chat?uid=u20 is expanded onto the app's scheme and host before it
        // becomes the content intent's data.
        assertEquals("wemeet://m.app.example/chat?uid=u20", open.getDataString());
        // The badge update is the most recent broadcast, and it must carry the same count as the
        // notification's number field.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BadgeManager.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
        assertEquals(shown.number, badge.getIntExtra("badge_count", 0));

        // Cancelling by tag alone returns true and removes the notification shown with id 1.
        assertTrue(NotificationUtils.cancelNotification("u20"));
        assertNull(shadowOf(manager).getNotification("u20", 1));
    }
}
