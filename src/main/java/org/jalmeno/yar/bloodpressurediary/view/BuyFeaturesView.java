/*
 * Shows two feature packages, pro and medication, each with a buy button, and passes taps to the
 * injected presenter. initialize takes one bought flag per package. For an owned package it shows
 * the bought label and disables the button; otherwise it shows the buy label with the button
 * enabled. It then adds the click listeners. The package views come from view binding and the
 * presenter from injection, so both must be set before initialize runs.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.BuyFeaturesScreen;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

public class BuyFeaturesView extends CustomLinearLayout<BuyFeaturesScreen.Presenter> {

    @BindView(R.id.pro_package_view)
    protected FeaturesPackageView proFeaturesPackageView;

    @BindView(R.id.medication_package_view)
    protected FeaturesPackageView medicationPackageView;

    @Inject
    protected BuyFeaturesScreen.Presenter presenter;

    public BuyFeaturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each listener passes its own package's enum value, so a single presenter method handles both
     * purchases.
     */
    private void setupOnClickListeners() {
        proFeaturesPackageView.setButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showInAppBillingDialog(FeaturePackageEnum.PRO);
            }
        });
        medicationPackageView.setButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showInAppBillingDialog(FeaturePackageEnum.MEDICATION);
            }
        });
    }

    @Override
    public BuyFeaturesScreen.Presenter getPresenter() {
        return presenter;
    }

    public void initialize(boolean proFeaturesBought, boolean medicationSubscriptionBought) {
        setupProFeaturesViews(proFeaturesBought);
        setupMedicationSubscriptionViews(medicationSubscriptionBought);
        setupOnClickListeners();
    }

    /**
     * Callable on its own to refresh one package without adding listeners again: bought=true gives
     * R.string.bought and a disabled button, false gives R.string.buy and an enabled one.
     */
    public void setupMedicationSubscriptionViews(boolean bought) {
        medicationPackageView.setButtonText(bought ? R.string.bought : R.string.buy);
        medicationPackageView.setButtonEnabled(!bought);
    }

    public void setupProFeaturesViews(boolean bought) {
        proFeaturesPackageView.setButtonText(bought ? R.string.bought : R.string.buy);
        proFeaturesPackageView.setButtonEnabled(!bought);
    }
}
