/*
 * Shows the user's profile values and the synchronization controls as setting rows. Each row
 * forwards its click to the injected presenter. initialize must run after inflation and injection:
 * it finds the rows, sets their visibility and text from the given authorization state, and fills
 * the profile subtitles from the injected settings. Later calls to
 * setManualSynchronizationButtonVisibility and setupSettingButtonSubtitles rely on the views that
 * initialize stored.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import java.util.Locale;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.screen.ProfileScreen;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits;
import org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate;
import org.jalmeno.yar.mandala.settings.qualifier.UserHeight;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.qualifier.UserSex;
import org.jalmeno.yar.mandala.settings.view.ButtonSettingItemView;
import org.jalmeno.yar.mandala.settings.view.SwitchSettingItemView;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.util.HeightFormatter;
import org.jalmeno.yar.mddsynclib.core.AuthenticationDataSource;

public class ProfileView extends SettingsView<ProfileScreen.Presenter> {
    /**
     * These view fields stay null until initialize runs, so every other method that touches them
     * needs it to have been called first.
     */
    private ButtonSettingItemView heightSetupButton;
    private ButtonSettingItemView nicknameSetupButton;
    private ButtonSettingItemView userSexButton;
    private ButtonSettingItemView userBirthdateButton;
    private ButtonSettingItemView manualSynchronizationButton;
    private SwitchSettingItemView synchronizationEnabledSwitch;

    /**
     * Returned by getPresenter for the superclass, and read by every click listener here at click
     * time.
     */
    @Inject
    protected ProfileScreen.Presenter presenter;

    @Inject
    @UserHeight
    IntFromBooleanAndStringSetting userHeightSetting;

    @Inject
    @UserNickname
    LocalSetting<String> userNicknameSetting;

    @Inject
    @UserSex
    UserSexFromStringLocalSetting userSexSetting;

    @Inject
    @UserBirthdate
    DateTimeFromStringLocalSetting userBirthdateSetting;

    @Inject
    @MeasurementUnits
    MeasurementUnitsFromIntSetting measurementUnitsSetting;

    @Inject
    PreferenceProvider preferenceProvider;

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The lookups come first because both of the later steps dereference these fields.
     */
    private void initializeSettingButtons() {
        heightSetupButton = findViewById(R.id.user_height_button);
        nicknameSetupButton = findViewById(R.id.user_nickname_button);
        userSexButton = findViewById(R.id.user_sex_button);
        userBirthdateButton = findViewById(R.id.user_birthdate_button);

        setSettingButtonListeners();
        setupSettingButtonSubtitles();
    }

    /**
     * Each click only forwards to the presenter; nothing here writes a setting.
     */
    private void setSettingButtonListeners() {
        heightSetupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showHeightInputPopup();
            }
        });
        nicknameSetupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNicknameInputPopup();
            }
        });
        userSexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSexPickerPopup();
            }
        });
        userBirthdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showBirthdatePickerPopup();
            }
        });
    }

    /**
     * The button is kept in a field so setManualSynchronizationButtonVisibility can change it
     * later without another lookup.
     */
    private void setupManualSynchronizationButton(boolean visible) {
        manualSynchronizationButton = findViewById(R.id.manual_synchronization_button);
        manualSynchronizationButton.setVisibility(visible ? VISIBLE : GONE);
        manualSynchronizationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startSynchronization();
            }
        });
    }

    /**
     * initialize passes authorized as visible and synchronizationEnabled as the second argument,
     * so the switch shows only for authorized users and its checked state follows
     * synchronizationEnabled.
     */
    private void setupSynchronizationEnabledSwitch(boolean visible, boolean authorized) {
        synchronizationEnabledSwitch = findViewById(R.id.synchronization_enabled_switch);
        synchronizationEnabledSwitch.setVisibility(visible ? VISIBLE : GONE);
        // The checked state is set before the change listener is handed over below, so this
        // initial value is not sent to the presenter through that listener.
        synchronizationEnabledSwitch.setChecked(authorized);
        // A click anywhere on the row flips the switch, and the resulting change reaches the
        // presenter through the listener below.
        synchronizationEnabledSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronizationEnabledSwitch.toggleSwitch();
            }
        });
        // Unlike SettingsView.initializeSwitchSetting, the change goes to
        // setSynchronizationEnabled instead of onSwitchValueChange with a setting key.
        synchronizationEnabledSwitch.initializeSwitchSetting(preferenceProvider, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setSynchronizationEnabled(isChecked);
            }
        });
    }

    /**
     * The button is held only in a local variable, so its title and subtitle refresh only when
     * initialize runs again; authDataSource is dereferenced only when authorized is true.
     */
    private void setupSynchronizationSetupButton(boolean authorized, AuthenticationDataSource authDataSource) {
        ButtonSettingItemView setupSynchronizationButton = findViewById(R.id.synchronization_setup_button);
        if (authorized) {
            setupSynchronizationButton.setTitle(R.string.synchronization_account);
            // An authorization type equal to GoogleAuthorization gets the Google account label,
            // and any other type gets the cloud service label.
            String authType = getContext().getString(authDataSource.getAuthorizationType()
                .equals("GoogleAuthorization") ? R.string.google_account : R.string.cloud_service_account);
            // With a label L and a login x, the subtitle reads "L (x)".
            String subtitle = String.format(Locale.getDefault(), "%s (%s)", authType, authDataSource.getCurrentAccountLogin());
            setupSynchronizationButton.setSubtitle(subtitle);
        } else {
            setupSynchronizationButton.setTitle(R.string.setup_synchronization);
            setupSynchronizationButton.setSubtitle(R.string.account_setup_summary);
        }
        setupSynchronizationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showSynchronizationSettingsScreen();
            }
        });
    }

    @Override
    public ProfileScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Sets up the three synchronization controls from the given state and then the profile
     * buttons; it looks views up and reads the injected settings and presenter, so inflation and
     * injection must come first.
     */
    public void initialize(boolean authorized, boolean synchronizationEnabled, AuthenticationDataSource authDataSource) {
        setupManualSynchronizationButton(authorized && synchronizationEnabled);
        setupSynchronizationSetupButton(authorized, authDataSource);
        setupSynchronizationEnabledSwitch(authorized, synchronizationEnabled);
        initializeSettingButtons();
    }

    /**
     * Throws NullPointerException if called before initialize, which is what assigns the button.
     */
    public void setManualSynchronizationButtonVisibility(boolean visible) {
        manualSynchronizationButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Can be called again after initialize to refresh the subtitles; it needs the buttons found by
     * initializeSettingButtons.
     */
    public void setupSettingButtonSubtitles() {
        // A null value leaves the existing subtitle in place rather than clearing it; the nickname
        // is the only value passed through even when null.
        if (userHeightSetting.get() != null) {
            // The height is formatted together with the measurement units setting, so the shown
            // text depends on both values.
            String userHeightString = HeightFormatter.centimetersToUnitsString(getContext(),
                userHeightSetting.get(), measurementUnitsSetting.get());
            heightSetupButton.setSubtitle(userHeightString);
        }

        nicknameSetupButton.setSubtitle(userNicknameSetting.get());

        if (userSexSetting.get() != null) {
            // The sex value supplies a string resource id, which is resolved here against the
            // view's context.
            int userSexStringId = userSexSetting.get().getNameResId();
            userSexButton.setSubtitle(getContext().getString(userSexStringId));
        }

        if (userBirthdateSetting.get() != null) {
            String userBirthdateString = DateTimeFormatter.shortDateString(userBirthdateSetting.get());
            userBirthdateButton.setSubtitle(userBirthdateString);
        }

    }
}
