/*
 * Turns CSV rows into BloodPressureMeasurement objects for the jcsv reader and supports three
 * header layouts. The first row passed to parseEntry is taken as the header: determineFileVersion
 * reads its column names and fixes currentFileFormat. Every later row is then validated and parsed
 * by the method for that format. Validation checks the field count, pulse, pressure ranges and
 * date, and throws ParseException, which parseEntry catches so that the row yields null. Because
 * the format is kept in instance state, one parser serves one file.
 */
package org.jalmeno.yar.bloodpressurediary.importer;

import com.googlecode.jcsv.reader.CSVEntryParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

public class CsvParser implements CSVEntryParser<BloodPressureMeasurement> {
    /**
     * Pattern for the single datetime column of format 1, which has a numeric zone offset after
     * the minutes.
     */
    private SimpleDateFormat firstVersionDatetimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mmZ", Locale.getDefault());
    /**
     * Short date and time in the device locale, tried by parseDatetime only when the fixed
     * dd.MM.yy pattern fails.
     */
    private DateFormat internationalizedFullDateFormatter = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT);
    private DateFormat fullDateFormatter = new SimpleDateFormat(
            "dd.MM.yy HH:mm");

    /**
     * Format numbers returned by determineFileVersion. -1 marks an unrecognised header, after
     * which parseEntry returns null for every data row.
     */
    private static final int SECOND_FORMAT = 2;
    private static final int THIRD_FORMAT = 3;
    private static final int FIRST_FORMAT = 1;

    private static final String COMMA = ",";
    /**
     * Column names expected in header rows. They are passed to String.matches, so they act as
     * regular expressions; for these plain words that means an exact match.
     */
    private static final String USER_NOTE = "userNote";
    private static final String PULSE = "pulse";
    private static final String DATE = "date";
    private static final String TIME = "time";
    private static final String SYSTOLIC = "systolic";
    private static final String DIASTOLIC = "diastolic";

    /**
     * Set once from the header row and never reset.
     */
    private int currentFileFormat;
    private boolean isFormatDetermined;

    /**
     * Returns an empty measurement for the header row, so the reader has an entry to drop. It
     * returns null for a data row that fails validation or when the format is unrecognised.
     */
    @Override
    public BloodPressureMeasurement parseEntry(String... data) {
        BloodPressureMeasurement bloodPressure = null;
        if (!isFormatDetermined) {
            // the first row is the header that defines the file format
            currentFileFormat = determineFileVersion(data);
            isFormatDetermined = true;
            bloodPressure = new BloodPressureMeasurement();
        } else
            try {
                // Format 1 rows arrive as one field holding the comma-separated values, so that
                // field is split here before parsing.
                if (currentFileFormat == FIRST_FORMAT)
                    bloodPressure = parseFirstVersionFormat(data[0].split(COMMA));
                else if (currentFileFormat == SECOND_FORMAT) {
                    bloodPressure = parseFromSecondVersion(data);
                } else if (currentFileFormat == THIRD_FORMAT) {
                    bloodPressure = parseThirdVersionFormat(data);
                }
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        return bloodPressure;
    }

    /**
     * A single field that splits into userNote, pulse, datetime, diastolic, systolic is format 1.
     * Six fields in the order time, systolic, userNote, pulse, date, diastolic are format 2. Six
     * fields in the order date, time, diastolic, systolic, pulse, userNote are format 3. Anything
     * else, including null, gives -1.
     */
    private int determineFileVersion(String[] firstRow) {
        boolean isSecondFormat = true;
        boolean isThirdFormat = true;
        if (firstRow == null)
            return -1;
        if (firstRow.length == 1) {
            String firstRowElements[] = firstRow[0].split(COMMA);
            // DATE plus "time" forms the single column name "datetime".
            if ((firstRowElements.length != 5)
                    || (!firstRowElements[0].matches(USER_NOTE))
                    || (!firstRowElements[1].matches(PULSE))
                    || (!firstRowElements[2].matches(DATE + "time")))
                return -1;
            if ((!firstRowElements[3].matches(DIASTOLIC))
                    || (!firstRowElements[4].matches(SYSTOLIC)))
                return -1;
            return FIRST_FORMAT;
        } else if (firstRow.length == 6) {
            if (!firstRow[0].matches(TIME)) {
                isSecondFormat = false;
            }
            if (!firstRow[1].matches(SYSTOLIC)) {
                isSecondFormat = false;
            }
            if (!firstRow[2].matches(USER_NOTE)) {
                isSecondFormat = false;
            }
            if (!firstRow[3].matches(PULSE)) {
                isSecondFormat = false;
            }
            if (!firstRow[4].matches(DATE)) {
                isSecondFormat = false;
            }
            if (!firstRow[5].matches(DIASTOLIC)) {
                isSecondFormat = false;
            }

            if (isSecondFormat) {
                return SECOND_FORMAT;
            }

            // The first column only has to end with "date", so text in front of the name is
            // accepted.
            if (!firstRow[0].endsWith(DATE)) {
                isThirdFormat = false;
            }
            if (!firstRow[1].matches(TIME)) {
                isThirdFormat = false;
            }
            if (!firstRow[2].matches(DIASTOLIC)) {
                isThirdFormat = false;
            }
            if (!firstRow[3].matches(SYSTOLIC)) {
                isThirdFormat = false;
            }
            if (!firstRow[4].matches(PULSE)) {
                isThirdFormat = false;
            }
            if (!firstRow[5].matches(USER_NOTE)) {
                isThirdFormat = false;
            }

            if (isThirdFormat) {
                return THIRD_FORMAT;
            }
        }
        return -1;
    }

    /**
     * A format 1 line needs five values, a valid pulse and datetime, and a diastolic/systolic pair
     * in range; otherwise an empty ParseException is thrown.
     */
    private void validateFirstVersionLine(String... firstVersionBPData)
            throws ParseException {
        if ((firstVersionBPData.length != 5)
                || (!checkPulse(firstVersionBPData[1]))
                || (!checkFirstVersionDatetime(firstVersionBPData[2]))
                || (!checkDiastolicSystolic(firstVersionBPData[3],
                firstVersionBPData[4]))) {
            throw new ParseException("", 0);
        }
    }

    /**
     * Columns are userNote, pulse, datetime, diastolic, systolic. If the pattern cannot read the
     * datetime, Date.parse is used, because validation may have accepted the value through that
     * same route.
     */
    public BloodPressureMeasurement parseFirstVersionFormat(
            String... firstVersionBPData) throws ParseException {
        validateFirstVersionLine(firstVersionBPData);
        BloodPressureMeasurement bpm = new BloodPressureMeasurement();
        bpm.setUserNote(firstVersionBPData[0]);
        bpm.setPulse(Integer.parseInt(firstVersionBPData[1]));
        try {
            bpm.setDatetime(firstVersionDatetimeFormat.parse(
                    firstVersionBPData[2]).getTime());
        } catch (ParseException exception) {
            exception.printStackTrace();
            bpm.setDatetime(Date.parse(firstVersionBPData[2]));
        }
        bpm.setDiastolic(Integer.parseInt(firstVersionBPData[3]));
        bpm.setSystolic(Integer.parseInt(firstVersionBPData[4]));
        return bpm;
    }

    /**
     * Format 2 columns are time, systolic, userNote, pulse, date, diastolic; date and time are
     * checked together.
     */
    private void validateSecondVersionLine(String[] secondVersionBPData)
            throws ParseException {
        if ((secondVersionBPData.length != 6)
                || (!checkPulse(secondVersionBPData[3]))
                || (!checkDateTime(secondVersionBPData[4],
                secondVersionBPData[0]))
                || (!checkDiastolicSystolic(secondVersionBPData[5],
                secondVersionBPData[1])))
            throw new ParseException("", 0);
    }

    public BloodPressureMeasurement parseFromSecondVersion(
            String... secondVersionBPData) throws ParseException {
        validateSecondVersionLine(secondVersionBPData);
        BloodPressureMeasurement bpm = new BloodPressureMeasurement();
        bpm.setUserNote(secondVersionBPData[2]);
        bpm.setPulse(Integer.parseInt(secondVersionBPData[3]));
        // Date and time are joined with a single space, date first, into the form parseDatetime
        // reads.
        String dateTime = joinDateAndTime(secondVersionBPData[4],
                secondVersionBPData[0]);
        try {
            bpm.setDatetime(parseDatetime(dateTime));
        } catch (ParseException exception) {
            exception.printStackTrace();
            bpm.setDatetime(Date.parse(dateTime));
        }
        bpm.setDiastolic(Integer.parseInt(secondVersionBPData[5]));
        bpm.setSystolic(Integer.parseInt(secondVersionBPData[1]));
        return bpm;
    }

    /**
     * Format 3 columns are date, time, diastolic, systolic, pulse, userNote.
     */
    public BloodPressureMeasurement parseThirdVersionFormat(
            String... thirdVersionBPData) throws ParseException {
        validateThirdVersionLine(thirdVersionBPData);
        BloodPressureMeasurement bpm = new BloodPressureMeasurement();
        bpm.setUserNote(thirdVersionBPData[5]);
        bpm.setPulse(Integer.parseInt(thirdVersionBPData[4]));
        String dateTime = joinDateAndTime(thirdVersionBPData[0],
                thirdVersionBPData[1]);
        try {
            bpm.setDatetime(parseDatetime(dateTime));
        } catch (ParseException exception) {
            exception.printStackTrace();
            bpm.setDatetime(Date.parse(dateTime));
        }
        bpm.setDiastolic(Integer.parseInt(thirdVersionBPData[2]));
        bpm.setSystolic(Integer.parseInt(thirdVersionBPData[3]));
        return bpm;
    }

    /**
     * Tries the fixed day.month.two-digit-year pattern first, then the locale's short date-time
     * format. A ParseException from the second attempt goes to the caller.
     */
    private long parseDatetime(String datetime) throws ParseException {
        long parsedResult;
        try {
            parsedResult = fullDateFormatter.parse(datetime).getTime();
        } catch (ParseException exception) {
            parsedResult = internationalizedFullDateFormatter.parse(datetime).getTime();
        }
        return parsedResult;
    }

    /**
     * Checks the count, pulse and date-time first and the pressure pair after; either failure
     * throws the same empty ParseException.
     */
    private void validateThirdVersionLine(String[] thirdVersionBPData)
            throws ParseException {
        if ((thirdVersionBPData.length != 6)
                || (!checkPulse(thirdVersionBPData[4]))
                || (!checkDateTime(thirdVersionBPData[0],
                thirdVersionBPData[1])))
            throw new ParseException("", 0);
        if ((!checkDiastolicSystolic(thirdVersionBPData[2],
                thirdVersionBPData[3])))
            throw new ParseException("", 0);
    }

    private String joinDateAndTime(String date, String time) {
        return (date + " " + time);
    }

    /**
     * Valid when parseDatetime accepts the joined string; the parsed value is discarded.
     */
    private boolean checkDateTime(String date, String time) {
        try {
            parseDatetime(joinDateAndTime(date, time));
        } catch (ParseException exception) {
            return false;
        }
        return true;
    }

    /**
     * The parameter shadows the field of the same name, hence the this prefix. When the pattern
     * fails, Date.parse is tried, and its result is accepted only if its GMT string matches the
     * input read as a regular expression. If Date.parse rejects the text, the value is also
     * invalid.
     */
    private boolean checkFirstVersionDatetime(String firstVersionDatetimeFormat) {
        long dateTimeInTimeUnits = 0;
        try {
            dateTimeInTimeUnits = this.firstVersionDatetimeFormat.parse(
                    firstVersionDatetimeFormat).getTime();
        } catch (ParseException exception) {
            exception.printStackTrace();
            try {
                dateTimeInTimeUnits = Date.parse(firstVersionDatetimeFormat);
                if (!new Date(dateTimeInTimeUnits).toGMTString().matches(
                        firstVersionDatetimeFormat)) {
                    return false;
                }
            } catch (IllegalArgumentException invalidDatetime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts integers from 0 to 250 inclusive: "72" passes, while "251" and "abc" fail.
     */
    private boolean checkPulse(String pulse) {
        int pulseValue;
        try {
            pulseValue = Integer.parseInt(pulse);
        } catch (NumberFormatException exception) {
            return false;
        }
        if ((pulseValue < 0) || (pulseValue > 250))
            return false;
        return true;
    }

    /**
     * Both values must be integers from 20 to 400, and diastolic may not exceed systolic:
     * "80"/"120" passes, while "130"/"120" and "15"/"120" fail.
     */
    private boolean checkDiastolicSystolic(String diastolic, String systolic) {
        int diastolicValue;
        int systolicValue;

        try {
            diastolicValue = Integer.parseInt(diastolic);
            systolicValue = Integer.parseInt(systolic);
        } catch (NumberFormatException exception) {
            return false;
        }
        if ((diastolicValue < 20) || (diastolicValue > 400)
                || (systolicValue < 20) || (systolicValue > 400)
                || (diastolicValue > systolicValue))
            return false;
        return true;
    }

    /**
     * Gives -1 after an unrecognised header and 0 before any row has been parsed.
     */
    public int getCurrentFileFormat() {
        return currentFileFormat;
    }
}
