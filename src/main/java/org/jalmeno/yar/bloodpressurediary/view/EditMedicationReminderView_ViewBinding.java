/*
 * Binds the medication reminder editing view's widgets to its fields and click and text handlers,
 * on top of the reminder time, day grid and select/clear bindings made by the superclass
 * constructor. The constructor finds each required view under the source view, stores it on the
 * target, and attaches text watchers to title and description and debounced click listeners to the
 * date fields and end-date buttons. Each view and watcher it attaches is also kept in a field
 * here. unbind is meant to run once after construction: it clears the target's fields, detaches
 * each listener through those saved references, and then lets the superclass release its own
 * bindings.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

public class EditMedicationReminderView_ViewBinding extends EditReminderView_ViewBinding {
  /**
   * Held so unbind can clear the target's fields; set to null by unbind, which marks these
   * bindings as cleared.
   */
  private EditMedicationReminderView target;

  /**
   * Views and watchers are kept so unbind can detach exactly the objects added in the constructor;
   * removeTextChangedListener only removes the same watcher instance that was added.
   */
  private View titleEditTextView;
  private TextWatcher titleTextWatcher;
  private View descriptionEditTextView;
  private TextWatcher descriptionTextWatcher;
  private View startDateEditTextView;
  private View endDateEditTextView;
  private View setEndDateButtonView;
  private View deleteEndDateButtonView;

  /**
   * Uses the view itself as the lookup root, so every id is searched among its own descendants.
   */
  public EditMedicationReminderView_ViewBinding(EditMedicationReminderView target) {
    this(target, target);
  }

  public EditMedicationReminderView_ViewBinding(final EditMedicationReminderView target,
      View source) {
    // The superclass constructor runs first. findRequiredView throws if an id is absent, and the
    // description string naming the field and method goes into that exception's message.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.reminder_title_edit_text, "field 'reminderTitleEditText' and method 'onTitleTextChange'");
    // castView checks that the found view is an EditText before assigning it, and fails with the
    // given description otherwise.
    target.reminderTitleEditText = Utils.castView(view, R.id.reminder_title_edit_text, "field 'reminderTitleEditText'", EditText.class);
    titleEditTextView = view;
    // Only afterTextChanged forwards to the target, passing the full edited text after each
    // change; the other two callbacks do nothing.
    titleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTitleTextChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(titleTextWatcher);
    view = Utils.findRequiredView(source, R.id.reminder_description_edit_text, "field 'reminderDescriptionEditText' and method 'onDescriptionTextChange'");
    target.reminderDescriptionEditText = Utils.castView(view, R.id.reminder_description_edit_text, "field 'reminderDescriptionEditText'", EditText.class);
    descriptionEditTextView = view;
    descriptionTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onDescriptionTextChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(descriptionTextWatcher);
    view = Utils.findRequiredView(source, R.id.reminder_start_date_edit_text, "field 'reminderStartDateEditText' and method 'onStartDateEditTextClick'");
    target.reminderStartDateEditText = Utils.castView(view, R.id.reminder_start_date_edit_text, "field 'reminderStartDateEditText'", EditText.class);
    startDateEditTextView = view;
    // Butter Knife's debouncing listener lets a burst of rapid taps reach the handler once instead
    // of opening the picker repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_end_date_edit_text, "field 'reminderEndDateEditText' and method 'onEndDateEditTextClick'");
    target.reminderEndDateEditText = Utils.castView(view, R.id.reminder_end_date_edit_text, "field 'reminderEndDateEditText'", EditText.class);
    endDateEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDateEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_reminder_end_date_button, "field 'setReminderEndDateButton' and method 'onSetReminderEndDateButtonClick'");
    target.setReminderEndDateButton = Utils.castView(view, R.id.set_reminder_end_date_button, "field 'setReminderEndDateButton'", Button.class);
    setEndDateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetReminderEndDateButtonClick();
      }
    });
    // The end-date layout gets only a field and no listener, so unbind just nulls it.
    target.reminderEndDateLayout = Utils.findRequiredViewAsType(source, R.id.reminder_end_date_layout, "field 'reminderEndDateLayout'", LinearLayout.class);
    // The delete button has a click handler but no field on the target, so this binding holds the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.delete_reminder_end_date_button, "method 'onDeleteReminderEndDateButtonClick'");
    deleteEndDateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteReminderEndDateButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before any clearing, so a second unbind call hits
    // the null check and throws IllegalStateException.
    EditMedicationReminderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the view no longer holds its child widgets through
    // these fields.
    target.reminderTitleEditText = null;
    target.reminderDescriptionEditText = null;
    target.reminderStartDateEditText = null;
    target.reminderEndDateEditText = null;
    target.setReminderEndDateButton = null;
    target.reminderEndDateLayout = null;

    ((TextView) titleEditTextView).removeTextChangedListener(titleTextWatcher);
    // The watcher was removed just above while its reference was still available; it is dropped
    // only afterwards.
    titleTextWatcher = null;
    titleEditTextView = null;
    ((TextView) descriptionEditTextView).removeTextChangedListener(descriptionTextWatcher);
    descriptionTextWatcher = null;
    descriptionEditTextView = null;
    // Passing null replaces the debounced listener, so later clicks no longer call into the
    // target.
    startDateEditTextView.setOnClickListener(null);
    startDateEditTextView = null;
    endDateEditTextView.setOnClickListener(null);
    endDateEditTextView = null;
    setEndDateButtonView.setOnClickListener(null);
    setEndDateButtonView = null;
    deleteEndDateButtonView.setOnClickListener(null);
    deleteEndDateButtonView = null;

    // Runs last, after this class's own state is released; the superclass keeps its own target
    // reference and checks it separately.
    super.unbind();
  }
}
