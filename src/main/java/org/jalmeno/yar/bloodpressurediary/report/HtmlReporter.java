/*
 * Builds an HTML report: it loads a raw-resource template, fills its named attributes from the
 * shared Reporter helpers and the report data, and writes the rendered text to the given file as
 * UTF-8. The history becomes a list of string lists, one per blood pressure record. The statistics
 * become one map per header, holding a title and the rows of the periods that have data. The
 * injected nickname setting must be filled before createReport runs, because the user attribute
 * reads it.
 */
package org.jalmeno.yar.bloodpressurediary.report;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.antlr.stringtemplate.StringTemplate;
import org.apache.commons.io.IOUtils;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.ReportData;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;

/**
 * Writes the report as a web page: the raw blood_pressure_report template filled through
 * StringTemplate with the current user's name, the history table and, for average, minimum and
 * maximum, one statistics row per time period that has data.
 */
public class HtmlReporter extends Reporter {

    /**
     * Filled by field injection after construction, not by the constructor.
     */
    @Inject
    @UserNickname
    LocalSetting<String> userNicknameSetting;

    @Inject
    public HtmlReporter(Context context) {
        super(context);
    }

    @Override
    void createReport(ReportData reportData, File reportFile) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(R.raw.blood_pressure_report);
        // The whole template is read into one string as UTF-8 before StringTemplate parses it.
        StringTemplate template = new StringTemplate(IOUtils.toString(inputStream, StandardCharsets.UTF_8));
        inputStream.close();

        template.setAttribute("title", context.getString(R.string.blood_pressure_report));
        template.setAttribute("user", userNicknameSetting.get());
        template.setAttribute("history_title", getHistoryTableTitle());
        // Arrays become lists so the template can iterate over them as multi-valued attributes.
        template.setAttribute("history_headers", Arrays.asList(getHistoryTableHeaders()));
        template.setAttribute("history", createHistoryRows(reportData));
        template.setAttribute("statistics_title", getStatisticsTableTitle());
        template.setAttribute("statistics_subheaders", Arrays.asList(getStatisticsTableSubheaders()));
        template.setAttribute("statistics", createStatisticsBlocks(reportData));

        // The encoding is set explicitly to UTF-8 rather than the platform default, and the
        // finally block closes the file even when writing fails.
        Writer writer = new OutputStreamWriter(new FileOutputStream(reportFile), StandardCharsets.UTF_8);
        try {
            writer.write(template.toString());
        } finally {
            writer.close();
        }
    }

    /**
     * Keeps record order; each row is the string array that the shared history-row helper returns
     * for one record.
     */
    private List<List<String>> createHistoryRows(ReportData reportData) {
        List<List<String>> rows = new ArrayList<>();
        for (BloodPressure bloodPressure : reportData.getBloodPressureRecords()) {
            rows.add(Arrays.asList(determineHistoryRowByRecord(bloodPressure)));
        }
        return rows;
    }

    /**
     * One block per statistics header (average, minimum, maximum); periods without data give
     * no row.
     */
    private List<Map<String, Object>> createStatisticsBlocks(ReportData reportData) {
        List<Map<String, Object>> blocks = new ArrayList<>();
        String[] headers = getStatisticsTableHeaders();
        for (int valuesType = 0; valuesType < headers.length; valuesType++) {
            List<List<String>> rows = new ArrayList<>();
            for (TimePeriodEnum timePeriod : TimePeriodEnum.values()) {
                String[] row = determineStatisticsByPressure(valuesType, reportData, timePeriod);
                // An empty array from the helper means the period has no data, so it is left out
                // rather than shown as a blank row.
                if (row.length > 0) {
                    rows.add(Arrays.asList(row));
                }
            }
            Map<String, Object> block = new HashMap<>();
            // These keys are the names under which the template reads each block's title and rows.
            block.put("title", headers[valuesType]);
            block.put("rows", rows);
            blocks.add(block);
        }
        return blocks;
    }
}
