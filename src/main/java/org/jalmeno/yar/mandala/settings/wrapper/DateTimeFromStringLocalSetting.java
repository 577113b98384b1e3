package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeFromStringLocalSetting extends AbstractLocalSetting<DateTime> {
    private final DateTimeFormatter formatter;

    public DateTimeFromStringLocalSetting(PreferenceProvider preferences, String key,
                                          DateTime defaultValue, String dateTimeFormatPattern) {
        super(preferences, key, defaultValue);
        // One pattern both prints and parses, so changing it can make values stored earlier fail
        // to parse.
        this.formatter = DateTimeFormat.forPattern(dateTimeFormatPattern);
    }

    @Override
    public DateTime get() {
        String dateTimeString = preferences.getString(key, null);
        DateTime dateTime;
        // Null or empty stored text yields the default.
        if (dateTimeString == null || dateTimeString.isEmpty()) {
            dateTime = defaultValue;
        } else {
            // The text carries no zone, so it is read as local time in the default zone. A time
            // that the zone skips, such as the midnight on which daylight saving starts, is read
            // as the start of that day.
            LocalDateTime localDateTime = formatter.parseLocalDateTime(dateTimeString);
            dateTime = DateTimeZone.getDefault().isLocalDateTimeGap(localDateTime)
                    ? localDateTime.toLocalDate().toDateTimeAtStartOfDay() : localDateTime.toDateTime();
        }

        return dateTime;
    }

    @Override
    public void set(DateTime newValue) {
        // Null is stored as null rather than as an empty string.
        preferences.putString(key, newValue == null ? null : formatter.print(newValue));
    }
}
