// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which the served firebase-iid
// (20.0.1) no longer has. Token changes now reach FirebaseMessagingService.onNewToken; this
// service only keeps the older callback.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service told when the instance id token was refreshed.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * This stub never calls it, unlike Firebase, which calls it when the token changes.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
