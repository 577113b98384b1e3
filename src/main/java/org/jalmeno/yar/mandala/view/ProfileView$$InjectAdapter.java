/*
 * Connects ProfileView to the object graph. attach looks up one binding for each injected field,
 * plus one for the inherited members of SettingsView. getDependencies reports all eight of them as
 * members-injection dependencies. injectMembers copies each binding's current value into the
 * matching ProfileView field and then hands the same object to the superclass binding. attach must
 * run before the other two methods, because they read the binding fields it fills in.
 */
package org.jalmeno.yar.mandala.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.screen.ProfileScreen;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;

/**
 * Injection binding for {@link ProfileView}
 */
public final class ProfileView$$InjectAdapter extends Binding<ProfileView> {
    /**
     * One binding per injected ProfileView field, each null until attach runs; each binding's type
     * must match the declared type of the field it feeds.
     */
    private Binding<ProfileScreen.Presenter> presenter;
    private Binding<IntFromBooleanAndStringSetting> userHeightSetting;
    private Binding<LocalSetting<String>> userNicknameSetting;
    private Binding<UserSexFromStringLocalSetting> userSexSetting;
    private Binding<DateTimeFromStringLocalSetting> userBirthdateSetting;
    private Binding<MeasurementUnitsFromIntSetting> measurementUnitsSetting;
    private Binding<PreferenceProvider> preferenceProvider;
    /**
     * Members binding of the superclass, so fields declared on SettingsView and above are injected
     * by their own adapter rather than here.
     */
    private Binding<SettingsView> supertype;

    public ProfileView$$InjectAdapter() {
        // The null provide key means this binding only injects members into an existing
        // ProfileView and never constructs one; false marks it as not a singleton.
        super(null, "members/org.jalmeno.yar.mandala.view.ProfileView", false, ProfileView.class);
    }

    /**
     * Links this injection binding to the other injection bindings in the object graph.
     *
     * @param linker the linker
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // A key is the fully qualified type name, with a $ before a nested class name; a key that
        // differs from the one its provider registers will not find that provider.
        presenter = (Binding<ProfileScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.mandala.screen.ProfileScreen$Presenter", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        // A qualified key puts the qualifier annotation before the slash, so the same wrapper type
        // bound under another qualifier resolves to a different binding.
        userHeightSetting = (Binding<IntFromBooleanAndStringSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserHeight()/org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        // The type parameter is part of the key, so only a LocalSetting of String bound under
        // UserNickname matches.
        userNicknameSetting = (Binding<LocalSetting<String>>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        userSexSetting = (Binding<UserSexFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserSex()/org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        userBirthdateSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        measurementUnitsSetting = (Binding<MeasurementUnitsFromIntSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits()/org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        preferenceProvider = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader());
        // The members/ prefix asks for the superclass's field injector rather than a provider of
        // SettingsView instances.
        supertype = (Binding<SettingsView>) linker.requestBinding("members/org.jalmeno.yar.mandala.view.SettingsView", ProfileView.class, ProfileView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Add the binding's dependencies to the given set.
     *
     * @param getBindings the dependency set
     * @param injectMembersBindings the members bindings dependency set
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency is a field to fill, so all eight go into the members-injection set and
        // getBindings is left unchanged.
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(userHeightSetting);
        injectMembersBindings.add(userNicknameSetting);
        injectMembersBindings.add(userSexSetting);
        injectMembersBindings.add(userBirthdateSetting);
        injectMembersBindings.add(measurementUnitsSetting);
        injectMembersBindings.add(preferenceProvider);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields and methods on {@code object}.
     *
     * @param object the object
     */
    @Override
    public void injectMembers(ProfileView object) {
        // Fields are assigned directly, which works only while they stay non-private and this
        // class stays in ProfileView's package.
        object.presenter = presenter.get();
        object.userHeightSetting = userHeightSetting.get();
        object.userNicknameSetting = userNicknameSetting.get();
        object.userSexSetting = userSexSetting.get();
        object.userBirthdateSetting = userBirthdateSetting.get();
        object.measurementUnitsSetting = measurementUnitsSetting.get();
        object.preferenceProvider = preferenceProvider.get();
        // Superclass injection runs after the ProfileView fields are set, on the same object.
        supertype.injectMembers(object);
    }
}
