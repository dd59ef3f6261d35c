/*
 * Shows a list of comments in a swipe-menu RecyclerView, with one comment_item row for each entry
 * of the public comments list. Each holder keeps the comment it was last bound to. Taps on the row
 * go to the item click listeners, and taps on the avatar open the author's detail screen. Binding
 * fills the avatar, the nickname, the content with an optional mention prefix, and a relative
 * time. Callers change comments directly and must notify the adapter themselves; clear() only
 * empties the list.
 */
package com.belrerex.wemeet.home.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.support.swiprecyclerview.SwipeMenuAdapter;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemLongClickListener;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.basecomm.utils.TimeFormatUtils;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.user.ui.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends SwipeMenuAdapter {
    /**
     * Read by position in every adapter callback, so its order is the display order.
     */
    public List<Comment> comments = new ArrayList();
    private Activity activity;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    final class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Reassigned on each bind, so the click handlers report the row's current comment.
         */
        Comment comment;
        OnItemClickListener clickListener;
        OnItemLongClickListener longClickListener;
        ImageView avatar;
        TextView nickname;
        TextView content;
        TextView createTime;
        private RelativeLayout root;

        public CommentViewHolder(View view) {
            super(view);
            this.avatar = view.findViewById(R.id.comment_item_avatar);
            this.nickname = view.findViewById(R.id.comment_item_nikename);
            this.content = view.findViewById(R.id.comment_item_content);
            this.createTime = view.findViewById(R.id.comment_item_createtime);
            this.root = view.findViewById(R.id.comment_item_root);
            // The root takes both tap and long press; the avatar takes only taps.
            this.root.setOnClickListener(this);
            this.root.setOnLongClickListener(this);
            this.avatar.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.comment_item_root) {
                if (this.clickListener != null) {
                    this.clickListener.onItemClick(this.comment, getAdapterPosition());
                }
            } else if (view.getId() == R.id.comment_item_avatar) {
                // Opens the detail screen for the comment's author, passing null as the second
                // argument of newIntent.
                CommentAdapter.this.activity.startActivity(UserDetailActivity.newIntent(CommentAdapter.this.activity, null, this.comment.getUser()));
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            // Returning false leaves the event unconsumed. On the root with a listener it returns
            // true, so Android does not also fire the normal click after the long press.
            if (view.getId() != R.id.comment_item_root || this.longClickListener == null) {
                return false;
            }
            getAdapterPosition();
            this.longClickListener.onItemLongClick(this.comment);
            return true;
        }
    }

    public CommentAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 1 marks comments by the signed-in user and 2 marks all others. onCreateContentView
        // and onCompatCreateViewHolder ignore the type and always build the same comment_item
        // holder.
        return isSelf(this.comments.get(i).getUser()) ? 1 : 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCompatCreateViewHolder(View view) {
        // The listeners are copied when the holder is created, so later changes to the adapter
        // fields do not reach holders that already exist; set them before the list lays out rows.
        CommentViewHolder holder = new CommentViewHolder(view);
        holder.clickListener = this.itemClickListener;
        holder.longClickListener = this.itemLongClickListener;
        return holder;
    }

    @Override
    public final View onCreateContentView(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CommentViewHolder holder2 = (CommentViewHolder) viewHolder;
        Comment comment = CommentAdapter.this.comments.get(i);
        holder2.comment = comment;
        // Avatar and nickname are written only when the comment has a user. Otherwise any pending
        // avatar load is cancelled and both go back to the layout's defaults, so a recycled holder
        // does not keep the previous row's values.
        if (comment.getUser() != null) {
            ImageLoadUtils.loadAvatar(CommentAdapter.this.activity, comment.getUser(), holder2.avatar);
            holder2.nickname.setText(comment.getUser().getNickname());
        } else {
            ImageLoader.with(CommentAdapter.this.activity).requestManager.clear(holder2.avatar);
            holder2.avatar.setImageResource(R.drawable.default_avatar_icon);
            holder2.nickname.setText("");
        }
        holder2.content.setText(formatContent(comment));
        // The value is cast to long before multiplying by 1000 to get milliseconds; in int,
        // 1,700,000,000 × 1000 would overflow.
        holder2.createTime.setText(TimeFormatUtils.formatRelativeTime(((long) comment.getCreatedTime()) * 1000));
    }

    @Override
    public final int getItemCount() {
        return this.comments.size();
    }

    public final void clear() {
        // Sends no change notification, so the caller has to notify the adapter.
        this.comments.clear();
    }

    public static boolean isSelf(UserBrief userBrief) {
        User currentUser = SessionManager.getCurrentUser();
        // False when nobody is signed in or userBrief is null; otherwise the two uids are compared
        // with equals.
        if (currentUser != null && userBrief != null && currentUser.getUid().equals(userBrief.getUid())) {
            return true;
        }
        return false;
    }

    /**
     * When the comment mentions a user, the comment_hint string formatted with that nickname comes
     * first and the content is appended right after it; with no mention the result is just the
     * content.
     */
    public static String formatContent(Comment comment) {
        StringBuilder stringBuilder = new StringBuilder();
        if (comment.getAt() != null) {
            stringBuilder.append(BaseApplication.getInstance().getString(R.string.comment_hint, comment.getAt().getNickname()));
        }
        stringBuilder.append(comment.getContent());
        return stringBuilder.toString();
    }

    public static String getReplyHint(UserBrief userBrief) {
        // userBrief must be non-null because its nickname is read directly.
        return BaseApplication.getInstance().getString(R.string.reply_comment_hint, userBrief.getNickname());
    }
}
