/*
 * Binds the record editing view's widgets to its fields and handlers. The constructor finds each
 * required view under the source view, casts and stores it on the target, and attaches debounced
 * click listeners to the date and time fields and a text watcher to the note. Each view it
 * attaches a listener to is also kept in a field here. unbind runs once: it nulls the target's
 * fields and removes each listener through the saved references.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.view.NumberInputView;

public class EditRecordView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call finds it null and throws IllegalStateException.
   */
  private EditRecordView target;

  private View dateEditTextView;
  private View timeEditTextView;
  private View userNoteEditTextView;
  private TextWatcher userNoteTextWatcher;

  public EditRecordView_ViewBinding(EditRecordView target) {
    // Uses the view itself as the lookup root.
    this(target, target);
  }

  public EditRecordView_ViewBinding(final EditRecordView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in the message, if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.date_edit_text, "field 'dateEditText' and method 'onDateEditTextClick'");
    target.dateEditText = Utils.castView(view, R.id.date_edit_text, "field 'dateEditText'", EditText.class);
    dateEditTextView = view;
    // Debounced, so a burst of rapid taps opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_edit_text, "field 'timeEditText' and method 'onTimeEditTextClick'");
    target.timeEditText = Utils.castView(view, R.id.time_edit_text, "field 'timeEditText'", EditText.class);
    timeEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeEditTextClick();
      }
    });
    // The three number inputs are bound as fields only. Their text watchers and focus listeners
    // are attached later by EditRecordView.initialize, so unbind here does not remove them.
    target.systolicInputView = Utils.findRequiredViewAsType(source, R.id.systolic_input, "field 'systolicInputView'", NumberInputView.class);
    target.diastolicInputView = Utils.findRequiredViewAsType(source, R.id.diastolic_input, "field 'diastolicInputView'", NumberInputView.class);
    target.heartRateInputView = Utils.findRequiredViewAsType(source, R.id.heart_rate_input, "field 'heartRateInputView'", NumberInputView.class);
    view = Utils.findRequiredView(source, R.id.user_note_edit_text, "field 'userNoteEditText' and method 'onAfterUserNoteTextChanged'");
    target.userNoteEditText = Utils.castView(view, R.id.user_note_edit_text, "field 'userNoteEditText'", EditText.class);
    userNoteEditTextView = view;
    // Only afterTextChanged forwards to the target, passing the note's full text after each
    // change.
    userNoteTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterUserNoteTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(userNoteTextWatcher);
    // The category label is bound without any listener.
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EditRecordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing anything, so repeated unbind calls fail fast instead of touching
    // released views.
    this.target = null;

    target.dateEditText = null;
    target.timeEditText = null;
    target.systolicInputView = null;
    target.diastolicInputView = null;
    target.heartRateInputView = null;
    target.userNoteEditText = null;
    target.categoryNameTextView = null;

    // Passing null replaces the debounced listener, so a stale click cannot reach the target.
    dateEditTextView.setOnClickListener(null);
    dateEditTextView = null;
    timeEditTextView.setOnClickListener(null);
    timeEditTextView = null;
    ((TextView) userNoteEditTextView).removeTextChangedListener(userNoteTextWatcher);
    // The watcher is removed above while the view reference is still held; both references are
    // dropped only afterwards.
    userNoteTextWatcher = null;
    userNoteEditTextView = null;
  }
}
