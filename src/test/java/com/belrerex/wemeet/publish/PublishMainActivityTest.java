/*
 * Builds the publish screen for a picture with publish type 1 and types some text. It adds a
 * mention through the friend picker by feeding a result back to the screen, toggles privacy and
 * submits. The test then checks the intent the screen used to start the publish service.
 * publishService is polled because the hand-off may finish after the click returns.
 */
package com.belrerex.wemeet.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.ui.FriendsActivity;
import com.belrerex.wemeet.publish.ui.PublishMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * The publish screen: a picture post with a mention, made private, handed to the publish service.
 */
public class PublishMainActivityTest extends PublishAppTest {

    /** The start of the publish service among the services the app started, or null. */
    static Intent publishService(Application app) {
        // Looks only at the action of each started service and returns the first match, in start
        // order.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if ("com.belrerex.wemeet.publish.service.PublishService".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void composesAPictureWithAMentionAndHandsItToTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 1600x1200 JPEG is written by the base class, large enough that the screen is expected
        // to compress it.
        File image = picture("pick.jpg", 1600, 1200);
        Intent intent = new Intent("com.belrerex.wemeet.publish.Main")
                .putExtra("publish_type", 1).putExtra("image_url", image.getPath());
        PublishMainActivity screen = Robolectric.buildActivity(PublishMainActivity.class, intent).setup().get();

        EditText text = screen.findViewById(R.id.publish_text);
        text.setText("river ");
        screen.findViewById(R.id.publish_at).performClick();
        // The mention button must start FriendsActivity for a result. This intent is also needed
        // for receiveResult to route the answer back.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FriendsActivity.class.getName(), pick.getComponent().getClassName());
        UserBrief bo = new UserBrief();
        bo.setUid("u200");
        bo.setNickname("Bo");
        // The picked user is returned under "user", the same extra FriendsActivity sets. The
        // screen appends "@Bo " after the existing "river ".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("user", bo));
        assertEquals("river @Bo ", text.getText().toString());

        // One click on the privacy control is expected to produce limitType 2 below.
        screen.findViewById(R.id.publish_privacy).performClick();
        screen.findViewById(R.id.publish_submit).performClick();

        assertTrue(idleUntil(() -> publishService(app) != null, 10000));
        Intent service = publishService(app);
        assertEquals("post", service.getStringExtra("publish_service_type"));
        PublishTask task = service.getParcelableExtra("post_param");
        assertEquals("river @Bo ", task.eidtText);
        // reminds carries the mentioned user's uid, not the nickname shown in the text.
        assertEquals(Collections.singletonList("u200"), task.reminds);
        assertEquals(2, task.limitType);
        // the picture was compressed to a new file
        assertNotEquals(image.getPath(), task.imagePath);
        // The new file must hold data, not just exist.
        assertTrue(new File(task.imagePath).length() > 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
