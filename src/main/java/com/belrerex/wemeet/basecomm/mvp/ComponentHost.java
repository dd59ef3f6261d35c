/*
 * Gives access to the activity, fragment or service that hosts a component.
 */
package com.belrerex.wemeet.basecomm.mvp;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;

public interface ComponentHost {
    Activity getActivity();
    Fragment getFragment();
    Service getService();
}
