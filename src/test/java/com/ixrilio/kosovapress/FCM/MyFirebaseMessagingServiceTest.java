/*
 * Calls MyFirebaseMessagingService.onMessageReceived directly with built RemoteMessages and checks
 * where a job id goes. In the foreground the service starts MainActivity with the id. Once the
 * list of running app processes is emptied, it posts notification 10 instead, and that
 * notification opens MainActivity with the id. Its text is a default title and body unless the
 * message carries title and body. A missing or empty job_id leads to neither outcome.
 */
package com.ixrilio.kosovapress.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixrilio.kosovapress.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setupService creates the service and runs onCreate, and JUnit builds a new test object per
     * test, so each test gets a fresh service.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private void receive(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender");
        // Arguments alternate key then value, so the count must be even, as in "job_id", "42".
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    private void moveToBackground() {
        // With no running processes reported, the app is treated as not in the foreground, which
        // selects the notification path.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
    }

    private Notification posted() {
        // Returns null when no notification with id 10 has been posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
    }

    @Test
    public void inForegroundOpensMainActivityWithTheJobId() {
        receive("job_id", "42");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("jobId"));
        // Masking keeps only FLAG_ACTIVITY_NEW_TASK, which starting an activity from a service
        // context requires, and ignores any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(posted());
    }

    @Test
    public void inBackgroundPostsNotificationThatOpensMainActivity() {
        moveToBackground();
        receive("job_id", "7");
        Notification posted = posted();
        assertEquals("Tweak", shadowOf(posted).getContentTitle());
        assertEquals("Your photo is ready", shadowOf(posted).getContentText());
        // getSavedIntent yields the intent wrapped in the notification's PendingIntent.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("7", opened.getStringExtra("jobId"));

        // The second message under the same id 10 replaces the first notification, and its title
        // and body override the defaults.
        receive("job_id", "8", "title", "Ready", "body", "Photo 8 is done");
        assertEquals("Ready", shadowOf(posted()).getContentTitle());
        assertEquals("Photo 8 is done", shadowOf(posted()).getContentText());
        // In the background, neither message started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void messageWithoutJobIdOpensNothingAndPostsNothing() {
        // The first message, in the foreground, lacks job_id entirely; the second, in the
        // background, has an empty value, and neither may act.
        receive("title", "No job");
        moveToBackground();
        receive("job_id", "");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(posted());
    }
}
