/*
 * Gives each message activity a FriendsSubcomponent, built in onCreate from the shared message
 * component and the base activity's component. Subclasses can inject only after calling
 * super.onCreate.
 */
package com.belrerex.wemeet.message;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.message.di.component.FriendsSubcomponent;

public class MessageBaseActivity extends BaseMVPActivity {
    FriendsSubcomponent activityComponent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent = MessageComponentHolder.getComponent().friendsSubcomponent(getActivityComponent());
    }
}
