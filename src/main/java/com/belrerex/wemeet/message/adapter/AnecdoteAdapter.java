/*
 * Feeds a RecyclerView with activity items of two kinds, picked per row by the item's type string.
 * "likes" items get a row with the actor's avatar, a clickable name, a feed count and a
 * five-column grid of feed photos. All other items get a row naming a lead user, a follow action
 * and a list of mentioned users, each name clickable. Name taps go through the span classes and
 * grid-cell taps through one shared listener; both start screens only while the activity in
 * activityRef is still alive. Times arrive in seconds and are shown as relative times.
 */
package com.belrerex.wemeet.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.MediaDict;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.utils.BitmapUtils;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.message.bean.Anecdote;
import com.belrerex.wemeet.message.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class AnecdoteAdapter extends BaseRecyclerAdapter
{
    /**
     * Held weakly so the adapter and its spans do not keep the activity reachable; get() returns
     * null once it is collected, and the click listener and the three span classes check for that
     * before starting an activity.
     */
    WeakReference<Activity> activityRef;

    public AnecdoteAdapter(Activity activity)
    {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Maps each row to a holder kind: 2 for items whose type equals "likes" ignoring case, 1 for
     * anything else including a null item, and 0 when the list is empty. These values must match
     * the branches in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (getItemCount() == 0)
        {
            return 0;
        }

        final Anecdote data = (Anecdote) items.get(position);
        if (data != null && data.getType().equalsIgnoreCase("likes"))
        {
            return 2;
        }

        return 1;
    }

    /**
     * Type 1 inflates the user row and type 2 the portfolio row; any other type gets no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (1 == viewType)
        {
            return new AnecdoteUserHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.anecdote_item, parent, false));
        }
        else if (2 == viewType)
        {
            return new AnecdotePortfolioHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.anecdote_item_portfolio, parent, false));
        }
        return null;
    }

    /**
     * One listener shared by every inner portfolio adapter; the clicked entity must be a
     * FeedBried. It opens the feed detail screen through an implicit intent action, passing the
     * feed and a "from" tag, and does nothing if the activity is gone.
     */
    private final OnItemClickListener clickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(Object entity, int position)
        {
            FeedBried feedBried = (FeedBried) entity;

            Activity activity = activityRef.get();
            if (null != activity)
            {
                Intent intent = new Intent("com.belrerex.wemeet.feed.FEED_DETAIL");
                intent.putExtra("feed_bried", feedBried);
                intent.putExtra("from", "anecodote");
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Row for "likes" items; it owns one inner adapter that is reused across binds, so rebinding
     * only swaps its contents.
     */
    private final class AnecdotePortfolioHolder extends BaseViewHolder
    {
        private RecyclerView portfolioList;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;

        private PortfolioAdapter portfolioAdapter;

        private AnecdotePortfolioHolder(View view)
        {
            super(view);
            portfolioList = view.findViewById(R.id.rv_portfolio);
            avatarView = view.findViewById(R.id.rv_avatar);
            nicknameView = view.findViewById(R.id.tv_nickname);
            timeView = view.findViewById(R.id.tv_time);
            portfolioAdapter = new PortfolioAdapter();
            portfolioAdapter.setOnItemClickListener(clickListener);
        }

        @Override
        public void bind(Object entity, int position)
        {
            Anecdote Anecdote = (Anecdote) entity;

            // A fresh five-column grid manager is set on every bind, and re-setting the adapter
            // below makes the grid redraw with the new feed items.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(portfolioList.getContext(), 5);
            portfolioList.setLayoutManager(gridLayoutManager);

            // Clearing before addAll replaces the previous row's feeds instead of appending to
            // them when the holder is recycled.
            portfolioAdapter.clear();
            portfolioAdapter.addAll(Anecdote.getFeeds().getItems());
            portfolioList.setAdapter(portfolioAdapter);

            ImageLoadUtils.loadAvatar(itemView.getContext(), Anecdote.getUser(), avatarView);

            // build the title
            UserBrief user = Anecdote.getUser();
            // The title is the nickname, spanned with SingleUserSpan over exactly its characters,
            // followed by the vote_feeds string formatted with the feed count, e.g. 3 for three
            // items. 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after the name is
            // not clickable.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(user.getNickname());
            spannable.setSpan(new SingleUserSpan(AnecdoteAdapter.this, user), 0, user.getNickname().length(), 0x21);
            spannable.append(" ").append(nicknameView.getContext().getString(R.string.vote_feeds, Anecdote.getFeeds().getItems().size())).append(" ");

            nicknameView.setText(spannable);
            nicknameView.setMovementMethod(LinkMovementMethod.getInstance());

            // createTime is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
            // for the formatter, e.g. 1500000000 becomes 1500000000000.
            timeView.setText(TimeFormatUtils.formatRelativeTime(Anecdote.getCreateTime() * 1000L));
        }

        private final class PortfolioAdapter extends BaseRecyclerAdapter
        {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                return (new PortfolioPhotoHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.anecdote_portfolio_item_portfolios, parent, false)));
            }

            private final class PortfolioPhotoHolder extends BaseViewHolder
            {
                private ImageView photoView;

                public PortfolioPhotoHolder(View view)
                {
                    super(view);
                    photoView = view.findViewById(R.id.iv_portfolio);
                }

                @Override
                public void bind(Object entity, int position)
                {
                    FeedBried Anecdote = (FeedBried) entity;

                    // Only the first photo of a feed is shown. A missing list, an empty list or a
                    // null first entry cancels the cell's pending load, empties it and ends the bind.
                    if (Anecdote.getPhoto() == null || Anecdote.getPhoto().isEmpty() || Anecdote.getPhoto().get(0) == null)
                    {
                        ImageLoader.with(itemView.getContext()).requestManager.clear(photoView);
                        photoView.setImageDrawable(null);
                        return;
                    }

                    Context context = itemView.getContext();
                    if (Anecdote.getPhoto() != null && Anecdote.getPhoto().size() > 0)
                    {
                        MediaDict photo = (MediaDict) Anecdote.getPhoto().get(0);
                        if (photo != null)
                        {
                            ImageLoader imageLoader = ImageLoader.with(context);
                            imageLoader.url = photo.getU();
                            imageLoader.circle = true;
                            // placeholder tinted with the photo's dominant color
                            imageLoader.setPlaceholder(BitmapUtils.colorDrawableOf(photo.getRgb())).into(photoView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Row for every item whose type is not "likes".
     */
    private final class AnecdoteUserHolder extends BaseViewHolder
    {
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;

        public AnecdoteUserHolder(View view)
        {
            super(view);
            nicknameView = view.findViewById(R.id.tv_nickname);
            avatarView = view.findViewById(R.id.rv_avatar);
            timeView = view.findViewById(R.id.tv_time);
        }

        @Override
        public void bind(Object entity, int position)
        {
            Anecdote Anecdote = (Anecdote) entity;

            // nickname view
            UserBrief user = Anecdote.getUser();
            String action = nicknameView.getContext().getString(R.string.follow);

            // The lead user's nickname comes first with a LeadUserSpan over its characters, then
            // the follow string padded with spaces.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(user.getNickname());
            spannable.setSpan(new LeadUserSpan(AnecdoteAdapter.this, user), 0, user.getNickname().length(), 0x21);
            spannable.append(" ").append(action).append(" ");

            // the mentioned users
            List<UserBrief> mentionedUsers = Anecdote.getUsers().getItems();
            // Each mentioned nickname gets its own MentionedUserSpan. start is taken before
            // appending, so the span covers only that name: if the text so far is 12 characters
            // and the next name is "Bo", the span covers 12 to 14. The separator "、" is added only
            // when another name follows, so the last name has none, and an empty list leaves the
            // text ending in a space.
            for (Iterator<UserBrief> iterator = mentionedUsers.iterator(); iterator.hasNext(); )
            {
                UserBrief mentionedUser = iterator.next();
                int start = spannable.length();
                int end = start + mentionedUser.getNickname().length();
                spannable.append(mentionedUser.getNickname());
                spannable.setSpan(new MentionedUserSpan(AnecdoteAdapter.this, mentionedUser), start, end, 0x21);

                if (iterator.hasNext())
                {
                    spannable.append("、");
                }
            }

            // LinkMovementMethod is what routes taps on the text to the spans' onClick.
            nicknameView.setText(spannable);
            nicknameView.setMovementMethod(LinkMovementMethod.getInstance());

            timeView.setText(TimeFormatUtils.formatRelativeTime(Anecdote.getCreateTime() * 1000L));

            ImageLoadUtils.loadAvatar(itemView.getContext(), Anecdote.getUser(), avatarView);
        }
    }
}
