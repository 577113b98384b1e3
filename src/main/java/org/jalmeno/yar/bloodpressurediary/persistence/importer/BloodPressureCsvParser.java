/*
 * Validates blood pressure CSV content without building any records. parse reads the header row
 * through parseCSVTitles and then passes each following row to parseCSVLine. Both throw a
 * ParseException carrying the localized incorrect-file message at the first bad row. The private
 * check methods return false instead of throwing, so each validation is one short-circuiting
 * boolean chain. Callers that build measurements, such as the CSV reader, must call parseCSVTitles
 * once before any parseCSVLine so the header is checked first.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.importer;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Date;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.persistence.export.BloodPressureCsvExporter;

public class BloodPressureCsvParser {

    public void parse(InputStream inputStream) throws IOException, ParseException {
        CSVReader csvReader = new CSVReader(new InputStreamReader(inputStream));
        String[] rowCSVelements;
        // readNext returns null on an empty stream, and parseCSVTitles rejects null, so an empty
        // file fails instead of yielding nothing.
        parseCSVTitles(csvReader.readNext());
        while ((rowCSVelements = csvReader.readNext()) != null) {
            parseCSVLine(rowCSVelements);
        }
    }

    /**
     * The header must be exactly five columns in the order userNote, pulse, datetime, diastolic,
     * systolic. The patterns hold no regex metacharacters, so matches acts as exact equality. The
     * offset 0 in the exception gives no real position.
     */
    public void parseCSVTitles(String[] titlesCSVLine) throws ParseException {
        // Missing or unexpected titles, file is incorrect
        if (titlesCSVLine == null || titlesCSVLine.length != 5 ||
                !titlesCSVLine[0].matches("userNote") || !titlesCSVLine[1].matches("pulse") ||
                !titlesCSVLine[2].matches("datetime") || !titlesCSVLine[3].matches("diastolic") ||
                !titlesCSVLine[4].matches("systolic")) {
            throw new ParseException(BloodPressureDiary.getAppContext().getString(R.string.incorrect_file), 0);
        }
    }

    /**
     * The length check runs first so that indexes 1 to 4 are safe. Column 0, the user note, is
     * never checked, so any text is accepted there.
     */
    public void parseCSVLine(String[] genericCSVLine) throws ParseException{
        // Wrong field count or invalid values, file is incorrect
        if (genericCSVLine.length != 5 || !checkPulse(genericCSVLine[1]) ||
                !checkDatetime(genericCSVLine[2]) ||
                !checkDiastolicSystolic(genericCSVLine[3], genericCSVLine[4])) {
            throw new ParseException(BloodPressureDiary.getAppContext().getString(R.string.incorrect_file), 0);
        }
    }

    private boolean checkPulse(String data) {
        boolean checkPass = true;
        try {
            int pulse = Integer.parseInt(data);
            // Accepts 0 to 250 inclusive: "250" passes, while "251", "-1" and non-numeric text
            // such as "abc" fail.
            if (pulse < 0 || pulse > 250) {
                checkPass = false;
            }
        } catch (NumberFormatException exception) {
            checkPass = false;
        }
        return checkPass;
    }

    private boolean checkDiastolicSystolic(String dataDiastolic, String dataSystolic) {
        boolean checkPass = true;
        try {
            int diastolic = Integer.parseInt(dataDiastolic);
            int systolic = Integer.parseInt(dataSystolic);
            // Both values must be 20 to 400 inclusive, and diastolic may not exceed systolic:
            // 80/120 passes, equal values pass, and 120/80 fails.
            if (diastolic < 20 || diastolic > 400 || systolic < 20 || systolic > 400 ||
                    diastolic > systolic) {
                checkPass = false;
            }
        } catch (NumberFormatException exception) {
            checkPass = false;
        }
        return checkPass;
    }

    private boolean checkDatetime(String data) {
        boolean checkPass = true;
        try {
            // Only success matters here and the parsed time is discarded. The exporter's own
            // format is tried first.
            BloodPressureCsvExporter.DATE_FORMAT.parse(data).getTime();
        } catch (ParseException exception) {
            exception.printStackTrace();
            try {
                // Fallback: text the exporter format rejects is parsed with Date.parse. It is
                // accepted only if the parsed date's GMT string matches the input. Date.parse
                // throws IllegalArgumentException for unparseable text, which the inner catch
                // turns into false.
                long dateTime = Date.parse(data);
                Date d = new Date(dateTime);
                if (!d.toGMTString().matches(data)) {
                    checkPass = false;
                }
            } catch (IllegalArgumentException illegalArgumentException) {
                checkPass = false;
            }
        }
        return checkPass;
    }
}
