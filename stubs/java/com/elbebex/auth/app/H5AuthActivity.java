// Stand-in for the Wi-Fi-key SDK's web authorization screen (closed SDK): shows the H5 author view.
package com.elbebex.auth.app;

import android.app.Activity;
import android.os.Bundle;

import com.elbebex.sdk.openapi.WkH5AuthorView;

public class H5AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WkH5AuthorView(this));
    }
}
