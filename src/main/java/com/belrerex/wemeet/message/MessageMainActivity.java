/*
 * Hosts three message tabs (anecdote, pulse and message) in a ViewPager kept in step with a
 * TabLayout whose custom tab titles change colour on selection. Callers open it by intent action
 * with a "defaultTab" string, which onCreate maps back to a page index and falls back to 1 when
 * the string is missing or unknown. The message icon opens FriendsActivity for a result with
 * request code 1, and a returned user starts a ChannelActivity. A left-to-right swipe or the
 * toolbar back icon leaves the screen.
 */
package com.belrerex.wemeet.message;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.utils.GestureHelper;
import com.belrerex.wemeet.basecomm.utils.UpNavigator;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.message.adapter.MessagePagerAdapter;
import com.belrerex.wemeet.message.bean.MessageType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Opens the pulse tab. With CLEAR_TOP and SINGLE_TOP, an existing instance is brought forward
     * and receives the intent through onNewIntent, which does not reselect a tab.
     */
    public static void start(@NonNull Activity activity) {
        Intent starter = new Intent("com.belrerex.wemeet.message");
        starter.putExtra("defaultTab", tabKey(1));
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(starter);
    }

    /**
     * No flags are set here, so this can start a new instance on top of an existing one.
     */
    public static void startAtTab(@NonNull Activity activity, int tab) {
        Intent starter = new Intent("com.belrerex.wemeet.message");
        starter.putExtra("defaultTab", tabKey(tab));
        activity.startActivity(starter);
    }


    /**
     * Maps 0, 1 and 2 to "anecdote", "pulse" and "message"; any other number gives "pulse". For
     * example, 5 gives "pulse", which onCreate turns into index 1.
     */
    private static String tabKey(int activityKey) {
        String tab = "pulse";
        if (0 == activityKey) {
            tab = "anecdote";
        } else if (1 == activityKey) {
            tab = "pulse";
        } else if (2 == activityKey) {
            tab = "message";
        }
        return tab;
    }

    private Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    private ImageView messageIcon;
    private List<MessageType> messageTypes = new ArrayList<>();
    private int currentTab;
    /**
     * Holds this activity for use inside the anonymous listeners and onActivityResult.
     */
    Activity activity;

    /**
     * The index used when "defaultTab" is missing, empty or unrecognised.
     */
    private final int DEFAULT_TAB = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the friend picker opened by the message icon, is handled, and only
        // when both the data and its "user" extra are present.
        if (1 == requestCode && null != data) {
            UserBrief user = data.getParcelableExtra("user");
            if (null != user) {
                ChannelActivity.start(activity, user);
            }
        }
    }

    @Override
    public void onBackPressed() {
        UpNavigator.navigateUp(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_main_activity);
        activity = this;

        String defaultTab = getIntent().getStringExtra("defaultTab");
        int selectIndex = DEFAULT_TAB;
        // Matching ignores case, so "Pulse" selects index 1; an unrecognised string keeps the
        // default.
        if (!TextUtils.isEmpty(defaultTab)) {
            if (defaultTab.equalsIgnoreCase("anecdote")) {
                selectIndex = 0;
            } else if (defaultTab.equalsIgnoreCase("pulse")) {
                selectIndex = 1;
            } else if (defaultTab.equalsIgnoreCase("message")) {
                selectIndex = 2;
            }
        }
        currentTab = selectIndex;

        viewPager = findViewById(R.id.view_pager);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);
        messageIcon = findViewById(R.id.iv_message);

        //初始化消息导航
        messageTypes.add(MessageType.ANECDOTE);
        messageTypes.add(MessageType.PULSE);
        messageTypes.add(MessageType.MESSAGE);

        // The adapter gets the types in list order, so position 0 is ANECDOTE, 1 is PULSE and 2 is
        // MESSAGE, matching the indexes that tabKey and onCreate use.
        MessagePagerAdapter messagePagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), messageTypes);
        viewPager.setAdapter(messagePagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // With three pages, a limit of 2 on each side keeps every page alive whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(2);

        // One tab is added per type, in the same order as the pages, each with a custom view whose
        // title the selection listener later recolours.
        for (MessageType messageType : messageTypes) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.message_main_tab_item);
            TextView textView = tab.getCustomView().findViewById(R.id.activity_main_tab_item_title_tv);
            textView.setText(messageType.getName());
            tabLayout.addTab(tab);
        }

        // Selecting a tab moves the pager, and a page change calls onPageSelected, which selects
        // the tab, so the two stay in step in both directions.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                final View customView = tab.getCustomView();
                final TextView textView = customView.findViewById(R.id.activity_main_tab_item_title_tv);
                textView.setTextColor(getResources().getColor(R.color.colorTheme));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final View customView = tab.getCustomView();
                final TextView textView = customView.findViewById(R.id.activity_main_tab_item_title_tv);
                textView.setTextColor(getResources().getColor(R.color.colorText33));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // When this changes the page, the page-change listener selects the matching tab, and that
        // tab's title is coloured through the tab listener.
        viewPager.setCurrentItem(currentTab);
        // Runs after all tabs are added, so the measured width covers every tab.
        autoTabMode(tabLayout);

        // Posted so it runs after the tab views exist. It reads the private tab strip field
        // through reflection, clears each tab's padding and gives it 11 dp margins on each side.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout mTabStrip = null;
                // applyDimension converts 11 dp to pixels with the system density, e.g. 33 px at
                // density 3.0; the int cast drops any fraction.
                int marginLeft = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 11, Resources.getSystem().getDisplayMetrics());
                int marginRight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 11, Resources.getSystem().getDisplayMetrics());
                Field ts = null;
                try {
                    ts = tabLayout.getClass()
                            .getDeclaredField("slidingTabIndicator");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                ts.setAccessible(true);
                try {
                    mTabStrip = (LinearLayout) ts.get(tabLayout);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Every tab view loses its padding, but only views with margin layout params get
                // the new margins.
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView
                                .getLayoutParams();
                        params.leftMargin = marginLeft;
                        params.rightMargin = marginRight;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                }
            }
        });

        setSupportActionBar(toolbar);
        // The toolbar title is hidden, and the navigation icon finishes the activity directly.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.comm_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        messageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker asks for the followings of "self" with type "Following", and its
                // result returns to onActivityResult with request code 1.
                Intent intent = new Intent(MessageMainActivity.this, FriendsActivity.class);
                intent.putExtra("title", getString(R.string.select_friends));
                intent.putExtra("type", "Following");
                intent.putExtra("uid", "self");
                startActivityForResult(intent, 1);
            }
        });

        GestureHelper gestureHelper = GestureHelper.attach(this)
                .addListener(new GestureHelper.GestureListener() {
                    @Override
                    public void onSwipe() {
                        EventTracker.track("gesture", "message_main", "left_to_right", null);
                        // The swipe is tracked first; the activity then finishes, and
                        // overridePendingTransition(0, 0) removes the exit animation.
                        finishSuper();
                        overridePendingTransition(0, 0);
                    }
                })
                .build();
        gestureHelper.threshold = 0.1f;
        gestureHelper.enable();
    }

    /**
     * Sums the measured widths of the TabLayout's direct children, using measure(0, 0) so no size
     * limit applies. The tabs use fixed mode when the total fits the screen width and scrollable
     * mode otherwise, e.g. 900 px on a 1080 px screen gives fixed.
     */
    public void autoTabMode(TabLayout tabLayout) {
        int length = 0;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.measure(0, 0);
            length += child.getMeasuredWidth();
        }
        if (length <= BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step after a swipe between pages; a position with no tab is
        // ignored.
        final TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (null != tab) {
            tab.select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
