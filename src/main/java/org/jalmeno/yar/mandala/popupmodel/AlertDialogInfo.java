/*
 * Carries the four texts of an alert dialog (title, message, confirm label and cancel label) as an
 * immutable value that Android can pass between components as a Parcelable. The CREATOR reads the
 * strings back in the order writeToParcel writes them. equals and hashCode compare all four texts,
 * so two instances built from the same texts are interchangeable.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class AlertDialogInfo implements Parcelable {
	public static final Parcelable.Creator<AlertDialogInfo> CREATOR
			= new Parcelable.Creator<AlertDialogInfo>() {
		public AlertDialogInfo createFromParcel(Parcel in) {
			// The arguments must come in the order writeToParcel writes them (title, message,
			// confirm, cancel). Reordering either side would silently swap labels.
			return new AlertDialogInfo(in.readString(), in.readString(), in.readString(), in.readString());
		}

		public AlertDialogInfo[] newArray(int size) {
			return new AlertDialogInfo[size];
		}
	};

	private final String title;
	private final String message;
	private final String confirm;
	private final String cancel;


	public AlertDialogInfo(String title, String message, String confirm, String cancel) {
		this.title = title;
		this.message = message;
		this.confirm = confirm;
		this.cancel = cancel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(message);
		dest.writeString(confirm);
		dest.writeString(cancel);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AlertDialogInfo that = (AlertDialogInfo) o;
		return Objects.equal(message, that.message) &&
				Objects.equal(cancel, that.cancel) &&
				Objects.equal(confirm, that.confirm) &&
				Objects.equal(title, that.title);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(title, message, confirm, cancel);
	}


	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getConfirm() {
		return confirm;
	}

	public String getCancel() {
		return cancel;
	}
}
