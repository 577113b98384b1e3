/*
 * Exports the blood pressure records of a date interval to a report file and then either shows the
 * saved path or hands the file to a share chooser. reportRecords checks external storage and turns
 * failures into a toast; generateReport reads the records, builds the file name, picks the HTML or
 * XLS reporter and lets it write a ReportData snapshot. The reporters, DAO and system utilities
 * are field-injected after construction, so an instance must come from the injector rather than a
 * plain constructor call.
 */
package org.jalmeno.yar.bloodpressurediary.report;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import androidx.core.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.ReportData;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class ReportManager {

    @Inject
    protected HtmlReporter htmlReporter;
    @Inject
    protected XlsReporter xlsReporter;
    @Inject
    protected BloodPressureDao bloodPressureDao;
    @Inject
    protected SystemUtils systemUtils;
    private final Context context;

    @Inject
    public ReportManager(Context context) {
        this.context = context;
    }

    public void reportRecords(DateTime startDate, DateTime endDate, ReportFormatEnum reportFormat,
                                  boolean shareFile) {
        // A failed storage check and an IOException while writing show the same storage-problem
        // message, so the caller never receives an exception from either.
        if (!systemUtils.isExternalStorageAvailable()) {
            Toast.makeText(context, context.getString(R.string.external_storage_problem), Toast.LENGTH_SHORT).show();
        } else {
            try {
                generateReport(startDate, endDate, reportFormat, shareFile);
            } catch (IOException e) {
                Toast.makeText(context, context.getString(R.string.external_storage_problem), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void generateReport(DateTime startDate, DateTime endDate, ReportFormatEnum reportFormat,
                                boolean shareFile) throws IOException {
        List<BloodPressure> records = bloodPressureDao.retrieveBloodPressuresFromInterval(startDate, endDate);
        // With no records in the interval, no file is created; only a message is shown.
        if (records.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.empty_history_export), Toast.LENGTH_SHORT).show();
        } else {
            Collections.reverse(records);

            final String fileName = generateReportFileName(reportFormat.toString(), shareFile);
            File reportFile = new File(fileName);
            determineReporterByFormat(reportFormat).createReport(new ReportData(bloodPressureDao, startDate, endDate), reportFile);
            if (shareFile) {
                shareReportFile(reportFile);
            } else {
                Toast.makeText(context, context.getString(R.string.data_exported, fileName), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sharing writes into the app cache, external if present and otherwise internal, while
     * exporting writes to a BloodPressureDiary folder on external storage; mkdir creates only that
     * last folder. The name has minute resolution, e.g. <path>/report-<yyyy-MM-dd-HH-mm>.xls, so
     * two reports of one format within the same minute get the same name.
     */
    private String generateReportFileName(String fileExtension, boolean shareFile) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (shareFile) {
            // Earlier shared reports are cleared before each new share; any cache file whose name
            // contains report is deleted.
            removeReportFilesFromCache(cacheDir);
        }
        String path = shareFile ? cacheDir.getPath() : Environment.getExternalStorageDirectory() + "/BloodPressureDiary";
        File file = new File(path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdir();
        }
        final String currentTimeText = DateTimeFormat.forPattern("yyyy-MM-dd-HH-mm").print(new DateTime());
        return String.format(Locale.getDefault(), "%s/report-%s.%s", path, currentTimeText, fileExtension);
    }

    private void removeReportFilesFromCache(File cacheDir) {
        for (File file : cacheDir.listFiles()) {
            if (file.getName().contains("report")) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    private Reporter determineReporterByFormat(ReportFormatEnum reportFormat) {
        // Every format other than HTML falls through to the XLS reporter.
        return reportFormat.equals(ReportFormatEnum.HTML) ? htmlReporter : xlsReporter;
    }

    private void shareReportFile(File reportFile) {
        // FileProvider.getUriForFile throws IllegalArgumentException unless this authority matches
        // a declared provider whose paths cover the file.
        final String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
        final Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .setType("plain/text")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.bpd_name))
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, authority, reportFile));
        // NEW_TASK lets startActivity work from a non-activity context, and the read-URI grant
        // lets the chosen app open the content URI.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
