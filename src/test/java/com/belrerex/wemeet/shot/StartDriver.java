/*
 * Walks through the app screen by screen. It builds the first intent from the screen and extras
 * properties, resolves it to an activity and sets that activity up. It then waits up to settleMs
 * for the next activity started, writes a screenshot, and repeats with that next intent. The walk
 * ends after maxScreens screens, or when a screen starts nothing that resolves. Before each new
 * screen, the previous controller is paused and stopped, and it is destroyed only if it is
 * finishing.
 */
package com.belrerex.wemeet.shot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.belrerex.wemeet.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Starts the app as a device would: MainApplication, then the launcher (or -Dscreen=a class name or an intent
 * action, with -Dextras=key=value,... where a value i:1, l:1 or b:true is an int, long or boolean), following each screen it starts, against the server stand-in.
 * Prints each screen and writes a PNG of it under target/screenshots/start. Not a test: Surefire's default
 * includes skip it; the README's start command names it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver extends AppTestBase {
    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "launcher");
        // Integer.getInteger and Long.getLong return the defaults of 4 and 4000 when the property
        // is unset or is not a number.
        int maxScreens = Integer.getInteger("maxScreens", 4);
        long settleMs = Long.getLong("settleMs", 4000L);
        // The default qualifiers give a 360x640 dp xhdpi screen, so screenshots come out at
        // 720x1280 pixels.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        // Set after the first call to dir(), this sends all later writePng calls into the start
        // subfolder, for example target/screenshots/start.
        System.setProperty("screenshots.dir", new File(Screenshots.dir(), "start").getPath());
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any activity starts, so the screens' checks for them
        // find them granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // resolve returns null when nothing handles the intent, and the loop then runs zero times.
        Intent intent = resolve(app, firstIntent(app, screen));
        ActivityController<? extends Activity> previous = null;
        for (int i = 1; intent != null && i <= maxScreens; i++) {
            String className = intent.getComponent().getClassName();
            Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
            if (previous != null) {
                previous.pause().stop();
                if (previous.get().isFinishing()) previous.destroy();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Intent[] next = new Intent[1];
            // The array lets the lambda store the started intent for use after the wait; if
            // nothing starts within settleMs, next[0] stays null and the walk ends after this
            // screen.
            idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, settleMs);
            // One more idle lets the screen finish its own queued work before the screenshot is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
            // Names are zero-padded and prefixed with the step number, so screen 3 of MainActivity
            // becomes 03-MainActivity.png and the files sort in visiting order.
            File png = Screenshots.writePng(Screenshots.screen(), String.format("%02d-%s", i, cls.getSimpleName()));
            System.out.println("SCREEN " + i + " " + className + " -> " + png
                    + (next[0] != null ? " ; next: " + next[0] : " ; no next activity")
                    + (ShadowToast.getLatestToast() != null ? " ; toast: " + ShadowToast.getTextOfLatestToast() : ""));
            intent = next[0] == null ? null : resolve(app, next[0]);
            previous = controller;
        }
    }

    private static Intent firstIntent(Application app, String screen) {
        Intent intent;
        if ("launcher".equals(screen)) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // Any name containing a dot is taken as a full class name, so ui.Main is used as it
            // is, while Main becomes the app package plus .Main.
            String className = screen.contains(".") ? screen : app.getPackageName() + "." + screen;
            try {
                Class.forName(className);
                intent = new Intent().setClassName(app, className);
            } catch (ClassNotFoundException notAClass) {   // an intent action
                // If no such class exists, the original screen string is used as an action limited
                // to the app's own package.
                intent = new Intent(screen).setPackage(app.getPackageName());
            }
        }
        String extras = System.getProperty("extras", "");
        // Pairs are comma-separated; for example, id=i:7,name=Neo puts int 7 under id and the
        // string Neo under name.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' gives -1, and one starting with '=' gives 0; both are skipped.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            // A value with an unknown prefix or no prefix stays a string; a bad number after i: or
            // l: throws NumberFormatException and ends the run.
            if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
            else if (value.startsWith("l:")) intent.putExtra(key, Long.parseLong(value.substring(2)));
            else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private static Intent resolve(Application app, Intent intent) {
        // Explicit intents are returned unchanged.
        if (intent.getComponent() != null) return intent;
        List<ResolveInfo> m = app.getPackageManager().queryIntentActivities(intent, 0);
        // When several activities match, the first one is taken; when none match, null is returned
        // and the walk ends.
        return m.isEmpty() ? null : new Intent(intent).setClassName(app, m.get(0).activityInfo.name);
    }
}
