package org.jalmeno.yar.bloodpressurediary.dialog;

import java.util.Date;

import org.jalmeno.yar.bloodpressurediary.persistence.export.BloodPressureExporter;

/**
 * Callbacks from the export dialog. The returned boolean decides whether the dialog closes, so
 * return false to keep it open.
 */
public interface ExportDialogListener {

	/**
	 * This method is executes when user selects time period for export.
	 * 
	 * @param startDate
	 *            start period date
	 * @param endDate
	 *            end period date
	 * @return whether dismiss dialog or not
	 */
	boolean timeIntervalSelected(Date startDate, Date endDate, BloodPressureExporter bloodPressureExporter);

	/**
	 * This method is executes when user decided to export all history.
	 * 
	 * @return whether dismiss dialog or not
	 */
	boolean allTimeChosen(BloodPressureExporter bloodPressureExporter);
}
