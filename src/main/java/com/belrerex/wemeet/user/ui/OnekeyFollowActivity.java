/*
 * Lists recommended users with a check mark per row and follows the checked ones in one step.
 * showPopup starts the screen from the application context, so no activity is needed to open it.
 * onCreate sets the title from the extra or a default, then wires the list, the submit button and
 * the close button before asking the presenter for recommendations. onRelationshipsUpdated ends
 * the screen with RESULT_OK.
 */
package com.belrerex.wemeet.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.presenter.RecommendationListPresenter;
import com.belrerex.wemeet.user.ui.adapter.OnekeyFollowAdapter;
import com.belrerex.wemeet.user.ui.view.RecommendationListView;

import javax.inject.Inject;

/**
 * One-key follow of recommended users (action com.belrerex.wemeet.user.ONEKEY_FOLLOW, extra
 * title): the recommended users come checked, a tap on a row toggles its check, the button
 * follows the checked ones.
 */
public class OnekeyFollowActivity extends UserInjectableActivity implements RecommendationListView {
    @Inject
    RecommendationListPresenter recommendationPresenter;
    OnekeyFollowAdapter adapter;

    /**
     * Opens the popup from anywhere, with the given title.
     */
    public static void showPopup(String title) {
        Intent intent = new Intent("com.belrerex.wemeet.user.ONEKEY_FOLLOW");
        // Restricting the intent to this app's package keeps the action from resolving to an
        // activity in another app.
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        intent.putExtra("title", title);
        // Needed because the start comes from the application context, which has no task of its
        // own; Android rejects such a start without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        component.injectOnekeyFollow(this);
        recommendationPresenter.attachView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_follow);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.onekey_follow_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.title_onekey_follow) : title);
        RecyclerView list = findViewById(R.id.onekey_follow_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OnekeyFollowAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener<UserShipBrief>() {
            @Override
            public void onItemClick(UserShipBrief user, int position) {
                // The flag lives on the item object itself. notifyItemChanged redraws only that
                // row, so its check mark updates without rebinding the others.
                user.setChecked(!user.isChecked());
                adapter.notifyItemChanged(position);
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.onekey_follow_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendationPresenter.followChecked();
            }
        });
        findViewById(R.id.onekey_follow_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load is requested after the adapter is in place, so showRecommendations has a list
        // to fill.
        recommendationPresenter.loadRecommendations();
    }

    @Override
    public void showRecommendations(BasePageBean<UserShipBrief> page) {
        // Clearing first makes each result replace the list.
        adapter.clear();
        adapter.addAll(page.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRelationshipsUpdated() {
        // Ends with RESULT_OK once the presenter reports the follows as done. The close button
        // finishes without setting a result.
        setResult(RESULT_OK);
        finish();
    }
}
