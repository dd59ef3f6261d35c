/*
 * Shows a strip of video frame thumbnails that a VideoFrameLoader produces asynchronously. Each
 * bind first cancels the holder's queued request, then shows a weakly cached bitmap for the
 * position or posts a new FrameRequest as message 1 to the loader's work handler. The loader
 * answers through onResult, which ignores any result whose request is no longer the holder's
 * pendingRequest. thumbnailCache is shared by all holders and keyed by adapter position, and cell
 * sizes come from the loader's targetWidth, targetHeight and lastFrameWidth.
 */
package com.belrerex.wemeet.camera.adapter;

import com.belrerex.wemeet.R;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.camera.frame.VideoFrameLoader;
import com.belrerex.wemeet.camera.model.CaptureState;

import java.lang.ref.WeakReference;

public final class CropFrameAdapter extends BaseRecyclerAdapter {

    /**
     * Weak references let bitmaps be collected; a cleared reference counts as a miss and the frame
     * is requested again.
     */
    private SparseArray<WeakReference<Bitmap>> thumbnailCache = new SparseArray<>();

    private VideoFrameLoader thumbLoader;

    public CropFrameAdapter(VideoFrameLoader thumbLoader) {
        this.thumbLoader = thumbLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CropFrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_frame_item, parent, false));
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    public final class CropFrameHolder extends BaseViewHolder implements VideoFrameLoader.FrameCallback{

        private ImageView icon;

        private int position;

        private CaptureState item;

        private VideoFrameLoader.FrameRequest pendingRequest;

        public CropFrameHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
        }

        @Override
        public final void onResult(VideoFrameLoader.FrameResult result) {
            // A recycled holder can receive the answer to an earlier position's request. Comparing
            // by identity with the current pendingRequest throws that stale bitmap away.
            if(result.request == null || result.request != pendingRequest) {
                return;
            }
            Bitmap thumbBitmap = result.bitmap;
            // Caching under the current position is correct only because the request matched
            // above.
            thumbnailCache.put(position, new WeakReference<>(thumbBitmap));
            icon.setImageBitmap(thumbBitmap);
        }

        @Override
        public void bind(Object o, int position) {

            CaptureState item = (CaptureState)o;

            if(pendingRequest != null){
                // The loader's handlers are created lazily, so they are initialized before first
                // use.
                if(thumbLoader.workHandler == null){
                    thumbLoader.initHandlers();
                }
                // Removes queued what-1 messages carrying this request, so a holder rebound before
                // its frame loads does not cost a decode; a request already running is still
                // filtered in onResult.
                thumbLoader.workHandler.removeMessages(1, pendingRequest);
            }

            this.item = item;
            this.position = position;

            WeakReference<Bitmap> existBitmap = thumbnailCache.get(position);
            // On a cache hit the frame shows at once, and pendingRequest is cleared so a late
            // result is ignored.
            if(existBitmap != null && existBitmap.get() != null){
                Bitmap thumbBitmap = existBitmap.get();
                icon.setImageBitmap(thumbBitmap);
                pendingRequest = null;
            }else {
                icon.setImageBitmap(null); //clean first
                if(thumbLoader.workHandler == null){
                    thumbLoader.initHandlers();
                }
                Message message = thumbLoader.workHandler.obtainMessage();
                message.what = 1;
                // The request is created as an inner instance of thumbLoader and carries this
                // position and this holder as the callback.
                message.obj = thumbLoader.new FrameRequest(position, this);
                thumbLoader.workHandler.sendMessage(message);
                // Keep the request so onResult can match its result and the next bind can
                // cancel it.
                pendingRequest = (VideoFrameLoader.FrameRequest) message.obj;
            }

            //最后一个frame设置成指定的宽度
            if(position < getItemCount() - 1 && thumbLoader.targetWidth > 0 && thumbLoader.targetHeight > 0){
                // Every frame but the last uses the target size once both values are positive;
                // e.g. with 10 items, positions 0 to 8.
                icon.getLayoutParams().width = thumbLoader.targetWidth;
                icon.getLayoutParams().height = thumbLoader.targetHeight;
            }else if(position == getItemCount() - 1 && thumbLoader.lastFrameWidth > 0){
                // The last item (position 9 of 10) takes lastFrameWidth with the shared height; if
                // no size is positive yet, the params stay as they were.
                icon.getLayoutParams().width = thumbLoader.lastFrameWidth;
                icon.getLayoutParams().height = thumbLoader.targetHeight;
            }

            // Passing the same params back asks for a layout, so the new size takes effect.
            icon.setLayoutParams(icon.getLayoutParams());
        }
    }
}
