/*
 * Pairs a confirm label with a flag that says whether the account dialog is in registration mode,
 * and parcels both for passing between components. Equality and the hash cover both fields.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class MDDAccountDialogInfo implements Parcelable {
	public static final Parcelable.Creator<MDDAccountDialogInfo> CREATOR
			= new Parcelable.Creator<MDDAccountDialogInfo>() {
		public MDDAccountDialogInfo createFromParcel(Parcel in) {
			// The flag travels as an int (1 for true, 0 for false), so the read order, string then
			// int, must match writeToParcel.
			return new MDDAccountDialogInfo(in.readString(), in.readInt() == 1);
		}

		public MDDAccountDialogInfo[] newArray(int size) {
			return new MDDAccountDialogInfo[size];
		}
	};

	private final String confirm;
	private final boolean registration;


	public MDDAccountDialogInfo(String confirm, boolean registration) {
		this.confirm = confirm;
		this.registration = registration;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(confirm);
		dest.writeInt(registration ? 1 : 0);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		MDDAccountDialogInfo that = (MDDAccountDialogInfo) o;
		return Objects.equal(confirm, that.confirm) &&
				Objects.equal(registration, that.registration);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(confirm, registration);
	}

	public String getConfirm() {
		return confirm;
	}

	public boolean isRegistration() {
		return registration;
	}
}
