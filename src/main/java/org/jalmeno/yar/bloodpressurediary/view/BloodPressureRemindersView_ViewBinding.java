/*
 * Binds BloodPressureRemindersView's four layout fields by id and wires the add-reminder and
 * buy-pro-package buttons to the view's click methods; unbind reverses all of it. The two button
 * views are kept in fields only so that unbind can remove their listeners. Every lookup is
 * required, so a layout lacking any of the six ids fails in the constructor.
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

public class BloodPressureRemindersView_ViewBinding implements Unbinder {
  private BloodPressureRemindersView target;

  private View addBloodPressureReminderButton;
  private View buyProFeaturesPackageButton;

  public BloodPressureRemindersView_ViewBinding(BloodPressureRemindersView target) {
    this(target, target);
  }

  public BloodPressureRemindersView_ViewBinding(final BloodPressureRemindersView target,
      View source) {
    this.target = target;

    View view;
    target.remindersRecyclerView = Utils.findRequiredViewAsType(source, R.id.reminders_recycler_view, "field 'remindersRecyclerView'", RecyclerView.class);
    target.unavailableRemindersLayout = Utils.findRequiredViewAsType(source, R.id.unavailable_reminders_layout, "field 'unavailableRemindersLayout'", LinearLayout.class);
    target.noInformationDataLayout = Utils.findRequiredViewAsType(source, R.id.emptyPressureReminderDataLayout, "field 'noInformationDataLayout'", NoInformationView.class);
    target.remindersCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.blood_pressure_reminder_list_layout, "field 'remindersCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.add_blood_pressure_reminder_button, "method 'onAddBloodPressureReminderButtonClick'");
    addBloodPressureReminderButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after
    // handling one, so a quick double tap opens the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddBloodPressureReminderButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_pro_features_package_button, "method 'onBuyProFeaturesPackageButtonClick'");
    buyProFeaturesPackageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBuyProFeaturesPackageButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BloodPressureRemindersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.remindersRecyclerView = null;
    target.unavailableRemindersLayout = null;
    target.noInformationDataLayout = null;
    target.remindersCoordinatorLayout = null;

    // Removing the listeners drops the anonymous classes' reference to target, so the buttons no
    // longer call into this view.
    addBloodPressureReminderButton.setOnClickListener(null);
    addBloodPressureReminderButton = null;
    buyProFeaturesPackageButton.setOnClickListener(null);
    buyProFeaturesPackageButton = null;
  }
}
