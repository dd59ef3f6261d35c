/*
 * Shows one pager page: a video_uri argument ending in .mp4 is played, anything else is loaded as
 * an image into the video view's thumbnail at screen width. Since the pager builds pages before
 * they are seen, playback follows the user-visible hint: setUserVisibleHint records userVisible
 * and resumes or pauses the view, onPrepared pauses a video that became ready while hidden, and
 * onResume resumes only the visible page. newInstance builds the fragment with the argument that
 * onActivityCreated reads.
 */
package com.belrerex.wemeet.publish.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.base.BaseFragment;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.ui.widget.WemeetVideoView;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.ToastUtils;
import com.belrerex.wemeet.publish.R;

public class PlayVideoFragment extends BaseFragment implements WemeetVideoView.VideoStatusListener {

    private WemeetVideoView videoView;

    /**
     * Kept apart from the view because the hint can arrive before the view exists, and onPrepared
     * reads it later.
     */
    private boolean userVisible = false;

    public static Fragment newInstance(String videoUri) {
        PlayVideoFragment fragment = new PlayVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_uri", videoUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_play_video;
    }

    @Override
    public final void onPrepared() {
        // A hidden page's video is paused as soon as it is ready, so only the visible page plays.
        if(!userVisible) {
            pauseVideo();
        }
    }

    @Override
    public final void onFormatUnsupported() {
        showSuccess(getString(R.string.video_not_support));
    }

    @Override
    public final void onError() {
        showSuccess(getString(R.string.video_play_error));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String videoUri = getArguments().getString("video_uri");
        if (TextUtils.isEmpty(videoUri)) {
            ToastUtils.show(getString(R.string.video_path_error));
            return;
        }

        videoView = contentView.findViewById(R.id.play_video_view);
        videoView.setVideoStatusListener(this);
        // The suffix check is case-sensitive: a path ending in .MP4 goes to the image branch.
        if (videoUri.endsWith(".mp4")) {
            videoView.setLocalVideo(videoUri);
        } else {
            ImageLoader imageLoader = ImageLoader.with(getActivity());
            imageLoader.url = videoUri;
            imageLoader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE)
                    .setPlaceholderColor()
                    .into(videoView.getThumbImageView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // videoView stays null when the argument was empty, so there is nothing to release then.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages that the pager keeps alive stay paused when the activity comes back.
        if (videoView != null && getUserVisibleHint()) {
            videoView.onResume();
        }
    }

    private void pauseVideo() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onActivityCreated, while videoView is still null. The flag is kept
        // so onPrepared can pause later.
        if (getUserVisibleHint()) {
            userVisible = true;
            if (videoView != null && userVisible) {
                videoView.onResume();
            }
        } else {
            userVisible = false;
            // Leaving the page pauses playback; if the view does not exist yet, pauseVideo does
            // nothing.
            pauseVideo();
        }
    }
}
