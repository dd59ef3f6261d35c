/*
 * Lists users with avatar, nickname and a check icon. Each icon's selected state mirrors the
 * entry's isChecked flag at bind time. The adapter itself handles no clicks, so any change to
 * isChecked shows only after the owner rebinds the row.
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

public final class OnekeyFollowAdapter extends BaseRecyclerAdapter {

    private Context context;

    public OnekeyFollowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onekey_follow_item, viewGroup, false);
        return new OnekeyFollowHolder(view);
    }

    private final class OnekeyFollowHolder extends BaseViewHolder {

        private ImageView avatar;

        private ImageView checkedIcon;

        private TextView nickname;

        public OnekeyFollowHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.onekey_follow_item_avatar);
            nickname = view.findViewById(R.id.onekey_follow_item_nickname);
            checkedIcon = view.findViewById(R.id.onekey_follow_item_checked);
        }

        @Override
        public void bind(Object object, int position) {
            UserShipBrief brief = (UserShipBrief) object;
            ImageLoadUtils.loadAvatar(avatar.getContext(), brief, avatar);
            nickname.setText(brief.getNickname());
            // Set on every bind, so a recycled cell never keeps the previous entry's checked
            // state.
            checkedIcon.setSelected(brief.isChecked());
        }
    }
}
