/*
 * Shows the current user's medication reminders in the list screen inherited from
 * RemindersFragment, and sends edits to the medication edit screen. The initial load and later
 * refreshes both run the same DAO query.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.adapter.RemindersListAdapter;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;

/**
 * Wrapper class for {@link RemindersFragment} specifically designed for displaying list of
 * medication reminders.
 */

public class MedicationRemindersFragment extends RemindersFragment {

    @Override
    protected void initAdapter() {
        // The user id is read from Preferences on each call, so a refresh after switching users
        // lists that user's reminders.
        adapter = new RemindersListAdapter(remindersDao
                        .retrieveRemindersByClassAndUserId(ReminderClassEnum.MEDICATION, Preferences.getInstance().getCurrentUser()),
                this);
    }

    /**
     * Replaces the list inside the existing adapter. The cast relies on initAdapter having created
     * a RemindersListAdapter.
     */
    @Override
    protected void updateReminderList() {
        ((RemindersListAdapter)adapter).setRemindersList(remindersDao
                .retrieveRemindersByClassAndUserId(ReminderClassEnum.MEDICATION, Preferences.getInstance().getCurrentUser()));

    }

    /**
     * The host must be a BloodPressureActivity, or this cast throws. The bundle goes unchanged to
     * EditMedicationReminderFragment.
     */
    @Override
    protected void openEditReminderFragment(Bundle bundle) {
        ((BloodPressureActivity) getActivity()).setCurrentFragment(EditMedicationReminderFragment.class, bundle);
    }
}
