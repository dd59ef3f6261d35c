/*
 * Shows a chat channel as a RecyclerView of messages in two layouts. Messages whose receiver id
 * matches the presenter's id use the right-side layout with the session user's avatar and a resend
 * icon; the rest use the left-side layout with the sender's avatar. Every bulk add re-sorts the
 * list by time and recomputes which messages start a new time group, recording them by hash code
 * in timeSeparatorIds, and holders show a time label only for those messages. Tapping the failed
 * icon resets the message and asks the presenter to send it again, and avatar taps go to the
 * public listener when one is set.
 */
package com.belrerex.wemeet.message.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImpl;
import com.belrerex.wemeet.message.R;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public final class ChannelAdapter extends BaseRecyclerAdapter
{
    /**
     * Hash codes of the messages that get a time label; rebuilt by markTimeGaps and cleared
     * together with the items.
     */
    private HashSet<Integer> timeSeparatorIds;
    private ChannelPresenterImpl presenter;
    private User currentUser;
    /**
     * Optional; avatar taps are ignored while it is null.
     */
    public ChannelAdapter.OnAvatarClickListener listener;

    public interface OnAvatarClickListener
    {
        void onAvatarClick(UserBrief userBrief);
    }

    public ChannelAdapter(ChannelPresenterImpl presenter)
    {
        this.presenter = presenter;
        this.timeSeparatorIds = new HashSet<>();
        this.currentUser = SessionManager.getCurrentUser();
    }

    /**
     * Sorts the items oldest first by their timestamps in seconds and marks a message when it lies
     * more than 300 seconds after its predecessor. The oldest message is marked when it is more
     * than 300 seconds from the current time. For times 1000, 1200 and 1600, the third is marked
     * because 1600 - 1200 = 400 exceeds 300, while 1200 is not. On the first loop pass info and
     * previous are the same message, so the difference is zero and nothing is added.
     */
    private void markTimeGaps()
    {
        timeSeparatorIds.clear();
        if (items.size() <= 0)
        {
            return;
        }

        Collections.sort(items, new TimeComparator());
        MessageInfo info, previous = (MessageInfo) items.get(0);

        // time element of first message
        if (Math.abs(previous.getTime() - System.currentTimeMillis() / 1000) > 300)
        {
            timeSeparatorIds.add(previous.hashCode());
        }

        for (int i = 0; i < items.size(); i++, previous = info)
        {
            info = (MessageInfo) items.get(i);
            if (Math.abs(info.getTime() - previous.getTime()) > 300)
            {
                timeSeparatorIds.add(info.hashCode());
            }
        }
    }

    @Override
    public void clear()
    {
        super.clear();
        timeSeparatorIds.clear();
    }

    /**
     * Both bulk adds run markTimeGaps afterwards, which re-sorts the whole list, so items added to
     * the front still end up in time order.
     */
    @Override
    public void addAll(Collection items)
    {
        super.addAll(items);
        markTimeGaps();
    }

    @Override
    public void addAllToFront(List items)
    {
        super.addAllToFront(items);
        markTimeGaps();
    }

    @Override
    public int getItemCount()
    {
        return super.getItemCount();
    }

    /**
     * Type 2, the right layout, when the receiver id equals the presenter's id ignoring case;
     * otherwise type 1.
     */
    @Override
    public int getItemViewType(int position)
    {
        MessageInfo messageInfo = (MessageInfo) getItems().get(position);
        if (messageInfo.getReceiverId().equalsIgnoreCase(presenter.getId()))
        {
            return 0x2;
        }

        return 0x1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (0x1 == viewType)
        {
            return (new ChannelLeftHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_left, parent, false)));
        }
        else if (0x2 == viewType)
        {
            return (new ChannelRightHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_right, parent, false)));
        }
        return null;
    }

    /**
     * Orders messages by ascending time by subtracting their int timestamps.
     */
    final class TimeComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs)
        {
            MessageInfo info0 = (MessageInfo) lhs;
            MessageInfo info1 = (MessageInfo) rhs;
            return info0.getTime() - info1.getTime();
        }
    }

    final class ChannelRightHolder extends BaseViewHolder
    {
        private TextView contentView;
        private ImageView avatarView;
        private TextView timeView;
        private View failedIcon;

        private ChannelRightHolder(View view)
        {
            super(view);
            contentView = view.findViewById(R.id.tv_text);
            avatarView = view.findViewById(R.id.iv_avatar);
            timeView = view.findViewById(R.id.tv_channel_item_time_interval_right);
            failedIcon = view.findViewById(R.id.channel_right_failed_iv);
            // Resend path: reads the message at the holder's current position and sets its state
            // to 0 so the next bind hides the failed icon. It then hands the message to the
            // presenter and redraws the row.
            failedIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int position = getAdapterPosition();
                    MessageInfo info = (MessageInfo) items.get(position);
                    // reset the state and resend the failed message
                    info.setMsgState(0);

                    presenter.sendMessage(info);
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }

        @Override
        public void bind(Object entity, final int position)
        {
            final MessageInfo info = (MessageInfo) entity;

            // The label is shown only for marked messages, and visibility is changed only when it
            // differs from the wanted state.
            if (timeSeparatorIds.contains(info.hashCode()))
            {
                if (View.GONE == timeView.getVisibility())
                {
                    timeView.setVisibility(View.VISIBLE);
                }
                timeView.setText(TimeFormatUtils.formatRelativeTime(Integer.valueOf(info.getTime()) * 1000L));
            }
            else
            {
                if (View.GONE != timeView.getVisibility())
                {
                    timeView.setVisibility(View.GONE);
                }
            }

            // state 2: delivering failed
            if (2 == info.getMsgState())
            {
                if (View.GONE == failedIcon.getVisibility())
                {
                    failedIcon.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (View.GONE != failedIcon.getVisibility())
                {
                    failedIcon.setVisibility(View.GONE);
                }
            }

            contentView.setText(info.getContent().getDisplayText());

            // The right layout always shows the session user's avatar, captured in the
            // constructor, not the message sender's.
            ImageLoadUtils.loadAvatar(itemView.getContext(), currentUser, avatarView);

            // A new listener is set on each bind so it captures this row's message; the tap passes
            // on the message sender.
            avatarView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != listener)
                    {
                        listener.onAvatarClick(info.getSender());
                    }
                }
            });
        }
    }

    final class ChannelLeftHolder extends BaseViewHolder
    {
        private TextView contentView;
        private ImageView avatarView;
        private TextView timeView;

        private ChannelLeftHolder(View view)
        {
            super(view);
            contentView = view.findViewById(R.id.tv_text);
            avatarView = view.findViewById(R.id.iv_avatar);
            timeView = view.findViewById(R.id.tv_channel_item_time_interval_left);
        }

        @Override
        public void bind(Object entity, final int position)
        {
            final MessageInfo info = (MessageInfo) entity;

            if (timeSeparatorIds.contains(info.hashCode()))
            {
                if (View.GONE == timeView.getVisibility())
                {
                    timeView.setVisibility(View.VISIBLE);
                }
                timeView.setText(TimeFormatUtils.formatRelativeTime(info.getTime() * 1000L));
            }
            else
            {
                if (View.GONE != timeView.getVisibility())
                {
                    timeView.setVisibility(View.GONE);
                }
            }

            contentView.setText(info.getContent().getDisplayText());

            // Prefers the presenter's participant record for the sender's uid and falls back to
            // the sender carried in the message when none is found.
            UserBrief user = presenter.getParticipator(info.getSender().getUid());

            if (null == user)
            {
                user = info.getSender();
            }

            // Loads the avatar as a circle, with the default avatar drawable as placeholder.
            ImageLoader imageLoader = ImageLoader.with(itemView.getContext());
            imageLoader.url = user.getAvatar();
            imageLoader.circle = true;
            imageLoader.setPlaceholder(
                            ContextCompat.getDrawable(
                                    itemView.getContext(),
                                    R.drawable.default_avatar_icon))
                    .into(avatarView);

            avatarView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != listener)
                    {
                        listener.onAvatarClick(info.getSender());
                    }
                }
            });
        }
    }
}
