/*
 * Layout for one package whose buy button can be given a click listener, a text resource and an
 * enabled state.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * One purchasable package on the buy features screen: its texts, given in the layout, and a buy
 * button. The button is looked up in onFinishInflate(), so the setters work after inflation.
 */
public class FeaturesPackageView extends LinearLayout {
    private Button button;

    public FeaturesPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, button is null and every setter below throws, so callers must wait
        // until inflation has finished.
        button = findViewById(R.id.package_buy_button);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * textId is a string resource id.
     */
    public void setButtonText(int textId) {
        button.setText(textId);
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
