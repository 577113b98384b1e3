/*
 * Shows a reminder's time and a progress bar that fills as that time approaches. The constructor
 * inflates the layout into this view, finds the four child views and fills them once, so the
 * values reflect the clock at construction and are not refreshed later. The time is formatted with
 * the system 12- or 24-hour setting and split into digits and an AM/PM marker when needed. The
 * progress is the share of the notification lead time that has already passed.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

public class AwaitingBackScreenView extends RelativeLayout {
	private final BackScreenTextView reminderTimeTextView;
	private final ImageView clockImageView;
	private final TimeProgressBarView timeProgressBar;
	private final Reminder reminder;
	private final BackScreenTextView amPmTextView;

	public AwaitingBackScreenView(Context context, Reminder reminder) {
		super(context);

		// The reminder is stored first because initInnerViews reads it at the end of the
		// constructor.
		this.reminder = reminder;
		// Inflation must come before the findViewById calls, since the children exist only once
		// the layout is attached to this view.
		loadLayout(context);
		reminderTimeTextView = (BackScreenTextView) findViewById(R.id.reminderTimeText);
		timeProgressBar = (TimeProgressBarView) findViewById(R.id.timeProgressBar);
        clockImageView = (ImageView) findViewById(R.id.clockImage);
        amPmTextView = (BackScreenTextView) findViewById(R.id.amPmText);
		initInnerViews();
	}

	private void initInnerViews() {
		String reminderTime = calculateReminderTimeString();
        // A formatted time longer than five characters is taken as 12-hour output, e.g. "9:05 AM"
        // against "21:05". The text before or after the digits goes to the AM/PM view and the clock
        // image is hidden.
        if (reminderTime.length() > 5) {
            clockImageView.setVisibility(View.INVISIBLE);
            // Example "9:05 AM": start stays 0 and end drops to 4, so the clock shows "9:05" and "
            // AM" is trimmed to "AM". A marker before the digits is cut off by start instead.
            int start = 0;
            while (start < reminderTime.length() && !Character.isDigit(reminderTime.charAt(start))) {
                start++;
            }
            int end = reminderTime.length();
            while (end > start && !Character.isDigit(reminderTime.charAt(end - 1))) {
                end--;
            }
            // \p{Z} also takes the no-break spaces that some locales put beside the marker.
            amPmTextView.setText((reminderTime.substring(0, start) + reminderTime.substring(end))
                    .replaceAll("^[\\s\\p{Z}]+|[\\s\\p{Z}]+$", ""));
            reminderTime = reminderTime.substring(start, end);
        } else {
            amPmTextView.setVisibility(View.INVISIBLE);
        }
        reminderTimeTextView.setText(reminderTime);

		timeProgressBar.setProgress((int) (calculateTimeProgress() * 100));
	}

    private String calculateReminderTimeString() {
        // Uses today's date with the reminder's hour and minute. Only these show in the time
        // format.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminder.getTime().getHourOfDay());
        calendar.set(Calendar.MINUTE, reminder.getTime().getMinuteOfHour());
        return DateFormat.getTimeFormat(BloodPressureDiary.getAppContext()).format(calendar.getTime());
    }

    private void loadLayout(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.awaitingbackscreenview, this);
	}

	private float calculateTimeProgress() {
		Calendar calendar = Calendar.getInstance();
		// Minutes are counted only for the current hour, the next hour, or a midnight reminder
		// seen at 23 o'clock. In every other case the count stays 0, which gives full progress.
		int minutesToReminder = 0;
		if (reminder.getTime().getHourOfDay() == calendar.get(Calendar.HOUR_OF_DAY)) {
			minutesToReminder = reminder.getTime().getMinuteOfHour() - calendar.get(Calendar.MINUTE);
			// A minute already past in the current hour counts as 0 left.
			if (minutesToReminder < 0) {
                minutesToReminder = 0;
            }
		} else if (reminder.getTime().getHourOfDay() - calendar.get(Calendar.HOUR_OF_DAY) == 1) {
			// Example: now 14:50, reminder 15:10 gives 10 + 60 - 50 = 20 minutes.
			minutesToReminder = reminder.getTime().getMinuteOfHour() + 60 - calendar.get(Calendar.MINUTE);
		} else if ((reminder.getTime().getHourOfDay() == 0) && (calendar.get(Calendar.HOUR_OF_DAY) == 23)) {
			minutesToReminder = reminder.getTime().getMinuteOfHour() + 60 - calendar.get(Calendar.MINUTE);
		}
        int minutesFromNotification = Preferences.getInstance().getNotificationTriggerMinutesBeforeReminder();
        // With a 30-minute lead time and 20 minutes left, this gives 1 - 20/30 ≈ 0.33, shown as
        // 33.
        return 1 - ((float) minutesToReminder / minutesFromNotification);
	}
}
