/*
 * Settings row with an on/off switch: the constructor's initView call reaches the override below,
 * which inflates the layout and then finds the switch. Callers then run initializeSwitchSetting to
 * load the stored value, with the XML default as fallback, and attach a listener; setChecked and
 * toggleSwitch change the state after that.
 */
package org.jalmeno.yar.mandala.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

public class SwitchSettingItemView extends SettingItemView<Boolean> {
    private SwitchCompat optionSwitch;

    public SwitchSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(R.layout.switch_setting, attrs);
    }

    @Override
    protected void initView(int id, AttributeSet attrs) {
        // The base class must inflate the layout before the switch can be found in it.
        super.initView(id, attrs);

        optionSwitch = (SwitchCompat) findViewById(R.id.option_switch);
    }

    public void initializeSwitchSetting(PreferenceProvider preferenceProvider, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        optionSwitch = (SwitchCompat) findViewById(R.id.option_switch);

        // The state is set before the listener is attached, so loading the stored value does not
        // report a change to the new listener.
        optionSwitch.setChecked(new BooleanLocalSetting(preferenceProvider, getSettingKey(), getDefaultValue()).get());
        optionSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public Boolean retrieveDefaultValue(TypedArray typedArray) {
        // Without a default_value attribute the switch defaults to off.
        return typedArray.getBoolean(R.styleable.SettingItemView_default_value, false);
    }

    public void setChecked(boolean checked) {
        optionSwitch.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        optionSwitch.setEnabled(enabled);
    }

    public void toggleSwitch() {
        // A toggle always changes the state, so an attached listener is notified every time.
        optionSwitch.setChecked(!optionSwitch.isChecked());
    }
}
