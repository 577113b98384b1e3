/*
 * Writes the title and the mutable text to the parcel in a fixed order and compares instances by
 * both fields, so equals and hashCode change whenever setValue is called.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

/**
 * Holder for a text input dialog's title and current text. The text follows every edit made in
 * the dialog.
 */
public class TextInputDialogInfo implements Parcelable {
	public static final Parcelable.Creator<TextInputDialogInfo> CREATOR
			= new Parcelable.Creator<TextInputDialogInfo>() {
		public TextInputDialogInfo createFromParcel(Parcel in) {
			// Reads title and value in writeToParcel's order.
			return new TextInputDialogInfo(in.readString(), in.readString());
		}

		public TextInputDialogInfo[] newArray(int size) {
			return new TextInputDialogInfo[size];
		}
	};

	private final String title;
	/**
	 * Not final, because setValue overwrites it.
	 */
	private String value;

	public TextInputDialogInfo(String title, String value) {
		this.title = title;
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TextInputDialogInfo that = (TextInputDialogInfo) o;
		return Objects.equal(title, that.title) &&
				Objects.equal(value, that.value);
	}

	@Override
	public int hashCode() {
		// The hash depends on the mutable value, so an instance used as a hash-set member or map
		// key can no longer be found after setValue.
		return Objects.hashCode(title, value);
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Accepts null; writeToParcel writes it and the Creator reads it back as null.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
