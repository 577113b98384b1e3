/*
 * Defines a navigable profile screen and the presenter behind it. The screen object carries an
 * optional UserDao, which its inner Module exposes to the graph; the single Presenter receives
 * that UserDao through its constructor and gets its settings, synchronizer and helpers through
 * field injection. In onLoad the presenter sets up the view and the action bar and binds five
 * popup presenters to new popup views. Each show method opens a popup, and its result handler
 * writes the chosen value to a setting, stamps the profile time, may start a profile sync, logs
 * the change and refreshes the subtitles. Deleting a user is offered from the menu only while more
 * than one record exists.
 */
package org.jalmeno.yar.mandala.screen;

import android.os.Bundle;
import android.view.MenuItem;

import dagger.Provides;

import flow.Flow;
import flow.path.Path;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popup.DatePickerPopup;
import org.jalmeno.yar.mandala.popup.HeightInputPopup;
import org.jalmeno.yar.mandala.popup.ListPickerPopup;
import org.jalmeno.yar.mandala.popup.UserNicknameInputPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.HeightInputPopupInfo;
import org.jalmeno.yar.mandala.popupmodel.ListDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate;
import org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits;
import org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp;
import org.jalmeno.yar.mandala.settings.qualifier.RefreshToken;
import org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate;
import org.jalmeno.yar.mandala.settings.qualifier.UserHeight;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.qualifier.UserSex;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mandala.util.UserSexEnum;
import org.jalmeno.yar.mandala.view.ProfileView;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

@Layout(resName = "profile_view")
@WithModule(ProfileScreen.Module.class)
public class ProfileScreen extends Path {
    @dagger.Module(injects = ProfileView.class, complete = false)
    public class Module {
        @Provides
        UserDao provideUserDao() {
            return userDao;
        }
    }

    @Singleton
    public static class Presenter extends SettingsPresenter<ProfileView> {
        @Inject
        protected MDDSynchronizer synchronizer;

        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        protected ActivityLifecycleOwner activityLifecycleOwner;

        @Inject
        @LastSynchronizationDate
        protected LongLocalSetting lastSynchronizationDateSetting;

        @Inject
        @SynchronizationEnabled
        protected BooleanLocalSetting synchronizationEnabledSetting;

        @Inject
        @RefreshToken
        protected StringLocalSetting refreshTokenSetting;

        @Inject
        @UserHeight
        protected IntFromBooleanAndStringSetting userHeightSetting;

        @Inject
        @UserNickname
        protected LocalSetting<String> userNicknameSetting;

        @Inject
        @UserSex
        UserSexFromStringLocalSetting userSexSetting;

        @Inject
        @UserBirthdate
        DateTimeFromStringLocalSetting userBirthdateSetting;

        @Inject
        @ProfileTimestamp
        protected DateTimeFromStringLocalSetting profileTimestampSetting;

        @Inject
        @MeasurementUnits
        MeasurementUnitsFromIntSetting measurementUnitsSetting;

        @Inject
        @CurrentUser
        IntLocalSetting currentUserSetting;

        @Inject
        protected SystemUtils systemUtils;

        /**
         * Each popup presenter is typed by the info it shows and the result it returns, for
         * example Integer for height and Boolean for the delete confirmation.
         */
        private final CommonPopupPresenter<HeightInputPopupInfo, Integer> heightPopupPresenter =
                new CommonPopupPresenter<>("HeightPopupPresenter");
        private final CommonPopupPresenter<TextInputDialogInfo, String> nicknamePopupPresenter =
                new CommonPopupPresenter<>("NicknamePopupPresenter");
        private final CommonPopupPresenter<ListDialogInfo<UserSexEnum>, UserSexEnum> sexPopupPresenter =
                new CommonPopupPresenter<>("SexPopupPresenter");
        private final CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> birthdatePopupPresenter =
                new CommonPopupPresenter<>("BirthdatePopupPresenter");
        private final CommonPopupPresenter<AlertDialogInfo, Boolean> deleteUserConfirmationPopupPresenter =
                new CommonPopupPresenter<>("DeleteUserConfirmPresenter");

        /**
         * May be null when the screen was built without a UserDao. The delete path is reachable
         * only through a menu item that needs a non-null dao with more than one record.
         */
        private final UserDao userDao;

        @Inject
        public Presenter(UserDao userDao) {
            this.userDao = userDao;
        }

