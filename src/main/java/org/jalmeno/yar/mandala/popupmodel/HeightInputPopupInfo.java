/*
 * Carries the title, current value, bounds and unit system for a height input popup, and adjusts
 * the bounds when heights are shown in feet and inches. Bounds are kept in centimetres. getMinimum
 * and getMaximum convert them to feet and inches with HeightFormatter, convert back, and nudge
 * them inward by any error the round trip introduces. value is the only field that can change.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import org.jalmeno.yar.mandala.settings.UnitsEnum;
import org.jalmeno.yar.mandala.util.HeightFormatter;

public class HeightInputPopupInfo implements Parcelable {
	public static final Parcelable.Creator<HeightInputPopupInfo> CREATOR
			= new Parcelable.Creator<HeightInputPopupInfo>() {
		public HeightInputPopupInfo createFromParcel(Parcel in) {
			// Value uses readValue so a null Integer survives. Units travel as text and are
			// restored with fromString, the inverse of toString.
			return new HeightInputPopupInfo(in.readString(),
					(Integer) in.readValue(Integer.class.getClassLoader()),
					in.readInt(),
					in.readInt(),
					UnitsEnum.fromString(in.readString()));
		}

		public HeightInputPopupInfo[] newArray(int size) {
			return new HeightInputPopupInfo[size];
		}
	};

	private final String title;
	/**
	 * This is an Integer rather than an int so the popup can start with no value. setValue only
	 * accepts a primitive, so once a value is set it cannot be reset to null through this class.
	 */
	private Integer value;
	private final int minimum;
	private final int maximum;
	private final UnitsEnum unitsValue;


	public HeightInputPopupInfo(String title, Integer value, int minimum, int maximum, UnitsEnum unitsValue) {
		this.title = title;
		this.value = value;
		this.minimum = minimum;
		this.maximum = maximum;
		this.unitsValue = unitsValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeValue(value);
		dest.writeInt(minimum);
		dest.writeInt(maximum);
		dest.writeString(unitsValue.toString());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		HeightInputPopupInfo that = (HeightInputPopupInfo) o;
		return Objects.equal(title, that.title) &&
				Objects.equal(value, that.value) &&
				Objects.equal(minimum, that.minimum) &&
				Objects.equal(maximum, that.maximum) &&
				Objects.equal(unitsValue, that.unitsValue);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(title, value, minimum, maximum, unitsValue);
	}


	public String getTitle() {
		return title;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMinimum() {
		if (unitsValue == UnitsEnum.US_CUSTOMARY || unitsValue == UnitsEnum.BRITISH_IMPERIAL) {
			int minValueInFeets = HeightFormatter.extractFeetFromCentimeters(minimum);
			int minValueInInches = HeightFormatter.extractInchesFromCentimeters(minimum);
			int actualMinimumInCentimeters = HeightFormatter.convertFeetAndInchesToCentimeters(minValueInFeets, minValueInInches);
			// If the round trip lands below minimum, the gap is added on top. For example, a
			// minimum of 100 that converts back as 98 yields 100 + 2 = 102. A round trip at or
			// above minimum leaves the value unchanged.
			return minimum + Math.max(0, minimum - actualMinimumInCentimeters);
		}
		return minimum;
	}

	public int getMaximum() {
		if (unitsValue == UnitsEnum.US_CUSTOMARY || unitsValue == UnitsEnum.BRITISH_IMPERIAL) {
			int maxValueInFeets = HeightFormatter.extractFeetFromCentimeters(maximum);
			int maxValueInInches = HeightFormatter.extractInchesFromCentimeters(maximum);
			int actualMaximumInCentimeters = HeightFormatter.convertFeetAndInchesToCentimeters(maxValueInFeets, maxValueInInches);
			// Mirrors getMinimum: any overshoot is subtracted. For example, a maximum of 200 that
			// converts back as 203 yields 200 − 3 = 197, while an undershoot leaves the value as
			// it is.
			return maximum - Math.max(0, actualMaximumInCentimeters - maximum);
		}
		return maximum;
	}

	public UnitsEnum getUnitsValue() {
		return unitsValue;
	}
}
