package com.belrerex.wemeet.user.presenter;

import android.support.annotation.NonNull;

import com.belrerex.wemeet.comm.Digest;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Works like ProfileUploadFilter but sends intro as the mood field. An empty intro skips
 * the repository call.
 */
final class ProfileInfoFilter implements Function {
    final ProfileUploadPresenter presenter;

    ProfileInfoFilter(ProfileUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(@NonNull Object o) throws Exception {
        String intro = (String) o;
        return Digest.isEmpty(intro) ? Flowable.empty() : presenter.userRepository.updateUserProfile(presenter.uid, null, intro, null, null, null).toFlowable(BackpressureStrategy.MISSING);
    }
}
