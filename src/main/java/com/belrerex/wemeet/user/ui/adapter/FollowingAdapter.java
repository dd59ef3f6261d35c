/*
 * Lists followed users with avatar, nickname and a mood line. The mood line is shown only when its
 * text is non-empty. Each holder is rebound with no click handling.
 */
package com.belrerex.wemeet.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.comm.Digest;
import com.belrerex.wemeet.user.R;

public final class FollowingAdapter extends BaseRecyclerAdapter {

    private Context context;

    public FollowingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_following_item, viewGroup, false);
        return new FollowingHolder(view);
    }

    private final class FollowingHolder extends BaseViewHolder {

        private ImageView avatar;

        private TextView nickname;

        private TextView mood;

        public FollowingHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_following_item_avatar);
            nickname = view.findViewById(R.id.user_following_item_nickname);
            mood = view.findViewById(R.id.user_following_item_mood);
        }

        @Override
        public void bind(Object object, int position) {
            UserShipBrief brief = (UserShipBrief) object;
            ImageLoadUtils.loadAvatar(avatar.getContext(), brief, avatar);
            nickname.setText(brief.getNickname());
            // What counts as empty is decided by Digest.isEmpty. The mood line is hidden then and
            // otherwise shown with the text. Both branches restore visibility, so recycled cells
            // do not keep the previous user's state.
            if (Digest.isEmpty(brief.getMood())) {
                if(View.GONE != mood.getVisibility()) {
                    mood.setVisibility(View.GONE);
                }
            } else {
                if (View.GONE == mood.getVisibility()) {
                    mood.setVisibility(View.VISIBLE);
                }
                mood.setText(brief.getMood());
            }
        }
    }
}
