/*
 * Shows a debug screen of build and device details: onCreate inflates the layout, sets the title,
 * then renders the HTML text built by buildDebugInfo into a single TextView.
 */
package com.belrerex.wemeet.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.utils.DeviceIdUtils;
import com.belrerex.wemeet.comm.DeviceInfo;
import com.belrerex.wemeet.setting.R;

/**
 * app debug信息展示页面
 */

public class AppDebugInfoActivity extends BaseActivity {

    private TextView contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appdebug);
        setTitleText(getString(R.string.title_debug));
        contentView = findViewById(R.id.app_debug_content);
        // Html.fromHtml turns the <br /> separators into line breaks, so each value appears on its
        // own row.
        contentView.setText(Html.fromHtml(buildDebugInfo()));
    }

    /**
     * Appends five label and value rows, environment, channel, device id, version name and version
     * code, each ended by <br />.
     */
    private String buildDebugInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("当前环境：").append(getEnvironment()).append("<br />");
        stringBuilder.append("渠道名：").append(DeviceInfo.getChannel(this)).append("<br />");
        stringBuilder.append("DeviceId：").append(DeviceIdUtils.getDeviceId(this)).append("<br />");
        stringBuilder.append("versionName：").append(DeviceInfo.getVersionName(this)).append("<br />");
        stringBuilder.append("versionCode：").append(DeviceInfo.getVersionCode(this)).append("<br />");
        return stringBuilder.toString();
    }

    /**
     * Returns a fixed label; no configuration is read to choose it.
     */
    private String getEnvironment() {
        return "线上";
    }
}
