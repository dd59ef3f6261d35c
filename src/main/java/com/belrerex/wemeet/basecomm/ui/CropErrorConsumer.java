/*
 * Handles a failed crop on the main thread: it ignores the error value, hides the loading
 * indicator and shows the unsupported-image message.
 */
package com.belrerex.wemeet.basecomm.ui;

import com.belrerex.wemeet.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CropErrorConsumer implements Consumer {
    final CropActivity cropActivity;

    CropErrorConsumer(CropActivity activity) {
        this.cropActivity = activity;
    }


    @Override
    public void accept(@NonNull Object o) throws Exception {
        cropActivity.dismissLoading();
        cropActivity.showInfo(cropActivity.getString(R.string.image_not_support));
    }
}
