/*
 * Makes each mentioned user's nickname in AnecdoteAdapter text clickable. A tap opens the user
 * detail screen through an implicit intent carrying that user's uid, and the text is drawn in a
 * fixed color.
 */
package com.belrerex.wemeet.message.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belrerex.wemeet.basecomm.entity.UserBrief;

final class MentionedUserSpan extends ClickableSpan
{
    final UserBrief user;
    final AnecdoteAdapter adapter;

    MentionedUserSpan(AnecdoteAdapter adapter, UserBrief user)
    {
        this.adapter = adapter;
        this.user = user;
    }

    /**
     * Does nothing once the adapter's activity reference has been cleared.
     */
    @Override
    public void onClick(View view)
    {
        if (null != this.adapter.activityRef.get())
        {
            Intent intent = new Intent("com.belrerex.wemeet.user.Detail");
            intent.putExtra("user_id", user.getUid());
            this.adapter.activityRef.get().startActivity(intent);
        }
    }

    /**
     * Not calling super skips ClickableSpan's default link color and underline.
     */
    @Override
    public void updateDrawState(TextPaint paint)
    {
        paint.setColor(0xff4f6fb5);
        paint.setLinearText(false);
    }
}
