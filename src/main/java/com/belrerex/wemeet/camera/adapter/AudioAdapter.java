/*
 * Shows VideoParams items as audio-editing entries, picking a layout from each item's width field
 * and a title and color from its visible flag. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder goes through bindItem to AudioHolder.bind.
 * Each holder keeps the item and position it last bound, so a click reports them to the base
 * adapter's itemClickListener.
 */
package com.belrerex.wemeet.camera.adapter;

import com.belrerex.wemeet.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.camera.model.VideoParams;

/**
 * @Description 音乐编辑
 */
public final class AudioAdapter extends BaseRecyclerAdapter {

    private Context context;

    private int textColorSelected;

    private int textColorNormal;

    public AudioAdapter(Context context){
        this.context = context;
        // Both colors are resolved once here, so bind only assigns ints; the context must be
        // non-null at construction.
        this.textColorNormal = ContextCompat.getColor(this.context, R.color.colorWhite);
        this.textColorSelected = ContextCompat.getColor(this.context, R.color.colorTheme);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes from getItemViewType for items whose width is 5; any other value gets the
        // default layout.
        if(2 == viewType){
            return new AudioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eidt_audio_item2, parent, false));
        }
        return new AudioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eidt_audio_item, parent, false));
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every item is cast to VideoParams, so an item of another type throws ClassCastException
        // here.
        VideoParams videoParams = (VideoParams) items.get(position);
        // For example, width 5 gives type 2 and eidt_audio_item2, while width 0 gives type 1 and
        // eidt_audio_item.
        if(5 == videoParams.width){
            return 2;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    public final class AudioHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView icon;

        private TextView title;

        private int position;

        private VideoParams item;

        public AudioHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.eidt_audio_item_icon);
            title = itemView.findViewById(R.id.eidt_audio_item_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Object o, int position) {

            VideoParams item = (VideoParams) o;

            // Stored because holders are recycled, so onClick must report whatever was bound last.
            this.item = item;
            this.position = position;

            // The height field is passed as a drawable resource id.
            icon.setImageResource(item.height);
            String titleText = null;
            // An unselected item shows path (its normal title) and a selected one shows summary (its selected title). If the
            // matching one is null or empty, title is used instead.
            if(!item.visible && !TextUtils.isEmpty(item.path)){
                titleText = item.path;
            }else if(item.visible && !TextUtils.isEmpty(item.summary)){
                titleText = item.summary;
            }else{
                titleText = item.title;
            }
            title.setText(titleText);

            // Items with width 5 get no selected state or text color here; they have their own
            // view type, so their holders never reach the else branch.
            if(5 == item.width){

            }else{

                // Both branches set the icon state and the color, so a recycled holder never keeps
                // the previous item's look.
                if(item.visible){
                    icon.setSelected(true);
                    title.setTextColor(textColorSelected);
                }else{
                    icon.setSelected(false);
                    title.setTextColor(textColorNormal);
                }

            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set.
            if(null != itemClickListener){
                itemClickListener.onItemClick(item, position);
            }
        }
    }

}
