/*
 * flatMap step that turns an uploaded image URL into a profile update of the avatar field for the
 * presenter's uid. An empty URL, which uploadImage emits when anything fails, becomes an empty
 * Flowable, so no update is sent.
 */
package com.belrerex.wemeet.user.presenter;

import android.support.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.belrerex.wemeet.comm.Digest;

public final class ProfileUploadFilter implements Function {
    final ProfileUploadPresenter presenter;

    public ProfileUploadFilter(ProfileUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(@NonNull Object o) throws Exception {
        String url = (String) o;
        // toFlowable lets UserService's Observable join uploadImage's Flowable chain.
        return Digest.isEmpty(url) ? Flowable.empty() : presenter.userRepository.updateUserProfile(presenter.uid, null, null, null, url, null).toFlowable(BackpressureStrategy.MISSING);
    }
}
