/*
 * Lays out feed previews in a staggered grid as cards half a screen wide, plus a login card that
 * spans the full width. getItemViewType picks the login holder for STYLE_LOCAL_LOGIN items and the
 * feed holder for all others. The feed holder sizes each card from its media aspect ratio, loads
 * the photo and the avatar, and sets the badges and a hit row that depends on feedType. The
 * loginShown flag, shared by all holders, sets which cards get the larger corner radius. Taps are
 * reported through itemListener when one is set.
 */
package com.belrerex.wemeet.home.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.adapter.OnItemChildClickListener;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.glide.DrawableTarget;
import com.belrerex.wemeet.basecomm.glide.DrawableTarget.ResourceReadyCallback;
import com.belrerex.wemeet.basecomm.utils.CountFormatter;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.widget.RoundedImageView;
import com.belrerex.wemeet.home.bean.FeedType;

public final class FeedsAdapter extends BaseRecyclerAdapter<FeedShipBrief> {
    /**
     * Optional; every click path checks it for null first.
     */
    public FeedItemListener<FeedShipBrief> itemListener;
    private Context context;
    private String feedType;
    /**
     * Shared by all holders; read in FeedViewHolder.bind to choose the corner radii.
     */
    private boolean loginShown;
    /**
     * Half the screen width. Each feed card and its image box take exactly this width.
     */
    private int columnWidth;
    /**
     * Height used when the media size has a zero side: 4/3 of the column width, e.g. 540 gives
     * 720.
     */
    private int defaultHeight;
    private int itemSpacing = 0;
    private RecyclerView recyclerView;

    /**
     * onItemClick is used for taps on the style area; onItemChildClick is used for card and login
     * taps.
     */
    public interface FeedItemListener<T> extends OnItemChildClickListener<T> {
        void onItemClick(T t, int i);
    }

    public final class FeedViewHolder extends BaseViewHolder implements View.OnClickListener {
        private ImageView avatar;
        private ImageView hitIcon;
        private TextView hitText;
        View infoLayout;
        RoundedImageView image;
        private FrameLayout imageContainer;
        private ImageView badgeView;
        private ImageView privacyView;
        private TextView likeText;
        /**
         * The position from the last bind, reported back with each click.
         */
        private int position;
        private FeedShipBrief feed;
        private View styleView;

        public FeedViewHolder(View view) {
            super(view);
            imageContainer = view.findViewById(R.id.feeds_item_image_fl);
            this.badgeView = view.findViewById(R.id.feed_item_image_badge_iv);
            this.privacyView = view.findViewById(R.id.feed_item_image_privacy_iv);
            this.image = view.findViewById(R.id.feeds_item_image);
            this.avatar = view.findViewById(R.id.feeds_item_avatar);
            this.hitText = view.findViewById(R.id.feeds_item_hit_text);
            this.hitIcon = view.findViewById(R.id.feeds_item_hit_icon);
            this.styleView = view.findViewById(R.id.feeds_item_style);
            this.likeText = view.findViewById(R.id.feeds_item_style_like_tv);
            this.infoLayout = view.findViewById(R.id.feeds_item_info_cl);
            this.image.setTag(Integer.valueOf(columnWidth));
            view.setOnClickListener(this);
        }

