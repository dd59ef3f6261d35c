/*
 * Receives VIEW intents and opens a screen for the URI they carry. An http or https link opens the
 * in-app web view. A link on host m.app.example is routed by its path to a feed, a user profile, a
 * chat or the notification screen. Any other link, or a routed path whose id is missing, goes to
 * the activity that handles the HOME action. Before routing, reportPushClick tracks links whose
 * "from" is "push". Each path starts its target activity and then calls finishSuper.
 */
package com.belrerex.wemeet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.base.WebViewActivity;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.message.ChannelActivity;
import com.belrerex.wemeet.message.MessageMainActivity;
import com.belrerex.wemeet.user.ui.UserDetailActivity;

import java.util.HashMap;

public class CommInvokerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoker);

        // Only ACTION_VIEW carries a link to route, so any other launch ends here without opening
        // a screen.
        if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            finishSuper();
            return;
        }

        final Uri uri = getIntent().getData();
        if (uri == null) {
            finishSuper();
            return;
        }

        final String scheme = uri.getScheme();
        // Because of how the test is grouped, "https" in any letter case matches by the right-hand
        // test alone. An empty or null scheme fails both tests and goes on to host routing.
        if ((!TextUtils.isEmpty(scheme) && "http".equalsIgnoreCase(scheme)) || "https".equalsIgnoreCase(scheme)) {
            final Intent intent = new Intent(this, WebViewActivity.class);
            // The whole link, query and fragment included, is handed on unchanged under the "url"
            // extra.
            intent.putExtra("url", uri.toString());
            startActivity(intent);
            finishSuper();
            return;
        }

        final String host = uri.getHost();
        // This runs before the host check, so a push click is reported even when the link ends at
        // the HOME fallback.
        reportPushClick(uri);
        if ("m.app.example".equals(host)) {
            final String path = uri.getEncodedPath();
            // This test and the /userDetail test compare case-sensitively, unlike the later ones,
            // so "/HTML/feeds" does not match here.
            if ("/html/feeds".equals(path)) {
                // The feed id is the fragment after '#'; a link without one is not a feed link.
                String feedID = uri.getFragment();
                if (feedID != null) {
                    final String from = uri.getQueryParameter("from");
                    // A missing or empty "from" is reported as "web". For example,
                    // "/html/feeds#123" opens feed 123 with source "web".
                    startActivity(FeedDetailActivity
                            .newIntentFromId(this, feedID, TextUtils.isEmpty(from) ? "web" : from, null));
                    finishSuper();
                    return;
                }
            }
            // A /html/feeds link without a fragment also reaches this test, fails it, and falls
            // through to the HOME fallback. Only a null user_id is rejected here, so an empty one
            // still opens a profile.
            if ("/userDetail".equals(path)) {
                String userId = uri.getQueryParameter("user_id");
                if (userId != null) {
                    startActivity(UserDetailActivity.newIntent(this, userId, null));
                    finishSuper();
                    return;
                }
            }
            // In this chain, /chat and /user reject both null and empty ids, while /feed rejects
            // only null.
            if ("/chat".equalsIgnoreCase(path)) {
                final String uid = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(uid)) {
                    ChannelActivity.start(this, uid);
                    finishSuper();
                    return;
                }
            } else if ("/feed".equalsIgnoreCase(path)) {
                // The feed id is read from "uid". Unlike the /html/feeds case, "from" is passed as
                // it is, possibly null, together with every other parameter.
                final String feedId = uri.getQueryParameter("uid");
                if (feedId != null) {
                    startActivity(FeedDetailActivity.newIntentFromId(this, feedId,
                            uri.getQueryParameter("from"), parseQueryParams(uri)));
                    finishSuper();
                    return;
                }
            } else if ("/user".equalsIgnoreCase(path)) {
                final String userId = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(userId)) {
                    startActivity(UserDetailActivity.newIntent(this, userId, null));
                    finishSuper();
                    return;
                }
            } else if ("/notify".equalsIgnoreCase(path)) {
                // /notify needs no parameter and always opens the message screen.
                MessageMainActivity.start(CommInvokerActivity.this);
                finishSuper();
                return;
            }
        }

        // Reached for an unknown host, an unknown path or a missing id.
        startActivityByAction("com.belrerex.wemeet.HOME");
        finishSuper();
    }

    /**
     * Gathers the query parameters except "uid" and "from", which the caller already passes
     * separately. For example, "?uid=42&from=push&tab=2&tab=3" gives {tab=2}, because
     * getQueryParameterNames lists each name once and getQueryParameter returns its first value.
     */
    @NonNull
    private static HashMap<String, String> parseQueryParams(@NonNull Uri uri) {
        final HashMap<String, String> map = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            if (key.equals("uid")) {
                continue;
            }
            if (key.equals("from")) {
                continue;
            }
            map.put(key, uri.getQueryParameter(key));
        }
        return map;
    }

    /**
     * Sends a push_notification_click event only when "from" is exactly "push". The event carries
     * every query parameter except the ids "uid" and "user_id" and "from" itself. For example,
     * "?from=push&uid=9&msg=a" sends {msg=a}.
     */
    private static void reportPushClick(@NonNull Uri uri) {
        // TextUtils.equals accepts null, so a link without "from" is skipped without an exception.
        if (TextUtils.equals(uri.getQueryParameter("from"), "push")) {
            JSONObject customParams = new JSONObject();
            for (String key : uri.getQueryParameterNames()) {
                if (key.equals("uid")) {
                    continue;
                }
                if (key.equals("user_id")) {
                    continue;
                }
                if (key.equals("uid")) {
                    continue;
                }
                if (key.equals("uid")) {
                    continue;
                }
                if (key.equals("from")) {
                    continue;
                }
                customParams.put(key, uri.getQueryParameter(key));
            }
            EventTracker.track("push", "push_notification", "push_notification_click", customParams);
        }
    }
}
