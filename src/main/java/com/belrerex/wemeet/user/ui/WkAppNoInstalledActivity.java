/*
 * A notice screen with one close button that finishes the activity; it has no presenter or
 * injection.
 */
package com.belrerex.wemeet.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.user.R;

/**
 * Tells that the Wi-Fi-key app, which the login needs, is not installed.
 */
public class WkAppNoInstalledActivity extends BaseMVPActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, since the close button lives in it.
        setContentView(R.layout.activity_wk_not_installed);
        setTitleText(getString(R.string.title_login));
        findViewById(R.id.wk_not_installed_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
