/*
 * Carries a title, a current integer value and its bounds for a number input dialog, and parcels
 * them as one string followed by three ints. Only value can change after construction. setValue
 * stores any int without checking it against minimum and maximum.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class NumberInputDialogInfo implements Parcelable {
	public static final Parcelable.Creator<NumberInputDialogInfo> CREATOR
			= new Parcelable.Creator<NumberInputDialogInfo>() {
		public NumberInputDialogInfo createFromParcel(Parcel in) {
			// Reads the three ints in write order: value, then minimum, then maximum. Swapping any
			// two would swap the restored fields without raising an error.
			return new NumberInputDialogInfo(in.readString(),
					in.readInt(),
					in.readInt(),
					in.readInt());
		}

		public NumberInputDialogInfo[] newArray(int size) {
			return new NumberInputDialogInfo[size];
		}
	};

	private final String title;
	private int value;
	private final int minimum;
	private final int maximum;


	public NumberInputDialogInfo(String title, int value, int minimum, int maximum) {
		this.title = title;
		this.value = value;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(value);
		dest.writeInt(minimum);
		dest.writeInt(maximum);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		NumberInputDialogInfo that = (NumberInputDialogInfo) o;
		// value is compared too, so after setValue changes it, the instance no longer equals, or
		// hashes like, a copy made before the change.
		return Objects.equal(title, that.title) &&
				Objects.equal(value, that.value) &&
				Objects.equal(minimum, that.minimum) &&
				Objects.equal(maximum, that.maximum);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(title, value, minimum, maximum);
	}


	public String getTitle() {
		return title;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}
}