        @Override
        public final void bind(Object obj, final int position) {

            FeedShipBrief feed = (FeedShipBrief) obj;
            this.feed = feed;

            this.position = position;

            int itemHeight = defaultHeight;
            int[] mediaSize = feed.getMediaSize();
            // getMediaSize() must return at least two entries. If either side is zero the card
            // falls back to defaultHeight, which also avoids dividing by zero.
            if (!(mediaSize[0] == 0 || mediaSize[1] == 0)) {
                itemHeight = (columnWidth * mediaSize[1]) / mediaSize[0];
            }
            // The height is capped at 1.85 × column width. Taller images are cropped with
            // CENTER_CROP; the rest use FIT_XY in a box that already matches their ratio. Example
            // with column 540: the cap is 999. Media of 1000×2500 gives 1350, which becomes 999
            // with cropping; media of 1000×800 gives 432 with FIT_XY.
            int dhRation = (int) (columnWidth * 1.85f);
            if (itemHeight > dhRation) {
                itemHeight = Float.valueOf(columnWidth * 1.85f).intValue();
                if (ImageView.ScaleType.CENTER_CROP != this.image.getScaleType()) {
                    this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else if (ImageView.ScaleType.FIT_XY != this.image.getScaleType()) {
                this.image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            lp.width = columnWidth;
            lp.height = itemHeight;
            imageContainer.setLayoutParams(lp);
            // The item's own height adds the image box's bottom margin, so the whole card fits the
            // image plus the space below it.
            itemHeight += lp.bottomMargin;

            ViewGroup.LayoutParams itemLayoutParams = this.itemView.getLayoutParams();
            itemLayoutParams.width = columnWidth;
            itemLayoutParams.height = itemHeight;
            this.itemView.setLayoutParams(itemLayoutParams);

            // Reset on every bind so a recycled card doesn't show the old background; the load
            // callback sets the card background once the photo is ready.
            this.infoLayout.setBackgroundResource(R.color.transparent);
            // loginShown is set when a login holder is created or bound. It is cleared whenever position 0
            // is bound as a non-login item.
            if (position == 0 && feed.getStyle() != FeedShipBrief.STYLE_LOCAL_LOGIN) {
                loginShown = false;
            }
            // System density turns dp radii into pixels; at density 3, 4 becomes 12 px and 10
            // becomes 30 px.
            float density = Resources.getSystem().getDisplayMetrics().density;
            // A non-login item at position 0 has just cleared loginShown, so in this branch only
            // position > 0 can occur, and every card gets radius 4.
            if (loginShown) {
                if (position > 0) {
                    this.image.setCornerRadii(4.0f * density, 4.0f * density, 4.0f * density, 4.0f * density);
                    ImageLoadUtils.loadFeedPhoto(context, feed, 4, 4, new DrawableTarget(this.image, new ResourceReadyCallback() {
                        @Override
                        public final void onResourceReady() {
                            FeedViewHolder.this.image.setBackground(null);
                            FeedViewHolder.this.infoLayout.setBackgroundResource(R.drawable.shape_feed_list_item_literal_bg);
                        }
                    }));
                }
            } else if (position == 0) {
                this.image.setCornerRadii(10.0f * density, 4.0f * density, 4.0f * density, 4.0f * density);
                ImageLoadUtils.loadFeedPhoto(context, feed, 10, 4, new DrawableTarget(this.image, new ResourceReadyCallback() {
                    @Override
                    public final void onResourceReady() {
                        FeedViewHolder.this.image.setBackground(null);
                        FeedViewHolder.this.infoLayout.setBackgroundResource(R.drawable.shape_feed_list_item_literal_bg);
                    }
                }));
            } else if (1 == position) {
                this.image.setCornerRadii(4.0f * density, 10.0f * density, 4.0f * density, 4.0f * density);
                ImageLoadUtils.loadFeedPhoto(context, feed, 4, 10, new DrawableTarget(this.image, new ResourceReadyCallback() {
                    @Override
                    public final void onResourceReady() {
                        FeedViewHolder.this.image.setBackground(null);
                        FeedViewHolder.this.infoLayout.setBackgroundResource(R.drawable.shape_feed_list_item_literal_bg);
                    }
                }));
            } else {
                this.image.setCornerRadii(4.0f * density, 4.0f * density, 4.0f * density, 4.0f * density);
                ImageLoadUtils.loadFeedPhoto(context, feed, 4, 4, new DrawableTarget(this.image, new ResourceReadyCallback() {
                    @Override
                    public final void onResourceReady() {
                        FeedViewHolder.this.image.setBackground(null);
                        FeedViewHolder.this.infoLayout.setBackgroundResource(R.drawable.shape_feed_list_item_literal_bg);
                    }
                }));
            }
            ImageLoadUtils.loadAvatar(context, feed.getUser(), this.avatar);
            // Video feeds hide the badge and other feeds show it; visibility is only set when it
            // would change.
            if (feed.isVideoFeed()) {
                if (badgeView.getVisibility() == View.VISIBLE) {
                    badgeView.setVisibility(View.GONE);
                }
            } else if (badgeView.getVisibility() != View.VISIBLE) {
                badgeView.setVisibility(View.VISIBLE);
            }
            // A privacy value of 2 shows the privacy icon, and any other value hides it.
            if (2 == feed.getPrivacy()) {
                if (privacyView.getVisibility() != View.VISIBLE) {
                    privacyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (privacyView.getVisibility() == View.VISIBLE) {
                    privacyView.setVisibility(View.GONE);
                }
            }
            // Follow-style feeds show the formatted like count in the style area. Its click
            // listener is set again on every bind.
            if (feed.getStyle() == FeedShipBrief.STYLE_FOLLOW) {
                this.styleView.setVisibility(View.VISIBLE);
                this.likeText.setText(context.getString(R.string.vote_count2, CountFormatter.formatCount(feed.getVoteCount())));
            } else {
                this.styleView.setVisibility(View.GONE);
            }
            this.styleView.setOnClickListener(this);
            // Discovery and attention show the vote count and a like icon, the pressed icon when
            // getVote() is 1. Citywide shows the location. For any other type the hit row is left
            // as it was.
            if (FeedType.DISCOVERY.getCode().equals(feedType)) { // 发现和关注首页
                this.hitText.setText(CountFormatter.formatCount(feed.getVoteCount()));
                this.hitIcon.setBackgroundResource(R.drawable.zy_like_icon);
                this.hitIcon.setVisibility(View.VISIBLE);
                if (feed.getVote() == 1) {
                    this.hitIcon.setImageResource(R.mipmap.zy_like_icon_press);
                } else {
                    this.hitIcon.setImageResource(R.mipmap.zy_like_icon_normal);
                }
            } else if (FeedType.ATTENTION.getCode().equals(feedType)) { // 发现和关注首页
                this.hitText.setText(CountFormatter.formatCount(feed.getVoteCount()));
                this.hitIcon.setBackgroundResource(R.drawable.zy_like_icon);
                this.hitIcon.setVisibility(View.VISIBLE);
                if (feed.getVote() == 1) {
                    this.hitIcon.setImageResource(R.mipmap.zy_like_icon_press);
                } else {
                    this.hitIcon.setImageResource(R.mipmap.zy_like_icon_normal);
                }
            } else if (FeedType.CITYWIDE.getCode().equals(feedType)) {
                this.hitText.setText(feed.getLocate());
                this.hitIcon.setBackgroundResource(R.mipmap.zy_location_icon);
                this.hitIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onClick(View view) {
            // A tap on the style area reports onItemClick, and a tap on the view with id
            // feeds_item reports onItemChildClick with the image view.
            switch (view.getId()) {
                case R.id.feeds_item_style:
                    if (itemListener != null) {
                        itemListener.onItemClick(feed, position);
                        return;
                    }
                    return;
                case R.id.feeds_item:
                    if (itemListener != null) {
                        itemListener.onItemChildClick(feed, position, image);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Login card: it records its item and position for the click, and marks loginShown when bound.
     */
    public final class LoginViewHolder extends BaseViewHolder implements View.OnClickListener {
        private int position;
        private FeedShipBrief feed;
        private ImageView loginImage;

        public LoginViewHolder(View view) {
            super(view);
            this.loginImage = view.findViewById(R.id.feed_item_login_iv);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (R.id.feeds_item_login == view.getId() && FeedsAdapter.this.itemListener != null) {
                // The login tap passes null as the view.
                FeedsAdapter.this.itemListener.onItemChildClick(feed, position, null);
            }
        }

        @Override
        public final void bind(Object feed, int position) {
            this.feed = (FeedShipBrief) feed;
            this.position = position;
            FeedsAdapter.this.loginShown = true;
        }
    }

    public FeedsAdapter(Context context, String feedType) {
        this.context = context;
        this.feedType = feedType;
        this.itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp1);
        // Column width, the base for every card's size in bind.
        this.columnWidth = ScreenUtils.getWidth() / 2;
        this.defaultHeight = (this.columnWidth * 4) / 3;
    }

    @Override
    public final int getItemViewType(int position) {
        // 1 for the login item and 0 for feeds; onCreateViewHolder builds a login holder for any
        // type other than 0.
        return FeedShipBrief.STYLE_LOCAL_LOGIN == this.items.get(position).getStyle() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Both binding paths go through bindItem, so each holder gets its item and adapter
        // position.
        bindItem((BaseViewHolder) viewHolder, i);
    }

    @Override
    public final void bindItem(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bind(this.items.get(i), i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new FeedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item, viewGroup, false));
        }
        // Also set at creation, before the login holder's first bind.
        this.loginShown = true;
        return new LoginViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item_login, viewGroup, false));
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        super.onViewAttachedToWindow(baseViewHolder);
        ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
        // Only the login card spans the full width; feed cards get false, so a span setting is
        // never carried over to another card.
        if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(baseViewHolder instanceof LoginViewHolder);
        }
    }
}
