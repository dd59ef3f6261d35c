package com.belrerex.wemeet;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's image decoder lacks the file entry point that SDK 34 on calls (it takes a length
 * too), so an ImageView shown a file URI (the home's publish bar) got no decoder; this reads the
 * file as the stream entry point Robolectric has. Set on the tests that need it with @Config(shadows);
 * closing the file needs java.io opened to Robolectric (the pom's argLine).
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source src) throws IOException {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
