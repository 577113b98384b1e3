/*
 * A screen for buying feature packages, with a singleton presenter and an empty module that only
 * lets BuyFeaturesView be injected. When the view loads, the presenter reads the purchase settings
 * into the view and sets the action bar title. showInAppBillingDialog starts a billing flow for
 * one package, and its result callback refreshes only that package's views.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;

import flow.path.Path;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.view.BuyFeaturesView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased;
import org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;

@Layout(R.layout.buy_features_view)
@WithModule(BuyFeaturesScreen.Module.class)
public class BuyFeaturesScreen extends Path {


    /**
     * One presenter per graph, reused by each view that loads this screen.
     */
    @Singleton
    public static class Presenter extends CommonPresenter<BuyFeaturesView> {

        @Inject
        protected ActionBarPresenter actionBarPresenter;
        @Inject
        protected GooglePlayBillingManager googlePlayBillingManager;

        @Inject @ProFeaturesPurchased
        protected BooleanLocalSetting proFeaturesPurchasedSetting;
        @Inject @MedicationPackagePurchased
        protected BooleanLocalSetting medicationPurchasedSetting;
        @Inject @IsMedicationEnabled
        protected BooleanLocalSetting isMedicationEnabledSetting;


        @Inject
        public Presenter() {
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);

            // Medication counts as available when either the enabled setting or the purchased
            // setting is true. Pro uses only its purchased setting.
            getView().initialize(proFeaturesPurchasedSetting.get(),
                    isMedicationEnabledSetting.get() || medicationPurchasedSetting.get());
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true,
                    getView().getContext().getString(R.string.buy_features)));
        }

        /**
         * The callback updates views for PRO or MEDICATION only. Any other package value starts
         * the purchase but changes no view.
         */
        public void showInAppBillingDialog(FeaturePackageEnum feature) {
            googlePlayBillingManager.startPurchase(feature, purchased -> {
                // updating the views of the package that was being purchased
                if (feature.equals(FeaturePackageEnum.PRO)) {
                    getView().setupProFeaturesViews(purchased);
                } else if (feature.equals(FeaturePackageEnum.MEDICATION)) {
                    getView().setupMedicationSubscriptionViews(purchased);
                }
            });
        }
    }

    /**
     * Has no provider methods. It adds the BuyFeaturesView injection point to a graph extended
     * from RootModule.
     */
    @dagger.Module(
            addsTo = RootModule.class, injects = {
            BuyFeaturesView.class
    }
    )
    public class Module {

    }
}
