/*
 * Lists the report output formats, each with a fixed integer code and a lowercase name that
 * ReportManager uses as the file extension. fromInt turns a code back into a format and throws for
 * any code other than 0 or 1.
 */
package org.jalmeno.yar.bloodpressurediary.report;

import android.content.Context;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum ReportFormatEnum {
    HTML(0),
    XLS(1);

    private final int value;

    ReportFormatEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    public static ReportFormatEnum fromInt(int value) {
        ReportFormatEnum rfe;

        switch (value) {
            case 0:
                rfe = HTML;
                break;
            case 1:
                rfe = XLS;
                break;
            default:
                throw new ShouldNotBeHereException();
        }
        return rfe;
    }

    @Override
    public String toString() {
        String s;

        switch (this) {
            case HTML:
                s = "html";
                break;
            case XLS:
                s = "xls";
                break;
            default:
                throw new ShouldNotBeHereException();
        }
        return s;
    }

    public static String[] createReportFormatTitles(Context context) {
        // Titles are ordered by code, so the title at index i belongs to fromInt(i); a new format
        // needs its title added at the matching position.
        return new String[] {
                context.getString(R.string.web_page),
                context.getString(R.string.excel_file)
        };
    }
}
