/*
 * Shows blocked users in a RecyclerView, with each row inflated from blocked_list_item to show the
 * user's avatar and nickname. The adapter only builds holders, while the inner holder binds each
 * UserBrief. It uses the outer activity to load avatars and the outer listener to report taps on
 * the status text.
 */
package com.belrerex.wemeet.setting.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils
import com.belrerex.wemeet.setting.R
import com.belrerex.wemeet.setting.ui.view.UserActionListener

class BlockedUserAdapter(mActivity: Activity) : BaseRecyclerAdapter<UserBrief>() {

    private val activity = mActivity
    /**
     * Read when the status text is tapped rather than at bind time, so a listener set after rows
     * are bound still gets clicks; null makes taps do nothing.
     */
    var listener: UserActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.blocked_list_item, parent, false)
        return BlockedUserViewHolder(view)
    }

    /**
     * Inner so bind can reach activity and listener.
     */
    inner class BlockedUserViewHolder(itemView: View) : BaseViewHolder<UserBrief>(itemView) {

        private val avatarView = itemView.findViewById<View>(R.id.blocked_user_item_avatar) as ImageView
        private val nicknameView = itemView.findViewById<View>(R.id.blocked_user_item_nickname) as TextView
        private val statusView = itemView.findViewById<View>(R.id.blocked_user_item_status) as TextView

        override fun bind(user: UserBrief, position: Int) {
            ImageLoadUtils.loadAvatar(activity, user, avatarView)
            nicknameView.text= user.nickname
            statusView.setOnClickListener {
                if (listener != null ) {
                    listener!!.onUserClick(user)
                }
            }
        }
    }
}
