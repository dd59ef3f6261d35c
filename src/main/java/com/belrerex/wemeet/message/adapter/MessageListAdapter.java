package com.belrerex.wemeet.message.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.R;

import java.util.Iterator;

/**
 * Lists one row per channel, with avatar, nickname, last display text, time and unread badge.
 */
public final class MessageListAdapter extends BaseRecyclerAdapter
{
    /**
     * Removes every channel whose id matches, ignoring case. It goes through the iterator to avoid
     * ConcurrentModificationException. It does not notify the view, so the caller must refresh it.
     */
    public void removeChannel(String channelId)
    {
        Iterator<ChannelInfo> iterator = items.iterator();
        while (iterator.hasNext())
        {
            ChannelInfo channelInfo = iterator.next();
            if (channelInfo.getChannelId().equalsIgnoreCase(channelId))
            {
                iterator.remove();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return (new MessageHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.message_item, parent, false)));
    }

    private final class MessageHolder extends BaseViewHolder implements RecyclerView.OnItemTouchListener
    {
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView badgeView;

        public MessageHolder(View view)
        {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_nickname);
            contentView = view.findViewById(R.id.tv_content);
            timeView = view.findViewById(R.id.tv_time);
            badgeView = view.findViewById(R.id.message_item_badge_tv);
        }

        @Override
        public void bind(Object entity, int position)
        {
            ChannelInfo channelInfo = (ChannelInfo) entity;

            // The avatar and name are only set when a user brief is present.
            if (null != channelInfo.getUserBrief())
            {
                ImageLoader imageLoader = ImageLoader.with(itemView.getContext());
                imageLoader.url = channelInfo.getUserBrief().getAvatar();
                imageLoader.circle = true;
                // dontAnimate stops the fade when a recycled row gets a new avatar.
                imageLoader
                        .setPlaceholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.default_avatar_icon))
                        .dontAnimate()
                        .into(avatarView);

                // nickname
                nameView.setText(channelInfo.getUserBrief().getNickname());
            }

            // message display
            if (null != channelInfo.getDisplay())
            {
                contentView.setText(channelInfo.getDisplay());
                timeView.setText(TimeFormatUtils.formatRelativeTime(channelInfo.getTime() * 1000L));
            }
            else
            {
                // Cleared so a recycled row does not show the previous channel's message and time.
                contentView.setText(null);
                timeView.setText(null);
            }

            // unread num
            if (channelInfo.getUnreadNum() > 0)
            {
                if (badgeView.getVisibility() != View.VISIBLE)
                {
                    badgeView.setVisibility(View.VISIBLE);
                }

                String display = String.valueOf(channelInfo.getUnreadNum());
                // Capped for badge width: 99 shows "99", 150 shows "99+".
                if (channelInfo.getUnreadNum() > 99)
                {
                    display = "99+";
                }
                badgeView.setText(display);
            }
            else
            {
                if (badgeView.getVisibility() == View.VISIBLE)
                {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift when the count reaches 0.
                    badgeView.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * Returning false lets every touch pass through to the row's children.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e)
        {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
        {

        }
    }
}
