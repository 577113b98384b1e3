/*
 * Supplies NfcDiscoverActivity to the dependency-injection graph. attach resolves the starter
 * binding and the qualified previous-state setting binding. injectMembers then copies both into
 * the activity's fields. Both are field dependencies, so getDependencies leaves the constructor
 * set empty.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public final class NfcDiscoverActivity$$InjectAdapter extends Binding<NfcDiscoverActivity> {
    private Binding<MeasurementReceiveServiceStarter> measurementReceiveServiceStarter;
    private Binding<IntLocalSetting> previousServiceStateSetting;

    public NfcDiscoverActivity$$InjectAdapter() {
        super("org.jalmeno.yar.bloodpressurediary.service.NfcDiscoverActivity", "members/org.jalmeno.yar.bloodpressurediary.service.NfcDiscoverActivity", false, NfcDiscoverActivity.class);
    }

    public void attach(Linker linker) {
        this.previousServiceStateSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", NfcDiscoverActivity.class, NfcDiscoverActivity$$InjectAdapter.class.getClassLoader());
        this.measurementReceiveServiceStarter = (Binding<MeasurementReceiveServiceStarter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter", NfcDiscoverActivity.class, NfcDiscoverActivity$$InjectAdapter.class.getClassLoader());
    }

    public NfcDiscoverActivity get() {
        // The activity has a no-argument constructor, so every dependency arrives through
        // injectMembers.
        NfcDiscoverActivity result = new NfcDiscoverActivity();
        injectMembers(result);
        return result;
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.previousServiceStateSetting);
        injectMembersBindings.add(this.measurementReceiveServiceStarter);
    }

    /**
     * This runs when the activity injects itself in onCreate; attach must already have set both
     * binding fields.
     */
    public void injectMembers(NfcDiscoverActivity object) {
        object.previousServiceStateSetting = this.previousServiceStateSetting.get();
        object.measurementReceiveServiceStarter = this.measurementReceiveServiceStarter.get();
    }
}
