/*
 * Wraps a single Google client id string so that it can travel in a Parcel and be compared by
 * value. Both the parcel and equals and hashCode depend on that one id only.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class GoogleAuthorizationInfo implements Parcelable {
	public static final Parcelable.Creator<GoogleAuthorizationInfo> CREATOR
			= new Parcelable.Creator<GoogleAuthorizationInfo>() {
		public GoogleAuthorizationInfo createFromParcel(Parcel in) {
			// Reads back the single string written by writeToParcel; a null id round-trips as
			// null.
			return new GoogleAuthorizationInfo(in.readString());
		}

		public GoogleAuthorizationInfo[] newArray(int size) {
			return new GoogleAuthorizationInfo[size];
		}
	};
	private final String googleClientId;

	public GoogleAuthorizationInfo(String googleClientId) {
		this.googleClientId = googleClientId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(googleClientId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GoogleAuthorizationInfo that = (GoogleAuthorizationInfo) o;
		return Objects.equal(googleClientId, that.googleClientId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(googleClientId);
	}

	public String getGoogleClientId() {
		return googleClientId;
	}
}
