/*
 * Lets the user crop one image, given by URI, to an aspect ratio taken from the launching intent,
 * and returns the saved crop as result data. onCreate asks for storage permission and, once it is
 * granted, loadImage decodes a down-sampled, EXIF-rotated bitmap into the CropView. Choosing the
 * crop menu item runs CropPublisher on an io thread. CropResultConsumer or CropErrorConsumer then
 * handles the outcome on the main thread, using this activity's fields.
 */
package com.belrerex.wemeet.basecomm.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.oginotihiro.cropview.CropUtil;
import com.oginotihiro.cropview.CropView;
import com.oginotihiro.cropview.RotateBitmap;
import com.belrerex.wemeet.analytics.AnalyticsManager;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.base.ToolbarActivity;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends ToolbarActivity {

    CropView cropView;

    /**
     * Written by CropPublisher on the io thread from cropView.getOutput(); it holds the bitmap
     * that is saved to the cache file.
     */
    Bitmap croppedBitmap;

    /**
     * The expected size only sets the crop aspect ratio in loadImage, and 0 for either value gives
     * a square crop.
     */
    public static Intent createIntent(Context context, Uri imageUri, int expectWidth, int expectHeight) {
        Intent intentToUpgrade = new Intent(context, CropActivity.class);
        intentToUpgrade.putExtra("crop_uri", imageUri);
        intentToUpgrade.putExtra("crop_width", expectWidth);
        intentToUpgrade.putExtra("crop_height", expectHeight);

        // in case we're in an application context
        if (!(context instanceof Activity)) {
            intentToUpgrade.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intentToUpgrade;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.avatar_crop_activity);

        setTitleText(getString(R.string.title_crop_image));

        cropView = findViewById(R.id.cv_avatar);

        RxPermissions rxPermissions = new RxPermissions(this);

        // Read before the request so that the callback can tell a permission already held from one
        // granted just now.
        final boolean hasPermission = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isAllow) throws Exception {
                        if (isAllow) {
                            loadImage();
                            // Runs only when the grant is new in this request; if the permission
                            // was held before, the log directory is left untouched.
                            if (!hasPermission) {
                                AnalyticsManager.setLogDirectory(FileUtils.getLogDir());
                            }
                        } else {
                            showInfo(getString(R.string.permission_storage));
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_crop, menu);

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Needs cropView to be found and storage permission to be granted first. It reads the extras
     * from createIntent into the view's aspect, size limits and bitmap.
     */
    private void loadImage() {
        cropView.sourceUri = getIntent().getParcelableExtra("crop_uri");

        int expectWidth = getIntent().getIntExtra("crop_width", 0);
        int expectHeight = getIntent().getIntExtra("crop_height", 0);
        // Both sizes must be nonzero: 300 and 200 give a 300:200 aspect, while 300 and 0 fall back
        // to 1:1.
        if (expectWidth != 0 && expectHeight != 0) {
            cropView.aspectX = expectWidth;
            cropView.aspectY = expectHeight;
        } else {
            cropView.aspectX = 1;
            cropView.aspectY = 1;
        }

        if (cropView.sourceUri == null) {
            return;
        }

        File file = CropUtil.getFromMediaUri(this, cropView.sourceUri);
        cropView.maxOutputSize = CropUtil.getMaxOutputSize(CropActivity.this, cropView.sourceUri);

        InputStream ins = null;
        Bitmap orgBitmap = null;
        try {
            // The same sample size is kept on the view and used to decode, so a factor of 2 loads
            // the image at half its width and height.
            cropView.sampleSize = CropUtil.calculateBitmapSampleSize(CropActivity.this, cropView.sourceUri);
            ins = getContentResolver().openInputStream(cropView.sourceUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = cropView.sampleSize;
            orgBitmap = BitmapFactory.decodeStream(ins, null, opts);
            int orientation = CropUtil.getExifRotation(file);
            RotateBitmap rotatedBitmap = new RotateBitmap(orgBitmap, orientation);
            cropView.setImageRotateBitmap(rotatedBitmap);
        } catch (IOException e) {
            showInfo(getString(R.string.image_not_support));
        } catch (OutOfMemoryError e) {
            showInfo(getString(R.string.image_not_support));
        } finally {
            CropUtil.closeSilently(ins);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.crop_menu) {
            showDefaultLoading();

            // Cropping and saving run on an io thread, while the consumers run on the main thread.
            // There they dismiss the loading indicator shown above and then either finish the
            // activity or show a message.
            addDisposable(Observable.fromPublisher(new CropPublisher(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CropResultConsumer(CropActivity.this), new CropErrorConsumer(CropActivity.this)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
