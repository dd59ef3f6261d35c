/*
 * Base of the share tests: share() shows ShareSdk's board for a fixed web page on a new host
 * activity, and recorder appends every listener callback to results as the event name and the
 * platform. tap() finds the board in the host's view tree and clicks the cell labelled with a
 * platform's title; install() registers a package with Robolectric's package manager.
 */
package com.belrerex.wemeet.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.share.board.ShareBoardView;
import com.belrerex.wemeet.share.content.WebPageContent;
import com.belrerex.wemeet.share.core.ShareListener;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.ShareSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the share tests: a web page shared from the board of a screen, the listener's results
 * recorded.
 */
public abstract class ShareAppTest extends AppTestBase {

    /**
     * One string per callback, such as "cancel " plus the platform, in the order received.
     */
    final List<String> results = new ArrayList<>();

    final ShareListener recorder = new ShareListener() {
        @Override public void onError(SharePlatform platform, Throwable t) { results.add("error " + platform); }
        @Override public void onSuccess(SharePlatform platform) { results.add("success " + platform); }
        @Override public void onCancel(SharePlatform platform) { results.add("cancel " + platform); }
        @Override public void onNotInstalled(SharePlatform platform) { results.add("not installed " + platform); }
        @Override public void onStart(SharePlatform platform) { results.add("start " + platform); }
    };

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    Activity share(SharePlatform... platforms) {
        // A bare Activity taken through its full lifecycle hosts the board in its window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageContent page = new WebPageContent();
        page.setTitle("A walk");
        page.setDescription("by the river");
        page.setUrl("http://share.example/feeds/f1");
        ShareSdk.with(host).setPlatforms(platforms).setListener(recorder).setContent(page).show();
        // lays the board out, so the pager makes its pages
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Taps the board's cell of platform. */
    static void tap(Activity host, SharePlatform platform) {
        // The label is compared with the resolved title string, not the resource id.
        String title = host.getString(platform.title);
        View cell = findCell(board(host), title);
        // If no cell matches, findCell returns null and this line throws NullPointerException.
        cell.performClick();
    }

    private static View findCell(View view, String title) {
        if (view instanceof ViewGroup) {
            TextView text = view.findViewById(ShareResources.Ids.share_item_text);
            // findViewById searches all descendants, so the parent check stops an outer group from
            // matching on a label deep inside it; only the group holding the label directly counts
            // as the cell.
            if (text != null && text.getParent() == view && title.contentEquals(text.getText())) {
                return view;
            }
            // Depth-first, returning the first match in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCell(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ShareBoardView board(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first from the decor view to the first ShareBoardView; null when none is shown.
     */
    private static ShareBoardView find(View view) {
        if (view instanceof ShareBoardView) {
            return (ShareBoardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShareBoardView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
