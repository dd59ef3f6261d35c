/*
 * Shows a four-column grid of local images and videos from MediaStoreFileInfo entries, with a
 * camera tile fixed at position 0. The constructor inserts the placeholder entry and computes a
 * square cell size from the screen width. getItemViewType maps position 0 to the camera type and
 * every other position to image or video by media type. AlbumHolder.bind styles each cell from
 * that type and the base adapter's selectedPosition. removeByLoaderId deletes one loader's entries
 * and keeps the placeholder.
 */
package com.belrerex.wemeet.camera.adapter;

import com.belrerex.wemeet.R;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.comm.ScreenUtils;

import java.util.Iterator;

/**
 * @Description 本地图片视频列表
 */
public final class LocalAlbumAdapter extends BaseRecyclerAdapter<MediaStoreFileInfo> {

    private final int VIEW_TYPE_CAMERA = 0;
    private final int VIEW_TYPE_VIDEO = 1;
    private final int VIEW_TYPE_IMAGE = 2;

    private Activity activity;

    private int thumbPadding;

    private int itemWidth;
    private int itemHeight;

    public LocalAlbumAdapter(Activity activity, int horizontalSpace) {
        this.selectable = true;
        this.activity = activity;
        // Three gaps separate four columns; e.g. a 1080 px screen with 8 px spacing gives (1080 -
        // 24) / 4 = 264 px per cell.
        this.itemWidth = (ScreenUtils.getScreenWidth() - horizontalSpace * 3) / 4;
        this.itemHeight = itemWidth;
        // The placeholder must stay first: getItemViewType treats position 0 as the camera and
        // removeByLoaderId skips it.
        items.add(new MediaStoreFileInfo(0));
        // Converts 2 dp to pixels for the selection border.
        this.thumbPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());
    }

    /**
     * Removes every entry from the given loader and returns the first removed position, or -1 if
     * none matched. For example, [camera, A(1), B(2), C(1)] with loaderId 1 removes A and C and
     * returns 1.
     */
    public final int removeByLoaderId(int loaderId){
        Iterator<MediaStoreFileInfo> iterator = this.getItems().iterator();
        // Relies on the list holding at least the placeholder added in the constructor.
        iterator.next();//初始默认相册占位
        // idx starts at 1 because the placeholder has index 0, and it counts positions in the list
        // as it was before removal.
        int position = -1, idx = 1;
        while (iterator.hasNext()) {
            MediaStoreFileInfo fileInfo = iterator.next();
            if (fileInfo.getLoaderId() == loaderId) {
                iterator.remove();
                if(position < 0){
                    position = idx;
                }
            }
            ++idx;
        }
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        if(position == 0){
            return VIEW_TYPE_CAMERA;
        }
        // Media type 0 is treated as an image; any other value as a video.
        return ((MediaStoreFileInfo) getItems().get(position)).getMediaType() == 0 ? VIEW_TYPE_IMAGE : VIEW_TYPE_VIDEO;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types share one layout; bind restyles it by view type.
        return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_album_item, parent, false));
    }

    private final class AlbumHolder extends BaseViewHolder {

        private ImageView thumbnail;
        private ImageView playIcon;
        private TextView durationText;

        public AlbumHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.local_album_item_content_iv);
            playIcon = itemView.findViewById(R.id.local_album_item_video_play_iv);
            durationText = itemView.findViewById(R.id.local_album_item_video_duration_tv);

            // Sets the size on the inflated params before attachment, so every cell is itemWidth
            // by itemHeight.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            thumbnail.setTag(itemWidth);
        }

        /**
         * Visibility changes only when the current state differs.
         */
        private void setVideoControlsVisible(boolean visible){
            if(!visible){
                if(View.GONE != playIcon.getVisibility()){
                    playIcon.setVisibility(View.GONE);
                }
                if(View.GONE != durationText.getVisibility()){
                    durationText.setVisibility(View.GONE);
                }
            }else{
                if(View.GONE == playIcon.getVisibility()){
                    playIcon.setVisibility(View.VISIBLE);
                }
                if(View.GONE == durationText.getVisibility()){
                    durationText.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void bind(Object o, int position) {

            MediaStoreFileInfo info = (MediaStoreFileInfo)o;

            // The holder's view type is the one it was created with, so it matches position 0 only
            // for the camera tile.
            if(this.getItemViewType() == VIEW_TYPE_CAMERA){

                setVideoControlsVisible(false);

                thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.album_camer_icon));
                thumbnail.setBackgroundColor(activity.getResources().getColor(R.color.colorTheme));
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }else{
                //设置selected backgrounds
                if(selectedPosition == position) {
                    // The background drawable plus 2 dp padding shows as a border; the else branch
                    // clears both because holders are reused across positions.
                    thumbnail.setBackground(activity.getResources().getDrawable(R.drawable.local_album_item_bg));
                    thumbnail.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
                } else {
                    thumbnail.setBackground(null);
                    thumbnail.setPadding(0, 0, 0, 0);
                }

                if (VIEW_TYPE_IMAGE == this.getItemViewType()) {
                    //图片
                    setVideoControlsVisible(false);

                    // Images and videos both load their thumbnail from the file path with a
                    // placeholder color.
                    ImageLoader loader = ImageLoader.with(activity);
                    loader.url = info.getPath();
                    loader.setPlaceholderColor().into(thumbnail);
                } else if (VIEW_TYPE_VIDEO == this.getItemViewType()) {
                    //视频
                    setVideoControlsVisible(true);

                    // Only video cells show a formatted duration.
                    durationText.setText(TimeFormatUtils.formatDuration(info.getDuration()));
                    ImageLoader loader = ImageLoader.with(activity);
                    loader.url = info.getPath();
                    loader.setPlaceholderColor().into(thumbnail);
                }

            }


        }
    }
}
