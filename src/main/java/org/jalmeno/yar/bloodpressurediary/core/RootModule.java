/*
 * Supplies the application-wide objects of the diary to a Dagger 1 graph: the application Context,
 * the DAOs, the preference provider, the drawer delegate, the synchronizer and the named popup
 * presenters. One DatabaseHelper is built with the module, and all six DAO providers create their
 * DAOs from it. Every provider except the analytics resource id is @Singleton, so the graph calls
 * it at most once. RootModule$$ModuleAdapter mirrors the annotation's includes and injects lists
 * and calls these methods.
 */
package org.jalmeno.yar.bloodpressurediary.core;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity;
import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.BootCompleted;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao;
import org.jalmeno.yar.bloodpressurediary.persistence.PreferenceDao;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.popup.qualifier.UserNicknameInput;
import org.jalmeno.yar.bloodpressurediary.popup.qualifier.UserPicker;
import org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseInstanceIdService;
import org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseMessagingService;
import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveService;
import org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService;
import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter;
import org.jalmeno.yar.bloodpressurediary.service.NfcDiscoverActivity;
import org.jalmeno.yar.bloodpressurediary.settings.adapter.DaoPreferenceProvider;
import org.jalmeno.yar.bloodpressurediary.settings.module.MeasurementReceiveServiceSettingsModule;
import org.jalmeno.yar.bloodpressurediary.settings.module.ProfileSettingsModule;
import org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.WebInterfaceDialogShown;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureDataSource;
import org.jalmeno.yar.bloodpressurediary.synchronization.MDDAuthenticationDataSource;
import org.jalmeno.yar.bloodpressurediary.synchronization.MedicationDataSource;
import org.jalmeno.yar.bloodpressurediary.synchronization.ScheduleDataSource;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.SynchronizationAgreement;
import org.jalmeno.yar.mandala.popup.module.DatePickerPopupForDateIntervalWidgetModule;
import org.jalmeno.yar.mandala.popup.qualifier.TranslateInvitationPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.ListDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule;
import org.jalmeno.yar.mandala.settings.module.PlotHintsSettingsModule;
import org.jalmeno.yar.mandala.settings.module.PurchaseManagerSettingsModule;
import org.jalmeno.yar.mandala.settings.module.RatingSettingsModule;
import org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule;
import org.jalmeno.yar.mandala.settings.module.TranslationInvitationSettingsModule;
import org.jalmeno.yar.mandala.settings.module.UsageStatisticsSettingsModule;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.GoogleAnalyticsConfigResId;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.view.DrawerPresenter;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter;
import org.jalmeno.yar.mddsynclib.persistence.ContextDataDao;

/**
 * Main dagger module for application.
 *
 * Used to configure dependency injection
 */
@dagger.Module(
        library = true,
        includes = {
                ActionBarPresenter.ActionBarModule.class,
                DrawerPresenter.DrawerModule.class,
                UsageStatisticsSettingsModule.class,
                SettingsModule.class,
                ProfileSettingsModule.class,
                PlotHintsSettingsModule.class,
                SynchronizationSettingsModule.class,
                MeasurementReceiveServiceSettingsModule.class,
                CurrentUserSettingsModule.class,
                DatePickerPopupForDateIntervalWidgetModule.class,
                PurchaseManagerSettingsModule.class,
                RatingSettingsModule.class,
                TranslationInvitationSettingsModule.class
        },
        injects = {
                MainActivity.class,
                MeasurementReceiveService.class,
                AnDConnectionListener.class,
                BootCompleted.class,
                AnDNfcBloodPressureMonitor.class,
                MeasurementReceiveServiceStarter.class,
                NfcDiscoverActivity.class,
                BTDriverManager.class,
                AlarmBroadcastReceiver.class,
                ReminderNotificationActivity.class,
                BloodPressureFirebaseMessagingService.class,
                BloodPressureFirebaseInstanceIdService.class,
                MDDSynchronizer.class,
                BackScreenDrawingService.class
        }
)
public class RootModule {
    // Returned as the Context binding and passed to MDDSynchronizer. It is also used to read the
    // server address string resource.
    private final BloodPressureDiaryApplication app;
    // Created once in the constructor and shared by every DAO provider, so all DAOs come from a
    // single helper instance.
    private final DatabaseHelper databaseHelper;

    public RootModule(BloodPressureDiaryApplication app) {
        this.app = app;
        // Built eagerly when the module is constructed, before any DAO is requested.
        this.databaseHelper = new DatabaseHelper(app);
    }

    @Provides
    @Singleton
    protected Context provideApplicationContext() {
        // The application object itself is the Context, so an injected Context lives as long as
        // the application rather than an activity.
        return app;
    }

    @Provides
    @Singleton
    protected BloodPressureDao provideBloodPressureDao(@CurrentUser IntLocalSetting currentUser) {
        // The current-user setting comes from another module in the graph. The helper receives it
        // while creating this DAO.
        return databaseHelper.createBloodPressureDao(currentUser);
    }

