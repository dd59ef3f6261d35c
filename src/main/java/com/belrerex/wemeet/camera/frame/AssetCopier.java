/*
 * Copies a bundled asset to a file path once, skipping the copy when the destination already
 * exists.
 */
package com.belrerex.wemeet.camera.frame;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCopier {
    // copy an asset to file system if missing
    @SuppressWarnings("SameParameterValue")
    public static boolean copyAssetIfMissing(Context context, String assetPath, String desPath) {
        File model = new File(desPath);
        // Existence alone counts as done: a file left from an earlier run is neither checked nor
        // overwritten.
        if (!model.exists()) {
            try {
                copyAssetFile(context, assetPath, desPath);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                //noinspection ResultOfMethodCallIgnored
                model.delete();
                return false;
            }
        }
        return true;
    }

    private static void copyAssetFile(Context context, String assetPath, String desPath) throws IOException {
        try (OutputStream out = new FileOutputStream(desPath);
             InputStream in = context.getAssets().open(assetPath)) {
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            // read returns -1 at end of stream, which ends the loop.
            while (read > 0) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out.flush();
            in.close();
            out.close();
        }
    }
}
