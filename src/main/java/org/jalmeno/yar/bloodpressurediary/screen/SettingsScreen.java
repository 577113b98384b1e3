/*
 * Defines the settings screen and its presenter, which lets the user pick a blood pressure monitor
 * and runs the permission steps that come before that choice. requestBluetoothPermissions starts
 * the chain. When Bluetooth scan and connect access is granted, it asks for notification
 * permission on Android 13 and later, or otherwise opens the monitor list.
 * onRequestPermissionsResult resumes the same chain once the system dialog answers. Picking a
 * monitor stores its index, refreshes the view subtitles, may show a Bluetooth hint, and switches
 * the measurement receiving service on or off. The popup presenters get their views in onLoad and
 * release them in dropView.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import flow.path.Path;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.popup.BluetoothHintPopupInfo;
import org.jalmeno.yar.bloodpressurediary.popup.MeasurementRetrievingHintPopup;
import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter;
import org.jalmeno.yar.bloodpressurediary.service.ServiceStateEnum;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.BluetoothPermissionDialogShown;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.ShouldShowMeasurementRetrievingHint;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.bloodpressurediary.view.SettingsView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.lifecycle.ActivityResultListener;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popup.ListPickerPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.ListDialogInfo;
import org.jalmeno.yar.mandala.screen.SettingsPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;

/**
 * Screen for application settings.
 */
@Layout(R.layout.settings_view)
@WithModule(SettingsScreen.Module.class)
public class SettingsScreen extends Path {
    /**
     * Adds SettingsView injection on top of the root module's graph; the WithModule annotation on
     * the screen points here.
     */
    @dagger.Module(
            addsTo = RootModule.class,
            injects = SettingsView.class
    )
    public class Module {
    }

    /**
     * One presenter instance is shared, so fields such as the request codes and the popup
     * presenters outlive individual views.
     */
    @Singleton
    public static class Presenter extends SettingsPresenter<SettingsView> implements ActivityResultListener {
        /**
         * Each popup presenter has its own name. The list picker reports the chosen monitor index,
         * the hint popup reports a flag, and the confirmation popup reports whether the user
         * agreed.
         */
        private final CommonPopupPresenter<ListDialogInfo<Integer>, Integer> usedBPMonitorPopupPresenter
                = new CommonPopupPresenter<>("UsedBPMonitorPopupPresenter");
        private final CommonPopupPresenter<BluetoothHintPopupInfo, Boolean> measurementRetrievingHintPopupPresenter
                = new CommonPopupPresenter<>("MeasurementRetrievingHintPopupPresenter");
        private final CommonPopupPresenter<AlertDialogInfo, Boolean> requestNotificationPopupPresenter
                = new CommonPopupPresenter<>("RequestNotificationPopupPresenter");

        @UsedBPMonitor @Inject IntFromStringLocalSetting usedBPMonitorSetting;
        @ShouldShowMeasurementRetrievingHint @Inject BooleanLocalSetting shouldShowMeasurementRetrievingHintSetting;
        @BluetoothPermissionDialogShown @Inject BooleanLocalSetting bluetoothPermissionDialogShownPreference;
        @PostNotificationPermissionDialogShown @Inject BooleanLocalSetting postNotificationPermissionDialogShown;
        @Inject MeasurementReceiveServiceStarter measurementReceiveServiceStarter;
        @Inject ActivityLifecycleOwner activityLifecycleOwner;
        @Inject protected SystemUtils systemUtils;

        /**
         * The two codes start at different values, so a permission result can never match both
         * fields. Each code is replaced with a generated one whenever its system dialog is
         * requested.
         */
        private int btRequestCode = -1;
        private int notifyRequestCode = -2;

        @Inject
        Presenter() {
        }

