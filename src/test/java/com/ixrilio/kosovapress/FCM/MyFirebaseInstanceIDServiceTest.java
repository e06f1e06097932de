/*
 * Checks that starting MyFirebaseInstanceIDService with the token-refresh intent makes
 * FirebaseInstanceId request a token once more, counting requests by the log lines Robolectric
 * captures under the tag FirebaseInstanceId.
 */
package com.ixrilio.kosovapress.FCM;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    @Test
    public void tokenEventAsksFirebaseInstanceIdForTheToken() throws Exception {
        // Setting up the init provider makes one token request by itself, so that first log line
        // is the baseline the service's request adds to.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.ixrilio.kosovapress.firebaseinitprovider");
        // FirebaseInstanceId logs, off the main thread, each token request it cannot make without Play services.
        assertEquals(1, awaitTokenRequests(1));
        // startCommand passes this intent to onStartCommand, whose matching action leads to
        // onTokenRefresh.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        assertEquals(2, awaitTokenRequests(2));
    }

    private static int awaitTokenRequests(int count) throws InterruptedException {
        // Polls at most 100 times at 100 ms, about ten seconds, because the requests are logged on
        // another thread; it returns whatever count was reached, so a shortfall shows up as the
        // actual number in the assertion.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("FirebaseInstanceId").size() < count; i++) {
            Thread.sleep(100);
        }
        return ShadowLog.getLogsForTag("FirebaseInstanceId").size();
    }
}
