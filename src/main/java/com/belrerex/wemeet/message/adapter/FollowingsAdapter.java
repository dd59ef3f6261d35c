/*
 * Lists followed users in a RecyclerView, one row per UserShipBrief, showing the nickname and
 * avatar. It has a single row type, so every position inflates the same layout.
 */
package com.belrerex.wemeet.message.adapter;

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
import com.belrerex.wemeet.message.R;

public final class FollowingsAdapter extends BaseRecyclerAdapter<UserShipBrief>
{
    public FollowingsAdapter()
    {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FollowingHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.followings_item, parent, false));
    }

    private final class FollowingHolder extends BaseViewHolder
    {
        private ImageView avatarView;
        private TextView nameView;

        public FollowingHolder(View view)
        {
            super(view);
            nameView = view.findViewById(R.id.tv_text);
            avatarView = view.findViewById(R.id.iv_avatar);
        }

        @Override
        public void bind(Object entity, int position)
        {
            // The name is overwritten on each bind, and the avatar is loaded through
            // ImageLoadUtils from the same entity, so a recycled row shows the new user.
            UserShipBrief userBrief = (UserShipBrief) entity;
            nameView.setText(userBrief.getNickname());

            ImageLoadUtils.loadAvatar(itemView.getContext(), userBrief, avatarView);
        }
    }
}
