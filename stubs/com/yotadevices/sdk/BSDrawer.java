// Stand-in for the Yota back-screen SDK's com.yotadevices.sdk.BSDrawer (device SDK, not served): draws a view on the
// phone's e-ink back screen. No back screen exists here: the stand-in keeps the last view it was given, laid out at
// the back screen's size, so a test can read what would show.
package com.yotadevices.sdk;

import android.view.View;

public class BSDrawer {

    public static final int SCREEN_WIDTH = 360;
    public static final int SCREEN_HEIGHT = 640;

    /**
     * E-ink refresh modes.
     */
    public enum Waveform {
        WAVEFORM_GC_FULL
    }

    private View mLastView;

    public void drawBitmap(View view, Waveform waveform) {
        view.measure(View.MeasureSpec.makeMeasureSpec(SCREEN_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SCREEN_HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        mLastView = view;
    }

    /**
     * The view drawn last, or null.
     */
    public View getLastView() {
        return mLastView;
    }
}