        private ArrayList<Integer> createMenuItemIds() {
            ArrayList<Integer> menuItems = new ArrayList<>();
            // With no dao, or with exactly one record, the list stays empty, so deleting the last
            // user is not offered; with 3 records deleteRecord is added.
            if (userDao != null && userDao.numberOfRecords() > 1) {
                menuItems.add(R.id.deleteRecord);
            }

            return menuItems;
        }

        /**
         * Shared follow-up for every profile edit: it stamps the profile timestamp with the
         * current time, starts a profile-only sync when a connection is active, and logs the
         * change. The handlers call it after writing the new value, so the sync starts after the
         * setting already holds it.
         */
        private void handleSettingChange(String settingName, String settingValue) {
            updateProfileTimestampSetting();

            if (systemUtils.isInternetConnectionActive()) {
                synchronizer.startSynchronization(activityLifecycleOwner.getActivity(),
                                                  3,
                                                  MDDEntityEnum.PROFILE);
            }

            sendAnalyticsEvent(settingName, settingValue);
        }

        private void sendInfoAboutDeletedUserToGoogleAnalytics() {
            googleAnalyticsHelper.sendEvent("user", "delete user", "");
            // Reads the count after the deletion, so deleting one of 3 users reports "new users
            // count: 2", with the number formatted for the device locale.
            googleAnalyticsHelper.sendEvent("user", "users count is changed",
                    String.format(Locale.getDefault(), "new users count: %d", userDao.numberOfRecords()));
        }

