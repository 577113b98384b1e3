/*
 * Abstract base for settings screens whose presenter is a SettingsPresenter. Subclasses supply the
 * presenter through getPresenter. initializeSwitchSetting wires a switch row so that a click
 * toggles it and each checked change reaches that presenter together with the row's setting key.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import org.jalmeno.yar.mandala.screen.SettingsPresenter;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.view.SwitchSettingItemView;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

public abstract class SettingsView<T extends SettingsPresenter> extends CustomLinearLayout<T> {
    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public abstract T getPresenter();

    /**
     * getPresenter is called inside the listener at event time, so wiring may happen before the
     * presenter is injected, as long as the presenter is set before the first change.
     */
    protected void initializeSwitchSetting(PreferenceProvider preferenceProvider, final SwitchSettingItemView switchSettingItemView) {
        switchSettingItemView.initializeSwitchSetting(preferenceProvider, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().onSwitchValueChange(isChecked, switchSettingItemView.getSettingKey());
            }
        });
        switchSettingItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSettingItemView.toggleSwitch();
            }
        });
    }
}
