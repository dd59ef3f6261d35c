/*
 * Shows search results as users with avatar, nickname, an optional mood subtitle and a follow
 * control. Users already followed, with relationship 2 or 4, get a grey, inert control. Others get
 * a themed control with a plus icon that calls SearchActivity.followUser with the entry. The
 * activity is reached through a weak reference, and binding does nothing once it has been
 * collected.
 */
package com.belrerex.wemeet.user.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.ui.SearchActivity;

import java.lang.ref.WeakReference;

public final class SearchAdapter extends BaseRecyclerAdapter {

    /**
     * A weak reference, so the adapter does not keep the activity reachable on its own.
     */
    private WeakReference<SearchActivity> activityRef;

    public SearchAdapter(SearchActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
        return new SearchHolder(view);
    }

    final class SearchHolder extends BaseViewHolder {

        private ImageView avatar;

        private TextView nickname;

        private TextView subtitle;

        private TextView followText;

        private LinearLayout followLayout;

        private ImageView plusIcon;

        public SearchHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_text);
            subtitle = view.findViewById(R.id.tv_sub_text);
            followText = view.findViewById(R.id.tv_follow);
            followLayout = view.findViewById(R.id.ll_follow);
            plusIcon = view.findViewById(R.id.iv_plus);
        }

        @Override
        public void bind(Object object, final int position) {
            final UserShipBrief brief = (UserShipBrief) object;
            final Activity activity = activityRef.get();
            // After the activity is gone, the recycled cell keeps the text, colors and click
            // listener from its previous binding.
            if (null == activity) {
                return;
            }
            Resources resources = activity.getResources();
            // relationship 2 or 4: the user is already followed
            if (2 == brief.getRelationship() || 4 == brief.getRelationship()) {
                followText.setText(followText.getContext().getString(R.string.already_following));
                followLayout.setBackground(resources.getDrawable(R.drawable.item_bg_grey));
                followText.setTextColor(resources.getColor(R.color.colorText9D));
                // Clearing the listener stops a cell recycled from a not-yet-followed user from
                // still calling followUser.
                followLayout.setOnClickListener(null);
                if(View.GONE != plusIcon.getVisibility()) {
                    plusIcon.setVisibility(View.GONE);
                }

            } else {
                // Unlike the followed branch, this one always installs a new listener. The follow
                // decision is therefore fixed at bind time and is not checked again on click.
                followLayout.setBackground(resources.getDrawable(R.drawable.border_orange));
                followText.setText(followText.getContext().getString(R.string.following));
                followText.setTextColor(resources.getColor(R.color.colorTheme));
                // Shows the plus icon again if a followed user's binding had hidden it in this
                // recycled cell.
                if (!(View.VISIBLE == plusIcon.getVisibility())) {
                    plusIcon.setVisibility(View.VISIBLE);
                }
                followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SearchActivity)activity).followUser(brief);
                    }
                });
            }

            ImageLoadUtils.loadAvatar(itemView.getContext(), brief, avatar);
            nickname.setText(brief.getNickname());
            // A null or empty mood hides the subtitle, and otherwise it is shown with the mood
            // text. Both cases set visibility explicitly because cells are recycled.
            if (brief.getMood() == null || brief.getMood().length() == 0) {
                if (View.GONE != subtitle.getVisibility()) {
                    subtitle.setVisibility(View.GONE);
                }

            } else {
                if (View.GONE == subtitle.getVisibility()) {
                    subtitle.setVisibility(View.VISIBLE);
                }
                subtitle.setText(brief.getMood());
            }
        }
    }
}
