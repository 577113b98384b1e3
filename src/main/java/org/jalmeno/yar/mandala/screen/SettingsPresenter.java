/*
 * Writes each switch change to the preferences first, then sends a settings analytics event whose
 * label is the value as "true" or "false".
 */
package org.jalmeno.yar.mandala.screen;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.view.SettingsView;

/**
 * Base presenter of settings screens. A switch row reports its new value with its setting key,
 * and the value is stored under that key through the preference provider, where the setting
 * wrappers provided for the same key read it back.
 */
public abstract class SettingsPresenter<V extends SettingsView> extends CommonPresenter<V> {
    @Inject
    protected PreferenceProvider preferenceProvider;

    @Inject
    protected ActionBarPresenter actionBarPresenter;

    /**
     * Stores the switch value under the row's setting key and reports the change.
     */
    public void onSwitchValueChange(boolean value, String settingKey) {
        // The wrapper is built only to write through, so its default argument has no effect: set
        // overwrites the key, and key "x" with value true stores true under "x".
        new BooleanLocalSetting(preferenceProvider, settingKey, value).set(value);
        // String.valueOf turns the boolean into the "true" or "false" label.
        sendAnalyticsEvent(settingKey, String.valueOf(value));
    }

    /**
     * Sends a settings event with the setting name as action and its new value as label.
     */
    protected void sendAnalyticsEvent(String settingName, String settingValue) {
        googleAnalyticsHelper.sendEvent("settings", settingName, settingValue);
    }
}
