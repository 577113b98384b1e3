/*
 * Binds MedicationRemindersView: the constructor fills the view's four container fields from the
 * source layout and attaches debounced click listeners for adding a reminder and buying the
 * medication package. unbind clears both and may run only once.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.widget.NoInformationView;

/**
 * Butter Knife view binding for {@link MedicationRemindersView}.
 */
public class MedicationRemindersView_ViewBinding implements Unbinder {
  private MedicationRemindersView target;

  /**
   * The two buttons are kept so that unbind can detach their listeners; they are not fields of the
   * view.
   */
  private View addMedicationReminderButton;
  private View buyMedicationPackageButton;

  public MedicationRemindersView_ViewBinding(MedicationRemindersView target) {
    // With the view as its own source, every id must be found among its descendants.
    this(target, target);
  }

  public MedicationRemindersView_ViewBinding(final MedicationRemindersView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout that lacks
    // one of these views fails at binding rather than later.
    target.remindersRecyclerView = Utils.findRequiredViewAsType(source, R.id.medication_reminders_recycler_view, "field 'remindersRecyclerView'", RecyclerView.class);
    target.unavailableRemindersLayout = Utils.findRequiredViewAsType(source, R.id.unavailable_medication_reminders_layout, "field 'unavailableRemindersLayout'", LinearLayout.class);
    target.noInformationDataLayout = Utils.findRequiredViewAsType(source, R.id.empty_medication_reminder_data_layout, "field 'noInformationDataLayout'", NoInformationView.class);
    target.remindersCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.medication_reminder_list_layout, "field 'remindersCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.add_medication_reminder_button, "method 'onAddMedicationReminderButtonClick'");
    addMedicationReminderButton = view;
    // The debounce ignores a second tap until the main thread resets it, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddMedicationReminderButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_medication_package_button, "method 'onBuyMedicationPackageButtonClick'");
    buyMedicationPackageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBuyMedicationPackageButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MedicationRemindersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind throws at the check above instead
    // of touching null views.
    this.target = null;

    target.remindersRecyclerView = null;
    target.unavailableRemindersLayout = null;
    target.noInformationDataLayout = null;
    target.remindersCoordinatorLayout = null;

    addMedicationReminderButton.setOnClickListener(null);
    addMedicationReminderButton = null;
    buyMedicationPackageButton.setOnClickListener(null);
    buyMedicationPackageButton = null;
  }
}
