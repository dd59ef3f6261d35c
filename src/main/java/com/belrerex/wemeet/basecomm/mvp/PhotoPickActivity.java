/*
 * Base activity that gets an image from the gallery, a document picker or the camera and hands its
 * Uri to onImageResult. pickImageForCrop stores an aspect ratio and opens the gallery, while
 * requestCameraPermissions checks permissions and then shoots into a DCIM file. onActivityResult
 * routes by request code: picks go to CropActivity while pendingCrop is set, camera shots always
 * do, and crop results reach onImageResult. currentPhotoPath survives recreation through the saved
 * state.
 */
package com.belrerex.wemeet.basecomm.mvp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.ui.CropActivity;
import com.belrerex.wemeet.basecomm.utils.MediaUtils;
import com.belrerex.wemeet.comm.Digest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public abstract class PhotoPickActivity extends BaseMVPActivity  {

    /**
     * These request codes let onActivityResult tell the flows apart, so they must stay distinct.
     */
    private final int REQUEST_CODE_CAMERA = 10001;
    private final int REQUEST_CODE_CROP = 10002;
    private final int REQUEST_CODE_PICK = 20000;
    private final int REQUEST_CODE_OPEN_DOCUMENT = 20001;
    private String currentPhotoPath;
    /**
     * Once pickImageForCrop sets this, it stays true for the rest of this activity, so later picks
     * are cropped too.
     */
    private boolean pendingCrop;

    /**
     * Aspect ratio passed to CropActivity. It is 1:1 unless pickImageForCrop set another, and
     * camera shots reuse the last value.
     */
    private int cropAspectX = 1;
    private int cropAspectY = 1;

    /**
     * Called with the picked or cropped image.
     */
    public abstract void onImageResult(Uri imageUri);

    public final void pickSquareImage() {
        pickImageForCrop(1, 1);
    }

    /**
     * For example, pickImageForCrop(16, 9) opens the gallery, and the picked image is then cropped
     * at 16:9.
     */
    public final void pickImageForCrop(int aspectX, int aspectY) {
        pendingCrop = true;
        this.cropAspectX = aspectX;
        this.cropAspectY = aspectY;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    public final void requestCameraPermissions() {
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per name, and toList gathers all three so the check
        // runs once with every answer.
        addDisposable(rxPermissions.requestEach(permissions).toList().subscribe(new Consumer<List<Permission>>() {
            @Override
            public void accept(List<Permission> result) throws Exception {
                String msg;
                for (Permission item : result) {
                    // Stops at the first denied permission. If Android would still show a
                    // rationale, the user gets the plain explanation; otherwise, after "don't ask
                    // again", the message points to settings. The camera opens only when all three
                    // are granted.
                    if (!item.granted) {
                        if (item.shouldShowRequestPermissionRationale) {
                            if (item.name.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                                msg = getString(R.string.album_permission_camera);
                            } else if (item.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || item.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                msg = getString(R.string.album_permission_storage);
                            } else {
                                msg = "";
                            }
                        } else {
                            if (item.name.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                                msg = getString(R.string.album_permission_camera_setting);
                            } else if (item.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || item.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                msg = getString(R.string.album_permission_storage_setting);
                            } else {
                                msg = "";
                            }
                        }
                        showInfo(msg);
                        return;
                    }
                }

                openCamera();
            }
        }));
    }

    /**
     * The name is a timestamp down to milliseconds plus .jpg, so quick repeated shots get
     * different files.
     */
    private void openCamera() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String fileName = MediaUtils.formatTimestamp("yyyyMMdd_HHmmssSSS");
        String imageFileName = fileName + ".jpg";
        File image = new File(storageDir.getAbsolutePath(), imageFileName);
        // Stored before the camera starts because the camera result's intent is never read; this
        // path is the only link to the photo.
        currentPhotoPath = image.getAbsolutePath();

        MediaUtils.startCamera(this, REQUEST_CODE_CAMERA, image);
    }

    private void startCrop(Uri srcUri) {
        Intent intent = CropActivity.createIntent(this,srcUri,
                cropAspectX,cropAspectY);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is in front; keeping the path lets
        // the camera result still be cropped.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * API 19 is needed for takePersistableUriPermission in the document branch.
     */
    @TargetApi(19)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_CAMERA == requestCode && Activity.RESULT_OK == resultCode) //拍照
        {
            // Crops only if Digest.isValidPath accepts the stored path; otherwise the shot is
            // dropped silently.
            if(Digest.isValidPath(currentPhotoPath)) {
                startCrop(Uri.fromFile(new File(currentPhotoPath)));
            }
        }
        else if(REQUEST_CODE_CROP == requestCode && Activity.RESULT_OK == resultCode) {
            // The cropped image arrives as the data Uri of the CropActivity result.
            onImageResult(data.getData());
        }
        else if (REQUEST_CODE_PICK == requestCode && Activity.RESULT_OK == resultCode) {
            final Uri imageUri = data.getData();
            if(pendingCrop) {
                startCrop(imageUri);
            } else {
                onImageResult(data.getData());
            }
        }
        else if (REQUEST_CODE_OPEN_DOCUMENT == requestCode && Activity.RESULT_OK == resultCode) {
            final Uri mediaUri = data.getData();
            // Keeps only the read and write grant bits the picker set, so that
            // takePersistableUriPermission can make access last across restarts.
            final int modeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            getContentResolver().takePersistableUriPermission(mediaUri, modeFlags);
            if(pendingCrop) {
                startCrop(mediaUri);
            } else {
                onImageResult(mediaUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // Only the first grant result decides whether the camera opens.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showError(getString(R.string.permission_camera));
                }
                break;
            }
        }
    }
}
