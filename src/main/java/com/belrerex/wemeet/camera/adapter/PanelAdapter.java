/*
 * Shows Addon icons, each sized from its drawable's own dimensions, and reports clicks with the
 * bound addon and position to the base adapter's itemClickListener. onBindViewHolder goes through
 * bindItem to PanelHolder.bind, which keeps the addon and position for onClick.
 */
package com.belrerex.wemeet.camera.adapter;

import com.belrerex.wemeet.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.camera.entity.Addon;

/**
 * @Description 面板
 */
public final class PanelAdapter extends BaseRecyclerAdapter {

    private Context context;

    public PanelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PanelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eidt_panel_item, parent, false));
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    public final class PanelHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView icon;

        private int position;

        private Addon addon;

        public PanelHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.eidt_panel_item_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Object o, int position) {

            this.addon = (Addon) o;
            this.position = position;

            // The drawable comes from the addon's resource id through the context given at
            // construction.
            Drawable drawable = ContextCompat.getDrawable(context, addon.getDrawableId());

            // The cast requires the icon's parent in eidt_panel_item to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // Scales the icon to the drawable's intrinsic size divided by 2.2, truncated; e.g. 110
            // by 88 px becomes 50 by 40.
            layoutParams.width = (int)(drawable.getIntrinsicWidth() / 2.2);
            layoutParams.height = (int)(drawable.getIntrinsicHeight() / 2.2);

            icon.setBackground(drawable);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener is set.
            if(null != itemClickListener){
                itemClickListener.onItemClick(addon, position);
            }
        }
    }

}
