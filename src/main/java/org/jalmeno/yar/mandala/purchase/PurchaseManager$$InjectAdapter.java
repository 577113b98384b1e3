/*
 * Supplies PurchaseManager instances to the Dagger graph. attach looks up one binding for each of
 * the four injected fields, and getDependencies lists them all as member-injection needs. get
 * calls the no-argument constructor and then injectMembers to fill the fields. attach must run
 * before get or injectMembers, since the binding fields start out null.
 */
package org.jalmeno.yar.mandala.purchase;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;

/**
 * Dagger binding that creates {@link PurchaseManager} and injects its members.
 */
public final class PurchaseManager$$InjectAdapter extends Binding<PurchaseManager> {

    /**
     * Both settings bindings have the same type; only the qualifier part of the key in attach
     * keeps them apart.
     */
    private Binding<BooleanLocalSetting> proFeaturesPurchasedSetting;
    private Binding<BooleanLocalSetting> medicationPurchasedSetting;
    private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
    private Binding<SystemUtils> systemUtils;

    public PurchaseManager$$InjectAdapter() {
        // The arguments are the provision key, the members key, the singleton flag, and the class
        // requiring the binding. The flag is set to true to match @Singleton on the class.
        super("org.jalmeno.yar.mandala.purchase.PurchaseManager", "members/org.jalmeno.yar.mandala.purchase.PurchaseManager", true, PurchaseManager.class);
    }

    /**
     * Requests the bindings of the injected members from the linker.
     *
     * @param linker the linker used to resolve bindings
     */
    @Override
    public void attach(Linker linker) {
        // The annotation prefix in the key selects the ProFeaturesPurchased setting; the next line
        // uses MedicationPackagePurchased for the other one.
        proFeaturesPurchasedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", PurchaseManager.class, PurchaseManager$$InjectAdapter.class.getClassLoader());
        medicationPurchasedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", PurchaseManager.class, PurchaseManager$$InjectAdapter.class.getClassLoader());
        activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", PurchaseManager.class, PurchaseManager$$InjectAdapter.class.getClassLoader());
        systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", PurchaseManager.class, PurchaseManager$$InjectAdapter.class.getClassLoader());
    }

    /**
     * Creates a new instance and injects its members.
     */
    @Override
    public PurchaseManager get() {
        // No constructor arguments exist, so all dependencies are set afterwards as fields.
        PurchaseManager result = new PurchaseManager();
        injectMembers(result);
        return result;
    }

    /**
     * Adds the member-injection bindings to the given set.
     *
     * @param getBindings    bindings needed by {@link #get()}
     * @param injectMembers  bindings needed for member injection
     */
    @Override
    public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembers) {
        // Nothing is added to getBindings since construction itself needs no binding.
        injectMembers.add(proFeaturesPurchasedSetting);
        injectMembers.add(medicationPurchasedSetting);
        injectMembers.add(activityLifecycleOwner);
        injectMembers.add(systemUtils);
    }

    /**
     * Injects any member fields annotated with @Inject annotation.
     *
     * @param object the instance to inject members on.
     */
    @Override
    public void injectMembers(PurchaseManager object) {
        // Direct assignment to the protected fields relies on this adapter being in the same
        // package as PurchaseManager.
        object.proFeaturesPurchasedSetting = proFeaturesPurchasedSetting.get();
        object.medicationPurchasedSetting = medicationPurchasedSetting.get();
        object.activityLifecycleOwner = activityLifecycleOwner.get();
        object.systemUtils = systemUtils.get();
    }
}
