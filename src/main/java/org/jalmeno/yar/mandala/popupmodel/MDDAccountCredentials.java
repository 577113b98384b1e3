/*
 * Carries an e-mail and password pair through a Parcel and compares pairs by value with Guava's
 * null-tolerant Objects helpers.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

/**
 * Parcelable holder of the e-mail and password entered in the MDD account popup.
 */
public class MDDAccountCredentials implements Parcelable {
	public static final Parcelable.Creator<MDDAccountCredentials> CREATOR
			= new Parcelable.Creator<MDDAccountCredentials>() {
		public MDDAccountCredentials createFromParcel(Parcel in) {
			// Reads the e-mail, then the password, matching the write order in writeToParcel;
			// swapping either side swaps the two fields.
			return new MDDAccountCredentials(in.readString(), in.readString());
		}

		public MDDAccountCredentials[] newArray(int size) {
			return new MDDAccountCredentials[size];
		}
	};

	private final String email;
	private final String password;

	public MDDAccountCredentials(String email, String password) {
		this.email = email;
		this.password = password;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(email);
		dest.writeString(password);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires an exact class match, so an instance of a subclass never equals an instance of
		// this class.
		if (o == null || getClass() != o.getClass()) return false;
		MDDAccountCredentials that = (MDDAccountCredentials) o;
		return Objects.equal(email, that.email) &&
				Objects.equal(password, that.password);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects get equal hashes; null
		// fields are allowed.
		return Objects.hashCode(email, password);
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}
}
