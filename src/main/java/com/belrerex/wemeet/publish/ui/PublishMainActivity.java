/*
 * Builds the post-editing screen on top of PublishPresenter. The presenter holds the post's state
 * (mentioned users, chosen place, privacy, media), and this activity reads and writes that state
 * directly. onCreate wires the text, location, privacy and submit views, loads the media named in
 * the intent and starts location listening. The friend and place pickers report back through
 * onActivityResult. The text watcher keeps presenter.atUsers in step with the mentions left in the
 * text. Submitting calls presenter.publish, and showLoading closes the screen with RESULT_OK.
 */
package com.belrerex.wemeet.publish.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.component.ActivitySubcomponent;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;
import com.belrerex.wemeet.publish.presenter.PublishPresenter;
import com.belrerex.wemeet.publish.ui.view.PublishEditView;
import com.belrerex.wemeet.publish.ui.widget.EditSwitchView;
import com.belrerex.wemeet.publish.util.MentionUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * The publish screen (action com.belrerex.wemeet.publish.Main): publish_type 1 with image_url, or
 * 2 with video_url and cover_path. The text can mention friends (@name), a place and the privacy
 * can be chosen; publishing hands the post to the publish service and returns RESULT_OK.
 */
public class PublishMainActivity extends PublishBaseActivity implements PublishEditView, View.OnClickListener {

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    static final int REQUEST_FRIENDS = 1;
    static final int REQUEST_LOCATION = 2;
    /** A mention: "@", the nickname, a space. */
    public static final Pattern MENTION = Pattern.compile("@[^@\\s]+ ");

    @Inject PublishPresenter presenter;

    private EditText textView;
    private ImageView coverView;
    private EditSwitchView locationView;
    private EditSwitchView privacyView;

    @Override
    protected void inject(ActivitySubcomponent activitySubcomponent) {
        activitySubcomponent.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_main);
        setTitleText(getString(R.string.publish_title));
        presenter.attachView(this);

        textView = findViewById(R.id.publish_text);
        coverView = findViewById(R.id.publish_cover);
        locationView = findViewById(R.id.publish_location);
        privacyView = findViewById(R.id.publish_privacy);
        findViewById(R.id.publish_at).setOnClickListener(this);
        locationView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        findViewById(R.id.publish_submit).setOnClickListener(this);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // a mention whose text was edited away no longer reminds its user
                for (UserBrief user : new ArrayList<>(presenter.atUsers)) {
                    // Each user is checked against a fresh copy of the edited text, matched
                    // through the MENTION pattern.
                    if (!MentionUtils.containsMention(new SpannableStringBuilder(s), MENTION, user)) {
                        presenter.removeAtUser(user.getNickname());
                    }
                }
            }
        });

        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither branch, so no media is chosen.
        int publishType = intent.getIntExtra("publish_type", 0);
        if (publishType == 1) {
            presenter.selectImage(intent.getStringExtra("image_url"));
        } else if (publishType == 2) {
            presenter.selectVideo(intent.getStringExtra("video_url"), intent.getStringExtra("cover_path"));
        }
        // Sets the privacy label from presenter.limitType before the user can change it.
        showPrivacy();
        presenter.startLocationListening();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.publish_at) {
            startActivityForResult(new Intent(this, FriendsActivity.class), REQUEST_FRIENDS);
        } else if (id == R.id.publish_location) {
            Intent intent = new Intent(this, PublishLocationsActivity.class);
            intent.putExtra("selected_poi", presenter.selectedPoi);
            startActivityForResult(intent, REQUEST_LOCATION);
        } else if (id == R.id.publish_privacy) {
            // Toggles 1 to 2 and anything else to 1. showPrivacy shows the public label only for
            // 1, so a starting value of 0 shows private until the first tap.
            presenter.limitType = presenter.limitType == 1 ? 2 : 1;
            showPrivacy();
        } else if (id == R.id.publish_submit) {
            // a video still being encoded can't be uploaded yet
            if (presenter.mediaType == 1 && !presenter.pathMatched
                    && ThumbnailCache.contains(presenter.mediaPath)) {
                showInfo(getString(R.string.camera_waiting));
                return;
            }
            presenter.publish();
        }
    }

    private void showPrivacy() {
        privacyView.setTextTitle(getString(presenter.limitType == 1
                ? R.string.publish_privacy_public : R.string.publish_privacy_private));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the post unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FRIENDS) {
            UserBrief user = data.getParcelableExtra("user");
            // A user without a nickname can't form an "@name " mention, so the pick is ignored.
            if (user == null || TextUtils.isEmpty(user.getNickname())) {
                return;
            }
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            // When the text already holds this user's mention, neither atUsers nor the text grows.
            // The text is still re-highlighted and the cursor moved.
            if (!MentionUtils.containsMention(text, MENTION, user)) {
                presenter.atUsers.add(user);
                text.append("@").append(user.getNickname()).append(" ");
            }
            // Highlights every match of MENTION that belongs to a user in atUsers, across the
            // whole text.
            textView.setText(MentionUtils.highlightMentions(text, MENTION, presenter.atUsers));
            // Puts the cursor at the end so typing continues after the added mention.
            textView.setSelection(textView.getText().length());
        } else if (requestCode == REQUEST_LOCATION) {
            PoiLocation poi = data.getParcelableExtra("poi");
            // the "don't show the place" row has no poi id
            presenter.selectedPoi = poi == null || TextUtils.isEmpty(poi.getPoiId()) ? null : poi;
            // When no place is kept, the row falls back to the generic place label.
            locationView.setTextTitle(presenter.selectedPoi == null
                    ? getString(R.string.publish_location) : presenter.selectedPoi.getName());
        }
    }

    @Override
    public void showKeyword(String mediaPath) {
        // A null or empty path leaves the cover as it is. An unreadable file makes decodeFile
        // return null, which clears the image.
        if (!TextUtils.isEmpty(mediaPath)) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(mediaPath));
        }
    }

    @Override
    public String getKeyword() {
        // The text exactly as typed, including "@name " mentions.
        return textView.getText().toString();
    }

    /**
     * The post is with the publish service now: back to the caller with RESULT_OK.
     */
    @Override
    public void showLoading() {
        setResult(RESULT_OK);
        finish();
    }
}
