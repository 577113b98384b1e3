/*
 * Shows the feature packages that can be bought as a preference screen and lets the user start a
 * purchase. onCreate loads the rows from XML, then finds the two ButtonPreference rows and wires
 * their buttons to the host activity's billing dialog. update re-reads the purchase flags from
 * Preferences on every resume, so a finished purchase turns its button into a disabled "bought"
 * label. When advertising is on, the ad follows the fragment lifecycle through AdViewManager: it
 * is set up after the activity is created, resumed and paused with the fragment, and destroyed
 * with the view.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.machinarius.preferencefragment.PreferenceFragment;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.advertising.AdViewManager;
import org.jalmeno.yar.bloodpressurediary.preferences.ButtonPreference;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.PackageTypeEnum;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;

public class BuyFeaturesFragment extends PreferenceFragment implements Updatable {

    /**
     * These keys must match the keys in the features XML, or findPreference cannot find the two
     * rows.
     */
    private static final String KEY_PRO_PACKAGE = "pro_package";
    private static final String KEY_MEDICATION_PACKAGE = "medication_package";

    private ButtonPreference proPackageView;
    private ButtonPreference medicatiomPackageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preferences_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.features_packages_info);

        setupPackagesViews();
        setupPackagesButtonsListeners();
    }

    /**
     * A package that is already bought gets a disabled button reading "bought"; otherwise the
     * button is enabled and reads "buy". Calling this again just re-reads the flags and resets the
     * same two rows, which is how update refreshes the screen.
     */
    private void setupPackagesViews() {

        proPackageView = (ButtonPreference) findPreference(KEY_PRO_PACKAGE);
        proPackageView.setButtonEnabled(!Preferences.getInstance().isProPurchased());
        proPackageView.setButtonText(Preferences.getInstance().isProPurchased() ? R.string.bought : R.string.buy);

        medicatiomPackageView = (ButtonPreference) findPreference(KEY_MEDICATION_PACKAGE);
        medicatiomPackageView.setButtonEnabled(!Preferences.getInstance().isMedicationPurchased());
        medicatiomPackageView.setButtonText(Preferences.getInstance().isMedicationPurchased() ?
                R.string.bought : R.string.buy);

    }

    /**
     * Each click asks the host, which must be a BloodPressureActivity, to open the billing dialog
     * for that row's package type.
     */
    private void setupPackagesButtonsListeners() {

        proPackageView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BloodPressureActivity) getActivity()).showInAppBillingDialog(PackageTypeEnum.PRO);
            }
        });

        medicatiomPackageView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BloodPressureActivity) getActivity()).showInAppBillingDialog(PackageTypeEnum.MEDICATION);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();

        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().manageAd(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().resumeAd(this);
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the fragment's own pause runs.
        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().pauseAd(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().destroyAd(this);
        }
    }

    /**
     * The host must be an AppCompatActivity with a support action bar; standard mode turns off any
     * list or tab navigation that another screen set.
     */
    protected void setupActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void update() {
        setupPackagesViews();
    }
}
