/*
 * Writes one message string, which may be null, to the parcel and rebuilds the object from that
 * single read.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder for the message shown by a progress popup.
 */
public class ProgressPopupInfo implements Parcelable {
	public static final Parcelable.Creator<ProgressPopupInfo> CREATOR
			= new Parcelable.Creator<ProgressPopupInfo>() {
		public ProgressPopupInfo createFromParcel(Parcel in) {
			// One read for the one string that writeToParcel writes; a new field must be added on
			// both sides in the same order.
			return new ProgressPopupInfo(in.readString());
		}

		public ProgressPopupInfo[] newArray(int size) {
			return new ProgressPopupInfo[size];
		}
	};

	private final String message;

	public ProgressPopupInfo(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}
}
