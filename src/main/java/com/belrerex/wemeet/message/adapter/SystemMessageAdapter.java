/*
 * Renders system messages in a RecyclerView and picks each row's layout from the runtime class of
 * the message's content. getItemViewType maps each content class to a small integer, and
 * onCreateViewHolder turns that integer into a holder with its own layout. Each holder's bind then
 * casts the content back to the class that selected it, so the three methods must agree on the
 * codes. Like, comment and at rows link their thumbnail to a feed detail screen, and comment and
 * follow rows make the sender's name a tappable link to a user detail screen. Every one of these
 * navigations goes through the same weakly held activity, so a tap after that activity is gone
 * does nothing.
 */
package com.belrerex.wemeet.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.message.R;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * @Description 系统消息Adapter
 */
public final class SystemMessageAdapter extends BaseRecyclerAdapter {

    /**
     * Held weakly so that the adapter and its rows do not keep the activity alive. Each click
     * handler reads it at tap time and skips navigation when it has been cleared.
     */
    WeakReference<Activity> activityRef;

    public SystemMessageAdapter(Activity context) {
        this.activityRef = new WeakReference<Activity>(context);
    }

    /**
     * Removes every item whose client id matches the argument, ignoring case, so duplicates all
     * go. A null argument matches nothing, but each stored message must have a non-null client id.
     * Removal goes through the iterator because removing inside a for-each loop would throw a
     * concurrent modification error.
     */
    public final void removeByClientId(String clientMsgId) {
        Iterator<SystemMessageInfo> lt = items.iterator();
        while (lt.hasNext()) {
            final SystemMessageInfo messageInfo = lt.next();
            final String msgClientId = messageInfo.getMsgClientId();
            if (msgClientId.equalsIgnoreCase(clientMsgId)) {
                lt.remove();
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // A null item or an unrecognised content class yields 0, which onCreateViewHolder sends to
        // the unknown layout. The codes are CustomFriendLike 1, CustomFriendComment 2,
        // CustomFriendFollow 3, CustomSystemNotification 4 and CustomFriendAt 5.
        final SystemMessageInfo item = (SystemMessageInfo) items.get(position);
        if (item == null) {
            return 0;
        }

        final Message.MessageContentBase content = item.getContent();

        if (content instanceof Message.CustomFriendLike) {
            return 1;
        } else if (content instanceof Message.CustomFriendComment) {
            return 2;
        } else if (content instanceof Message.CustomFriendFollow) {
            return 3;
        } else if (content instanceof Message.CustomSystemNotification) {
            return 4;
        } else if (content instanceof Message.CustomFriendAt) {
            return 5;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Codes must match getItemViewType. For example, a CustomFriendComment item gets code 2,
        // so pulse_item_comment is inflated into a CommentViewHolder. Any code outside 1 to 5,
        // including 0, gets the UnknownViewHolder.
        if (3 == viewType) {
            viewHolder = new FollowViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pulse_item_follow, parent, false));
        } else if (2 == viewType) {
            viewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pulse_item_comment, parent, false));
        } else if (1 == viewType) {
            viewHolder = new LikeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pulse_item_favour, parent, false));
        } else if (5 == viewType) {
            viewHolder = new AtViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pulse_item_at, parent, false));
        } else if (4 == viewType) {
            viewHolder = new NotificationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pulse_item_notification, parent, false));
        } else {
            viewHolder = new UnknownViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pulse_item_unknow, parent, false));
        }

        return viewHolder;
    }

    /**
     * Row for CustomSystemNotification content: the title goes in the nickname view and the
     * message text in the content view.
     */
    private final class NotificationViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private TextView time;

        private NotificationViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.rv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
        }

        @Override
        public final void bind(Object data, int viewType) {
            final SystemMessageInfo item = (SystemMessageInfo) data;
            // The cast holds because only code 4, which is chosen for CustomSystemNotification
            // content, creates this holder.
            final Message.CustomSystemNotification notification = (Message.CustomSystemNotification) item.getContent();
            nickname.setText(notification.getTitle());
            content.setText(notification.getMessage());
            // Unlike the other rows, the time here comes from the wrapper item rather than from
            // the content. Seconds are scaled to milliseconds, so 90 becomes 90000, and the long
            // literal keeps the multiplication in long arithmetic.
            time.setText(TimeFormatUtils.formatRelativeTime(item.getTime() * 1000L));
        }
    }

    /**
     * Fallback row for code 0: the layout is shown as inflated, and bind leaves it untouched.
     */
    private final class UnknownViewHolder extends BaseViewHolder {
        public UnknownViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(Object data, int viewType) {

        }
    }

    /**
     * Row for CustomFriendComment: a tappable sender name followed by a fixed phrase, then the
     * comment text, its time, and a round thumbnail that opens the feed.
     */
    private final class CommentViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private TextView time;
        private ImageView image;

        private CommentViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.rv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            image = view.findViewById(R.id.iv_image);
        }

        @Override
        public final void bind(Object data, int viewType) {
            final SystemMessageInfo item = (SystemMessageInfo) data;
            final Message.CustomFriendComment friendComment = (Message.CustomFriendComment) item.getContent();
            ImageLoadUtils.loadAvatar(itemView.getContext(), friendComment.getUserBrief(), avatar);
            final UserBrief user = friendComment.getUserBrief();

            // Built as spannable text so that only the nickname part responds to taps.
            final SpannableStringBuilder builder = new SpannableStringBuilder();

            // With a null nickname no span is added, and the text starts with the space before the
            // fixed phrase.
            if (user.getNickname() != null) {
                builder.append(user.getNickname());
                final int length = user.getNickname().length();
                // The span covers index 0 up to the nickname length, and EXCLUSIVE_EXCLUSIVE keeps
                // text appended afterwards outside it. For a 4-character nickname, only characters
                // 0 to 3 are tappable.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (activityRef.get() != null) {
                            // Opens the user detail screen through an implicit intent action and
                            // passes the sender's uid.
                            Intent intent = new Intent("com.belrerex.wemeet.user.Detail");
                            intent.putExtra("user_id", user.getUid());
                            activityRef.get().startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Because super is not called, ClickableSpan's default link look is
                        // replaced by a fixed colour with no underline.
                        ds.setColor(Color.rgb(79, 111, 181));
                        ds.setLinearText(false);
                    }
                }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The surrounding spaces separate the phrase from the name and from anything that
            // follows.
            builder.append(" ")
                    .append(nickname.getContext().getString(R.string.comment_you))
                    .append(" ");
            nickname.setText(builder);
            // Without a link movement method, the TextView would not deliver taps to the
            // ClickableSpan.
            nickname.setMovementMethod(LinkMovementMethod.getInstance());

            content.setText(friendComment.getContent());
            // Uses the comment's own time, not the wrapper item's.
            time.setText(TimeFormatUtils.formatRelativeTime(friendComment.getTime() * 1000L));

            // The url and circle fields are set before into(), the call that applies them to the
            // thumbnail.
            ImageLoader loader = ImageLoader.with(itemView.getContext());
            loader.url = friendComment.getPhotoUrl();
            loader.circle = true;
            loader.setPlaceholderColor().into(image);
            // Copied to a final local so the listener opens the feed bound here. The listener is
            // replaced on every bind, so a recycled row never opens an earlier item's feed.
            final String feedId = friendComment.getFeedId();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        // Feed detail is opened through an implicit action with the feed id and a
                        // source marker of "message".
                        final Intent intent = new Intent("com.belrerex.wemeet.feed.FEED_DETAIL");
                        intent.putExtra("feed_id", feedId);
                        intent.putExtra("from", "message");
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Row for CustomFriendAt: a plain nickname, the feed text, the time, and a feed thumbnail that
     * behaves on tap like the comment row's.
     */
    private final class AtViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private TextView time;
        private ImageView image;

        private AtViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.rv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            image = view.findViewById(R.id.iv_image);
        }

        @Override
        public final void bind(Object data, int viewType) {
            final SystemMessageInfo item = (SystemMessageInfo) data;
            final Message.CustomFriendAt friendAt = (Message.CustomFriendAt) item.getContent();
            ImageLoadUtils.loadAvatar(itemView.getContext(), friendAt.getUserBrief(), avatar);
            // No span is used here, so the nickname cannot be tapped; a null nickname leaves the
            // view empty.
            nickname.setText(friendAt.getUserBrief().getNickname());

            content.setText(friendAt.getFeedContent());
            // Time comes from the content and is scaled from seconds to milliseconds, as in the
            // other rows.
            time.setText(TimeFormatUtils.formatRelativeTime(friendAt.getTime() * 1000L));
            ImageLoader loader = ImageLoader.with(itemView.getContext());
            loader.url = friendAt.getPhotoUrl();
            loader.circle = true;
            loader.setPlaceholderColor().into(image);

            final String feedId = friendAt.getFeedId();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        final Intent intent = new Intent("com.belrerex.wemeet.feed.FEED_DETAIL");
                        intent.putExtra("feed_id", feedId);
                        intent.putExtra("from", "message");
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Row for CustomFriendLike: the same pattern as AtViewHolder, except that the content line is
     * a fixed phrase.
     */
    private final class LikeViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private TextView time;
        private ImageView image;

        private LikeViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.rv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            image = view.findViewById(R.id.iv_image);
        }

        @Override
        public final void bind(Object data, int viewType) {
            final SystemMessageInfo item = (SystemMessageInfo) data;
            final Message.CustomFriendLike friendLike = (Message.CustomFriendLike) item.getContent();
            ImageLoadUtils.loadAvatar(itemView.getContext(), friendLike.getUserBrief(), avatar);
            nickname.setText(friendLike.getUserBrief().getNickname());
            // Shows the fixed vote_you string whatever the item holds.
            content.setText(content.getContext().getString(R.string.vote_you));
            time.setText(TimeFormatUtils.formatRelativeTime(friendLike.getTime() * 1000L));
            ImageLoader loader = ImageLoader.with(itemView.getContext());
            loader.url = friendLike.getPhotoUrl();
            loader.circle = true;
            loader.setPlaceholderColor().into(image);
            // Final capture plus a listener replaced on each bind ties every tap to the feed of
            // the currently bound item.
            final String feedId = friendLike.getFeedId();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        final Intent intent = new Intent("com.belrerex.wemeet.feed.FEED_DETAIL");
                        intent.putExtra("feed_id", feedId);
                        intent.putExtra("from", "message");
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Row for CustomFriendFollow: a tappable follower name with a fixed phrase, and the time; this
     * row has no content text and no thumbnail.
     */
    private final class FollowViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView time;

        private FollowViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.rv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            time = view.findViewById(R.id.tv_time);
        }

        @Override
        public final void bind(Object data, int viewType) {
            final SystemMessageInfo item = (SystemMessageInfo) data;
            final Message.CustomFriendFollow friendFollow = (Message.CustomFriendFollow) item.getContent();
            // Follow content exposes its user through getUser rather than getUserBrief, and that
            // user feeds both the avatar and the name link.
            ImageLoadUtils.loadAvatar(itemView.getContext(), friendFollow.getUser(), avatar);
            final UserBrief user = friendFollow.getUser();

            final SpannableStringBuilder builder = new SpannableStringBuilder();


            // Builds the same nickname link as the comment row; only the trailing phrase,
            // follow_you, differs.
            if (user.getNickname() != null) {
                builder.append(user.getNickname());
                final int length = user.getNickname().length();
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (activityRef.get() != null) {
                            Intent intent = new Intent("com.belrerex.wemeet.user.Detail");
                            intent.putExtra("user_id", user.getUid());
                            activityRef.get().startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.rgb(79, 111, 181));
                        ds.setLinearText(false);
                    }
                }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(" ")
                    .append(nickname.getContext().getString(R.string.follow_you))
                    .append(" ");

            nickname.setText(builder);
            // Needed so that the span's onClick fires when the name is tapped.
            nickname.setMovementMethod(LinkMovementMethod.getInstance());
            time.setText(TimeFormatUtils.formatRelativeTime(friendFollow.getTime() * 1000L));
        }
    }
}
