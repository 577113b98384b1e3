/*
 * Builds GooglePlayBillingManager instances for the Dagger object graph. The linker first calls
 * attach, which resolves one binding per injected field. getDependencies then reports those
 * bindings so the graph can check them. get constructs the manager through its no-argument
 * constructor and fills the fields through injectMembers. The binding fields stay null until
 * attach runs, so get and injectMembers depend on attach having been called first.
 */
package org.jalmeno.yar.mandala.purchase;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;

/**
 * Dagger binding that creates {@link GooglePlayBillingManager} and injects its members.
 */
public final class GooglePlayBillingManager$$InjectAdapter extends Binding<GooglePlayBillingManager> {

    /**
     * The two BooleanLocalSetting bindings share a type and are told apart only by the qualifier
     * annotation written into their keys in attach.
     */
    private Binding<BooleanLocalSetting> proFeaturesPurchasedSetting;
    private Binding<BooleanLocalSetting> medicationPurchasedSetting;
    private Binding<SystemUtils> systemUtils;
    private Binding<ActivityLifecycleOwner> activityLifecycleOwner;

    public GooglePlayBillingManager$$InjectAdapter() {
        // The first key provides the instance and the second, prefixed with members/, serves
        // member injection. true marks the binding as a singleton, matching the @Singleton class,
        // and the class is passed as the one requiring this binding.
        super("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", "members/org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", true, GooglePlayBillingManager.class);
    }

    /**
     * Requests the bindings of the injected members from the linker.
     *
     * @param linker the linker used to resolve bindings
     */
    @Override
    public void attach(Linker linker) {
        // A qualified key has the form @Qualifier()/type, so this request and the next resolve to
        // different setting objects even though their type is the same.
        proFeaturesPurchasedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", GooglePlayBillingManager.class, GooglePlayBillingManager$$InjectAdapter.class.getClassLoader());
        medicationPurchasedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", GooglePlayBillingManager.class, GooglePlayBillingManager$$InjectAdapter.class.getClassLoader());
        systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", GooglePlayBillingManager.class, GooglePlayBillingManager$$InjectAdapter.class.getClassLoader());
        activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", GooglePlayBillingManager.class, GooglePlayBillingManager$$InjectAdapter.class.getClassLoader());
    }

    /**
     * Creates a new instance and injects its members.
     */
    @Override
    public GooglePlayBillingManager get() {
        // The constructor takes no arguments, so every dependency arrives through fields
        // afterwards.
        GooglePlayBillingManager result = new GooglePlayBillingManager();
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
        // getBindings stays empty because construction needs nothing; all four bindings are needed
        // only for member injection.
        injectMembers.add(proFeaturesPurchasedSetting);
        injectMembers.add(medicationPurchasedSetting);
        injectMembers.add(systemUtils);
        injectMembers.add(activityLifecycleOwner);
    }

    /**
     * Injects any member fields annotated with @Inject annotation.
     *
     * @param object the instance to inject members on.
     */
    @Override
    public void injectMembers(GooglePlayBillingManager object) {
        // These assignments reach protected fields directly, which works because this class sits
        // in the same package. Each get returns whatever instance the linked binding provides.
        object.proFeaturesPurchasedSetting = proFeaturesPurchasedSetting.get();
        object.medicationPurchasedSetting = medicationPurchasedSetting.get();
        object.systemUtils = systemUtils.get();
        object.activityLifecycleOwner = activityLifecycleOwner.get();
    }
}
