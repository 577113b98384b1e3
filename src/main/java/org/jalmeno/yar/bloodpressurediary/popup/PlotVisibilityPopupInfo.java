/*
 * Carries the state of the plot visibility dialog: four mutable on/off flags, one per series, and
 * a fixed flag saying whether any air pressure readings exist. The dialog changes the four flags
 * as boxes are clicked. The whole object can be written to a Parcel and rebuilt from it in the
 * same field order.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class PlotVisibilityPopupInfo implements Parcelable {
    /**
     * Reads five ints in the order writeToParcel writes them, with 1 meaning true and anything
     * else false. Reordering either side would swap flags.
     */
    public static final Parcelable.Creator<PlotVisibilityPopupInfo> CREATOR = new Creator<PlotVisibilityPopupInfo>() {
        @Override
        public PlotVisibilityPopupInfo createFromParcel(Parcel parcel) {
            return new PlotVisibilityPopupInfo(parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1);
        }

        @Override
        public PlotVisibilityPopupInfo[] newArray(int i) {
            return new PlotVisibilityPopupInfo[i];
        }
    };

    private boolean systolic;
    private boolean diastolic;
    private boolean pulse;
    private boolean airPressure;
    /**
     * This field is boxed, but the constructor accepts only a primitive, so it is never null and
     * the unboxing in writeToParcel does not fail.
     */
    private final Boolean airPressureMeasurementsExistence;

    public PlotVisibilityPopupInfo(boolean systolic, boolean diastolic,
                                   boolean pulse, boolean airPressure,
                                   boolean airPressureMeasurementsExistence) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.airPressure = airPressure;
        this.airPressureMeasurementsExistence = airPressureMeasurementsExistence;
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

        PlotVisibilityPopupInfo info = (PlotVisibilityPopupInfo) o;
        // All five fields take part, including the fixed existence flag, matching the fields
        // hashCode uses.
        return Objects.equal(systolic, info.systolic) &&
                Objects.equal(diastolic, info.diastolic) &&
                Objects.equal(pulse, info.pulse) &&
                Objects.equal(airPressure, info.airPressure) &&
                Objects.equal(airPressureMeasurementsExistence, info.airPressureMeasurementsExistence);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(systolic, diastolic, pulse, airPressure, airPressureMeasurementsExistence);
    }

    public boolean isAirPressure() {
        return airPressure;
    }

    /**
     * Tells the dialog whether to show the air pressure box at all.
     */
    public Boolean isAirPressureMeasurementsExist() {
        return airPressureMeasurementsExistence;
    }

    public boolean isDiastolic() {
        return diastolic;
    }

    public boolean isPulse() {
        return pulse;
    }

    public boolean isSystolic() {
        return systolic;
    }

    public void setAirPressure(boolean airPressure) {
        this.airPressure = airPressure;
    }

    public void setDiastolic(boolean diastolic) {
        this.diastolic = diastolic;
    }

    public void setPulse(boolean pulse) {
        this.pulse = pulse;
    }

    public void setSystolic(boolean systolic) {
        this.systolic = systolic;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each flag becomes 1 or 0. For example, systolic true and diastolic false are written as
        // 1 then 0. The order must match createFromParcel.
        parcel.writeInt(systolic ? 1 : 0);
        parcel.writeInt(diastolic ? 1 : 0);
        parcel.writeInt(pulse ? 1 : 0);
        parcel.writeInt(airPressure ? 1 : 0);
        parcel.writeInt(airPressureMeasurementsExistence ? 1 : 0);
    }
}
