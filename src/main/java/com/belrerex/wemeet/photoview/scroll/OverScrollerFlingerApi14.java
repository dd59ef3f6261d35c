/*
 * The OverScroller flinger for platform level 14 and above. Its updateScroll makes the same
 * computeScrollOffset call on the inherited scroller.
 */
package com.belrerex.wemeet.photoview.scroll;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * SDK版本要求在14及以上。
 *
 */
@TargetApi(14)
public final class OverScrollerFlingerApi14 extends OverScrollerFlinger {

    public OverScrollerFlingerApi14(Context context) {
        super(context);
    }

    @Override
    public final boolean updateScroll() {
        return scroller.computeScrollOffset();
    }
}
