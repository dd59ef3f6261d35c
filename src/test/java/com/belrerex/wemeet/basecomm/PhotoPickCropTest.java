package com.belrerex.wemeet.basecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MenuItem;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.mvp.PhotoPickActivity;
import com.belrerex.wemeet.basecomm.ui.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Picking a photo from the gallery, cropping it square and handing it back. */
public class PhotoPickCropTest extends AppTestBase {

    public static class PickActivity extends PhotoPickActivity {
        Uri result;

        @Override
        public void onImageResult(Uri imageUri) {
            result = imageUri;
        }
    }

    @Test
    public void pickedPhotoIsCroppedAndHandedBack() throws Exception {
        BaseScreensTest.grantStorage();
        PickActivity pick = Robolectric.buildActivity(PickActivity.class).setup().get();
        pick.pickSquareImage();
        ShadowActivity shadowPick = shadowOf(pick);
        ShadowActivity.IntentForResult gallery = shadowPick.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File source = BaseScreensTest.writePng("picked.png", 60, 40);
        shadowPick.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ShadowActivity.IntentForResult crop = shadowPick.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        ActivityController<CropActivity> cropController = Robolectric.buildActivity(CropActivity.class, crop.intent).setup();
        CropActivity cropActivity = cropController.get();
        MenuItem done = new RoboMenuItem(R.id.crop_menu);
        cropActivity.onOptionsItemSelected(done);
        assertTrue(idleUntil(cropActivity::isFinishing, 5000));
        ShadowActivity shadowCrop = shadowOf(cropActivity);
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());
        Uri cropped = shadowCrop.getResultIntent().getData();
        Bitmap out = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(out.getWidth(), out.getHeight());

        shadowPick.receiveResult(crop.intent, Activity.RESULT_OK, shadowCrop.getResultIntent());
        assertEquals(cropped, pick.result);
    }

}
