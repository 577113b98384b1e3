/*
 * Shows the app's settings list on top of the library settings view. It has three switch rows tied
 * to preferences and a button row for choosing the blood pressure monitor, whose subtitle names
 * the monitor in use. initView must run after the fields are bound and injected, because it hands
 * each switch to initializeSwitchSetting together with the preference provider. A tap on the
 * monitor row goes to the presenter.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.SettingsScreen;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.view.ButtonSettingItemView;
import org.jalmeno.yar.mandala.settings.view.SwitchSettingItemView;

public class SettingsView
        extends org.jalmeno.yar.mandala.view.SettingsView<SettingsScreen.Presenter> {

    @BindView(R.id.group_records_setting)
    protected SwitchSettingItemView groupRecordsSettingItemView;

    @Inject
    SettingsScreen.Presenter presenter;

    @Inject
    PreferenceProvider preferenceProvider;

    @BindView(R.id.receive_from_device_setting)
    protected ButtonSettingItemView receiveFromDeviceSettingItemView;

    @BindView(R.id.send_usage_statistics_setting)
    protected SwitchSettingItemView sendUsageStatisticsSettingItemView;

    @Inject
    @UsedBPMonitor
    IntFromStringLocalSetting usedBPMonitorSetting;

    @BindView(R.id.vibrate_on_notifications_setting)
    protected SwitchSettingItemView vibrateOnNotificationsSettingItemView;

    public SettingsView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public SettingsScreen.Presenter getPresenter() {
        return presenter;
    }

    public void initView() {
        for (SwitchSettingItemView view : new SwitchSettingItemView[]{
                sendUsageStatisticsSettingItemView,
                groupRecordsSettingItemView,
                vibrateOnNotificationsSettingItemView }) {
            initializeSwitchSetting(preferenceProvider, view);
            updateSettingSubtitles();
        }
    }

    @OnClick(R.id.receive_from_device_setting)
    public void onReceiveFromDeviceSettingClick(){
        // From Android 12 (API 31) Bluetooth use needs runtime permissions, so the presenter is
        // asked for them first; older versions open the monitor picker popup directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            presenter.requestBluetoothPermissions();
        } else {
            presenter.showBPMonitorPopup();
        }
    }

    public void updateSettingSubtitles(){

        // The stored setting is used as an index into bp_monitor_names, so it must lie within that
        // array; e.g. a stored 1 shows the second name.
        receiveFromDeviceSettingItemView.setSubtitle(
                getResources().getStringArray(R.array.bp_monitor_names)[usedBPMonitorSetting.get()]
        );

    }

}
