/*
 * A settings row that holds no stored value, only a title and subtitle from the button layout,
 * whose texts can later be replaced from string resources.
 */
package org.jalmeno.yar.mandala.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import org.jalmeno.yar.mandala.R;

public class ButtonSettingItemView extends SettingItemView<Object> {

    public ButtonSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView has to run after super() so the base class finds the title and subtitle views.
        initView(R.layout.button_setting, attrs);
    }

    @Override
    public Object retrieveDefaultValue(TypedArray typedArray) {
        // Null because this row carries no value of its own.
        return null;
    }

    public void setTitle(int text) {
        ((TextView) findViewById(R.id.title)).setText(text);
    }

    public void setSubtitle(int text) {
        ((TextView) findViewById(R.id.subtitle)).setText(text);
    }
}
