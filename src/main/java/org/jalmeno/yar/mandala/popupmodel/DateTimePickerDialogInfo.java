/*
 * Holds the starting value, an optional upper date limit and the clock style for a date-time
 * picker, and passes them through a Parcel. The shorter constructors default to no limit and to
 * 24-hour format. dateTime is the only mutable field, changed through setDateTime; maxDate and
 * format24Hour stay fixed.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import org.joda.time.DateTime;

/**
 * Class for holding initial date, optional maximum date and is24HourFormat value for a date-time picker dialog
 */
public class DateTimePickerDialogInfo implements Parcelable {
	public static final Parcelable.Creator<DateTimePickerDialogInfo> CREATOR =
			new Parcelable.Creator<DateTimePickerDialogInfo>() {
				public DateTimePickerDialogInfo createFromParcel(Parcel in) {
					// Reads two serialized DateTimes, then the flag as an int in which only 1
					// means true, matching the order in writeToParcel. A null maxDate round-trips
					// as null.
					return new DateTimePickerDialogInfo((DateTime) in.readSerializable(),
												(DateTime) in.readSerializable(),
												in.readInt() == 1);
				}

				public DateTimePickerDialogInfo[] newArray(int size) {
					return new DateTimePickerDialogInfo[size];
				}
			};

	private DateTime dateTime;
	private final DateTime maxDate;
	private final boolean format24Hour;

	public DateTimePickerDialogInfo(DateTime dateTime) {
		this(dateTime, null, true);
	}

	public DateTimePickerDialogInfo(DateTime dateTime, DateTime maxDate) {
		this(dateTime, maxDate, true);
	}

	public DateTimePickerDialogInfo(DateTime dateTime, DateTime maxDate, boolean format24Hour) {
		this.dateTime = dateTime;
		this.maxDate = maxDate;
		this.format24Hour = format24Hour;
	}

	public DateTimePickerDialogInfo(DateTime dateTime, boolean format24Hour) {
		this(dateTime, null, format24Hour);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DateTimePickerDialogInfo that = (DateTimePickerDialogInfo) o;
		return Objects.equal(dateTime, that.dateTime) &&
				Objects.equal(format24Hour, that.format24Hour);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(dateTime, format24Hour);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(dateTime);
		dest.writeSerializable(maxDate);
		dest.writeInt(format24Hour ? 1 : 0);
	}

	public DateTime getDateTime() {
		return dateTime;
	}

	public DateTime getMaxDate() {
		if (maxDate == null) {
			return null;
		}
		// Stretches the stored limit to the last millisecond of its day, so any time on that day
		// passes. For example, a limit at 10:15 comes back as 23:59:59.999 on the same day.
		return maxDate.withTime(23, 59, 59, 999);
	}

	public void setDateTime(DateTime dateTime) {
		this.dateTime = dateTime;
	}

	public boolean is24HourFormat() {
		return format24Hour;
	}
}
