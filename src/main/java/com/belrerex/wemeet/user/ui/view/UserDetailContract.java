/*
 * Callbacks through which the presenter pushes the user, counts, follow state, feed pages and
 * report reasons to the profile screen, plus the load-error and loading signals.
 */
package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

import java.util.List;

/**
 * The profile screen as UserProfilePresenter drives it.
 */
public interface UserDetailContract extends BaseView {
    void refreshProfile();

    void showUser(User user);

    void showFollowerCount(int count);

    void showSelected(int relationship);

    void showDeselected(int relationship);

    void dismissLoading();

    void showLoadError(String message);

    /**
     * pageType is the tab number, 1 to 3, that the activity compares with its current tab.
     */
    void showFeedPage(int pageType, BasePageBean<FeedBried> page);

    /**
     * UserDetailActivity hands this value back unchanged when it sends the chosen report.
     */
    void showReportEntries(int presenterId, List<ReportEntry> entries);

    void showFollowState(int relationship);

    void bindUser(User user);

    void refreshUser(User user);
}
