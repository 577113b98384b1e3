/*
 * Holds the choices of a list dialog as ordered label-to-value pairs, plus the selected position;
 * the short constructor uses -1 when no selection is given. The whole LinkedHashMap travels
 * through the Parcel as one Serializable, so insertion order survives the trip. Every stored value
 * must itself be serializable for writeToParcel to succeed.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import java.util.LinkedHashMap;

public class ListDialogInfo<T> implements Parcelable {
	public static final Parcelable.Creator<ListDialogInfo> CREATOR
			= new Parcelable.Creator<ListDialogInfo>() {
		public ListDialogInfo createFromParcel(Parcel in) {
			return new ListDialogInfo(in);
		}

		public ListDialogInfo[] newArray(int size) {
			return new ListDialogInfo[size];
		}
	};


	private final LinkedHashMap<String, T> hashMap;
	private final int selected;


	private ListDialogInfo(Parcel in) {
		// This is a raw cast, so the element type T is not checked when the map is read back; a
		// mismatch shows up only where the values are used.
		hashMap = (LinkedHashMap) in.readSerializable();
		selected = in.readInt();
	}

	public ListDialogInfo(LinkedHashMap<String, T> hashMap) {
		this(hashMap, -1);
	}

	public ListDialogInfo(LinkedHashMap<String, T> hashMap, int selected) {
		this.hashMap = hashMap;
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ListDialogInfo that = (ListDialogInfo) o;
		return Objects.equal(hashMap, that.hashMap) &&
			that.selected == selected;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(hashMap, selected);
	}

	public LinkedHashMap<String, T> getHashMap() {
		return hashMap;
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(hashMap);
		dest.writeInt(selected);
	}
}
