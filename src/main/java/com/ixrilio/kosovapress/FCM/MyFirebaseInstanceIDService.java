/*
 * Responds when the Firebase instance ID token is refreshed by reading the current registration
 * token into a local variable.
 */
package com.ixrilio.kosovapress.FCM;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }
}
