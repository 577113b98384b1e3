/*
 * Builds and fills ProfileScreen.Presenter objects for the dependency graph. attach must run
 * first: it resolves one binding per dependency from the Linker and stores it in the fields below,
 * and those fields stay null until then, so calling get or injectMembers earlier would throw a
 * NullPointerException. get constructs the presenter from the UserDao binding and then calls
 * injectMembers. injectMembers assigns each injected field from its binding and finally lets the
 * SettingsPresenter members binding fill the inherited fields. getDependencies reports the same
 * bindings so the graph can link and check them.
 */
package org.jalmeno.yar.mandala.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * A {@code Binding<ProfileScreen.Presenter>} implementation which satisfies Dagger's
 * infrastructure requirements including: - Retrieving {@code Binding} instances for this
 * type's constructor parameters - Retrieving bindings for this type's fields - Retrieving
 * the members binding for this type's supertype's fields
 */
public final class ProfileScreen$Presenter$$InjectAdapter extends Binding<ProfileScreen.Presenter> {
    /**
     * The only constructor dependency, read once per get to call the Presenter constructor; every
     * other binding here feeds a field assignment in injectMembers.
     */
    private Binding<UserDao> parameter_userDao;
    private Binding<ActionBarPresenter> field_actionBarPresenter;
    private Binding<ActivityLifecycleOwner> field_activityLifecycleOwner;
    private Binding<MDDSynchronizer> field_synchronizer;
    private Binding<LongLocalSetting> field_lastSynchronizationDateSetting;
    private Binding<BooleanLocalSetting> field_synchronizationEnabledSetting;
    private Binding<StringLocalSetting> field_refreshTokenSetting;
    private Binding<IntFromBooleanAndStringSetting> field_userHeightSetting;
    private Binding<LocalSetting<String>> field_userNicknameSetting;
    private Binding<UserSexFromStringLocalSetting> field_userSexSetting;
    private Binding<DateTimeFromStringLocalSetting> field_userBirthdateSetting;
    private Binding<DateTimeFromStringLocalSetting> field_profileTimestampSetting;
    private Binding<MeasurementUnitsFromIntSetting> field_measurementUnitsSetting;
    private Binding<IntLocalSetting> field_currentUserSetting;
    private Binding<SystemUtils> field_systemUtils;
    /**
     * Members-only binding for the superclass, used to inject the fields SettingsPresenter
     * declares rather than those on Presenter itself.
     */
    private Binding<SettingsPresenter> supertype;

    public ProfileScreen$Presenter$$InjectAdapter() {
        // The first key is the provide key and the second the members-injection key prefixed with
        // members/. True marks the binding as singleton, in step with the @Singleton on Presenter.
        super("org.jalmeno.yar.mandala.screen.ProfileScreen$Presenter", "members/org.jalmeno.yar.mandala.screen.ProfileScreen$Presenter", true, ProfileScreen.Presenter.class);
    }

    /**
     * Links this {@code Binding} to the bindings used to inject instances.
     */
    @Override public void attach(Linker linker) {
        // Plain keys are the fully qualified type name. Every request records Presenter as the
        // class that requires the binding and uses this adapter's class loader.
        parameter_userDao = (Binding<UserDao>) linker.requestBinding("org.jalmeno.yar.mandala.persistance.UserDao", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", ProfileScreen.Presenter.class, getClass().getClassLoader());
        // Qualified keys take the form @Qualifier()/type. Because of this, two fields of the same
        // wrapper type, such as the birthdate and profile timestamp settings, still resolve to
        // different bindings.
        field_lastSynchronizationDateSetting = (Binding<LongLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate()/org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_synchronizationEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_refreshTokenSetting = (Binding<StringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.RefreshToken()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_userHeightSetting = (Binding<IntFromBooleanAndStringSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserHeight()/org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        // Generic types keep their type argument in the key, so this binding is looked up as
        // LocalSetting<java.lang.String> and not as the raw type.
        field_userNicknameSetting = (Binding<LocalSetting<String>>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_userSexSetting = (Binding<UserSexFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserSex()/org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_userBirthdateSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_profileTimestampSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_measurementUnitsSetting = (Binding<MeasurementUnitsFromIntSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits()/org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", ProfileScreen.Presenter.class, getClass().getClassLoader());
        field_systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", ProfileScreen.Presenter.class, getClass().getClassLoader());
        // Requests the members key rather than a provide key, because only field injection on an
        // already built object is wanted. The extra arguments are false for mustHaveInjections and
        // true for library, so a superclass without injected fields does not fail linking.
        supertype = (Binding<SettingsPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SettingsPresenter", ProfileScreen.Presenter.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Returns a new {@code ProfileScreen.Presenter} with its members injected.
     */
    @Override public ProfileScreen.Presenter get() {
        // Constructor injection comes first, so the Presenter constructor cannot rely on any
        // @Inject field; those fields stay null until injectMembers runs on the next line.
        ProfileScreen.Presenter result = new ProfileScreen.Presenter(parameter_userDao.get());
        injectMembers(result);
        return result;
    }

    /**
     * Adds the constructor parameter binding and the member bindings used by this adapter
     * to the given dependency sets.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor dependency goes into the first set, and all field and supertype bindings
        // go into the second, which mirrors the split between get and injectMembers.
        getBindings.add(parameter_userDao);
        injectMembersBindings.add(field_actionBarPresenter);
        injectMembersBindings.add(field_activityLifecycleOwner);
        injectMembersBindings.add(field_synchronizer);
        injectMembersBindings.add(field_lastSynchronizationDateSetting);
        injectMembersBindings.add(field_synchronizationEnabledSetting);
        injectMembersBindings.add(field_refreshTokenSetting);
        injectMembersBindings.add(field_userHeightSetting);
        injectMembersBindings.add(field_userNicknameSetting);
        injectMembersBindings.add(field_userSexSetting);
        injectMembersBindings.add(field_userBirthdateSetting);
        injectMembersBindings.add(field_profileTimestampSetting);
        injectMembersBindings.add(field_measurementUnitsSetting);
        injectMembersBindings.add(field_currentUserSetting);
        injectMembersBindings.add(field_systemUtils);
        // The supertype is listed with the members bindings, so the superclass's dependencies are
        // linked before injection as well.
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects any member fields on the given {@code ProfileScreen.Presenter}.
     */
    @Override public void injectMembers(ProfileScreen.Presenter object) {
        // Assigns the presenter's fields directly, which works only because they are protected or
        // package-private and this adapter shares their package.
        object.actionBarPresenter = field_actionBarPresenter.get();
        object.activityLifecycleOwner = field_activityLifecycleOwner.get();
        object.synchronizer = field_synchronizer.get();
        object.lastSynchronizationDateSetting = field_lastSynchronizationDateSetting.get();
        object.synchronizationEnabledSetting = field_synchronizationEnabledSetting.get();
        object.refreshTokenSetting = field_refreshTokenSetting.get();
        object.userHeightSetting = field_userHeightSetting.get();
        object.userNicknameSetting = field_userNicknameSetting.get();
        object.userSexSetting = field_userSexSetting.get();
        object.userBirthdateSetting = field_userBirthdateSetting.get();
        object.profileTimestampSetting = field_profileTimestampSetting.get();
        object.measurementUnitsSetting = field_measurementUnitsSetting.get();
        object.currentUserSetting = field_currentUserSetting.get();
        object.systemUtils = field_systemUtils.get();
        // The superclass fields are filled last, after every field declared on Presenter.
        supertype.injectMembers(object);
    }
}
