/*
 * Writes nothing to the parcel and reads back a fresh instance, so every instance carries the same
 * empty content.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Popup data for a popup that needs none, such as the plot hints.
 */
public class ParcelableStubInfo implements Parcelable {
    public static final Parcelable.Creator<ParcelableStubInfo> CREATOR =
            new Parcelable.Creator<ParcelableStubInfo>() {
                @Override
                public ParcelableStubInfo createFromParcel(Parcel in) {
                    // Nothing was written, so nothing is read, and the parcel position is left
                    // untouched.
                    return new ParcelableStubInfo();
                }

                @Override
                public ParcelableStubInfo[] newArray(int size) {
                    return new ParcelableStubInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
