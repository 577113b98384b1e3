/*
 * Builds an HTML report of blood pressure measurements by filling a StringTemplate read from the
 * raw "report" resource. The constructor loads the template and computes statistics over the list,
 * and createReport sets the attribute groups for head, history, statistics and classification
 * before rendering. Labels come from the application context's string resources, so
 * BloodPressureDiary.getAppContext() must be available. Classification rows come from
 * ClassificationModelHelper counts, each turned into a count and a rounded percentage.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.antlr.stringtemplate.StringTemplate;
import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModelHelper;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;

public class BloodPressureHtmlReportCreator {

	private PressureMeasurementStatistic statistic;
	private StringTemplate stringTemplate;
	private List<BloodPressureMeasurement> measurements;

	/**
	 * The template resource is read in full here, and the statistic object is built from the same
	 * list the history and classification tables use.
	 */
	public BloodPressureHtmlReportCreator(
			List<BloodPressureMeasurement> measurements) {
		this.measurements = measurements;
		statistic = new PressureMeasurementStatistic(measurements);
		Context context = BloodPressureDiary.getAppContext();
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.report);

		stringTemplate = new StringTemplate(streamToString(inputStream));
	}

	/**
	 * The order of the four steps does not change the output, because the template decides where
	 * each attribute appears; text is produced only by toString.
	 */
	public String createReport() {
		createHead();
		createHistoryTable();
		createStatisticTable();
		createClassificationTable();
		return stringTemplate.toString();
	}

	private String streamToString(InputStream inputStream) {
		String string = "";
		try {
			// "\\A" matches only at the start of input, so next() returns the whole stream as one
			// token. An empty resource throws NoSuchElementException, which leaves the template
			// text empty.
			string = new Scanner(inputStream).useDelimiter("\\A").next();
		} catch (NoSuchElementException e) {
		}
		return string;
	}

	private void createHead() {
		stringTemplate.setAttribute("title",
				BloodPressureDiary.getAppContext()
						.getString(R.string.app_name));
		stringTemplate.setAttribute("report", BloodPressureDiary.getAppContext()
				.getString(R.string.report));
	}

	private void createHistoryTable() {
		stringTemplate.setAttribute("history_title",
				BloodPressureDiary.getAppContext().getString(R.string.history));
		stringTemplate.setAttribute("datetime", BloodPressureDiary
				.getAppContext().getString(R.string.date_time));
		stringTemplate.setAttribute("systolic", BloodPressureDiary
				.getAppContext().getString(R.string.systolic));
		stringTemplate.setAttribute("diastolic", BloodPressureDiary
				.getAppContext().getString(R.string.diastolic));
		stringTemplate.setAttribute("pulse", BloodPressureDiary
				.getAppContext().getString(R.string.pulse));
		// The history is passed as an array so the template can iterate it and read each
		// measurement's properties.
		stringTemplate.setAttribute("history", measurements.toArray());
		// The count fills the total format string; for 12 measurements, 12 is passed as its
		// argument.
		stringTemplate.setAttribute("total", BloodPressureDiary
				.getAppContext().getString(R.string.total, measurements.size()));
	}

	private void createStatisticTable() {
		stringTemplate.setAttribute("statistic_title",
				BloodPressureDiary.getAppContext().getString(R.string.statistic));
		stringTemplate.setAttribute("max", BloodPressureDiary
				.getAppContext().getString(R.string.max));
		stringTemplate.setAttribute("maxsystolic", statistic.getMaxSystolic());
		stringTemplate.setAttribute("maxdiastolic", statistic.getMaxDiastolic());
		stringTemplate.setAttribute("maxpulse", statistic.getMaxPulse());

		stringTemplate.setAttribute("min", BloodPressureDiary
				.getAppContext().getString(R.string.min));
		stringTemplate.setAttribute("minsystolic", statistic.getMinSystolic());
		stringTemplate.setAttribute("mindiastolic", statistic.getMinDiastolic());
		stringTemplate.setAttribute("minpulse", statistic.getMinPulse());

		stringTemplate.setAttribute("mean", BloodPressureDiary
				.getAppContext().getString(R.string.mean));
		stringTemplate.setAttribute("meansystolic", statistic.getMeanSystolic());
		stringTemplate.setAttribute("meandiastolic",
				statistic.getMeanDiastolic());
		stringTemplate.setAttribute("meanpulse", statistic.getMeanPulse());
	}

	private void createClassificationTable() {
		stringTemplate.setAttribute("classification_title",
				BloodPressureDiary.getAppContext().getString(R.string.classification));
		stringTemplate.setAttribute("class", BloodPressureDiary
				.getAppContext().getString(R.string.classification_class));
		stringTemplate.setAttribute("number", BloodPressureDiary
				.getAppContext().getString(R.string.number));
		stringTemplate.setAttribute("percentage", BloodPressureDiary
				.getAppContext().getString(R.string.percentage));
		stringTemplate.setAttribute("classification", getClassification()
				.toArray());
	}

	/**
	 * Row bean the template reads through getters. getPercentage returns text with a percent sign,
	 * for example 25 becomes "25%".
	 */
	public class Classification {

		private int percentage;
		private int value;
		private String label;

		public Classification(int percentage, int value, String label) {
			this.percentage = percentage;
			this.value = value;
			this.label = label;
		}

		public void setPercentage(int percentage) {
			this.percentage = percentage;
		}

		public String getPercentage() {
			return Integer.toString(percentage) + "%";
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

	}

	/**
	 * Turns class counts into rows, skipping empty classes.
	 */
	private ArrayList<Classification> getClassification() {
		ClassificationModelHelper classificationHelper = new ClassificationModelHelper(
				measurements);

		ArrayList<Classification> classifications = new ArrayList<BloodPressureHtmlReportCreator.Classification>();

		// All counts are summed first as a float so the division below is not integer division. If
		// every count is zero, no row is built, so zero is never used as a divisor.
		float totalCount = 0;
		for (int i = 0; i < classificationHelper.getValues().length; i++) {
			totalCount += classificationHelper.getValues()[i];
		}
		
		// Only the first seven entries become rows, so values and labels need at least seven
		// entries; any further values still add to totalCount.
		for (int i = 0; i < 7; i++) {
			if (classificationHelper.getValues()[i] != 0) {
				// Adding 0.49 before truncation rounds up only from .51. For counts 1 and 2, 33.33
				// gives 33 and 66.67 gives 67; 1 of 8 is 12.5, which gives 12. Three equal classes
				// give 33 each, so percentages can sum to less than 100.
				Classification classification = new Classification(
						(int) (classificationHelper.getValues()[i]
								/ totalCount * 100 + 0.49f),
						(int) classificationHelper.getValues()[i],
						classificationHelper.getLabels()[i]);
				classifications.add(classification);
			}
		}

		return classifications;

	}

}
