/*
 * Blood-pressure variant of the reminder editor: it supplies its own layout and the reminder
 * class, while EditReminderFragment does the loading, day and time editing, and saving.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;

public class EditBloodPressureReminderFragment extends EditReminderFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_blood_pressure_reminder_fragment, container, false);
    }

    @Override
    protected ReminderClassEnum reminderType() {
        return ReminderClassEnum.BLOOD_PRESSURE;
    }

}
