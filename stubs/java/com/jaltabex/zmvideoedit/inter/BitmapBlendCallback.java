// Stand-in for the closed video-edit SDK's callback type (callers' members only).
package com.jaltabex.zmvideoedit.inter;

public interface BitmapBlendCallback {
    void onBlendStart();

    void onBlendFinishInIndex(int index);

    void onBlendFinish();
}
