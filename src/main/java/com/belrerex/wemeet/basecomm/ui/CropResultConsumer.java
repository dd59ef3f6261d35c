/*
 * Receives the saved crop's Uri on the main thread, hides the loading indicator and finishes
 * CropActivity with RESULT_OK and the Uri as the result intent's data.
 */
package com.belrerex.wemeet.basecomm.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class CropResultConsumer implements Consumer {
    final CropActivity cropActivity;

    CropResultConsumer(CropActivity activity) {
        this.cropActivity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast holds because CropPublisher only emits Uri values.
        Uri result = (Uri) o;

        Logger.d("close the activity");
        cropActivity.dismissLoading();
        Intent intent = new Intent();
        intent.setData(result);
        cropActivity.setResult(Activity.RESULT_OK, intent);
        cropActivity.finish();
    }
}
