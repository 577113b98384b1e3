package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.MedicationEventResultEnum;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

/**
 * Fragment class responsible for handle extension dialog for medication reminder.
 *
 */
public class MedicationReminderFragment extends AdvertisingFragment {

    /**
     * Name of medication.
     * Will be displayed in the title text view.
     */
    private String title;

    /**
     * Description of medication
     * Will be displayed in the description text view.
     */
    private String description;

    /**
     * Id of the reminder event, read from the "event_id" argument. It stays null when the fragment
     * has no arguments, and it is stored with the medication record.
     */
    private String reminderEventId;

    /**
     * Scheduled time of the reminder, from the "event_at" argument. The moment the button is
     * actually pushed is recorded separately in addMedication.
     */
    private DateTime estimatedReminderTime;

    /**
     * Method that inflates fragment layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.medication_reminder_fragment, container, false);
    }

    /**
     * Ui design magic here. Instantiate appropriate views and set necessary values.
     *
     * @see MedicationReminderFragment#setupActionBar()
     * @see MedicationReminderFragment#setupButtonListeners()
     * @see MedicationReminderFragment#initMedicationValues()
     * @see MedicationReminderFragment#setupTextViews()
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();

        setupButtonListeners();

        // Must run before setupTextViews, or title and description are still null when they are
        // put into the views.
        initMedicationValues();

        setupTextViews();
    }

    private void setupActionBar(){
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.bpd_name);
    }

    private void setupButtonListeners(){
        View acceptButton = getView().findViewById(R.id.acceptButton);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMedication(MedicationEventResultEnum.DONE);
                // The record is saved first, then the screen is closed by sending a back key
                // release to the activity.
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });

        View cancelButton = getView().findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMedication(MedicationEventResultEnum.CANCEL);
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
    }

    private void setupTextViews(){
        TextView titleTextView = (TextView) getView().findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        TextView descriptionTextView = (TextView) getView().findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(description);
    }

    /**
     * Method for instantiating required values from fragment arguments.
     */
    private void initMedicationValues(){
        // Without arguments all four fields stay null, and a button press still saves a medication
        // with those null values.
        if (getArguments() != null) {
            title = getArguments().getString("medication_name");
            description = getArguments().getString("medication_dsc");
            reminderEventId = getArguments().getString("event_id");
            estimatedReminderTime = (DateTime) getArguments().getSerializable("event_at");
        }
    }

    /**
     * When button is pushed, method add new {@link org.jalmeno.yar.bloodpressurediary.model.Medication}
     * to database and starts synchronization if internet connection is active at this moment.
     *
     * @param takeEnum represents whether pill is taken or not. Pass corresponding enum according to pushed button.
     */
    private void addMedication(MedicationEventResultEnum takeEnum){
        // Two times are stored: the estimated reminder time and new DateTime(), which is the
        // moment the button was pushed.
        Medication medication = new Medication(
                title,
                description,
                reminderEventId,
                estimatedReminderTime,
                new DateTime(),
                takeEnum);

        // The current version's DAO stores the record for the old version's current user.
        MedicationsDao medicationsDao = new DatabaseHelper(BloodPressureDiary.getAppContext()).createMedicationsDao(
                new IntLocalSetting(new SharedPreferenceProvider(Preferences.getInstance().getSharedPreferences()), "currentUser", 1));
        medicationsDao.create(medication);
        // Synchronization starts only while a connection is active. Otherwise the record stays in
        // the local database alone.
        if(BloodPressureDiary.isInternetConnectionActive()) {
            ObjectGraphService.getObjectGraph(BloodPressureDiary.getAppContext()).get(MDDSynchronizer.class)
                    .startSynchronization(getActivity(), 3, MDDEntityEnum.OBJECT);
        }
    }

}
