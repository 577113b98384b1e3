package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Intent;
import androidx.appcompat.app.ActionBar;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.fragment.PreferenceFragment;
import org.jalmeno.yar.bloodpressurediary.model.User;
import org.jalmeno.yar.bloodpressurediary.persistence.UsersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.service.AlarmManagerBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.service.ServiceStarter;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;

/**
 * {@link androidx.appcompat.app.ActionBar.OnNavigationListener} implementation contains a users list
 * and updates the main information on the screen when the user selects a different user.
 */
public class ProActionBarUsersList implements ActionBar.OnNavigationListener {

    private final BloodPressureActivity activity;

    // Users array
    private List<Integer> usersIDs;
    private boolean updateServiceState;


    /**
     * Public constructor for PROActionBarUsersList
     * @param activity The BloodPressureActivity object contains the ActionBar of this
     *                 application
     */
    public ProActionBarUsersList(BloodPressureActivity activity) {
        this.activity = activity;

        update();
    }


    /**
     * Update the users' list with the current data from the database
     */
    public final void update() {
        // usersList and usersIDs are filled in the same order, so an adapter position indexes
        // straight into usersIDs.
        List<String> usersList = new ArrayList<>();
        usersIDs = new ArrayList<>();

        for (User user : new UsersDao().getAllUsers()) {
            usersList.add(user.getName());
            usersIDs.add(user.getIdentifier());
        }

        ActionBar actionBar = activity.getSupportActionBar();
        SpinnerAdapter spinnerAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                usersList);

        actionBar.setListNavigationCallbacks(spinnerAdapter, this);

        // indexOf gives -1 when the stored current user is not among the loaded users.
        activity.getSupportActionBar().setSelectedNavigationItem(
                    usersIDs.indexOf(Preferences.getInstance().getCurrentUser()));
    }


    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        changeCurrentUser(usersIDs.get(itemPosition));
        BloodPressureDiary.synchronize(3);

        if (activity.getCurrentFragmentName().equals(PreferenceFragment.class.getSimpleName())) {

            activity.updatePreferenceFragment();

        } else {

            activity.updateCurrentFragment();

            // restartMeasurementReceiveService sets this flag. The next selection outside the
            // preference fragment consumes it and skips the vibration update and another restart.
            // The preference-fragment branch leaves the flag set.
            if (updateServiceState) {
                updateServiceState = false;
                return true;
            }
        }

        AlarmManagerBroadcastReceiver.setVibration(
                Preferences.getInstance().isVibrationNotificationChecked());

        restartMeasurementReceiveService();

        return true;
    }


    /**
     * If the current user has another identifier the method sets the new user
     * identifier in the preferences.
     *
     * @param newID The identifier of another user
     */
    private void changeCurrentUser(int newID) {

        // The analytics event and the preference write happen only when the selected id differs
        // from the stored one.
        if (Preferences.getInstance().getCurrentUser() != newID) {

            GoogleAnalyticsHelper.sendEvent(activity, "action", "switch to another user", "");
            Preferences.getInstance().setCurrentUser(newID);
        }
    }


    /**
     * When the user switch to another user, we must restart the {@link ServiceStarter}, because he
     * updates all stuff that may be affected by switching users.
     */
    private void restartMeasurementReceiveService() {

        Intent intent = new Intent(activity, ServiceStarter.class);
        intent.putExtra("stateName", "previousState");
        // This is set before startActivity so the flag is already raised when the next selection
        // arrives.
        updateServiceState = true;
        activity.startActivity(intent);
    }
}
