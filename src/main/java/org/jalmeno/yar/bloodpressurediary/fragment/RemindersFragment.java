/*
 * Lists the current user's blood-pressure reminders and lets the user add, edit, delete and switch
 * them on or off. Each row's button listeners first record the row's list position in
 * currentPosition, then act on the adapter's item id at that position. Delete goes through a
 * confirmation dialog whose result arrives later in onActivityResult, which is why the position is
 * stored rather than passed. Every change is written through the DAO and followed by a broadcast
 * to AlarmBroadcastReceiver. On each resume, update reloads the list and shows or hides the
 * empty-list label.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.adapter.RemindersListAdapter;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.dialog.ReminderDeleteWarningDialog;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;
import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.joda.time.DateTime;

public class RemindersFragment extends AdvertisingFragment implements Updatable {

    /**
     * Request code for the delete confirmation dialog, matched in onActivityResult.
     */
    private static final int REQUEST_DELETE_REMINDER = 0;
    private static final String CURRENT_POSITION = "current_position";

    protected RemindersListAdapter adapter;
    /**
     * Position of the row whose button was last pressed. It is read when the delete is confirmed
     * and kept in the saved-state bundle.
     */
    private int currentPosition;

    /**
     * Reminders are kept by the current version's DAO, here for the old version's current user.
     */
    final RemindersDao remindersDao = createRemindersDao();

    /**
     * Package-level factory, also used by RemindersEditFragment. The DAO gets an int setting
     * "currentUser", default 1, stored in the app's shared preferences.
     */
    static RemindersDao createRemindersDao() {
        return new DatabaseHelper(BloodPressureDiary.getAppContext()).createRemindersDao(new IntLocalSetting(
                new SharedPreferenceProvider(Preferences.getInstance().getSharedPreferences()), "currentUser", 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu would not be called to add the add-reminder item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminders_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initActionBar();
        initAdapter();
        initListView();

        if (savedInstanceState != null) {
            // The position is restored after the list is set up, so a pending delete confirmation
            // still targets the same row.
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // List navigation mode. RemindersEditFragment switches back to standard mode.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BloodPressureActivity) getActivity()).updateUsersList();
        update();
    }

    /**
     * Subclasses list only the reminders of their type.
     */
    protected void initAdapter() {
        // Loads only BLOOD_PRESSURE reminders belonging to the current user.
        adapter = new RemindersListAdapter(remindersDao.retrieveRemindersByClassAndUserId(ReminderClassEnum.BLOOD_PRESSURE, Preferences.getInstance().getCurrentUser()), this);
    }

    protected void updateReminderList() {
        // Same query as initAdapter, so a user switch followed by update shows that user's
        // reminders.
        adapter.setRemindersList(remindersDao.retrieveRemindersByClassAndUserId(ReminderClassEnum.BLOOD_PRESSURE, Preferences.getInstance().getCurrentUser()));
    }

    protected void openEditReminderFragment(Bundle bundle) {
        ((BloodPressureActivity) getActivity()).setCurrentFragment(RemindersEditFragment.class, bundle);
    }

    @Override
    public void update() {
        updateReminderList();
        // The label follows the DAO's count of BLOOD_PRESSURE records. INVISIBLE hides it but
        // keeps its layout space.
        if (remindersDao.numberOfRecordsByClassName(ReminderClassEnum.BLOOD_PRESSURE) == 0) {
            getView().findViewById(R.id.empty_reminder_list_label).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.empty_reminder_list_label).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_POSITION, currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.addremindersmenu, menu);
        // The add item is hidden while the navigation drawer is open. It is taken as the menu's
        // first item.
        if (((BloodPressureActivity) getActivity()).isNavigationOpened()) {
            menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Opening the edit fragment without arguments puts it in new-reminder mode.
        if (item.getItemId() == R.id.add_reminder) {
            ((BloodPressureActivity) getActivity()).setCurrentFragment(RemindersEditFragment.class);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void updateCurrentPositionByItemView(View view) {
        // Callers pass the row view, which is the parent of the pressed button, and the ListView
        // maps it to its position.
        currentPosition = getListView().getPositionForView(view);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private ListView getListView() {
        return (ListView) getView().findViewById(R.id.remindersList);
    }

    private void initListView() {
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setAdapter(adapter);
    }

    public void showDeleteReminderDialog() {
        ReminderDeleteWarningDialog dialogFragment = new ReminderDeleteWarningDialog();
        dialogFragment.setTargetFragment(this, REQUEST_DELETE_REMINDER);
        // The dialog reports back through onActivityResult with REQUEST_DELETE_REMINDER.
        dialogFragment.show(getFragmentManager(), ReminderDeleteWarningDialog.class.getName());
    }

    public View.OnClickListener onDeleteButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is stored now because the confirmation arrives later.
                updateCurrentPositionByItemView((View) view.getParent());
                showDeleteReminderDialog();
            }
        };
    }

    public View.OnClickListener onEditButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCurrentPositionByItemView((View) view.getParent());
                Bundle bundle = new Bundle();
                // The adapter's long item id, cast to int, is the reminder id. Putting it under
                // EXTRA_REMINDER_ID opens the edit fragment in edit mode.
                bundle.putInt(RemindersEditFragment.EXTRA_REMINDER_ID, (int) adapter.getItemId(getCurrentPosition()));
                openEditReminderFragment(bundle);
            }
        };
    }

    public View.OnClickListener onToggleButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCurrentPositionByItemView((View) view.getParent());
                ((ToggleButton) view).setChecked(((ToggleButton) view).isChecked());
                // The reminder is reloaded from the DAO, so the update writes the stored record
                // with only its end date changed.
                Reminder reminder = remindersDao.retrieveReminderById((int) adapter.getItemId(getCurrentPosition()));
                // A reminder is off once its end has passed.
                reminder.setEndDate(((ToggleButton) view).isChecked() ? null : new DateTime());
                // Checked stores a null end date; unchecked stores the current moment as the end.
                remindersDao.update(reminder);
                getActivity().sendBroadcast(new Intent(getActivity(), AlarmBroadcastReceiver.class));
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DELETE_REMINDER) {
                // Deletes the reminder at the position recorded when the dialog was opened.
                remindersDao.delete(remindersDao.retrieveReminderById((int) adapter.getItemId(getCurrentPosition())));
                getActivity().sendBroadcast(new Intent(getActivity(), AlarmBroadcastReceiver.class));
                updateReminderList();
                // Same label rule as in update, applied to the reloaded list.
                if (remindersDao.numberOfRecordsByClassName(ReminderClassEnum.BLOOD_PRESSURE) == 0) {
                    getView().findViewById(R.id.empty_reminder_list_label).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.empty_reminder_list_label).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
