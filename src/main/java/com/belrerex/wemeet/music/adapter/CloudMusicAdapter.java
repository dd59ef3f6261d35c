/*
 * RecyclerView adapter that shows cloud music entries as rows holding a title and an artist. Each
 * row is inflated from list_item_cloud, and its holder casts the bound item to MusicBrief, so any
 * other item type handed to the base adapter fails with ClassCastException when bound.
 */
package com.belrerex.wemeet.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.music.R;
import com.belrerex.wemeet.music.entity.MusicBrief;

public final class CloudMusicAdapter extends BaseRecyclerAdapter {


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still applies its layout params.
        return new CloudMusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cloud, parent, false));
    }

    private final class CloudMusicViewHolder extends BaseViewHolder {

        private TextView titleView;

        private TextView artistView;

        public CloudMusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.list_item_cloud_name_tv);
            artistView = itemView.findViewById(R.id.list_item_cloud_artist_tv);
        }

        @Override
        public final void bind(Object data, int position) {
            MusicBrief musicBrief = (MusicBrief) data;
            titleView.setText(musicBrief.getName());
            artistView.setText(musicBrief.getArtist());
        }
    }
}
