/*
 * Lists recommended users, each with an avatar, a nickname and a follow button. The button's
 * label, background and click action depend on the user's relationship value. The holder reaches
 * the owning FollowRecommendFragment through a weak reference, using it for resources and to call
 * its follow or unfollow with the entry and position. Binding does nothing once that fragment has
 * been collected.
 */
package com.belrerex.wemeet.user.ui.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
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
import com.belrerex.wemeet.user.ui.FollowRecommendFragment;

import java.lang.ref.WeakReference;

public final class FollowRecommendAdapter extends BaseRecyclerAdapter {

    /**
     * A weak reference, so the adapter does not keep the fragment reachable on its own.
     */
    private WeakReference<FollowRecommendFragment> fragmentRef;

    public FollowRecommendAdapter(FollowRecommendFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.follow_recommend_item, viewGroup, false);
        return new FollowRecommendHolder(view);
    }

    final class FollowRecommendHolder extends BaseViewHolder {

        private ImageView avatar;

        private TextView nickname;

        private TextView followButton;

        public FollowRecommendHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.follow_recommend_avatar);
            nickname = view.findViewById(R.id.follow_recommend_nick);
            followButton = view.findViewById(R.id.follow_recommend_button);
        }

        @Override
        public void bind(Object object, final int position) {
            final UserShipBrief brief = (UserShipBrief) object;
            final Fragment fragment = fragmentRef.get();
            // After the fragment is gone, bind leaves the recycled cell's views and click listener
            // as the previous binding set them.
            if (fragment == null) {
                return;
            }

            Resources resources = fragment.getResources();
            // relationship 2 or 4: the user is already followed
            if (2 == brief.getRelationship() || 4 == brief.getRelationship()) {
                followButton.setText(followButton.getContext().getString(R.string.already_following));
                followButton.setBackground(resources.getDrawable(R.drawable.confirm_button_solid_gray_bg));
            } else {
                followButton.setBackground(resources.getDrawable(R.drawable.confirm_button_solid_theme_bg));
                followButton.setText(followButton.getContext().getString(R.string.following));
            }
            // The listener is replaced on every bind, so it always captures this bind's entry and
            // position. The position is the one from the last bind, not looked up at click time.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because fragmentRef can only hold a FollowRecommendFragment.
                    FollowRecommendFragment fra = (FollowRecommendFragment) fragment;
                    // The relationship is read again at click time. If the entry's relationship
                    // changes without a rebind, the action follows the new value while the label
                    // still shows the old one.
                    if (2 == brief.getRelationship() || 4 == brief.getRelationship()) {
                        fra.unfollow(brief, position);
                    } else {
                        fra.follow(brief, position);
                    }
                }
            });

            ImageLoadUtils.loadAvatar(itemView.getContext(), brief, avatar);
            nickname.setText(brief.getNickname());
        }
    }
}
