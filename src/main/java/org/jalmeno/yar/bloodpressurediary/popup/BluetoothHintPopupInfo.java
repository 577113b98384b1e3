/*
 * Parcelable holder for one flag, whether the hint's checkbox is ticked, so the flag can be
 * written to a Parcel and rebuilt from one. The flag is written as the int 1 or 0.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothHintPopupInfo implements Parcelable {
    public static final Parcelable.Creator<BluetoothHintPopupInfo> CREATOR
            = new Parcelable.Creator<BluetoothHintPopupInfo>() {
        public BluetoothHintPopupInfo createFromParcel(Parcel source) {
            return new BluetoothHintPopupInfo(source);
        }

        public BluetoothHintPopupInfo[] newArray(int size) {
            return new BluetoothHintPopupInfo[size];
        }
    };

    private boolean checkboxChecked;

    public BluetoothHintPopupInfo() {
    }

    /**
     * Must read the single int that writeToParcel writes. Any value other than 1, including 0,
     * reads back as false.
     */
    protected BluetoothHintPopupInfo(Parcel in) {
        this.checkboxChecked = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCheckboxChecked() {
        return checkboxChecked;
    }

    public void setCheckboxChecked(boolean checkboxChecked) {
        this.checkboxChecked = checkboxChecked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkboxChecked ? 1 : 0);
    }
}
