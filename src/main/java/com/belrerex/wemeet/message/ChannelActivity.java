/*
 * Chat screen for one channel. onCreate reads the channel id, builds the injection subcomponent
 * for it, attaches this view to the channel presenter and wires the title, clear, refresh, input
 * and send controls, then subscribes and loads the newest page. The presenter reports back through
 * the MessageView methods, which add messages, redraw states and show errors. onResume and onPause
 * switch the presenter's notification flag and mark messages read, and onPause saves the draft
 * that onCreate restores. finish always returns the channel id as an OK result.
 */
package com.belrerex.wemeet.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog;
import com.belrerex.wemeet.message.adapter.ChannelAdapter;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.di.ChannelInfoModule;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImpl;
import com.belrerex.wemeet.message.ui.view.MessageView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Chat with one user. The channel id is the other user's uid, passed as the "channel" extra.
 */
public class ChannelActivity extends BaseMVPActivity implements MessageView, ChannelAdapter.OnAvatarClickListener {
    /**
     * Messages per request, for both the first load and each pull-to-refresh.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Both starters use an implicit action rather than this class, so the activity must be
     * registered for that action.
     */
    public static void start(Activity activity, String uid) {
        Intent starter = new Intent("com.belrerex.wemeet.message.channel");
        starter.putExtra("channel", uid);
        activity.startActivity(starter);
    }

    /**
     * Passing the user as well lets onCreate give it to the presenter before the title is first
     * read.
     */
    public static void start(Activity activity, UserBrief user) {
        Intent starter = new Intent("com.belrerex.wemeet.message.channel");
        starter.putExtra("channel", user.getUid());
        starter.putExtra("user", user);
        activity.startActivity(starter);
    }

    @Inject
    ChannelPresenterImpl channelPresenter;
    @Inject
    BasePresenter2 commPresenter;

    private String channelId;
    private TextView titleText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText inputView;
    private ChannelAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_activity);
        // The id must be read before injection, because ChannelInfoModule is built from it.
        channelId = getIntent().getStringExtra("channel");
        MessageComponentHolder.getComponent()
                .channelSubcomponent(getActivityComponent(), new ChannelInfoModule(channelId))
                .inject(this);
        // Attached before setUser, getTitle or any load asks the presenter for anything.
        channelPresenter.attachView(this);
        // Null when started with only a uid; hideProgress re-reads the title later.
        UserBrief user = getIntent().getParcelableExtra("user");
        if (user != null) {
            channelPresenter.setUser(user);
        }

        titleText = findViewById(R.id.channel_title);
        titleText.setText(channelPresenter.getTitle());
        findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.channel_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(ChannelActivity.this,
                        getString(R.string.channel_clear_confirm), getString(R.string.cancel), getString(R.string.channel_clear));
                // The dialog is final so the listener can dismiss it whichever button was chosen.
                dialog.listener = new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onChoice(boolean which, boolean checked) {
                        // the right-hand button confirms, as in the channel list
                        if (!which) {
                            channelPresenter.clearAll();
                        }
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list against the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the presenter, not a list; items arrive through addAll from the
        // MessageView callbacks.
        adapter = new ChannelAdapter(channelPresenter);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.channel_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // older messages: the page after the ones shown
                channelPresenter.loadPage(adapter.getItemCount(), PAGE_SIZE);
            }
        });

        inputView = findViewById(R.id.channel_input);
        // Only a non-empty saved draft is put back into the input.
        ChannelInfo saved = ChannelMessageRepository.findChannelById(channelId);
        if (saved != null && !TextUtils.isEmpty(saved.getDraft())) {
            inputView.setText(saved.getDraft());
        }
        findViewById(R.id.channel_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                // Whitespace-only input is ignored, but other text is sent as typed, without
                // trimming.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                channelPresenter.sendText(text);
                // The input is cleared as soon as the text is handed over, without waiting for a
                // reply.
                inputView.setText("");
            }
        });

        channelPresenter.subscribe();
        // First page at offset 0; once it shows 20 items, a refresh asks for offset 20 and count
        // 20.
        channelPresenter.loadPage(0, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true only between onResume and onPause.
        channelPresenter.setNotification(true);
        channelPresenter.markAllMessageAsRead();
    }

    @Override
    public void onPause() {
        super.onPause();
        channelPresenter.setNotification(false);
        // Marking read again on pause also covers messages that arrived while the screen was
        // visible.
        channelPresenter.markAllMessageAsRead();
        // The input is saved on every pause, even when empty; onCreate restores it only when
        // non-empty.
        channelPresenter.saveDraft(inputView.getText().toString());
    }

    @Override
    public void finish() {
        // The back button here and any other call to finish report RESULT_OK with the channel id.
        Intent data = new Intent();
        data.putExtra("channelId", channelId);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private void scrollToBottom() {
        // An empty list has no last position to scroll to.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void showMessages(List<MessageInfo> data) {
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void showMessage(MessageInfo data) {
        // a resent message is already listed
        if (!adapter.getItems().contains(data)) {
            // Added only when contains, which uses MessageInfo.equals, finds no match.
            adapter.addAll(Collections.singletonList(data));
        }
        // Redrawn even for a message already listed, so a changed state shows.
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void showReply(MessageInfo message, String reply) {
        adapter.notifyDataSetChanged();
        // Only state 2 with a non-empty reply shows the reply as a toast; other states only
        // redraw.
        if (message.getMsgState() == 2 && !TextUtils.isEmpty(reply)) {
            showError(reply);
        }
    }

    @Override
    public void showMoreMessages(List<MessageInfo> data) {
        // Only the first page, found by an empty adapter, scrolls to the bottom; later pages do
        // not scroll.
        boolean first = adapter.getItemCount() == 0;
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (first) {
            scrollToBottom();
        }
    }

    @Override
    public void hideProgress() {
        // Re-reads the title, since it may differ from the one set in onCreate.
        titleText.setText(channelPresenter.getTitle());
    }

    @Override
    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
        // Emptying the adapter also resets the refresh offset, because it is taken from
        // getItemCount.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarClick(UserBrief userBrief) {
        // A null user does nothing.
        if (userBrief == null) {
            return;
        }
        Intent intent = new Intent("com.belrerex.wemeet.user.Detail");
        // The detail screen receives the uid under "user_id".
        intent.putExtra("user_id", userBrief.getUid());
        startActivity(intent);
    }
}
