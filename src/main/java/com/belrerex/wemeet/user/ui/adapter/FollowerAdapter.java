/*
 * Lists a user's followers with avatar, nickname, an optional mood line and an attention button.
 * The button shows only for followers not yet attended to. Clicking it passes the bound entry to
 * the public FollowerClickListener, if one is set.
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
import com.belrerex.wemeet.user.R;

public final class FollowerAdapter extends BaseRecyclerAdapter {

    private Context context;

    /**
     * Public and assigned by the owner; while it is null, attention clicks do nothing.
     */
    public FollowerClickListener listener;

    public FollowerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_follower_item, viewGroup, false);
        return new FollowerHolder(view);
    }

    private final class FollowerHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView avatar;

        private TextView nickname;

        private TextView mood;

        private View attentionButton;

        private UserShipBrief brief;

        public FollowerHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_follower_item_avatar);
            nickname = view.findViewById(R.id.user_follower_item_nickname);
            mood = view.findViewById(R.id.user_follower_item_mood);
            attentionButton = view.findViewById(R.id.user_follower_item_attention);
            // Registered once per holder. onClick reads the brief field, so after recycling it
            // reports the most recently bound entry.
            attentionButton.setOnClickListener(this);
        }

        @Override
        public void bind(Object object, int position) {
            UserShipBrief brief = (UserShipBrief) object;
            this.brief = brief;

            ImageLoadUtils.loadAvatar(avatar.getContext(), brief, avatar);
            nickname.setText(brief.getNickname());
            // A null or empty mood hides the mood line. Visibility is set both ways on each bind,
            // because a recycled cell hidden for one follower must show again for the next.
            if (brief.getMood() == null || brief.getMood().length() == 0) {
                if (View.GONE != mood.getVisibility()) {
                    mood.setVisibility(View.GONE);
                }
            } else {
                if (View.GONE == mood.getVisibility()) {
                    mood.setVisibility(View.VISIBLE);
                }
                mood.setText(brief.getMood());
            }
            // Setting the button on both branches stops a recycled cell from keeping the previous
            // follower's button state.
            if(brief.isAttention()){
                attentionButton.setVisibility(View.GONE);
            }else {
                attentionButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onFollowerClick(brief);
            }
        }
    }

    /**
     * Receives the follower whose attention button was clicked.
     */
    public interface FollowerClickListener {
        public void onFollowerClick(UserShipBrief brief);
    }
}
