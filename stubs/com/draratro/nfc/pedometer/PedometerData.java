// Stand-in for the NFC tag SDK's com.draratro.nfc.pedometer.PedometerData (SDK not served): one day of pedometer data.
package com.draratro.nfc.pedometer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class PedometerData implements Parcelable {

    public static final Creator<PedometerData> CREATOR = new Creator<PedometerData>() {
        @Override
        public PedometerData createFromParcel(Parcel in) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(in.readLong());
            return new PedometerData(date, in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public PedometerData[] newArray(int size) {
            return new PedometerData[size];
        }
    };

    private final Calendar mDate;
    private final int mStep;
    private final int mCalorie;
    private final int mDistance;
    private final int mFat;

    public PedometerData(Calendar date, int step, int calorie, int distance, int fat) {
        mDate = date;
        mStep = step;
        mCalorie = calorie;
        mDistance = distance;
        mFat = fat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate.getTimeInMillis());
        dest.writeInt(mStep);
        dest.writeInt(mCalorie);
        dest.writeInt(mDistance);
        dest.writeInt(mFat);
    }
}
