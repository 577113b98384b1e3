/*
 * Dagger members-injection binding for BTDriverManager, filling its three injected fields from
 * bindings that attach resolves. Two keys carry a qualifier annotation prefix, so the qualified
 * settings are looked up apart from unqualified bindings of the same types. No get is overridden,
 * since the manager is built by its own constructor and injected afterwards; the linker must call
 * attach before injectMembers.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * A Dagger injections adapter
 * for {@link org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager}.
 * <p>
 *
 * This class can be instantiated directly when members-injecting objects of type
 * {@link org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager}.
 */
public final class BTDriverManager$$InjectAdapter extends Binding<BTDriverManager> {

    private Binding<IntLocalSetting> currentUserSetting;
    private Binding<BloodPressureDao> bloodPressureDao;
    private Binding<IntFromStringLocalSetting> usedBPMonitorSetting;

    public BTDriverManager$$InjectAdapter() {
        // The provide key is null, so this binding serves only members injection and cannot supply
        // BTDriverManager instances by key.
        super(null, "members/org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager", false,
                BTDriverManager.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key is the qualifier annotation, a slash, then the type name; it has to match the
        // key under which the setting is provided.
        currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", BTDriverManager.class,
                BTDriverManager$$InjectAdapter.class.getClassLoader());

        bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", BTDriverManager.class,
                BTDriverManager$$InjectAdapter.class.getClassLoader());
        usedBPMonitorSetting = (Binding<IntFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting",
                BTDriverManager.class, BTDriverManager$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings go to the members set; getBindings stays empty because no constructor
        // injection happens here.
        injectMembersBindings.add(currentUserSetting);
        injectMembersBindings.add(bloodPressureDao);
        injectMembersBindings.add(usedBPMonitorSetting);
    }

    @Override
    public void injectMembers(BTDriverManager object) {
        object.currentUserSetting = currentUserSetting.get();
        object.bloodPressureDao = bloodPressureDao.get();
        object.usedBPMonitorSetting = usedBPMonitorSetting.get();
    }
}
