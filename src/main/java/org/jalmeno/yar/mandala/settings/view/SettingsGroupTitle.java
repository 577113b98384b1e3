/*
 * Header row for a group of settings: the constructor inflates the group title layout into this
 * LinearLayout and sets the title text from the group-title XML attribute, which shows empty when
 * the attribute is absent.
 */
package org.jalmeno.yar.mandala.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalmeno.yar.mandala.R;

public class SettingsGroupTitle extends LinearLayout {
    public SettingsGroupTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.settings_group_title, this);
        TextView title = (TextView) findViewById(R.id.group_title);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsGroupTitle);

        title.setText(typedArray.getString(R.styleable.SettingsGroupTitle_setting_group_title));

        // Recycled once the text has been read out of it.
        typedArray.recycle();
    }
}
