/*
 * Base for a settings row: a subclass constructor calls initView, which inflates a layout into
 * this LinearLayout, fills the title and subtitle from XML attributes, stores the setting key and
 * asks the subclass for its typed default. The title and subtitle fields stay null until initView
 * runs, so setEnabled and setSubtitle depend on it having been called.
 */
package org.jalmeno.yar.mandala.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalmeno.yar.mandala.R;

public abstract class SettingItemView<T> extends LinearLayout {

    private TextView title;
    private TextView subtitle;
    private String settingKey;
    private T defaultValue;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getSettingKey() {
        return settingKey;
    }

    protected void initView(int id, AttributeSet attrs) {
        View.inflate(getContext(), id, this);

        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);

        // Attributes absent from the XML come back as null, leaving the title or subtitle empty
        // and the key null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        title.setText(typedArray.getString(R.styleable.SettingItemView_setting_title));
        subtitle.setText(typedArray.getString(R.styleable.SettingItemView_setting_subtitle));
        settingKey = typedArray.getString(R.styleable.SettingItemView_setting_key);

        // Called before recycle because the subclass must read its default while the array is
        // still valid, and it must not keep the array afterwards.
        defaultValue = retrieveDefaultValue(typedArray);

        typedArray.recycle();
    }

    public abstract T retrieveDefaultValue(TypedArray typedArray);

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        title.setEnabled(enabled);
        subtitle.setEnabled(enabled);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }
}
