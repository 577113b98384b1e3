/*
 * Base presenter for reminder edit screens. It handles reminder time, week days, the action bar,
 * back navigation, saving and deletion. Subclasses pass the Reminder to the constructor, name its
 * class through getReminderClass, and may run their own checks before calling saveReminder. Each
 * edit writes straight into the shared reminder and sets changed. handleBackPressed reads that
 * flag before asking whether to discard. Saving and deleting both call handleRemindersChanged,
 * which broadcasts to the alarm receiver and starts a sync, and then navigate back.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import flow.Flow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.model.WeekDayGridViewElement;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.EditReminderView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popup.TimePickerPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

public abstract class EditReminderPresenter<V extends EditReminderView> extends CommonPresenter<V> {
	@Inject
	ActionBarPresenter actionBarPresenter;
	@Inject
	@CurrentUser
	IntLocalSetting currentUserSetting;
	@Inject
	SystemUtils systemUtils;
	@Inject
	RemindersDao remindersDao;
	@Inject
	MDDSynchronizer mddSynchronizer;
	@Inject
	ActivityLifecycleOwner activityLifecycleOwner;

	/**
	 * Both popup presenters get their views in onLoad and drop them in dropView. Discard and
	 * delete share the confirmation popup, and the handler set last wins.
	 */
	private final CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> reminderTimePopupPresenter = new CommonPopupPresenter<>("ReminderTimePopupPresenter");
	private final CommonPopupPresenter<AlertDialogInfo, Boolean> confirmationPopupPresenter = new CommonPopupPresenter<>("ConfirmationPopupPresenter");
	/**
	 * Keyed by day id; every id in the reminder's days must be a key, as onLoad and
	 * setCheckboxChecked call get without a null check.
	 */
	private final LinkedHashMap<Integer, WeekDayGridViewElement> weekDayGridViewElementMap = WeekDayGridViewElement.createWeekDayGridElementMap();

	/**
	 * Only edit methods set this to true; nothing here resets it, and onLoad puts back the value
	 * it had before filling the view.
	 */
	protected boolean changed;
	protected final Reminder reminder;

	public EditReminderPresenter(Reminder reminder) {
		this.reminder = reminder;
	}

	/**
	 * Sends two events for each action, one labelled with the reminder class and one with the day
	 * list, such as "days: [1, 3, 5]".
	 */
	private void sendCurrentReminderToGoogleAnalytics(String action) {
		googleAnalyticsHelper.sendEvent(
				"reminder",
				action,
				String.format(Locale.getDefault(), "class: %s", reminder.getReminderClass()));

		googleAnalyticsHelper.sendEvent(
				"reminder",
				action,
				String.format(Locale.getDefault(), "days: %s", Arrays.toString(reminder.getDaysOfWeek().toArray())));
	}

	// Returns false while waiting for the permission request result
	private boolean setOwnerId() {
		// Granted: the owner id is set and true is returned. Not granted but a rationale is due:
		// permission is requested and false is returned. Otherwise it returns true and leaves the
		// owner id unchanged.
		if (ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			reminder.setOwnerId(systemUtils.getInstanceId());
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(activityLifecycleOwner.getActivity(), Manifest.permission.READ_PHONE_STATE)) {
			// The request code comes from PermissionOwner for this presenter;
			// onRequestPermissionsResult does not look at it.
			ActivityCompat.requestPermissions(activityLifecycleOwner.getActivity(), new String[] {Manifest.permission.READ_PHONE_STATE}, PermissionOwner.generateRequestCode(this));
			return false;
		}

		return true;
	}

	@Override
	public void dropView(V view) {
		reminderTimePopupPresenter.dropView();
		confirmationPopupPresenter.dropView();
		super.dropView(view);
	}

	protected abstract ReminderClassEnum getReminderClass();

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);

		// Filling the view must not mark the reminder as changed
		final boolean changed = this.changed;

		for (int checkedDayOfWeek : reminder.getDaysOfWeek()) {
			weekDayGridViewElementMap.get(checkedDayOfWeek).setChecked(true);
		}
		// initView gets the checked grid elements and the time in one call, while changed is held
		// aside.
		getView().initView(reminder.getTime(), weekDayGridViewElementMap);

		this.changed = changed;

		reminderTimePopupPresenter.takeView(new TimePickerPopup(getView().getContext()));
		confirmationPopupPresenter.takeView(new ConfirmationPopup(getView().getContext()));

		actionBarPresenter.setConfig(new ActionBarPresenter.Config(
				true, true, getScreenTitle(), createMenuItemIds()));
	}

	/**
	 * Steps in order: require at least one day, stamp the current user, unless permissionChecked
	 * set the owner id or stop for a permission request, create or update by isNew, send
	 * analytics, notify, go back. With no days it returns before any change.
	 */
	protected void saveReminder(boolean permissionChecked) {
		if (reminder.getDaysOfWeek().isEmpty()) {
			Toast.makeText(getView().getContext(), R.string.select_one_week_day, Toast.LENGTH_SHORT).show();
			return;
		}

		reminder.setUserId(currentUserSetting.get());

		if (!permissionChecked) {
			if (!setOwnerId())
				return;
		}

		if (reminder.isNew()) {
			remindersDao.create(reminder);
			sendCurrentReminderToGoogleAnalytics("added manually");
		} else {
			remindersDao.update(reminder);
			sendCurrentReminderToGoogleAnalytics("edit reminder");
		}

		handleRemindersChanged();

		Flow.get(getView()).goBack();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Saves again whatever the grant result; dynamic dispatch sends this call to any subclass
		// override of saveReminder.
		saveReminder(true);
	}

	private void handleRemindersChanged() {
		// An explicit broadcast to AlarmBroadcastReceiver, sent after every create, update or
		// delete.
		getView().getContext().sendBroadcast(new Intent(getView().getContext(), AlarmBroadcastReceiver.class));
		mddSynchronizer.startSynchronization(activityLifecycleOwner.getActivity(), 3, MDDEntityEnum.OBJECT);
	}

	public void handleBackPressed() {
		systemUtils.hideKeyboard(getView());

		// Unsaved edits trigger a confirmation first, and only a positive answer navigates back;
		// with no edits it goes back at once.
		if (changed) {
			confirmationPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
				@Override
				public void onPopupResult(@Nullable Boolean result) {
					if (result) {
						Flow.get(getView()).goBack();
					}
				}
			});

			confirmationPopupPresenter.show(new AlertDialogInfo(
					null,
					getView().getContext().getString(R.string.discard_changes_request), getView().getContext().getString(R.string.discard), getView().getContext().getString(R.string.cancel)));
		} else {
			Flow.get(getView()).goBack();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.saveRecord:
				saveReminder(false);
				return true;

			case R.id.deleteRecord:
				deleteReminder();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private String getScreenTitle() {
		// The title follows isNew: "new" for a reminder not yet stored, "edit" otherwise.
		final int titleId = reminder.isNew() ? R.string.new_reminder : R.string.edit_reminder;
		return getView().getContext().getString(titleId);
	}

	private ArrayList<Integer> createMenuItemIds() {
		ArrayList<Integer> menuItemIds = new ArrayList<>();

		// Delete is offered only for stored reminders; save is always added last.
		if (!reminder.isNew()) {
			menuItemIds.add(R.id.deleteRecord);
		}
		menuItemIds.add(R.id.saveRecord);

		return menuItemIds;
	}

	public void showReminderTimePicker() {
		reminderTimePopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
			@Override
			public void onPopupResult(@Nullable DateTime result) {
				reminder.setTime(result);
				getView().setReminderTimeText(result);
				changed = true;
			}
		});

		reminderTimePopupPresenter.show(new DateTimePickerDialogInfo(reminder.getTime()));
	}

	private void deleteReminder() {
		confirmationPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
			@Override
			public void onPopupResult(@Nullable Boolean result) {
				// Cancelling the confirmation leaves the reminder and the screen as they are.
				if (!result)
					return;

				sendCurrentReminderToGoogleAnalytics("delete reminder");
				remindersDao.delete(reminder);
				handleRemindersChanged();
				Flow.get(getView()).goBack();
			}
		});

		confirmationPopupPresenter.show(new AlertDialogInfo(
				null,
				getView().getContext().getString(R.string.delete_reminder_question), getView().getContext().getString(R.string.delete), getView().getContext().getString(R.string.cancel)));
	}

	public void setAllWeekDaysChecked(boolean checked) {
		for (WeekDayGridViewElement element : weekDayGridViewElementMap.values()) {
			// Each day goes through setCheckboxChecked, so the model list and the grid change
			// together.
			setCheckboxChecked(element.getDayId(), checked);
		}
		changed = true;
	}

	public void setCheckboxChecked(int checkedWeekDayId, boolean checked) {
		if (checked) {
			// The contains check keeps a day id from appearing twice in the list.
			if (!reminder.getDaysOfWeek().contains(checkedWeekDayId)) {
				reminder.getDaysOfWeek().add(checkedWeekDayId);
			}
		} else {
			reminder.getDaysOfWeek().remove(checkedWeekDayId);
		}

		// The grid element is updated after the model, so the view's checked state matches the
		// reminder.
		weekDayGridViewElementMap.get(checkedWeekDayId).setChecked(checked);
		changed = true;
	}
}
