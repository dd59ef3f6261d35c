// Stand-in for the closed video-edit SDK's callback type (callers' members only).
package com.jaltabex.zmvideoedit.inter;

import android.graphics.Bitmap;

public interface CoverCallback {
    void onCoverBlendFinish(Bitmap cover);
}
