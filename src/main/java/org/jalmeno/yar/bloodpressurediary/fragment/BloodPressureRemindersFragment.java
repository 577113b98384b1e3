/*
 * Shows the current user's blood-pressure reminders in the list that RemindersFragment provides.
 * The adapter is filled from remindersDao in initAdapter, and updateReminderList refills it with
 * the same class-and-user query. Editing is handed to EditBloodPressureReminderFragment through
 * the host activity.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.adapter.RemindersListAdapter;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;

public class BloodPressureRemindersFragment extends RemindersFragment {

    @Override
    public void initAdapter() {
        adapter = new RemindersListAdapter(remindersDao.retrieveRemindersByClassAndUserId(
                ReminderClassEnum.BLOOD_PRESSURE, Preferences.getInstance().getCurrentUser()), BloodPressureRemindersFragment.this);
    }

    @Override
    protected void updateReminderList() {
        ((RemindersListAdapter) adapter).setRemindersList(remindersDao
                .retrieveRemindersByClassAndUserId(ReminderClassEnum.BLOOD_PRESSURE, Preferences.getInstance().getCurrentUser()));
    }

    @Override
    protected void openEditReminderFragment(Bundle bundle) {
        ((BloodPressureActivity) getActivity()).setCurrentFragment(EditBloodPressureReminderFragment.class, bundle);
    }
}
