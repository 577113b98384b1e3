/*
 * Connects SettingsView's layout to its fields: the constructor looks up the monitor button row
 * and the three switch rows in the source view and assigns them to the target. It also attaches a
 * debounced click listener that calls onReceiveFromDeviceSettingClick. unbind clears the fields
 * and removes that listener, and may be called only once.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.settings.view.ButtonSettingItemView;
import org.jalmeno.yar.mandala.settings.view.SwitchSettingItemView;

public class SettingsView_ViewBinding implements Unbinder {
  private SettingsView target;

  private View receiveFromDeviceSettingView;

  public SettingsView_ViewBinding(SettingsView target) {
    // The view binds against itself, so all four rows must be descendants of the SettingsView.
    this(target, target);
  }

  public SettingsView_ViewBinding(final SettingsView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.receive_from_device_setting, "field 'receiveFromDeviceSettingItemView' and method 'onReceiveFromDeviceSettingClick'");
    target.receiveFromDeviceSettingItemView = Utils.castView(view, R.id.receive_from_device_setting, "field 'receiveFromDeviceSettingItemView'", ButtonSettingItemView.class);
    receiveFromDeviceSettingView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a double tap does not ask for permissions or open the popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceiveFromDeviceSettingClick();
      }
    });
    target.sendUsageStatisticsSettingItemView = Utils.findRequiredViewAsType(source, R.id.send_usage_statistics_setting, "field 'sendUsageStatisticsSettingItemView'", SwitchSettingItemView.class);
    target.groupRecordsSettingItemView = Utils.findRequiredViewAsType(source, R.id.group_records_setting, "field 'groupRecordsSettingItemView'", SwitchSettingItemView.class);
    target.vibrateOnNotificationsSettingItemView = Utils.findRequiredViewAsType(source, R.id.vibrate_on_notifications_setting, "field 'vibrateOnNotificationsSettingItemView'", SwitchSettingItemView.class);
  }

  @Override
  public void unbind() {
    SettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiveFromDeviceSettingItemView = null;
    target.sendUsageStatisticsSettingItemView = null;
    target.groupRecordsSettingItemView = null;
    target.vibrateOnNotificationsSettingItemView = null;

    // The listener is removed through the kept view reference, since the target's field was
    // already nulled above.
    receiveFromDeviceSettingView.setOnClickListener(null);
    receiveFromDeviceSettingView = null;
  }
}
