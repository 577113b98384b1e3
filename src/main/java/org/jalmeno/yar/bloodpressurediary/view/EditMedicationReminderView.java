/*
 * Edits a medication reminder: title, description, start date and an optional end date. Input goes
 * to the presenter: text after each change, taps on the date fields to open pickers, and the set
 * and delete end-date buttons. The presenter writes values back through the setters.
 * setReminderTitle and setReminderDescription change the edit texts, which fires the text-change
 * callbacks and sends the same value back to the presenter.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.EditMedicationReminderScreen;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

public class EditMedicationReminderView extends EditReminderView<EditMedicationReminderScreen.Presenter> {

    @BindView(R.id.reminder_title_edit_text)
    protected EditText reminderTitleEditText;
    @BindView(R.id.reminder_description_edit_text)
    protected EditText reminderDescriptionEditText;
    @BindView(R.id.reminder_start_date_edit_text)
    protected EditText reminderStartDateEditText;
    @BindView(R.id.reminder_end_date_edit_text)
    protected EditText reminderEndDateEditText;
    @BindView(R.id.reminder_end_date_layout)
    protected LinearLayout reminderEndDateLayout;
    @BindView(R.id.set_reminder_end_date_button)
    protected Button setReminderEndDateButton;

    @Inject
    EditMedicationReminderScreen.Presenter presenter;

    public EditMedicationReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public EditMedicationReminderScreen.Presenter getPresenter() {
        return presenter;
    }

    @OnClick(R.id.delete_reminder_end_date_button)
    public void onDeleteReminderEndDateButtonClick() {
        // The presenter is told first, then the layout switches back to showing the button for
        // setting an end date.
        presenter.deleteReminderEndDate();
        setEndDateLayoutVisible(false);
    }

    @OnTextChanged(value = R.id.reminder_description_edit_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onDescriptionTextChange(Editable editable) {
        // Runs after every edit, so the presenter receives each intermediate value, not only the
        // final text.
        presenter.setReminderDescription(editable.toString());
    }

    @OnClick(R.id.reminder_end_date_edit_text)
    public void onEndDateEditTextClick() {
        presenter.showEndDatePopup();
    }

    @OnClick(R.id.set_reminder_end_date_button)
    public void onSetReminderEndDateButtonClick() {
        presenter.setReminderEndDate();
        setEndDateLayoutVisible(true);
    }

    @OnClick(R.id.reminder_start_date_edit_text)
    public void onStartDateEditTextClick() {
        presenter.showStartDatePopup();
    }

    @OnTextChanged(value = R.id.reminder_title_edit_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTitleTextChange(Editable editable) {
        presenter.setReminderTitle(editable.toString());
    }

    /**
     * The end-date row and the set button are never visible together: true shows the row and hides
     * the button, false does the reverse.
     */
    public void setEndDateLayoutVisible(boolean isVisible) {
        setReminderEndDateButton.setVisibility(isVisible ? GONE : VISIBLE);
        reminderEndDateLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setReminderDescription(String description) {
        reminderDescriptionEditText.setText(description);
    }

    public void setReminderEndDateText(DateTime dateTime) {
        // The date is shown through longDateString; taps on this field go to showEndDatePopup.
        reminderEndDateEditText.setText(DateTimeFormatter.longDateString(dateTime));
    }

    public void setReminderStartDateText(DateTime dateTime) {
        reminderStartDateEditText.setText(DateTimeFormatter.longDateString(dateTime));
    }

    public void setReminderTitle(String title) {
        reminderTitleEditText.setText(title);
    }
}
