/*
 * Holds the editable state of the pressure norm dialog: a flag for showing the norm, plus the
 * systolic and diastolic norm values. The dialog's widgets update it through the setters. It can
 * be flattened into a Parcel and rebuilt in the same field order.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class PressureNormPopupInfo implements Parcelable {
    public static final Parcelable.Creator<PressureNormPopupInfo> CREATOR = new Creator<PressureNormPopupInfo>() {
        @Override
        public PressureNormPopupInfo createFromParcel(Parcel parcel) {
            // Reads in writeToParcel's order: the flag as 1 or not, then systolic, then diastolic.
            // Swapping the two int reads would swap the norms.
            return new PressureNormPopupInfo(parcel.readInt() == 1,
                    parcel.readInt(), parcel.readInt());
        }

        @Override
        public PressureNormPopupInfo[] newArray(int i) {
            return new PressureNormPopupInfo[i];
        }
    };

    private boolean showPressureNorm;
    /**
     * No range or ordering is enforced here. The systolic-above-diastolic check is in the dialog's
     * OK handler.
     */
    private int systolicNormValue;
    private int diastolicNormValue;

    public PressureNormPopupInfo(boolean showPressureNorm, int systolicNormValue, int diastolicNormValue) {
        this.showPressureNorm = showPressureNorm;
        this.systolicNormValue = systolicNormValue;
        this.diastolicNormValue = diastolicNormValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PressureNormPopupInfo info = (PressureNormPopupInfo) o;
        // All three fields are compared.
        return Objects.equal(showPressureNorm, info.showPressureNorm) &&
                Objects.equal(systolicNormValue, info.systolicNormValue) &&
                Objects.equal(diastolicNormValue, info.diastolicNormValue);
    }

    public int getDiastolicNormValue() {
        return diastolicNormValue;
    }

    public int getSystolicNormValue() {
        return systolicNormValue;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(showPressureNorm, showPressureNorm, diastolicNormValue);
    }

    public boolean isShowPressureNorm() {
        return showPressureNorm;
    }

    public void setDiastolicNormValue(int diastolicNormValue) {
        this.diastolicNormValue = diastolicNormValue;
    }

    public void setShowPressureNorm(boolean showPressureNorm) {
        this.showPressureNorm = showPressureNorm;
    }

    public void setSystolicNormValue(int systolicNormValue) {
        this.systolicNormValue = systolicNormValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag is written as 1 or 0 and the two norms as raw ints. For example, true, 120, 80
        // becomes 1, 120, 80.
        parcel.writeInt(showPressureNorm ? 1 : 0);
        parcel.writeInt(systolicNormValue);
        parcel.writeInt(diastolicNormValue);
    }
}
