// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, an ad service; the served
// play-services-ads-lite 19.0.1 lacks LoadAdError that the code uses). It shows a plain placeholder
// and requests nothing from any ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Placeholder banner: shows the word "Advertisement" where the ad would be. Loading the placeholder
 * always succeeds and is reported to the listener.
 */
public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Reports a loaded ad on the next loop, so a listener set right after this call hears of it.
     */
    public void loadAd(AdRequest adRequest) {
        // Unlike the Google Mobile Ads AdView, which requests an ad over the network and may
        // report a failure, this stub requests nothing and always reports onAdLoaded.
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