        /**
         * Builds the ordered label-to-index map for the monitor picker. The position of a name in
         * bp_monitor_names is the value stored in the setting and passed to monitorDeviceByIndex,
         * so the order of the array and the index order of the enum have to agree.
         */
        private LinkedHashMap<String, Integer> createMapForBPMonitorPopup() {
            LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
            String[] names = getView().getResources().getStringArray(R.array.bp_monitor_names);
            for (int i = 0; i < names.length; i++) {
                MonitorDeviceEnum monitorDeviceEnum = MonitorDeviceEnum.monitorDeviceByIndex(i);
                // The NFC entry is skipped when the device has no NFC, but the remaining entries
                // keep their original indices. For example, with names [A, B, C] where B maps to
                // NFC, the map becomes A→0, C→2.
                if (monitorDeviceEnum != MonitorDeviceEnum.NFC || systemUtils.isNFCAvailable()) {
                    map.put(names[i], i);
                }
            }
            return map;
        }

        /**
         * The view is initialised first and the action bar shows the screen's title. The popups
         * are then built with this view's context, and the presenter registers for activity
         * results.
         */
        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            getView().initView();
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true,
                    getView().getContext().getString(R.string.settings)));
            usedBPMonitorPopupPresenter.takeView(new ListPickerPopup<>(getView().getContext()));
            measurementRetrievingHintPopupPresenter.takeView(new MeasurementRetrievingHintPopup(getView().getContext()));
            requestNotificationPopupPresenter.takeView(new ConfirmationPopup(getView().getContext()));
            activityLifecycleOwner.registerActivityResultListener(this);
        }

        /**
         * The popups are released before the superclass drops the view, because they were built
         * with this view's context.
         */
        @Override
        public void dropView(SettingsView view) {
            usedBPMonitorPopupPresenter.dropView();
            measurementRetrievingHintPopupPresenter.dropView();
            requestNotificationPopupPresenter.dropView();
            super.dropView(view);
        }

        /**
         * The listener registered in onLoad is removed only when the presenter's scope ends, not
         * on each dropView.
         */
        @Override
        public void onExitScope() {
            super.onExitScope();
            activityLifecycleOwner.unregisterActivityResultListener(this);
        }

        public void showBPMonitorPopup() {
            LinkedHashMap<String, Integer> choicesMap = createMapForBPMonitorPopup();
            // The handler receives the chosen index. It stores the index, refreshes the subtitles,
            // switches the service, and uses the index into the full name array for the analytics
            // label. Because NFC filtering keeps the original indices, that lookup stays aligned.
            usedBPMonitorPopupPresenter.setPopupResultHandler(which -> {
                usedBPMonitorSetting.set(which);
                getView().updateSettingSubtitles();
                changeServiceState(MonitorDeviceEnum.monitorDeviceByIndex(which));
                sendAnalyticsEvent("chooseBPMonitor", getView().getResources().getStringArray(R.array.bp_monitor_names)[which]);
            });
            // The choices are shown together with the index currently stored in the setting.
            usedBPMonitorPopupPresenter.show(new ListDialogInfo<>(choicesMap, usedBPMonitorSetting.get()));
        }

        /**
         * The Bluetooth hint appears only while its setting is true. The popup's answer is written
         * back to that setting, so answering false suppresses the hint on later Bluetooth choices.
         */
        private void changeServiceState(MonitorDeviceEnum monitorDeviceEnum) {
            if (monitorDeviceEnum == MonitorDeviceEnum.BLUETOOTH
                    && shouldShowMeasurementRetrievingHintSetting.get()) {
                measurementRetrievingHintPopupPresenter.setPopupResultHandler(
                        flag -> shouldShowMeasurementRetrievingHintSetting.set(flag));
                measurementRetrievingHintPopupPresenter.show(new BluetoothHintPopupInfo());
            }
            // Any monitor other than NO, including NFC, switches the service to RECEIVING; NO
            // makes it INACTIVE.
            ServiceStateEnum service = (monitorDeviceEnum == MonitorDeviceEnum.NO)
                    ? ServiceStateEnum.INACTIVE
                    : ServiceStateEnum.RECEIVING;

            measurementReceiveServiceStarter.updateServiceState(service);
        }

        public void requestBluetoothPermissions() {
            // Without an activity there is nothing to host the system dialog, so the call does
            // nothing.
            if (activityLifecycleOwner.getActivity() == null) {
                return;
            }

            if (PermissionOwner.isBluetoothPermissionGranted(activityLifecycleOwner.getActivity())) {
                // From Android 13 (TIRAMISU) posting notifications also needs runtime permission,
                // so the chain asks for it before the picker opens. Earlier versions go straight
                // to the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPostNotificationPermissions();
                } else {
                    showBPMonitorPopup();
                }
            } else {
                // The system dialog is requested the first time (the preference is still false) or
                // whenever the permission is reported as denied. Otherwise only the blocked state
                // sends the user toward app settings, and any other state does nothing.
                if (!bluetoothPermissionDialogShownPreference.get()
                        || PermissionOwner.isBluetoothPermissionDenied(activityLifecycleOwner.getActivity())) {

                    // The fresh code lets onRequestPermissionsResult tell this answer apart from
                    // the notification request. The preference is set before the request, so a
                    // later call knows the dialog has already been shown once.
                    btRequestCode = PermissionOwner.generateRequestCode(this);
                    bluetoothPermissionDialogShownPreference.set(true);

                    ActivityCompat.requestPermissions(activityLifecycleOwner.getActivity(), new String[] {
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    }, btRequestCode);
                } else {
                    if (PermissionOwner.isBluetoothPermissionBlocked(activityLifecycleOwner.getActivity())) {
                        showAppSettingsDialog(activityLifecycleOwner.getActivity().getString(R.string.request_bluetooth_dialog_title),
                                activityLifecycleOwner.getActivity().getString(R.string.request_bluetooth_dialog_message));
                    }
                }
            }
        }

        /**
         * Follows the same steps as the Bluetooth flow, but for POST_NOTIFICATIONS; once that
         * permission is granted, the monitor picker opens.
         */
        private void requestPostNotificationPermissions() {
            if (activityLifecycleOwner.getActivity() == null) {
                return;
            }

            if (PermissionOwner.isPostNotificationPermissionGranted(activityLifecycleOwner.getActivity())) {
                showBPMonitorPopup();
            } else {
                if (!postNotificationPermissionDialogShown.get()
                        || PermissionOwner.isPostNotificationPermissionDenied(activityLifecycleOwner.getActivity())) {

                    notifyRequestCode = PermissionOwner.generateRequestCode(this);
                    postNotificationPermissionDialogShown.set(true);

                    ActivityCompat.requestPermissions(activityLifecycleOwner.getActivity(),
                            new String[] {Manifest.permission.POST_NOTIFICATIONS},
                            notifyRequestCode);
                } else {
                    if (PermissionOwner.isPostNotificationPermissionBlocked(activityLifecycleOwner.getActivity())) {
                        showAppSettingsDialog(
                                activityLifecycleOwner.getActivity().getString(R.string.request_notifications_dialog_title),
                                activityLifecycleOwner.getActivity().getString(R.string.request_notifications_for_bt_receiving_dialog_message));
                    }
                }
            }
        }

        /**
         * Both the Bluetooth and the notification messages share the single confirmation popup.
         * The handler is replaced on every call, so only the latest dialog's answer acts, and a
         * declined confirmation does nothing.
         */
        private void showAppSettingsDialog(String title, String message) {
            requestNotificationPopupPresenter.setPopupResultHandler(confirmed -> {
                if (!confirmed) {
                    return;
                }
                PermissionOwner.openAppSettings(activityLifecycleOwner.getActivity());
            });
            requestNotificationPopupPresenter.show(new AlertDialogInfo(
                    title,
                    message,
                    activityLifecycleOwner.getActivity().getString(R.string.settings),
                    activityLifecycleOwner.getActivity().getString(R.string.cancel)));
        }

        /**
         * Ordinary activity results are ignored; only the permission callback below drives this
         * presenter.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Only the first grant result is checked. For the Bluetooth request that is
            // BLUETOOTH_SCAN, the first permission requested. A matching Bluetooth code leads to
            // the notification request on Android 13 and later, or to the picker on earlier
            // versions; a matching notification code leads to the picker. Denials, unknown codes
            // and an empty results array change nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == btRequestCode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPostNotificationPermissions();
                    } else {
                        showBPMonitorPopup();
                    }
                } else if (requestCode == notifyRequestCode) {
                    showBPMonitorPopup();
                }
            }
        }
    }
}
