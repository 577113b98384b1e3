// Stand-in for the Yota back-screen SDK's com.yotadevices.sdk.BSActivity (device SDK, not served): a service that owns
// the back screen. The stand-in hands each start intent to onHandleIntent and calls onBSResume when created.
package com.yotadevices.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class BSActivity extends Service {

    private final BSDrawer mDrawer = new BSDrawer();

    @Override
    public void onCreate() {
        super.onCreate();
        onBSResume();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onHandleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void onHandleIntent(Intent intent) {
    }

    protected void onBSResume() {
    }

    public BSDrawer getBSDrawer() {
        return mDrawer;
    }
}
