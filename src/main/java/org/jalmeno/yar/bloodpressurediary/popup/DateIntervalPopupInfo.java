/*
 * Parcelable, mutable state for the date interval popup: the fixed first blood-pressure date, the
 * interval type, and the start and end dates. writeToParcel and CREATOR must use the same order:
 * first date string, interval int, start string, end string. Dates travel as DateTimeFormatter mdd
 * strings, so a round trip keeps only what that string form holds. equals and hashCode cover all
 * four fields and so change whenever a setter edits one of them.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

public class DateIntervalPopupInfo implements Parcelable {
    public static final Parcelable.Creator<DateIntervalPopupInfo> CREATOR
            = new Parcelable.Creator<DateIntervalPopupInfo>() {
        public DateIntervalPopupInfo createFromParcel(Parcel source) {
            DateTime firstBloodPressureDatetime =
                    DateTimeFormatter.mddStringToDateTime(source.readString());
            // The written toInt value is read back as an index into values(). It must therefore
            // match the enum's declaration order, and an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            DateIntervalEnum dateInterval = DateIntervalEnum.values()[source.readInt()];
            DateTime startDate = DateTimeFormatter.mddStringToDateTime(source.readString());
            DateTime endDate = DateTimeFormatter.mddStringToDateTime(source.readString());

            return new DateIntervalPopupInfo(firstBloodPressureDatetime, dateInterval,
                    startDate, endDate);
        }

        public DateIntervalPopupInfo[] newArray(int size) {
            return new DateIntervalPopupInfo[size];
        }
    };

    /**
     * Only this field is final; the interval type and the dates are changed through setters as the
     * widget reports edits.
     */
    private final DateTime firstBloodPressureDatetime;
    private DateIntervalEnum dateInterval;
    private DateTime startDate;
    private DateTime endDate;

    public DateIntervalPopupInfo(DateTime firstBloodPressureDatetime,
                                 DateIntervalEnum dateInterval, DateTime startDate,
                                 DateTime endDate) {
        this.firstBloodPressureDatetime = firstBloodPressureDatetime;
        this.dateInterval = dateInterval;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // The exact class is compared, so an instance of a subclass never equals a plain instance.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final DateIntervalPopupInfo other = (DateIntervalPopupInfo)object;

        return Objects.equal(this.firstBloodPressureDatetime,
                other.firstBloodPressureDatetime) && Objects.equal(this.dateInterval,
                other.dateInterval) && Objects.equal(this.startDate, other.startDate) &&
                Objects.equal(this.endDate, other.endDate);
    }

    public DateIntervalEnum getDateIntervalType() {
        return dateInterval;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public DateTime getFirstBloodPressureDatetime() {
        return firstBloodPressureDatetime;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    /**
     * Hashes the same four fields that equals compares. Because the setters change those fields, a
     * mutated instance used as a key in a hash-based map or set would land in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(firstBloodPressureDatetime, dateInterval, startDate, endDate);
    }

    public void setDateInterval(DateIntervalEnum dateInterval) {
        this.dateInterval = dateInterval;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DateTimeFormatter.dateTimeToMddString(firstBloodPressureDatetime));
        // The write order here must match the read order in createFromParcel.
        dest.writeInt(dateInterval.toInt());
        dest.writeString(DateTimeFormatter.dateTimeToMddString(startDate));
        dest.writeString(DateTimeFormatter.dateTimeToMddString(endDate));
    }
}
