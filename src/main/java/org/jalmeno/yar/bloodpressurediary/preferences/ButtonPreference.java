/*
 * A preference row that shows a button, keeping its text, enabled state and click listener in
 * fields and copying them onto the button each time getView builds the row. The text and enabled
 * setters call notifyChanged so the row is rebuilt. The listener setter does not, so a new
 * listener reaches the button only at the next rebuild.
 */
package org.jalmeno.yar.bloodpressurediary.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.jalmeno.yar.bloodpressurediary.R;

public class ButtonPreference extends Preference {

    private String mButtonText;
    private boolean mButtonEnabled;
    private View.OnClickListener mButtonOnClickListener;

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonText(int stringResId) {
        // The resource id is resolved to a string at once, so the text already held does not
        // change if resources change later.
        mButtonText = getContext().getString(stringResId);
        notifyChanged();
    }

    public void setButtonEnabled(boolean isEnable) {
        mButtonEnabled = isEnable;
        notifyChanged();
    }

    public void setButtonOnClickListener(View.OnClickListener buttonOnClickListener) {
        mButtonOnClickListener = buttonOnClickListener;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        // The row's layout must contain a Button with id button; the cast and the three calls
        // below depend on it.
        Button button = (Button) view.findViewById(R.id.button);
        button.setEnabled(mButtonEnabled);
        button.setText(mButtonText);
        button.setOnClickListener(mButtonOnClickListener);

        return view;
    }
}