    @Provides
    @Singleton
    protected ContextDataDao provideContextDataDao() {
        // ContextDataDao, UserDao and PreferenceDao take no current-user setting, unlike the blood
        // pressure, reminder and medication DAOs.
        return databaseHelper.createContextDataDao();
    }

    @Provides
    @Singleton
    protected UserDao provideUserDao() {
        return databaseHelper.createUserDao();
    }

    @Provides
    @Singleton
    protected PreferenceDao providePreferenceDao() {
        return databaseHelper.createPreferenceDao();
    }

    @Provides
    @Singleton
    protected RemindersDao provideRemindersDao(@CurrentUser IntLocalSetting currentUser) {
        // Like the blood pressure DAO, it is built with the current-user setting.
        return databaseHelper.createRemindersDao(currentUser);
    }

    @Provides
    @Singleton
    protected MedicationsDao provideMedicationsDao(@CurrentUser IntLocalSetting currentUser) {
        // Like the blood pressure and reminder DAOs, it is built with the current-user setting.
        return databaseHelper.createMedicationsDao(currentUser);
    }

    @Provides
    @Singleton
    @UserPicker
    CommonPopupPresenter<ListDialogInfo<User>, User> providerUserPickerPopupPresenter() {
        // Each presenter is built with its own name string. @Singleton makes every consumer of a
        // given qualifier share one presenter.
        return new CommonPopupPresenter<>("usersPopupPresenter");
    }

    @Provides
    @Singleton
    @SynchronizationAgreement
    CommonPopupPresenter<AlertDialogInfo, Boolean> provideSynchronizationAgreementPopupPresenter() {
        return new CommonPopupPresenter<>("SynchronizationAgreementPopupPresenter");
    }

    @Provides
    @Singleton
    @UserNicknameInput
    CommonPopupPresenter<TextInputDialogInfo, String> provideUserNicknameInputPopup() {
        return new CommonPopupPresenter<> ("NicknamePopupPresenter");
    }

    @Provides
    @Singleton
    public PreferenceProvider providesPreferenceProvider(PreferenceDao preferenceDao, @CurrentUser IntLocalSetting currentUser) {
        // Combines the singleton PreferenceDao with the current-user setting into the
        // PreferenceProvider implementation.
        return new DaoPreferenceProvider(preferenceDao, currentUser);
    }

    @Provides
    @GoogleAnalyticsConfigResId
    protected Integer provideGoogleAnalyticsConfigResId() {
        // There is no @Singleton, so this runs on every request. It returns the same resource
        // constant each time.
        return R.xml.analytics;
    }

    @Provides
    @Singleton
    CommonPopupPresenter<AlertDialogInfo, Boolean> provideProFeaturesUnlockedPopupPresenter() {
        // There is no qualifier here, so this is the presenter an unqualified
        // CommonPopupPresenter<AlertDialogInfo, Boolean> request receives. The other three
        // AlertDialogInfo presenters are told apart only by their qualifiers.
        return new CommonPopupPresenter<> ("ProFeaturesUnlockedPopupPresenter");
    }

    @Provides
    @Singleton
    DrawerPresenterDelegate provideDrawerPresenterDelegate(BloodPressureDrawerPresenterDelegate impl) {
        // Returns the injected implementation unchanged, which binds the DrawerPresenterDelegate
        // interface to BloodPressureDrawerPresenterDelegate.
        return impl;
    }

    @Provides
    @Singleton
    MDDSynchronizer provideMDDSynchronizer(
            MDDAuthenticationDataSource authenticationDataSource,
            UserProfileToJSONConverter profileToJSONConverter,
            BloodPressureDataSource bloodPressureDataSource,
            ScheduleDataSource scheduleDataSource,
            MedicationDataSource medicationDataSource) {
        // The three data sources go in as one array in the order blood pressure, schedule,
        // medication. The fixed "bpdiary" string and the server address string resource are read
        // only when the synchronizer is first provided. MDDSynchronizer is also listed in injects,
        // so its fields can be injected as well.
        return new MDDSynchronizer(
                app,
                "bpdiary",
                authenticationDataSource,
                profileToJSONConverter,
                new DataSource[] {
                        bloodPressureDataSource,
                        scheduleDataSource,
                        medicationDataSource
                },
                app.getString(R.string.mdd_server_address));
    }

    @Provides
    @Singleton
    @WebInterfaceDialogShown
    CommonPopupPresenter<AlertDialogInfo, Boolean> provideMDDWebInterfacePopupPresenter() {
        // Qualified with WebInterfaceDialogShown. It is a separate singleton from the other
        // AlertDialogInfo presenters.
        return new CommonPopupPresenter<>("MDDWebInterfacePopupPresenter");
    }

    @Singleton
    @Provides
    @TranslateInvitationPopup
    CommonPopupPresenter<AlertDialogInfo, Boolean> provideTranslateInvitationPopup() {
        // Qualified with TranslateInvitationPopup. The order of @Singleton and @Provides here
        // makes no difference.
        return new CommonPopupPresenter<>("TranslateInvitationPopupPresenter");
    }
}
