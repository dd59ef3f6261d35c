/*
 * Shows a just-captured photo and hands its path back to the caller when Next is tapped.
 * LocalAlbumActivity starts it with a request code and, on RESULT_OK, forwards the returned path
 * to publishing.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.base.ToolbarActivity;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.comm.ScreenUtils;

public class LocalCapturePreviewActivity extends ToolbarActivity {
    public static Intent newIntent(Context context, String path) {
        Intent intent = new Intent(context, LocalCapturePreviewActivity.class);
        intent.putExtra("path", path);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private ImageView previewImage;

    private String capturedPath = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_local_capture_preview);
        previewImage = findViewById(R.id.local_capture_preview_iv);
        setToolbarBackground(getResources().getDrawable(R.color.transparent));
        capturedPath = getIntent().getStringExtra("path");
        ImageLoader loader = ImageLoader.with(this);
        loader.url = capturedPath;
        // The load is bounded by screen width with an unbounded height, so tall photos are not
        // limited vertically.
        loader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE)
                .setPlaceholderColor()
                .into(previewImage);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This reuses the album's menu resource, which supplies the action_next item handled
        // below.
        getMenuInflater().inflate(R.menu.menu_local_album, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_next == item.getItemId()) {
            Intent intent = new Intent();
            // Only Next sets RESULT_OK with the path. Leaving any other way keeps the default
            // canceled result, which the album ignores.
            intent.putExtra("path", capturedPath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
