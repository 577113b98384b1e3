/*
 * Binds the shared reminder view's day grid and time field and wires the time field and the select
 * all and clear all buttons to their handlers with debounced click listeners. Each listened-to
 * view is kept here so unbind can detach it. Subclass bindings call this constructor first and
 * this unbind last, so it also runs for the medication reminder view. A second unbind throws
 * IllegalStateException.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

public class EditReminderView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state is what marks the bindings as released.
   */
  private EditReminderView target;

  private View reminderTimeEditTextView;
  private View selectAllButtonView;
  private View clearAllButtonView;

  public EditReminderView_ViewBinding(EditReminderView target) {
    this(target, target);
  }

  public EditReminderView_ViewBinding(final EditReminderView target, View source) {
    this.target = target;

    View view;
    // The day grid is bound as a field only. Its adapter is set later by
    // EditReminderView.initView.
    target.daysGridView = Utils.findRequiredViewAsType(source, R.id.days_grid_view, "field 'daysGridView'", ExpandableHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.reminder_time_edit_text, "field 'reminderTimeEditText' and method 'onReminderTimeEditTextClick'");
    target.reminderTimeEditText = Utils.castView(view, R.id.reminder_time_edit_text, "field 'reminderTimeEditText'", EditText.class);
    reminderTimeEditTextView = view;
    // Debounced, so a burst of rapid taps opens the time picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReminderTimeEditTextClick();
      }
    });
    // The select all and clear all buttons have no fields on the target, so these saved views are
    // the only references to them.
    view = Utils.findRequiredView(source, R.id.select_all_button, "method 'onSelectAllButtonClick'");
    selectAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_all_button, "method 'onClearAllButtonClick'");
    clearAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAllButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditReminderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing anything, so a repeated call fails at the check above.
    this.target = null;

    target.daysGridView = null;
    target.reminderTimeEditText = null;

    // Passing null replaces each debounced listener, so stale clicks cannot reach the released
    // target.
    reminderTimeEditTextView.setOnClickListener(null);
    reminderTimeEditTextView = null;
    selectAllButtonView.setOnClickListener(null);
    selectAllButtonView = null;
    clearAllButtonView.setOnClickListener(null);
    clearAllButtonView = null;
  }
}
