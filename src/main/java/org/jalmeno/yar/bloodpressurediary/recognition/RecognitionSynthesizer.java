/*
 * Merges repeated readings of the three display values into one agreed triple held by a single
 * shared instance. Each addRecognitionData call trims stars from the three strings, stores them
 * and recomputes everything. For each value, calculateResultData tries three strategies in order:
 * the unique most frequent plausible reading; then readings that become plausible once a trailing
 * '1' is dropped, with at least three votes; and last a per-position digit vote. In that vote
 * addDigits aligns readings into columns and appendNextDigit picks each column's winner. The
 * result ints change only when all three strings pass isResultDataCorrect.
 */
package org.jalmeno.yar.bloodpressurediary.recognition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RecognitionSynthesizer {
    /* Singleton realization */
    private static RecognitionSynthesizer instance = new RecognitionSynthesizer();

    // Recognition data
    private ArrayList<String> systolicData = new ArrayList<String>();
    /**
     * Index i of systolicData, diastolicData and pulseData comes from the same addRecognitionData
     * call; the lists grow until clear().
     */
    private ArrayList<String> diastolicData = new ArrayList<String>();
    private ArrayList<String> pulseData = new ArrayList<String>();

    // Synthesized result values
    private int resultSystolic, resultDiastolic, resultPulse;

    /**
     * Reflects only the latest calculation; when it turns false the result ints keep the last
     * accepted triple.
     */
    private boolean synthesized = false;

    /**
     * Private constructor for singleton
     */
    private RecognitionSynthesizer() {

    }

    /**
     * Every caller gets the one eagerly created instance, so readings from all callers accumulate
     * together until clear().
     */
    public static RecognitionSynthesizer getInstance() {
        return instance;
    }

    public void addRecognitionData(String systolic, String diastolic, String pulse) {
        this.systolicData.add(stripFromStars(systolic));
        this.diastolicData.add(stripFromStars(diastolic));
        this.pulseData.add(stripFromStars(pulse));

        calculateResultValues();
    }

    private String stripFromStars(String s) {
        // Removes leading and trailing runs of '*' but keeps inner ones: "**12*3*" becomes "12*3",
        // and "***" becomes "".
        return s.replaceAll("^\\**|\\**$", "");
    }

    /**
     * The result ints are not reset, so isSynthesized must be checked before reading them.
     */
    public void clear() {
        systolicData.clear();
        diastolicData.clear();
        pulseData.clear();

        synthesized = false;
    }

    private void calculateResultValues() {
        String systolic = calculateResultData(systolicData, false);
        String diastolic = calculateResultData(diastolicData, false);
        String pulse = calculateResultData(pulseData, true);

        // Only a fully valid triple replaces the results; one bad value keeps all three old ones.
        if (isResultDataCorrect(systolic, diastolic, pulse)) {
            resultSystolic = convertDataToInt(systolic);
            resultDiastolic = convertDataToInt(diastolic);
            resultPulse = convertDataToInt(pulse);
            synthesized = true;
        } else {
            synthesized = false;
        }
    }

    /**
     * May return a string with '*' or an empty string; isResultDataCorrect rejects such results
     * later.
     */
    private String calculateResultData(ArrayList<String> recognitionData, boolean isPulseData) {
        String strongNumber;
        StringBuilder resultData = new StringBuilder();

        strongNumber = findStrongNumber(recognitionData, isPulseData);

        // if resulting number is still not found
        if (strongNumber == null) {
            String almostStrongNumber = findAlmostStrongNumber(recognitionData, isPulseData);

            if (almostStrongNumber != null) {
                strongNumber = almostStrongNumber;
            } else {
                ArrayList<ArrayList<DigitStatisticItem>> digitStatistic =
                        calculateDigitStatistic(recognitionData, isPulseData);

                // appendNextDigit appends exactly one character per column, so index i of
                // resultData and isDigitStrong refer to the same column.
                boolean[] isDigitStrong = new boolean[digitStatistic.size()];

                int i;
                for (i = 0; i < digitStatistic.size(); ++i) {
                    isDigitStrong[i] = appendNextDigit(resultData, digitStatistic.get(i));
                }

                // When the voted string is implausible, columns with no vote from a plausible
                // reading are deleted from the back, so earlier indices stay valid. Example:
                // "1720" whose last column came only from implausible readings becomes "172".
                if (!isNumberStrong(resultData.toString(), isPulseData)) {
                    for (i = resultData.length() - 1; i >= 0; --i) {
                        if (!isDigitStrong[i]) {
                            resultData.deleteCharAt(i);
                        }
                    }
                }

                strongNumber = resultData.toString();
            }
        }
        return strongNumber;
    }

    /**
     * Find the most frequent recognition result.
     */
    private String findStrongNumber(ArrayList<String> recognitionData, boolean isPulseData) {
        HashMap<String, Integer> statistic = new HashMap<String, Integer>();

        for (String number : recognitionData) {
            if (!isNumberStrong(number, isPulseData)) {
                continue;
            }

            if (!statistic.containsKey(number)) {
                statistic.put(number, 0);
            }

            statistic.put(number, statistic.get(number) + 1);
        }

        ArrayList<String> maxFrequentStrings = findMaxFrequentStrings(statistic);

        String strongNumber = null;
        // if there is only one required number
        if (maxFrequentStrings.size() == 1) {
            strongNumber = maxFrequentStrings.get(0);
        }

        return strongNumber;
    }

    /**
     * Looks only at implausible readings ending in '1', e.g. "1201" counted as "120". The winner
     * must be unique and have at least DIGIT_LIMIT votes.
     */
    private String findAlmostStrongNumber(ArrayList<String> recognitionData, boolean isPulseData) {
        final int DIGIT_LIMIT = 3;

        HashMap<String, Integer> statistic = new HashMap<String, Integer>();

        for (String number : recognitionData) {
            if (number.isEmpty() || isNumberStrong(number, isPulseData) ||
                    number.charAt(number.length() - 1) != '1') {
                continue;
            }

            String newNumber = number.substring(0, number.length() - 1);

            if (!isNumberStrong(newNumber, isPulseData)) {
                continue;
            }

            if (!statistic.containsKey(newNumber)) {
                statistic.put(newNumber, 0);
            }

            statistic.put(newNumber, statistic.get(newNumber) + 1);
        }

        ArrayList<String> maxFrequentStrings = findMaxFrequentStrings(statistic);

        String strongNumber = null;
        // if there is only one result number with enough confidence
        if (maxFrequentStrings.size() == 1 && statistic.get(maxFrequentStrings.get(0)) >= DIGIT_LIMIT) {
            strongNumber = maxFrequentStrings.get(0);
        }

        return strongNumber;
    }

    private ArrayList<String> findMaxFrequentStrings(HashMap<String, Integer> statistic) {
        ArrayList<String> maxFrequentStrings = new ArrayList<String>();
        // Starting at -1 makes the first entry always count; a higher count clears the list and an
        // equal count joins it, so all tied keys are returned, and an empty map gives an empty
        // list.
        int maxFrequent = -1;

        for (Map.Entry<String, Integer> entry : statistic.entrySet()) {
            if (entry.getValue() > maxFrequent) {
                maxFrequentStrings.clear();
            }

            if (entry.getValue() >= maxFrequent) {
                maxFrequent = entry.getValue();
                maxFrequentStrings.add(entry.getKey());
            }
        }

        return maxFrequentStrings;
    }

    /**
     * Once a column item from a plausible reading appears, earlier non-strong candidates are
     * dropped and only strong items compete. The digit with the highest count wins, a tie or an
     * empty column appends '*', and the return value is true if any item in the column was strong.
     */
    private boolean appendNextDigit(StringBuilder addedDigits, ArrayList<DigitStatisticItem> digitItems) {
        ArrayList<Character> mostFrequents = new ArrayList<Character>();
        int maxFrequent = 0;
        boolean isMaxDigitStrong = false;

        for (DigitStatisticItem item : digitItems) {
            if (isMaxDigitStrong && !item.isStrong) {
                continue;
            }

            if (!isMaxDigitStrong && item.isStrong) {
                isMaxDigitStrong = true;

                mostFrequents.clear();
                maxFrequent = appendMostFrequent(mostFrequents, item);

                continue;
            }

            isMaxDigitStrong = item.isStrong;

            if (item.count > maxFrequent) {
                mostFrequents.clear();
            }

            if (item.count >= maxFrequent) {
                maxFrequent = appendMostFrequent(mostFrequents, item);
            }
        }

        // append new digit to addedDigits
        addedDigits.append(mostFrequents.size() == 1 ? mostFrequents.get(0) : '*');

        return isMaxDigitStrong;
    }

    private int appendMostFrequent(ArrayList<Character> mostFrequents, DigitStatisticItem statisticItem) {
        mostFrequents.add(statisticItem.digit);
        return statisticItem.count;
    }

    private ArrayList<ArrayList<DigitStatisticItem>> calculateDigitStatistic(
            ArrayList<String> recognitionData, boolean isPulseData) {
        ArrayList<ArrayList<DigitStatisticItem>> digitStatistic = new ArrayList<ArrayList<DigitStatisticItem>>();

        for (String number : recognitionData) {
            addDigits(digitStatistic, number, isPulseData);
        }

        return digitStatistic;
    }

    /**
     * shift maps reading index i to column i + shift. '*' only reserves a column. A digit already
     * present at or after that column moves shift there on its last occurrence in the reading;
     * otherwise tryToAddNewElement may insert a column. Example: columns [1][2][0] from "120" and
     * reading "20" vote into columns 1 and 2 with shift 1.
     */
    private void addDigits(ArrayList<ArrayList<DigitStatisticItem>> digitStatistic,
                           String number, boolean isPulseData) {
        int shift = 0;

        for (int i = 0; i < number.length(); ++i) {
            char digit = number.charAt(i);

            if (digitStatistic.size() <= i + shift) {
                digitStatistic.add(new ArrayList<DigitStatisticItem>());
            }

            if (digit == '*') {
                continue;
            }

            Integer newShift = statisticPositionShift(digitStatistic, digit, i + shift);

            if (newShift != null) { // digit was found
                // if it's the last occurrence of this digit in number then move it to the found position
                if (!number.substring(i + 1).contains(digit + "")) {
                    shift += newShift;
                }
            } else {
                if (tryToAddNewElement(digitStatistic, number, i, shift, isPulseData)) {
                    continue;
                }
            }

            updateStatistic(digitStatistic, digit, i + shift, isNumberStrong(number, isPulseData));
        }
    }

    /**
     * Plausible means non-empty, no leading zero and in range, 50 to 300 for pressure and 50 to
     * 200 for pulse; any '*' makes convertDataToInt return -1 and fails the range.
     */
    private boolean isNumberStrong(String number, boolean isPulseData) {
        int intRepresentation = convertDataToInt(number);

        // number must be strong: not empty, first digit must not be 0 and data must be correct
        return !number.isEmpty() && number.charAt(0) != '0' &&
                (isPulseData ? isPulseDataCorrect(intRepresentation) :
                        isBloodPressureValueCorrect(intRepresentation));
    }

    /**
     * Inserts a column when a later digit of the reading already sits in the current column and in
     * no later one. Example: columns [1][0] from "10" plus reading "120" insert a column for '2'
     * at index 1, giving [1][2][0]. The inserted item already has count 1, which is why addDigits
     * skips updateStatistic when this returns true.
     */
    private boolean tryToAddNewElement(ArrayList<ArrayList<DigitStatisticItem>> digitStatistic,
                                       String number, int digitPosition, int shift, boolean isPulseData) {
        boolean isAdded;

        // check whether digit on digitPosition position was missed
        int shiftFromNumberPosition = numberPositionShift(
                digitStatistic.get(digitPosition + shift), number, digitPosition);

        // if (number after digitPosition contains digit from statistic position) and
        // (it is not present in following statistic elements)
        if (shiftFromNumberPosition > 0 && !isDigitPresentInFollowingStatisticItems(digitStatistic,
                digitPosition + shift + 1, number.charAt(digitPosition + shiftFromNumberPosition))) {
            // add new element to statistic
            digitStatistic.add(digitPosition + shift, new ArrayList<DigitStatisticItem>());
            digitStatistic.get(digitPosition + shift).add(
                    new DigitStatisticItem(number.charAt(digitPosition), 1,
                            isNumberStrong(number, isPulseData)));

            isAdded = true;
        } else {
            isAdded = false;
        }

        return isAdded;
    }

    private boolean isDigitPresentInFollowingStatisticItems(
            ArrayList<ArrayList<DigitStatisticItem>> digitStatistic, int startPosition, char digit) {
        boolean isPresent = false;

        for (int i = startPosition; i < digitStatistic.size(); ++i) {
            if (findDigitPosition(digitStatistic.get(i), digit) != -1) {
                isPresent = true;
                break;
            }
        }

        return isPresent;
    }

    /**
     * Returns how many places after startNumberPosition the reading has a digit already in
     * digitItems, or 0 if none.
     */
    private int numberPositionShift(ArrayList<DigitStatisticItem> digitItems,
                                    String number, int startNumberPosition) {
        int shift = 0;

        for (int position = startNumberPosition + 1; position < number.length(); ++position) {
            if (findDigitPosition(digitItems, number.charAt(position)) != -1) {
                shift = position - startNumberPosition;
                break;
            }
        }

        return shift;
    }

    /**
     * Returns the distance from position to the first column at or after it holding digit, or null
     * when no such column exists.
     */
    private Integer statisticPositionShift(
            ArrayList<ArrayList<DigitStatisticItem>> digitStatistic, char digit, int position) {
        int shift = 0;
        Integer result;

        while (findDigitPosition(digitStatistic.get(position + shift), digit) == -1) {
            ++shift;

            if (position + shift >= digitStatistic.size()) {
                result = null;
                return result; // digit was not found
            }
        }

        result = shift;
        return result;
    }

    private int findDigitPosition(ArrayList<DigitStatisticItem> digitItems, char digit) {
        for (int i = 0; i < digitItems.size(); i++) {
            if (digitItems.get(i).digit == digit) {
                return i;
            }
        }

        return -1;
    }

    /**
     * isStrong only ever turns from false to true, so one plausible reading marks the digit for
     * good.
     */
    private void updateStatistic(ArrayList<ArrayList<DigitStatisticItem>> digitStatistic,
                                 char digit, int position, boolean isNumberStrong) {
        int digitPosition = findDigitPosition(digitStatistic.get(position), digit);

        if (digitPosition != -1) { // if this digit was added earlier, increment its counter
            DigitStatisticItem digitItem = digitStatistic.get(position).get(digitPosition);
            digitItem.count++;

            if (!digitItem.isStrong) {
                digitItem.isStrong = isNumberStrong;
            }
        } else { // otherwise this digit will be added to statistic with value 1
            digitStatistic.get(position).add(new DigitStatisticItem(digit, 1, isNumberStrong));
        }
    }

    /**
     * Example: "120", "80", "72" pass; "80", "120", "72" fail because systolic must exceed
     * diastolic.
     */
    private boolean isResultDataCorrect(String systolic, String diastolic, String pulse) {
        boolean isCorrect = false;

        if (systolic.length() != 0 && diastolic.length() != 0 && pulse.length() != 0 &&
                !systolic.contains("*") && !diastolic.contains("*") && !pulse.contains("*") &&
                systolic.charAt(0) != '0' && diastolic.charAt(0) != '0' && pulse.charAt(0) != '0') {
            int systolicInt = convertDataToInt(systolic);
            int diastolicInt = convertDataToInt(diastolic);

            if (isBloodPressureValueCorrect(systolicInt) &&
                    isBloodPressureValueCorrect(diastolicInt) &&
                    systolicInt > diastolicInt &&
                    isPulseDataCorrect(convertDataToInt(pulse))) {
                isCorrect = true;
            }
        }

        return isCorrect;
    }

    public boolean isSynthesized() {
        return synthesized;
    }

    /**
     * NumberFormatException is an IllegalArgumentException, so "" or "12*" give -1, which fails
     * both range checks.
     */
    private int convertDataToInt(CharSequence data) {
        int result = -1;
        try {
            result = Integer.valueOf(data.toString());
        } catch (IllegalArgumentException e) {
            // data is not a number
        }

        return result;
    }

    private boolean isBloodPressureValueCorrect(int value) {
        return value >= 50 && value <= 300;
    }

    private boolean isPulseDataCorrect(int value) {
        return value >= 50 && value <= 200;
    }

    public int getResultSystolic() {
        return resultSystolic;
    }

    public int getResultDiastolic() {
        return resultDiastolic;
    }

    public int getResultPulse() {
        return resultPulse;
    }

    /**
     * One candidate digit in a column, with its vote count and whether any vote came from a
     * plausible reading.
     */
    private class DigitStatisticItem {
        public char digit;
        public int count;
        public boolean isStrong;

        public DigitStatisticItem(char digit, int count, boolean isStrong) {
            this.digit = digit;
            this.count = count;
            this.isStrong = isStrong;
        }
    }
}
