/*
 * Injects a SettingsView's fields through Dagger's runtime binding API. attach looks up bindings
 * for the settings presenter, the preference provider, the qualified BP monitor setting and the
 * members of the library SettingsView superclass. getDependencies hands all four to the graph for
 * linking. injectMembers copies the three values into the view's fields before letting the
 * superclass binding inject its own members.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.SettingsScreen;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

/**
 * A binding for {@link SettingsView}'s members.
 */
public final class SettingsView$$InjectAdapter extends Binding<SettingsView>
{
    private Binding<SettingsScreen.Presenter> presenter;
    private Binding<PreferenceProvider> preferenceProvider;
    private Binding<IntFromStringLocalSetting> usedBPMonitorSetting;
    private Binding<org.jalmeno.yar.mandala.view.SettingsView> supertype;

    public SettingsView$$InjectAdapter() {
        // Only a members key is given, so this binding fills the fields of a SettingsView that
        // already exists instead of creating one.
        super(null, "members/org.jalmeno.yar.bloodpressurediary.view.SettingsView", false, SettingsView.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        presenter = (Binding<SettingsScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.SettingsScreen$Presenter", SettingsView.class, SettingsView$$InjectAdapter.class.getClassLoader());
        preferenceProvider = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SettingsView.class, SettingsView$$InjectAdapter.class.getClassLoader());
        // The key puts the UsedBPMonitor qualifier ahead of the type, so this request matches only
        // the IntFromStringLocalSetting bound under that qualifier and not another setting of the
        // same type.
        usedBPMonitorSetting = (Binding<IntFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting", SettingsView.class, SettingsView$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<org.jalmeno.yar.mandala.view.SettingsView>) linker.requestBinding("members/org.jalmeno.yar.mandala.view.SettingsView", SettingsView.class, SettingsView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(preferenceProvider);
        injectMembersBindings.add(usedBPMonitorSetting);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SettingsView object) {
        object.presenter = presenter.get();
        object.preferenceProvider = preferenceProvider.get();
        object.usedBPMonitorSetting = usedBPMonitorSetting.get();
        // Runs last, after the subclass fields have been set.
        supertype.injectMembers(object);
    }
}
