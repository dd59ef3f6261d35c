/*
 * Walks PhotoPickActivity's photo flow end to end under Robolectric. The picker starts a gallery
 * or camera request, the result of that request launches CropActivity, and the crop's result goes
 * back to the picker. pickAndCrop plays the gallery and crop steps against shadow activities and
 * returns the cropped image URI, while PickActivity records what onImageResult receives. The
 * camera test checks that a pending shot survives the picker being recreated before the camera
 * result arrives.
 */
package com.belrerex.wemeet.basecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.mvp.PhotoPickActivity;
import com.belrerex.wemeet.basecomm.ui.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Picking a photo from the gallery, cropping it square and handing it back. */
public class PhotoPickCropTest extends AppTestBase {

    public static class PickActivity extends PhotoPickActivity {
        /**
         * Set by onImageResult; it stays null until the crop result has been delivered.
         */
        Uri result;

        @Override
        public void onImageResult(Uri imageUri) {
            result = imageUri;
        }
    }

    /**
     * Answers the picker's gallery request with source, runs the crop it starts and hands the crop
     * back to the picker; returns the cropped image.
     */
    public static Uri pickAndCrop(Activity picker, File source) {
        ShadowActivity shadowPick = shadowOf(picker);
        // The next request started for a result must be the gallery pick; reading it takes it off
        // the queue, so the next read returns the crop request.
        ShadowActivity.IntentForResult gallery = shadowPick.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Answering with the source file's URI makes the picker start the crop screen.
        shadowPick.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ShadowActivity.IntentForResult crop = shadowPick.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // The crop screen is built from the exact intent the picker started, so it sees the same
        // extras.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Choosing the crop menu item saves the crop and finishes the screen asynchronously, which
        // idleUntil waits for.
        cropActivity.onOptionsItemSelected(new RoboMenuItem(R.id.crop_menu));
        assertTrue(idleUntil(cropActivity::isFinishing, 5000));
        ShadowActivity shadowCrop = shadowOf(cropActivity);
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());
        // The crop's result intent is passed back as the answer to the picker's original crop
        // request.
        shadowPick.receiveResult(crop.intent, Activity.RESULT_OK, shadowCrop.getResultIntent());
        return shadowCrop.getResultIntent().getData();
    }

    @Test
    public void pickedPhotoIsCroppedAndHandedBack() throws Exception {
        BaseScreensTest.grantStorage();
        PickActivity pick = Robolectric.buildActivity(PickActivity.class).setup().get();
        pick.pickSquareImage();
        // The source is 60 by 40, so a square output shows that cropping took place.
        Uri cropped = pickAndCrop(pick, BaseScreensTest.writePng("picked.png", 60, 40));
        Bitmap out = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(out.getWidth(), out.getHeight());
        assertEquals(cropped, pick.result);
    }

    @Test
    public void shotPhotoIsCroppedEvenWhenThePickerWasRecreated() throws Exception {
        BaseScreensTest.grantStorage();
        // the file provider's external root holds the public DCIM folder, as on a device
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Pointing external storage at the parent of DCIM lets the camera output URI resolve to a
        // file in that folder.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        ActivityController<PickActivity> controller = Robolectric.buildActivity(PickActivity.class).setup();
        // With camera permission already granted, this starts the capture request directly.
        controller.get().requestCameraPermissions();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its shot while the system recreates the picker
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot file is named after the last segment of the output URI that the picker handed
        // to the camera.
        Files.copy(BaseScreensTest.writePng("shot.png", 60, 40).toPath(), new File(dcim, output.getLastPathSegment()).toPath());
        controller.recreate();

        // The capture result carries an empty intent, so the recreated picker must still know
        // where the shot was written in order to start the crop.
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull(crop);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
    }
}
