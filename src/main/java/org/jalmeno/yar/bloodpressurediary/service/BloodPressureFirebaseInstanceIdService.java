/*
 * Firebase instance-ID service that forwards each refreshed push token to the synchronizer.
 * onCreate injects the synchronizer from the application's object graph, and onTokenRefresh
 * depends on that having happened.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

public class BloodPressureFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Inject protected MDDSynchronizer synchronizer;

    @Override
    public void onCreate() {
        super.onCreate();

        ObjectGraphService.getObjectGraph(getApplicationContext()).inject(this);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        if (firebaseToken != null) {
            synchronizer.saveFirebaseToken(firebaseToken);
            // Notification registration is tried only when the auth data source holds a refresh
            // token; otherwise only the push token is saved.
            if (synchronizer.getAuthDataSource().getRefreshToken() != null) {
                synchronizer.registerNotification();
            }
        }
    }
}