        private void showDeleteUserDialog() {
            deleteUserConfirmationPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
                @Override
                public void onPopupResult(Boolean res) {
                    if (!res) {
                        return;
                    }

                    // Deletes the current user and then makes the first added remaining user
                    // current. Because the delete item is offered only with more than one record,
                    // at least one user remains to choose.
                    userDao.deleteById(currentUserSetting.get());

                    currentUserSetting.set(userDao.retrieveFirstAddedUser().getId());

                    sendInfoAboutDeletedUserToGoogleAnalytics();
                    // Leaves the profile screen, since it was showing the user that no longer
                    // exists.
                    Flow.get(getView()).goBack();
                }
            });
            // The handler is set before show, so the answer to this dialog reaches the delete
            // logic above; a false answer returns without deleting.
            deleteUserConfirmationPopupPresenter.show(
                    new AlertDialogInfo(null,
                                        getView().getContext().getString(R.string.delete_user_warning),
                                        getView().getContext().getString(R.string.delete),
                                        getView().getContext().getString(R.string.cancel)));
        }

        private void updateProfileTimestampSetting() {
            profileTimestampSetting.set(new DateTime());
        }

        @Override
        public void dropView(ProfileView view) {
            // Releases the height, nickname and confirmation popup views before the base class
            // drops the screen view.
            heightPopupPresenter.dropView();
            nicknamePopupPresenter.dropView();
            deleteUserConfirmationPopupPresenter.dropView();

            super.dropView(view);
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);

            // The first flag is true whenever a refresh token is stored at all, because only null
            // counts as absent.
            getView().initialize(refreshTokenSetting.get() != null,
                                 synchronizationEnabledSetting.get(),
                                 synchronizer.getAuthDataSource());
            // The menu item list is computed once here, so it reflects the record count at load
            // time.
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true, getView()
                    .getContext().getString(R.string.profile), createMenuItemIds()));

            // New popup views are created from the current view's context on every load, so each
            // reload binds the popups to the live context.
            heightPopupPresenter.takeView(new HeightInputPopup(getView().getContext()));
            nicknamePopupPresenter.takeView(new UserNicknameInputPopup(getView().getContext()));
            sexPopupPresenter.takeView(new ListPickerPopup<UserSexEnum>(getView().getContext()));
            birthdatePopupPresenter.takeView(new DatePickerPopup(getView().getContext()));
            deleteUserConfirmationPopupPresenter.takeView(new ConfirmationPopup(getView().getContext()));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Only the delete item is handled here; every other item falls through to the
            // superclass.
            if (item.getItemId() == R.id.deleteRecord) {
                showDeleteUserDialog();

                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        public void setSynchronizationEnabled(boolean enabled) {
            // Turning sync on records the current time in milliseconds as the last synchronization
            // date and starts a sync of every entity type. Turning it off only stores the flag and
            // hides the manual sync button.
            if (enabled) {
                lastSynchronizationDateSetting.set(new DateTime().getMillis());
                synchronizer.startSynchronization(activityLifecycleOwner.getActivity(),
                                                  5,
                                                  MDDEntityEnum.values());
            }

            synchronizationEnabledSetting.set(enabled);
            getView().setManualSynchronizationButtonVisibility(enabled);
        }

        public void showBirthdatePickerPopup() {
            // The handler is replaced on each call, so only the latest request's handler receives
            // the picked date.
            birthdatePopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
                @Override
                public void onPopupResult(DateTime date) {
                    userBirthdateSetting.set(date);

                    handleSettingChange("userBirthdate", DateTimeFormatter.shortDateString(date));

                    getView().setupSettingButtonSubtitles();
                }
            });

            // Opens the picker only when nothing is showing, so repeated taps do not stack
            // dialogs. An unset birthdate starts the picker at today, and the current time is
            // passed as the second value.
            if (birthdatePopupPresenter.showing() == null) {
                DateTime selected = userBirthdateSetting.get() == null ? new DateTime() : userBirthdateSetting.get();
                birthdatePopupPresenter.show(new DateTimePickerDialogInfo(selected, new DateTime()));
            }
        }

        public void showHeightInputPopup() {
            heightPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Integer>() {
                @Override
                public void onPopupResult(Integer result) {
                    userHeightSetting.set(result);

                    // The height goes to analytics as plain text; for example, 180 becomes "180".
                    handleSettingChange("user_height", String.valueOf(result));

                    getView().setupSettingButtonSubtitles();
                }
            });

            heightPopupPresenter.show(
                    new HeightInputPopupInfo(
                            getView().getContext().getString(R.string.height_popup_title),
                            userHeightSetting.get(),
                            50,
                            250,
                            measurementUnitsSetting.get()));
        }

        public void showNicknameInputPopup() {
            nicknamePopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<String>() {
                @Override
                public void onPopupResult(String result) {
                    userNicknameSetting.set(result);

                    // The raw nickname is sent as the analytics value under the name userName.
                    handleSettingChange("userName", result);

                    getView().setupSettingButtonSubtitles();
                }
            });
            nicknamePopupPresenter.show(
                    new TextInputDialogInfo(getView().getContext().getString(R.string.nickname_popup_title),
                            userNicknameSetting.get()));
        }

        public void showSexPickerPopup() {
            sexPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<UserSexEnum>() {
                @Override
                public void onPopupResult(UserSexEnum result) {
                    userSexSetting.set(result);

                    // The analytics value is the enum's toString, not its localized display name.
                    handleSettingChange("userSex", result.toString());

                    getView().setupSettingButtonSubtitles();
                }
            });

            // Only the first two values are offered for selection
            LinkedHashMap<String, UserSexEnum> entries = new LinkedHashMap<>();
            // The LinkedHashMap keeps the entries in enum order. Keys are localized names, so two
            // values with the same name would leave only one entry.
            for (int i = 0; i < 2; ++i) {
                UserSexEnum gender = UserSexEnum.values()[i];
                entries.put(getView().getContext().getString(gender.getNameResId()), gender);
            }
            // Preselects the entry by the stored value's id, or uses 0 when no sex is set yet.
            sexPopupPresenter.show(new ListDialogInfo<>(entries, userSexSetting.get() != null ? userSexSetting.get().getId() : 0));
        }

        public void showSynchronizationSettingsScreen() {
            // Pushes the synchronization settings screen onto the Flow found from the view's
            // context.
            Flow.get(getView().getContext()).set(new SynchronizationSettingsScreen());
        }

        public void startSynchronization() {
            // Manual sync of every entity type. It uses the same arguments as enabling sync but
            // does not touch the last synchronization date or the enabled flag.
            synchronizer.startSynchronization(activityLifecycleOwner.getActivity(),
                                              5,
                                              MDDEntityEnum.values());
        }
    }

    /**
     * Set only by the one-argument constructor; Module hands it to the graph, so a screen built
     * with the no-argument constructor provides null.
     */
    private UserDao userDao;

    /**
     * Builds a screen without a dao; the presenter then offers no delete item.
     */
    public ProfileScreen() {
        // empty
    }

    public ProfileScreen(UserDao userDao) {
        this.userDao = userDao;
    }
}
