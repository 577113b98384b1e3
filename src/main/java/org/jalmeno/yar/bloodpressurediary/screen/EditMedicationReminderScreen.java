/*
 * Defines a navigation path for editing a medication reminder, together with the presenter that
 * drives its view. The path holds the Reminder being edited, and its inner Module hands that same
 * object to the object graph, where the Presenter receives it through its constructor. The
 * Presenter fills the view from the reminder in onLoad and writes each user change back into it.
 * Each change also sets the inherited changed flag. Before handing the save to
 * EditReminderPresenter, it checks the date range and the title.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import dagger.Provides;

import flow.path.Path;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.EditMedicationReminderView;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.DatePickerPopup;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.joda.time.DateTime;

@Layout(R.layout.edit_medication_reminder_view)
@WithModule(EditMedicationReminderScreen.Module.class)
public class EditMedicationReminderScreen extends Path {
	/**
	 * The one Reminder shared by the module and the presenter; presenter edits change this object
	 * directly.
	 */
	private final Reminder reminder;

	public EditMedicationReminderScreen(Reminder reminder) {
		this.reminder = reminder;
	}

	public EditMedicationReminderScreen() {
		// With no argument, the screen starts from a new Reminder of the medication class.
		this(new Reminder(ReminderClassEnum.MEDICATION));
	}

	@dagger.Module(
			injects = EditMedicationReminderView.class,
			addsTo = RootModule.class
	)
	public class Module {
		@Provides
		Reminder provideReminder() {
			return reminder;
		}
	}

	@Singleton
	public static class Presenter extends EditReminderPresenter<EditMedicationReminderView> {
		/**
		 * The start and end date pickers share this popup presenter; each show call first replaces
		 * the result handler, so the picker opened last decides which date gets the result.
		 */
		private final CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> reminderDatePopupPresenter = new CommonPopupPresenter<>("ReminderDatePopupPresenter");

		@Inject
		public Presenter(Reminder reminder) {
			super(reminder);
		}

		@Override
		protected ReminderClassEnum getReminderClass() {
			return ReminderClassEnum.MEDICATION;
		}

		@Override
		protected void onLoad(Bundle savedInstanceState) {
			super.onLoad(savedInstanceState);

			// A new popup view is made on each load and released again in dropView.
			reminderDatePopupPresenter.takeView(new DatePickerPopup(getView().getContext()));

			// Filling the view must not mark the reminder as changed
			final boolean changed = this.changed;

			getView().setReminderTitle(reminder.getTitle());
			getView().setReminderDescription(reminder.getDescription());

			getView().setReminderStartDateText(reminder.getStartDateTime());

			// The end date row is made visible only when the reminder already has an end date.
			if (reminder.getEndDateTime() != null) {
				getView().setReminderEndDateText(reminder.getEndDateTime());
				getView().setEndDateLayoutVisible(true);
			}

			this.changed = changed;
		}

		@Override
		public void dropView(EditMedicationReminderView view) {
			reminderDatePopupPresenter.dropView();
			super.dropView(view);
		}

		public void setReminderTitle(String title) {
			reminder.setTitle(title);
			changed = true;
		}

		public void setReminderDescription(String description) {
			reminder.setDescription(description);
			changed = true;
		}

		public void showStartDatePopup() {
			reminderDatePopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
				@Override
				public void onPopupResult(@Nullable DateTime result) {
					// A null result is passed as is into the model and the view.
					reminder.setStartDate(result);
					getView().setReminderStartDateText(result);
					changed = true;
				}
			});

			reminderDatePopupPresenter.show(new DateTimePickerDialogInfo(reminder.getStartDateTime()));
		}

		public void showEndDatePopup() {
			reminderDatePopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
				@Override
				public void onPopupResult(@Nullable DateTime result) {
					reminder.setEndDate(result);
					getView().setReminderEndDateText(result);
					changed = true;
				}
			});

			reminderDatePopupPresenter.show(new DateTimePickerDialogInfo(reminder.getEndDateTime()));
		}

		public void deleteReminderEndDate() {
			reminder.setEndDate(null);
			changed = true;
		}

		public void setReminderEndDate() {
			// The default end date is one month after the start; Joda clamps to month end, so day
			// 31 before a 30-day month becomes day 30.
			reminder.setEndDate(reminder.getStartDateTime().plusMonths(1));
			getView().setReminderEndDateText(reminder.getEndDateTime());
			changed = true;
		}

		@Override
		protected void saveReminder(boolean ignored) {
			// The end date is checked first, then the title; only when both pass does the base
			// save run, which also requires a week day. Whatever argument arrives, false is passed
			// on, so the base save always runs its permission step.
			if (reminder.getEndDateTime() != null && reminder.getStartDateTime().isAfter(reminder.getEndDateTime())) {
				Toast.makeText(getView().getContext(), R.string.end_date_must_follow_start_date, Toast.LENGTH_SHORT).show();
			} else if (reminder.getTitle() == null || reminder.getTitle().isEmpty()) {
				Toast.makeText(getView().getContext(), R.string.title_cannot_be_empty, Toast.LENGTH_SHORT).show();
			} else {
				super.saveReminder(false);
			}
		}
	}
}
