/*
 * Binds MedicationReminderView: the constructor fills the view's two text fields from the source
 * layout and attaches debounced click listeners that call the view's three handlers. unbind clears
 * all of them again and may run only once.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Butter Knife view binding for {@link MedicationReminderView}.
 */
public class MedicationReminderView_ViewBinding implements Unbinder {
  private MedicationReminderView target;

  /**
   * The button views are kept so that unbind can remove the listeners from the same views.
   */
  private View doneButton;
  private View cancelButton;
  private View laterButton;

  public MedicationReminderView_ViewBinding(MedicationReminderView target) {
    // The view is its own source, so the ids are looked up among its own children.
    this(target, target);
  }

  public MedicationReminderView_ViewBinding(final MedicationReminderView target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here, and the quoted field name goes into
    // the exception message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.medication_title_text_view, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.medication_description_text_view, "field 'descriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.medication_done_button, "method 'onDoneButtonClick'");
    doneButton = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs on the main
    // thread, so a double tap records one result, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.medication_cancel_button, "method 'onCancelButtonClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.medication_later_button, "method 'onLaterButtonClick'");
    laterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLaterButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MedicationReminderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;

    doneButton.setOnClickListener(null);
    doneButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    laterButton.setOnClickListener(null);
    laterButton = null;
  }
}
