/*
 * Builds and field-injects BuyFeaturesScreen.Presenter for Dagger. attach must run first: it
 * requests the action bar presenter, three qualified boolean settings, the billing manager and
 * CommonPresenter's members binding. getDependencies lists them all as members dependencies. get
 * uses the no-argument constructor and then injectMembers, which sets the own fields before the
 * inherited ones.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A binding for {@link BuyFeaturesScreen.Presenter}.
 */
@SuppressWarnings("unchecked")
public final class BuyFeaturesScreen$Presenter$$InjectAdapter extends Binding<BuyFeaturesScreen.Presenter> {
  /**
   * Each binding field stays null until attach, so get or injectMembers before linking throws
   * NullPointerException.
   */
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<BooleanLocalSetting> proFeaturesPurchasedSetting;
  private Binding<BooleanLocalSetting> medicationPurchasedSetting;
  private Binding<BooleanLocalSetting> isMedicationEnabledSetting;
  private Binding<GooglePlayBillingManager> googlePlayBillingManager;
  private Binding<CommonPresenter> supertype;

  public BuyFeaturesScreen$Presenter$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton on Presenter.
    super("org.jalmeno.yar.bloodpressurediary.screen.BuyFeaturesScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.BuyFeaturesScreen$Presenter", true, BuyFeaturesScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>)linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", BuyFeaturesScreen.Presenter.class, getClass().getClassLoader());
    // These three keys share the type BooleanLocalSetting and differ only in the qualifier before
    // the slash, so each resolves to its own setting.
    proFeaturesPurchasedSetting = (Binding<BooleanLocalSetting>)linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", BuyFeaturesScreen.Presenter.class, getClass().getClassLoader());
    medicationPurchasedSetting = (Binding<BooleanLocalSetting>)linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", BuyFeaturesScreen.Presenter.class, getClass().getClassLoader());
    isMedicationEnabledSetting = (Binding<BooleanLocalSetting>)linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", BuyFeaturesScreen.Presenter.class, getClass().getClassLoader());
    googlePlayBillingManager = (Binding<GooglePlayBillingManager>)linker.requestBinding("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", BuyFeaturesScreen.Presenter.class, getClass().getClassLoader());
    // false for mustHaveInjections accepts CommonPresenter even if it declares no injected fields
    // itself.
    supertype = (Binding<CommonPresenter>)linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", BuyFeaturesScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Nothing is added to getBindings, since construction needs no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(proFeaturesPurchasedSetting);
    injectMembersBindings.add(medicationPurchasedSetting);
    injectMembersBindings.add(isMedicationEnabledSetting);
    injectMembersBindings.add(googlePlayBillingManager);
    injectMembersBindings.add(supertype);
  }

  @Override public BuyFeaturesScreen.Presenter get() {
    BuyFeaturesScreen.Presenter result = new BuyFeaturesScreen.Presenter();
    injectMembers(result);
    return result;
  }

  /**
   * Own fields are set first, then supertype fills the fields declared in CommonPresenter.
   */
  @Override public void injectMembers(BuyFeaturesScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.proFeaturesPurchasedSetting = proFeaturesPurchasedSetting.get();
    object.medicationPurchasedSetting = medicationPurchasedSetting.get();
    object.isMedicationEnabledSetting = isMedicationEnabledSetting.get();
    object.googlePlayBillingManager = googlePlayBillingManager.get();
    supertype.injectMembers(object);
  }
}
