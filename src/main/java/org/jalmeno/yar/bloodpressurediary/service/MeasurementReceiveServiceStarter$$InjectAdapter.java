/*
 * Supplies MeasurementReceiveServiceStarter instances to the dependency-injection graph. The
 * linker calls attach first to resolve the three dependency bindings by their string keys. get
 * then builds the starter from the Context binding and fills its two setting fields through
 * injectMembers. getDependencies reports which bindings feed the constructor and which feed the
 * fields. Calling get or injectMembers before attach would dereference null binding fields.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public final class MeasurementReceiveServiceStarter$$InjectAdapter extends Binding<MeasurementReceiveServiceStarter> {
    private Binding<Context> contextBinding;
    private Binding<IntFromStringLocalSetting> usedBPMonitorSettingBinding;
    private Binding<IntLocalSetting> previousServiceStateSettingBinding;

    public MeasurementReceiveServiceStarter$$InjectAdapter() {
        // The first key serves full construction and the "members/" key serves field-only
        // injection; the false flag marks the binding as not a singleton, so each get builds a new
        // starter.
        super("org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter", "members/org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter", false, MeasurementReceiveServiceStarter.class);
    }

    public void attach(Linker linker) {
        this.contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", MeasurementReceiveServiceStarter.class, MeasurementReceiveServiceStarter$$InjectAdapter.class.getClassLoader());
        // The qualifier annotation in each key separates this int setting from other
        // IntLocalSetting bindings, so the key must match the qualifier on the injected field.
        this.previousServiceStateSettingBinding = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", MeasurementReceiveServiceStarter.class, MeasurementReceiveServiceStarter$$InjectAdapter.class.getClassLoader());
        this.usedBPMonitorSettingBinding = (Binding<IntFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting", MeasurementReceiveServiceStarter.class, MeasurementReceiveServiceStarter$$InjectAdapter.class.getClassLoader());
    }

    public MeasurementReceiveServiceStarter get() {
        // Context is the only constructor dependency; the qualified settings are set afterwards by
        // injectMembers.
        MeasurementReceiveServiceStarter result = new MeasurementReceiveServiceStarter(this.contextBinding.get());
        injectMembers(result);
        return result;
    }

    /**
     * Constructor dependencies go into the first set and field dependencies into the second,
     * matching how get and injectMembers use them.
     */
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(this.contextBinding);
        injectMembersBindings.add(this.previousServiceStateSettingBinding);
        injectMembersBindings.add(this.usedBPMonitorSettingBinding);
    }

    public void injectMembers(MeasurementReceiveServiceStarter object) {
        object.previousServiceStateSetting = this.previousServiceStateSettingBinding.get();
        object.usedBPMonitorSetting = this.usedBPMonitorSettingBinding.get();
    }
}
