package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.PackageTypeEnum;
import org.jalmeno.yar.bloodpressurediary.util.ReminderTypeEnum;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;
import org.jalmeno.yar.bloodpressurediary.view.SwitchableViewPager;

/**
 * Reminders screen fragment, which contains pager with two screen slides.
 * <p>Pager holds two fragments: blood pressure reminders and medication reminders.
 * </p>
 * <p>Pager gives ability to easily switch between blood pressure and medication reminders
 * fragments. See {@link BloodPressureRemindersFragment} and {@link MedicationRemindersFragment}.
 * </p>
 * <p>In addition, this class switches the action bar to list navigation and updates
 * the users list on resume.
 * </p>
 */

public class RemindersPagerFragment extends AdvertisingFragment implements Updatable {
    /**
     * Fragment argument key holding the index of the reminder page to open.
     */
    public static final String KEY_REMINDER_TYPE = "reminderType";


    /**
     * Pager
     */
    private SwitchableViewPager pager;

    /**
     * Called when the fragment is first created.
     *
     * @see Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment to contribute to the options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Method that inflates fragment layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminders_pager_fragment, container, false);
    }

    /**
     * Sets up the pager.
     *
     * @see RemindersPagerFragment#setUpPager(Bundle)
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpPager(savedInstanceState);
    }

    /**
     * Method that handle actions bar.
     *
     * @see RemindersPagerFragment#setupActionBar()
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();
    }

    private void setUpPager(Bundle savedInstanceState) {
        pager = (SwitchableViewPager) getView().findViewById(R.id.reminders_pager);
        pager.setAdapter(new PagerAdapter(getChildFragmentManager(), savedInstanceState));
        // The offscreen limit equals the page count, so every reminder page stays alive while the
        // pager is shown.
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());

        setupOnPageChangeListener();

        TabPageIndicator tabPageIndicator = (TabPageIndicator) getView()
                .findViewById(R.id.reminders_tab_indicator);
        tabPageIndicator.setViewPager(pager);
    }

    /**
     * Adds a pager listener in order to show In app billing dialog if the selected
     * reminders page is not purchased.
     */
    private void setupOnPageChangeListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                handlePageChanging(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handle page changing.
     *
     * @param position of selected pager item
     */
    private void handlePageChanging(int position) {
        // Gate on purchases: selecting a page whose package is not bought shows the billing dialog
        // and moves the pager to the other page. Page positions come from
        // ReminderTypeEnum.toInt(), so they must match the order in createFragments.
        if (position == ReminderTypeEnum.MEDICATION.toInt() &&
                !Preferences.getInstance().isMedicationPurchased()) {
            ((BloodPressureActivity) getActivity()).showInAppBillingDialog(PackageTypeEnum.MEDICATION);
            // Falls back to the blood pressure page after offering the medication package.
            pager.setCurrentItem(ReminderTypeEnum.BLOOD_PRESSURE.toInt());
        } else if (position == ReminderTypeEnum.BLOOD_PRESSURE.toInt() &&
                !Preferences.getInstance().isProPurchased()) {
            ((BloodPressureActivity) getActivity()).showInAppBillingDialog(PackageTypeEnum.PRO);
            pager.setCurrentItem(ReminderTypeEnum.MEDICATION.toInt());
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // List navigation replaces the title in the action bar; the list is filled by
        // updateUsersList on resume.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * When the screen is resumed, updates users list.
     *
     * @see BloodPressureActivity#updateUsersList()
     */
    @Override
    public void onResume() {
        super.onResume();

        ((BloodPressureActivity) getActivity()).updateUsersList();

        // The page is chosen before update(), so the page shown is refreshed along with the
        // others.
        openPageByReminderTypeArgument();

        // Refreshes every page, so reminders changed on other screens are shown after returning
        // here.
        update();
    }

    /**
     * Method that sets current pager item based on passed fragment arguments.
     *
     * @see RemindersPagerFragment#KEY_REMINDER_TYPE
     */
    private void openPageByReminderTypeArgument() {
        if (getArguments() != null && getArguments().containsKey(KEY_REMINDER_TYPE)) {
            pager.setCurrentItem(getArguments().getInt(KEY_REMINDER_TYPE));
            // The key is removed after use so that later resumes keep the page the user is on
            // instead of jumping back to the requested one.
            getArguments().remove(KEY_REMINDER_TYPE);
        }
    }

    /**
     * Updates data in pager fragments.
     *
     * @see Updatable#update()
     */
    @Override
    public void update() {
        ((PagerAdapter) pager.getAdapter()).updateFragments();
    }

    /**
     * Saves each pager fragment before the state of this fragment is saved.
     *
     * @param outState bundle the pager fragments are put into
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        ((PagerAdapter) pager.getAdapter()).saveFragments(outState);
        // The pager fragments are put into outState before the superclass saves it, so they are
        // part of the saved state.
        super.onSaveInstanceState(outState);
    }

    /**
     * Adapter for {@link RemindersPagerFragment} pager.
     * <p>Can handle both instantiate and restored fragments by itself.</p>
     * <p>Get pager titles from {@link ReminderTypeEnum}.
     * So, never pass added fragment to this class if it doesn't contains in
     * {@link ReminderTypeEnum} list.
     */
    protected class PagerAdapter extends FragmentPagerAdapter {

        /**
         * List of fragments attached to the pager.
         */
        private Fragment[] fragments;


        /**
         * Constructor which initializes pager fragment list.
         *
         * @param savedInstanceState used for restoring fragment list
         * @param fragmentManager    parent fragment manager's {@link FragmentManager}
         */
        public PagerAdapter(FragmentManager fragmentManager, Bundle savedInstanceState) {
            super(fragmentManager);

            initFragments(savedInstanceState);
        }

        /**
         * Checks whether fragments were restored before and behaves accordingly.
         *
         * @param savedState used for restoring fragments
         */
        private void initFragments(Bundle savedState) {
            // Saved fragments are detected by the blood pressure title key alone. Restoration
            // assumes every other page was saved under its title too.
            String firstFragmentKey = ReminderTypeEnum.BLOOD_PRESSURE.getTitle();
            if (savedState != null && savedState.containsKey(firstFragmentKey)) {
                List<Fragment> restoredFragments = new ArrayList<Fragment>();

                for (ReminderTypeEnum fragmentsEnum : ReminderTypeEnum.values()) {
                    // Restored in ReminderTypeEnum order, so that order decides each page's
                    // position and must match createFragments.
                    restoredFragments.add(getChildFragmentManager()
                            .getFragment(savedState, fragmentsEnum.getTitle()));
                }

                fragments = restoredFragments.toArray(new Fragment[restoredFragments.size()]);
            } else if (fragments == null) {
                fragments = createFragments();
            }
        }

        /**
         * Creates the pager fragments.
         */
        private Fragment[] createFragments() {
            // Order matters: index 0 holds blood pressure and index 1 holds medication, matching
            // the ReminderTypeEnum positions used by handlePageChanging.
            return new Fragment[]{
                    Fragment.instantiate(getActivity(), BloodPressureRemindersFragment.class.getName()),
                    Fragment.instantiate(getActivity(), MedicationRemindersFragment.class.getName())};
        }

        /**
         * Handle by itself saving each pager fragment's state.
         *
         * @param outState used for saving fragment state
         */
        public void saveFragments(Bundle outState) {
            for (Fragment fragment : fragments) {
                // putFragment accepts only fragments currently in the fragment manager, so pages
                // that were never added are skipped.
                if (fragment.isAdded()) {
                    getChildFragmentManager().putFragment(outState,
                            ReminderTypeEnum.determineTitleByFragment(fragment), fragment);
                }
            }
        }

        /**
         * Overrides {@link FragmentPagerAdapter#getItem(int)}.
         *
         * @see FragmentPagerAdapter#getItem(int)
         */
        @Override
        public Fragment getItem(int i) {
            // Returns the prepared instance rather than creating a new one, so update() and
            // saveFragments act on the same fragments the pager shows.
            return fragments[i];
        }

        /**
         * @see FragmentPagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            return fragments.length;
        }

        /**
         * Get appropriate fragment title using fragment type.
         *
         * @see FragmentPagerAdapter#getPageTitle(int)
         * @see ReminderTypeEnum#determineTitleByFragment(Fragment)
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is derived from the fragment's type, so every page must be a fragment
            // known to ReminderTypeEnum.
            return ReminderTypeEnum.determineTitleByFragment(fragments[position]);
        }

        /**
         * Call fragment update method in order to update fragment list view whenever fragment
         * will be shown.
         */
        public void updateFragments() {
            // Every page fragment must implement Updatable, or this cast throws.
            for (Fragment fragment : fragments) {
                ((Updatable) fragment).update();
            }
        }
    }
}
