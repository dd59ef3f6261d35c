/*
 * RecyclerView adapter for local audio files, where each LocalMusicItem carries a type that picks
 * both its layout and its binding. Types 0 and 1 use the plain row, which shows the file name cut
 * from the path and a formatted duration; type 1 is also tinted with the theme color and gets the
 * play icon. Every other type uses the player row, and type 2 binds a seek bar from the adapter's
 * shared progress fields. Callers set seekBarListener, call updateProgress, and then rebind the
 * player row so the new values show.
 */
package com.belrerex.wemeet.music.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.music.R;

public final class LocalMusicAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by every type-2 row; stays 100 until updateProgress replaces it.
     */
    private int maxProgress = 100;
    private int progress = 0;

    public SeekBar.OnSeekBarChangeListener seekBarListener;

    private Activity activity;

    public LocalMusicAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the values and notifies nothing, so the seek bar changes only when its row is
     * bound again.
     */
    public final void updateProgress(int max, int progress) {
        this.progress = progress;
        this.maxProgress = max;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every element of items must be a LocalMusicItem or this cast throws; the returned type
        // is the viewType given to onCreateViewHolder.
        return ((LocalMusicItem) items.get(position)).type;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 share the plain row layout; any other value, 2 included, gets the player
        // layout.
        if (0 == viewType || 1 == viewType) {
            return new LocalMusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_local_music, parent, false));
        }
        return new LocalMusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_local_music_player, parent, false));
    }

    private final class LocalMusicViewHolder extends BaseViewHolder {

        private TextView nameView;

        private TextView durationView;

        private ImageView iconView;

        private TextView playStartView;

        private SeekBar seekBar;

        /**
         * One holder class serves both layouts, so views missing from the inflated layout come
         * back null from findViewById; bind touches only the views that belong to the item's type.
         */
        public LocalMusicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.list_item_local_music_name_tv);
            durationView = itemView.findViewById(R.id.list_item_local_music_duration_tv);
            iconView = itemView.findViewById(R.id.list_item_local_music_icon_iv);
            playStartView = itemView.findViewById(R.id.list_item_local_music_play_start_tv);
            seekBar = itemView.findViewById(R.id.list_item_seek_bar_sb);
        }

        @Override
        public final void bind(Object data, int position) {
            LocalMusicItem item = (LocalMusicItem) data;
            String title = "";
            int type = item.type;
            if (0 == type || 1 == type) {
                // A null or empty path leaves the title blank. Example: /sdcard/Music/song.mp3 has
                // its last slash at index 12, so the title is song.mp3; a path with no slash is
                // shown whole.
                if (!TextUtils.isEmpty(item.getPath())) {
                    int index = item.getPath().lastIndexOf('/');
                    if (-1 != index) {
                        title = item.getPath().substring(index + 1);
                    } else {
                        title = item.getPath();
                    }
                }
                nameView.setText(title);
                durationView.setText(TimeFormatUtils.formatDuration(item.getDuration()));
                // Because getItemViewType returns the type, type-0 and type-1 rows never share a
                // holder, so the color and icon set here are never carried into a type-0 row.
                if (1 == type) {
                    nameView.setTextColor(activity.getResources().getColor(R.color.colorTheme));
                    iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bendiyiyue_play_icon));
                    iconView.setBackground(null);
                }
            } else if (2 == type) {
                // Listener and bounds come from adapter fields, so every type-2 row shows the same
                // position. setMax runs before setProgress so the progress is not clamped to an
                // older max.
                seekBar.setOnSeekBarChangeListener(seekBarListener);
                seekBar.setMax(maxProgress);
                seekBar.setProgress(progress);
                // The raw progress goes through the same formatter as item durations, so it has to
                // be in the same unit.
                playStartView.setText(TimeFormatUtils.formatDuration(progress));
            }
        }
    }

    /**
     * Media store entry extended with a row type for this adapter, starting at 0, and a position
     * field.
     */
    public static final class LocalMusicItem extends MediaStoreFileInfo implements Cloneable {

        public int type = 0;

        public int position;

        /**
         * Copies media type, id, path, duration, time, loader id and type; position is not copied
         * and starts at 0.
         */
        public LocalMusicItem(LocalMusicItem item) {
            super(item.getMediaType());
            this.setId(item.getId());
            this.setPath(item.getPath());
            this.setDuration(item.getDuration());
            this.setTime(item.getTime());
            this.setLoaderId(item.getLoaderId());
            this.type = item.type;
        }

        public LocalMusicItem() {
            // Passes 2 as the media type; the row type stays 0.
            super(2);
        }

        public LocalMusicItem(int mediaType) {
            super(mediaType);
        }
    }
}
