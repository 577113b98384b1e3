// Stand-in for the Mobclix SDK banner view (com.mobclix.android.sdk), which is not served.
// It shows a plain placeholder instead of an ad and requests nothing from any ad service.
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Placeholder banner: shows the word "Advertisement" where the ad would be.
 */
public class MobclixMMABannerXLAdView extends TextView {

    public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * The placeholder counts as loaded at once, so the listener hears of a successful load.
     */
    public void addMobclixAdViewListener(MobclixAdViewListener listener) {
        listener.onSuccessfulLoad(this);
    }

    public void pause() {
    }
}
