/*
 * Shows one image from the image_url extra in a zoomable PhotoView and closes on any tap, whether
 * on the photo or outside it.
 */
package com.belrerex.wemeet.basecomm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.photoview.PhotoView;
import com.belrerex.wemeet.photoview.PhotoViewListeners;

/**
 * 图片查看,支持点击退出
 */
public class ZoomImageActivity extends BaseActivity implements PhotoViewListeners.OnPhotoTapListener {


    private PhotoView mPhotoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoom_image);

        mPhotoView = this.findViewById(R.id.zoom_image_view);
        mPhotoView.setOnPhotoTapListener(this);

        String url = getIntent().getStringExtra("image_url");
        // Without a URL there is nothing to show, so the activity closes at once, and the return
        // skips loading.
        if (url == null) {
            finish();
            return;
        }
        ImageLoader imageLoader = ImageLoader.with(this);
        imageLoader.url = url;
        // The height argument is Integer.MAX_VALUE, so the screen width is the only finite size
        // given to the loader.
        imageLoader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE).into(mPhotoView);
    }

    @Override
    public final void onPhotoTap() {
        finish();
    }

    @Override
    public final void onOutsidePhotoTap() {
        finish();
    }
}
