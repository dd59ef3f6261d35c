/*
 * Makes PNG screenshots during Robolectric runs. screen() idles the main looper, then paints every
 * visible window root onto one display-sized bitmap, each one rendered by render() and placed by
 * its gravity and offsets. writePng() saves a bitmap under dir(). The output directory comes from
 * the screenshots.dir system property, so a caller can redirect it by setting that property before
 * calling dir().
 */
package com.belrerex.wemeet.shot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

/** PNG screenshots of every visible window under Robolectric (needs NATIVE graphics). */
public final class Screenshots {
    private Screenshots() {
    }

    public static File dir() {
        // The default is target/screenshots, relative to the working directory; mkdirs does not
        // fail when the directory already exists.
        File d = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        d.mkdirs();
        return d;
    }

    /** Every visible window (activity, dialogs, popups) in z-order, placed by gravity, dimmed behind dialogs. */
    public static Bitmap screen() {
        // Idling first runs queued main-looper work, so the windows show their latest state.
        shadowOf(Looper.getMainLooper()).idle();
        Point size = new Point();
        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealSize(size);
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screenRect = new Rect(0, 0, size.x, size.y);
        // Roots are painted in list order, so a later root covers an earlier one.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Hidden windows and windows with no size are skipped; createBitmap in render would
            // reject a zero width or height.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0 || root.getHeight() == 0) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim covers the whole canvas before the dialog is drawn, so everything
                // beneath it darkens; for example, a dimAmount of 0.6 gives alpha round(153.0) =
                // 153.
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // A gravity of 0 is treated as top-start; Gravity.apply then places the window inside
            // the screen rect, using lp.x and lp.y as offsets.
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity,
                    root.getWidth(), root.getHeight(), screenRect, lp.x, lp.y, at);
            canvas.drawBitmap(render(root), at.left, at.top, null);
        }
        return bitmap;
    }

    /** One window: Robolectric's hardware renderer (package-private: reflection), else a software draw. */
    static Bitmap render(View root) {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Class<?> hw = Class.forName("org.robolectric.shadows.HardwareRenderingScreenshot");
            Method can = hw.getDeclaredMethod("canTakeScreenshot", View.class);
            Method take = hw.getDeclaredMethod("takeScreenshot", View.class, Bitmap.class);
            can.setAccessible(true);
            take.setAccessible(true);
            // When canTakeScreenshot returns false, execution falls through to the software draw
            // below.
            if ((Boolean) can.invoke(null, root)) {
                take.invoke(null, root, b);
                return b;
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure is printed, and the software draw below is used instead of
            // failing the run.
            System.out.println("hardware rendering unavailable, software draw: " + e);
        }
        root.draw(new Canvas(b));
        return b;
    }

    public static File writePng(Bitmap bitmap, String name) {
        File file = new File(dir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // compress signals failure by returning false; turning that into an IOException sends
            // it down the same RuntimeException path as write errors.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress returned false");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
