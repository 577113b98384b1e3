/*
 * Turns one number line into a string by classifying each digit region from the segments a
 * DigitSegmentsFinder reports for it. The constructor walks the regions in list order and appends
 * one character per region. determineDigit tries the digit tests in a fixed order: the first match
 * wins and "*" stands for a region no test accepts. The tests read horizontal indices 0 and 1 and
 * vertical indices 0 to 3, so the finder's arrays must be at least that long.
 */
package org.jalmeno.yar.bloodpressurediary.recognition;

import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;
import org.jalmeno.yar.bloodpressurediary.recognition.util.DigitSegmentsFinder;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;

public class IndicatorRecognition {
    /**
     * One character per region, so an empty region list gives "".
     */
    private final String number;

    public IndicatorRecognition(boolean[][] image, ArrayList<Rect> regions) {
        StringBuilder digits = new StringBuilder();

        for (Rect region : regions) {
            DigitSegmentsFinder segmentsFinder = new DigitSegmentsFinder(image, region);
            digits.append(determineDigit(segmentsFinder));
        }

        number = digits.toString();
    }

    private String determineDigit(DigitSegmentsFinder segmentsFinder) {
        // Order settles overlapping patterns: is1 runs first, so a region flagged as hosting a one
        // with any vertical segment reads "1" even if it also fits 0. Likewise, with
        // horizontal[1], vertical[1], vertical[2] and vertical[3] set but vertical[0] clear, is2
        // answers before is8 is tried.
        return  is1(segmentsFinder) ? "1" :
                is0(segmentsFinder) ? "0" :
                is7(segmentsFinder) ? "7" :
                is2(segmentsFinder) ? "2" :
                is3(segmentsFinder) ? "3" :
                is4(segmentsFinder) ? "4" :
                is5(segmentsFinder) ? "5" :
                is6(segmentsFinder) ? "6" :
                is8(segmentsFinder) ? "8" :
                is9(segmentsFinder) ? "9" : "*";
    }

    private boolean is1(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // && binds tighter than ||, so this is two alternatives: the host flag with any vertical
        // segment, or neither horizontal[0] nor horizontal[1] with any vertical segment.
        return  segmentsFinder.isHostRegionForOne()
                && ArrayUtils.contains(segmentsFinder.getVerticalSegments(), true) ||
                !horizontal[0] && !horizontal[1] &&
                ArrayUtils.contains(vertical, true);
    }

    private boolean is0(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // top and left-bottom lines are present, but the middle one is not
        return  horizontal[0] && !horizontal[1] && vertical[2];
    }

    /**
     * Either vertical[1] or vertical[3] counts as the right stroke, and vertical[0] is not
     * checked.
     */
    private boolean is7(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // top and right-top lines are present, but left-bottom is not
        return  horizontal[0] && !horizontal[1] &&
                (vertical[1] || vertical[3]) &&
                !vertical[2];
    }

    private boolean is2(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // second line of horizontal segments is present,
        // but left-top is not and left-bottom is
        return  horizontal[1] && !vertical[0] && vertical[2];
    }

    private boolean is3(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // second line of horizontal segments is present,
        // but left vertical lines are not
        return horizontal[1] && !vertical[0] && !vertical[2];
    }

    /**
     * Requires horizontal[1] and vertical[0] with horizontal[0] absent; is5 and is9 both require
     * horizontal[0], so none of the three can match the same region.
     */
    private boolean is4(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        return  !horizontal[0] && horizontal[1] && vertical[0] && !vertical[2];
    }

    /**
     * Differs from is9 only in requiring vertical[1] to be absent.
     */
    private boolean is5(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        return  horizontal[0] && horizontal[1] && vertical[0] &&
                !vertical[1] && !vertical[2];
    }

    private boolean is6(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // middle and left-top line are present
        // but right-top is not, and left-bottom is
        return  horizontal[1] && vertical[0] && !vertical[1] && vertical[2];
    }
    /**
     * Ignores horizontal[0] and vertical[0]. Example: horizontal[1] with all four vertical
     * segments fails is6 on vertical[1] and is2 and is3 on vertical[0]. It therefore reads 8,
     * unless is1's host flag is set.
     */
    private boolean is8(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        return  horizontal[1] &&
                vertical[1] && vertical[2] && vertical[3];
    }

    private boolean is9(DigitSegmentsFinder segmentsFinder) {
        boolean[] horizontal = segmentsFinder.getHorizontalSegments();
        boolean[] vertical = segmentsFinder.getVerticalSegments();

        // top, second-top, left-top and right-top are present
        // but left-bottom is not
        return horizontal[0] && horizontal[1] && vertical[0] && vertical[1] && !vertical[2];
    }

    public String getNumber() {
        return number;
    }
}
