/*
 * Shows video frame thumbnails with a count label and a selected state, kept in each
 * CaptureState's enabled flag. Bind fetches thumbnails synchronously from
 * MediaEditClient.getThumbImage by position and keeps them in a weakly referenced cache keyed by
 * position. selectItem moves the enabled flag from the previous selection to the new one and
 * rebinds every row, and bind shows enabled as the row's selected state. Clicks record the
 * position and go to the base adapter's itemClickListener.
 */
package com.belrerex.wemeet.camera.adapter;

import com.belrerex.wemeet.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.camera.model.CaptureState;
import com.belrerex.wemeet.camera.widget.ImageViewDrawableOverlay;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import java.lang.ref.WeakReference;

public final class FrameAdapter extends BaseRecyclerAdapter {

    private Context context;

    public OnFrameSelectListener listener;

    /**
     * A reference cleared by the collector, or one holding null, is treated as a miss and fetched
     * again on the next bind.
     */
    private SparseArray<WeakReference<Bitmap>> thumbnailCache = new SparseArray<>();

    /**
     * Holds the item whose enabled flag selectItem last set, so the next call can clear it.
     */
    private CaptureState selectedItem;

    private int selectedPosition2 = 0;

    public interface OnFrameSelectListener {

    }

    public FrameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eidt_frame_item, parent, false));
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * captureState must be non-null. If the same item is passed again, it is cleared and then set,
     * so it stays enabled. notifyDataSetChanged rebinds all rows so the old and new rows both
     * redraw.
     */
    public final void selectItem(CaptureState captureState) {
        if(null != this.selectedItem) {
            this.selectedItem.enabled = false;
        }
        captureState.enabled = true;
        this.selectedItem = captureState;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    public final class FrameHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView icon;

        private ImageViewDrawableOverlay mirror;

        private TextView title;

        private CaptureState item;

        private int position;

        public FrameHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.eidt_frame_item_icon);
            mirror = itemView.findViewById(R.id.eidt_frame_item_mirror);
            title = itemView.findViewById(R.id.eidt_frame_item_title);
            // The mirror overlay starts hidden but shares this holder's click handler with the
            // row.
            mirror.setOnClickListener(this);
            mirror.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Object o, int position) {

            CaptureState item = (CaptureState)o;

            this.item = item;
            this.position = position;

            Bitmap bitmap = null;
            WeakReference<Bitmap> existBitmap = thumbnailCache.get(position);
            if(existBitmap != null && existBitmap.get() != null){
                bitmap = existBitmap.get();
            }else{
                // A view that has not been laid out reports 0, so the request falls back to 60 by
                // 80 pixels; measured views use their real size.
                int width = this.itemView.getWidth();
                int height = this.itemView.getHeight();
                width = width == 0 ? 60 : width;
                height = height == 0 ? 80 : height;

                // The call runs inside bind. A null result is cached too, but get() then returns
                // null, so the next bind retries.
                bitmap = MediaEditClient.getThumbImage(position, width, height);
                thumbnailCache.put(position, new WeakReference<>(bitmap));
            }

            icon.setImageBitmap(bitmap);

            // String.valueOf is needed because setText(int) would treat the count as a resource
            // id.
            title.setText(String.valueOf(item.count));

            boolean selected = item.enabled;
            itemView.setSelected(selected);
        }

        @Override
        public void onClick(View v) {
            // Recorded before the listener runs.
            selectedPosition2 = position;
            if(null != itemClickListener){
                itemClickListener.onItemClick(item, position);
            }
        }

    }

}
