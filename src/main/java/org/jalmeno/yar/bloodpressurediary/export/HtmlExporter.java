/*
 * Renders measurements into an HTML report by filling the raw resource report template with
 * localized labels, the measurement list and summary figures. exportMeasurements computes the
 * statistics first. createReport then loads a fresh template and fills it in three steps (head,
 * history table, statistic table), and the rendered text is written to the file in one call. The
 * stringTemplate field is shared by those steps and only holds meaningful content between the
 * loading and rendering in createReport.
 */
package org.jalmeno.yar.bloodpressurediary.export;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;
import org.apache.commons.io.IOUtils;
import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;

public class HtmlExporter implements BloodPressureExporter {

	private static final String EXPORT_FORMAT = "html";
	/**
	 * Replaced on each createReport call; the fill methods read it, so they only work after the
	 * template has been loaded.
	 */
	private StringTemplate stringTemplate;

	private String createReport(List<BloodPressureMeasurement> measurements, PressureMeasurementStatistic statistic) throws IOException {
        Context context = BloodPressureDiary.getAppContext();
        InputStream inputStream = context.getResources().openRawResource(R.raw.report);
        // A new template per report matters because setting an attribute name a second time on the
        // same template adds another value instead of replacing it.
        stringTemplate = new StringTemplate(IOUtils.toString(inputStream));

        createHead();
        createHistoryTable(measurements);
        createStatisticTable(statistic);

        return stringTemplate.toString();
	}

	private void createHead() {
		stringTemplate.setAttribute("title", BloodPressureDiary.getAppName());
		stringTemplate.setAttribute("report", BloodPressureDiary.getAppContext().getString(R.string.blood_pressure_report));
	}

	private void createHistoryTable(List<BloodPressureMeasurement> measurements) {
		stringTemplate.setAttribute("history_title", BloodPressureDiary.getAppContext().getString(R.string.history));
		stringTemplate.setAttribute("datetime", BloodPressureDiary.getAppContext().getString(R.string.date_time));
		stringTemplate.setAttribute("systolic", BloodPressureDiary.getAppContext().getString(R.string.systolic));
		stringTemplate.setAttribute("diastolic", BloodPressureDiary.getAppContext().getString(R.string.diastolic));
		stringTemplate.setAttribute("pulse", BloodPressureDiary.getAppContext().getString(R.string.pulse));
		stringTemplate.setAttribute("userNote", BloodPressureDiary.getAppContext().getString(R.string.note));
		// The whole measurement list is passed as one array-valued attribute, in the caller's list
		// order.
		stringTemplate.setAttribute("history", measurements.toArray());
		// The count is inserted into the localized total string as its format argument.
		stringTemplate.setAttribute("total", BloodPressureDiary.getAppContext().getString(R.string.total,measurements.size()));
	}

	private void createStatisticTable(PressureMeasurementStatistic statistic) {
		stringTemplate.setAttribute("statistic_title", BloodPressureDiary.getAppContext().getString(R.string.statistic));
		stringTemplate.setAttribute("max", BloodPressureDiary.getAppContext().getString(R.string.max));
		stringTemplate.setAttribute("maxsystolic", statistic.getMaxSystolic());
		stringTemplate.setAttribute("maxdiastolic", statistic.getMaxDiastolic());
		stringTemplate.setAttribute("maxpulse", statistic.getMaxPulse());
		stringTemplate.setAttribute("min", BloodPressureDiary.getAppContext().getString(R.string.min));
		stringTemplate.setAttribute("minsystolic", statistic.getMinSystolic());
		stringTemplate.setAttribute("mindiastolic", statistic.getMinDiastolic());
		stringTemplate.setAttribute("minpulse", statistic.getMinPulse());
		stringTemplate.setAttribute("mean", BloodPressureDiary.getAppContext().getString(R.string.mean));
		stringTemplate.setAttribute("meansystolic", statistic.getMeanSystolic());
		stringTemplate.setAttribute("meandiastolic", statistic.getMeanDiastolic());
		stringTemplate.setAttribute("meanpulse", statistic.getMeanPulse());
	}
	
	@Override
	public String exportFormat() {
		return EXPORT_FORMAT;
	}

    @Override
    public void exportMeasurements(List<BloodPressureMeasurement> measurements, String fileName) throws IOException {
        // Statistics are computed from the same list before the file is opened, so the report's
        // summary matches its history table.
        PressureMeasurementStatistic statistic = new PressureMeasurementStatistic(measurements);
        Writer writer = new FileWriter(fileName);
        // The whole report is rendered into memory first and written with one call.
        writer.write(createReport(measurements,statistic));
        writer.close();
    }
}
