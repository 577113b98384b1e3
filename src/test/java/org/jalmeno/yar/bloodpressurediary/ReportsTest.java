/*
 * Tests the diary's reports and CSV data from the first screen to the file. It covers HTML and XLS
 * reports opened from the main activity's menu, CSV export through the older
 * BloodPressureActivity's menu and dialogs, and CSV import through both import paths. Each test
 * starts from startWithMeasurements, which names every user "Alice" and stores two readings a day
 * apart. Later checks find these values, dates and the name in shared or saved files. Work runs
 * both on the main looper and on AsyncTask's pool, so idle() is called between user actions to
 * finish both.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.field;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.forgetFileProviderFolders;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.openOldMainActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import com.fileexplorer.FileDialogFragment;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.io.FileUtils;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.dialog.ExportContextMenuDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.ExportDialog;
import org.jalmeno.yar.bloodpressurediary.importer.BloodPressureImporter;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.export.BloodPressureCsvExporter;
import org.jalmeno.yar.bloodpressurediary.persistence.importer.BloodPressureImportStation;
import org.jalmeno.yar.bloodpressurediary.report.ReportFormatEnum;
import org.jalmeno.yar.bloodpressurediary.view.HistoryView;
import org.jalmeno.yar.bloodpressurediary.view.ReportView;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Reports (HTML and XLS from the history page's menu, shared or saved), CSV export and import.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * The morning reading is stored at this time, and the second one a day later. Its short date
     * form is looked for in the reports.
     */
    private static final DateTime WHEN = new DateTime(2024, 3, 5, 8, 30);

    static {
        // As on a device, a spinner tells its listener of a selection at layout, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * The share action writes the HTML report into the external cache and shares it through a
     * chooser.
     */
    @Test
    public void htmlReportIsSharedWithValuesDatesAndUserName() throws Exception {
        // Sets up two readings, the user name and the storage permission.
        MainActivity activity = startWithMeasurements();
        ReportView report = openReportScreen(activity);
        assertNotNull(report);

        // The menu item goes straight to onOptionsItemSelected, without a shown menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("org.jalmeno.yar.bloodpressurediary.fileprovider", uri.getAuthority());
        // The file name is the URI's last segment, and the file is looked for in the external
        // cache directory.
        String html = FileUtils.readFileToString(
                new File(activity.getExternalCacheDir(), uri.getLastPathSegment()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Alice"));
        assertTrue(html.contains("135/85"));
        assertTrue(html.contains("118/76"));
        assertTrue(html.contains(DateTimeFormatter.shortDateString(WHEN)));
        assertTrue(html.contains("morning note"));
    }

    /**
     * Without the pro feature, choosing XLS still produces an HTML file.
     */
    @Test
    public void xlsReportNeedsProAndIsSavedWithValuesDatesAndUserName() throws Exception {
        MainActivity activity = startWithMeasurements();
        ReportView report = openReportScreen(activity);
        // The folder on external storage where saved reports are written.
        File folder = new File(Environment.getExternalStorageDirectory(), "BloodPressureDiary");
        report.getPresenter().setReportFormat(ReportFormatEnum.XLS);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.saveToFile));
        // Before the purchase, the first file in the folder is an HTML report.
        assertTrue(folder.listFiles()[0].getName().endsWith(".html"));

        ((GooglePlayBillingManager) field(activity, "googlePlayBillingManager")).purchaseProFeature();
        // XLS is chosen again after the purchase, and the report is saved once more.
        report.getPresenter().setReportFormat(ReportFormatEnum.XLS);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.saveToFile));
        // The XLS file's name is taken from the HTML report's name with .html replaced by .xls, so
        // the two saves give the same base name.
        File xls = new File(folder, folder.listFiles()[0].getName().replace(".html", ".xls"));
        Workbook workbook = Workbook.getWorkbook(xls);
        Sheet sheet = workbook.getSheet(0);
        // Row 0, column 1 of the first sheet holds the user name.
        assertEquals("Alice", sheet.getCell(1, 0).getContents());
        // All cells are joined with '|' so that a value can be searched for as a whole cell, such
        // as "135/85|".
        StringBuilder cells = new StringBuilder();
        for (int row = 0; row < sheet.getRows(); row++) {
            for (int column = 0; column < sheet.getColumns(); column++) {
                cells.append(sheet.getCell(column, row).getContents()).append('|');
            }
        }
        workbook.close();
        assertTrue(cells.toString(), cells.toString().contains("135/85|"));
        assertTrue(cells.toString().contains(DateTimeFormatter.shortDateString(WHEN)));
    }

    /**
     * The current MainActivity is started first, and the older BloodPressureActivity is then
     * opened from it with the idle helper.
     */
    @Test
    public void csvExportIsImportedBackIntoTheHistory() throws Exception {
        MainActivity current = startWithMeasurements();
        BloodPressureActivity old = openOldMainActivity(ReportsTest::idle);
        // Action 0 saves the CSV to a file.
        exportAsCsv(old, 0);
        File folder = new File(Environment.getExternalStorageDirectory(), "BPDiary");
        // The new export is the only file in the BPDiary folder at this point.
        File csv = folder.listFiles()[0];
        assertTrue(csv.getName(), csv.getName().startsWith("export-Alice-") && csv.getName().endsWith(".csv"));
        String content = FileUtils.readFileToString(csv, StandardCharsets.UTF_8);
        // Each row is date;time;diastolic;systolic;pulse;note, with a two-digit year. For example,
        // 135/85 with pulse 70 becomes "05.03.24;08:30;85;135;70;morning note".
        assertTrue(content, content.contains("05.03.24;08:30;85;135;70;morning note"));
        assertTrue(content.contains("06.03.24;08:30;76;118;64;"));

        // Import: the menu opens the file dialog on the export folder, which lists the CSV files;
        // the tapped file's path comes back to the main fragment, whose import task stores its rows.
        BloodPressureDao dao = historyDao(current);
        // The history is emptied, so every record that comes back must come from the file.
        dao.deleteAll();
        // A file that is not CSV is placed in the folder; the dialog listing only one file shows
        // that it is filtered out.
        FileUtils.writeStringToFile(new File(folder, "notes.txt"), "not a CSV file", StandardCharsets.UTF_8);
        // The menu item must switch the older activity to the file dialog fragment.
        shadowOf(old).clickMenuItem(R.id.import_records);
        idle();
        assertEquals(FileDialogFragment.class.getSimpleName(), old.getCurrentFragmentName());
        ListView files = old.findViewById(android.R.id.list);
        assertEquals(1, files.getCount());
        // Tapping the only entry sends its path back to the activity.
        files.performItemClick(null, 0, 0);
        idle();
        // The toast reports two imported rows.
        assertTrue(ShadowToast.showedToast(old.getString(R.string.data_imported, 2)));
        ListView oldHistory = findFirst(old.findViewById(R.id.main_pager), ListView.class);
        // The footer views are subtracted, so the count is the list's data rows only.
        assertEquals(2, oldHistory.getAdapter().getCount() - oldHistory.getFooterViewsCount());
        List<BloodPressure> history = dao.retrieveBloodPressuresWithOffsetAndLimit(0, 10);
        assertEquals(2, history.size());
        // The newest record comes first: the reading from the day after WHEN.
        assertEquals(WHEN.plusDays(1).getMillis(), history.get(0).getDatetime().getMillis());
        assertEquals(118, history.get(0).getSystolic());
        assertEquals(WHEN.getMillis(), history.get(1).getDatetime().getMillis());
        assertEquals(85, history.get(1).getDiastolic());
        assertEquals(70, history.get(1).getPulse());
        assertEquals("morning note", history.get(1).getUserNote());
    }

    /** Exporting with e-mail hands the CSV file to the mail app through the app's FileProvider. */
    @Test
    public void csvExportWithEmailAttachesTheFileThroughTheFileProvider() throws Exception {
        startWithMeasurements();
        BloodPressureActivity old = openOldMainActivity(ReportsTest::idle);
        exportAsCsv(old, 1);

        // The chooser is started by the older activity, so it is read from that activity's shadow.
        Intent chooser = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is the chooser's EXTRA_INTENT, and the file is its EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("org.jalmeno.yar.bloodpressurediary.fileprovider", uri.getAuthority());
        // The attached file is read from the external cache under the URI's last segment.
        String csv = FileUtils.readFileToString(
                new File(old.getExternalCacheDir(), uri.getLastPathSegment()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("05.03.24;08:30;85;135;70;morning note"));
    }

    /**
     * The rows of the current exporter's CSV are taken apart, and a row that cannot be read is
     * inserted between them.
     */
    @Test
    public void malformedCsvRowEndsTheImportKeepingTheRowsBefore() throws Exception {
        MainActivity activity = startWithMeasurements();
        BloodPressureMeasurementDao measurementDao = new BloodPressureMeasurementDao();
        StringWriter written = new StringWriter();
        // Writes every stored measurement into a string.
        new BloodPressureCsvExporter(written).exportMeasurements(measurementDao.getAllBloodPressureMeasurements());
        String[] lines = written.toString().split("\n");
        // Three lines: a header and one line per stored reading.
        assertEquals(3, lines.length);
        // Quoted values in another layout; "bad" and "yesterday" cannot be read as a measurement.
        String badRow = "\"bad\",\"70\",\"yesterday\",\"80\",\"120\"";
        historyDao(activity).deleteAll();

        // The export station's reader: the rows before the bad one (the newest measurement comes
        // first) are imported, and it says why it stopped.
        int imported = new BloodPressureImportStation(activity, measurementDao).importMeasurementsFromInputStream(
                stream(lines[0], lines[1], badRow, lines[2]), "csv");
        assertEquals(1, imported);
        // Stopping at the bad row is reported with the incorrect-file toast.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.incorrect_file)));
        assertEquals(1, historyDao(activity).numberOfRecords());

        // The older importer likewise ends at a row it cannot read; a row already stored is skipped.
        File file = new File(activity.getCacheDir(), "import.csv");
        // Row 1 matches a record that is already stored and is skipped. Row 2 is stored, row 3's
        // time cannot be read, and reading ends there, so row 4 is not stored.
        FileUtils.writeStringToFile(file, "date;time;diastolic;systolic;pulse;userNote\n"
                + "06.03.24;08:30;76;118;64;\n"
                + "07.03.24;09:00;80;120;60;first\n"
                + "08.03.24;9 o'clock;80;120;60;bad\n"
                + "09.03.24;09:00;80;120;60;after\n", StandardCharsets.UTF_8);
        BloodPressureImporter importer = new BloodPressureImporter(measurementDao);
        importer.importMeasurementsFromInputStream(file.getPath());
        // One row was added, so the history holds the record already present plus one.
        assertEquals(1, importer.getNumberMeasurements());
        assertEquals(2, historyDao(activity).numberOfRecords());
    }

    /** The older importer ends at a first-format row whose datetime cannot be read, storing nothing. */
    @Test
    public void firstFormatCsvRowWithUnreadableDatetimeImportsNothing() throws Exception {
        MainActivity activity = startWithMeasurements();
        File file = new File(activity.getCacheDir(), "first.csv");
        // The only data row has a datetime that cannot be read.
        FileUtils.writeStringToFile(file, "userNote,pulse,datetime,diastolic,systolic\n"
                + "note,70,not a date,80,120\n", StandardCharsets.UTF_8);
        BloodPressureImporter importer = new BloodPressureImporter(new BloodPressureMeasurementDao());
        importer.importMeasurementsFromInputStream(file.getPath());
        assertEquals(0, importer.getNumberMeasurements());
        // The two readings from startWithMeasurements are still the only records.
        assertEquals(2, historyDao(activity).numberOfRecords());
    }

    /**
     * Joins the lines with '\n' and ends the last one with '\n' as well, as a file written line by
     * line would.
     */
    private static ByteArrayInputStream stream(String... lines) {
        return new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The DAO the history screen's presenter uses, read by reflection.
     */
    private static BloodPressureDao historyDao(MainActivity activity) {
        return (BloodPressureDao) field(
                findFirst(activity.getWindow().getDecorView(), HistoryView.class).getPresenter(), "bloodPressureDao");
    }

    /**
     * Export: the history page's menu, the action (0 "save to file", 1 "send via e-mail"), then
     * the export dialog's CSV format.
     */
    private static void exportAsCsv(BloodPressureActivity old, int action) {
        // Each step idles, because the menu item and the list click open their dialogs through
        // fragment transactions that run later.
        shadowOf(old).clickMenuItem(R.id.export);
        idle();
        // The action dialog is found by its class name, which is its fragment tag.
        ExportContextMenuDialog actions = (ExportContextMenuDialog) old.getSupportFragmentManager()
                .findFragmentByTag(ExportContextMenuDialog.class.getName());
        // action picks a row in the action list: 0 saves, 1 e-mails.
        shadowOf((AlertDialog) actions.getDialog()).clickOnItem(action);
        idle();
        ExportDialog export = (ExportDialog) old.getSupportFragmentManager().findFragmentByTag(ExportDialog.class.getName());
        // Position 0 of the exporter spinner is CSV. With real spinner selection, its listener is
        // called at layout, which the idle after the OK click lets happen.
        export.getExporterSpinner().setSelection(0);
        export.getDialog().findViewById(R.id.ok_button).performClick();
        idle();
    }

    /**
     * Starts the app, names the current user and stores two measurements through the graph's DAOs.
     */
    private static MainActivity startWithMeasurements() {
        // Clears TestSupport's remembered FileProvider folders, so the provider works from this
        // test's directories.
        forgetFileProviderFolders();
        // setup() runs the activity through create, start and resume, so its views and presenters
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = activity.getApplication();
        // As on a device, the app's content provider is up before the older DAOs ask for its URIs.
        activity.getContentResolver().acquireContentProviderClient(
                "org.jalmeno.yar.bloodpressurediary.contentprovider").close();
        // The user DAO is taken from the drawer's presenter delegate.
        UserDao userDao = (UserDao) field(field(activity, "drawerPresenterDelegate"), "userDao");
        // Every stored user gets the name "Alice", whichever one is current.
        for (User user : userDao.retrieveAllUsers()) {
            user.setName("Alice");
            userDao.update(user);
        }
        // Idling lets the history view be built before its presenter is looked up.
        idle();
        BloodPressureDao dao = (BloodPressureDao) field(
                findFirst(activity.getWindow().getDecorView(), HistoryView.class).getPresenter(), "bloodPressureDao");
        // Two readings a day apart; only the first one has a note.
        dao.create(new BloodPressure(135, 85, 70, WHEN, "morning note"));
        dao.create(new BloodPressure(118, 76, 64, WHEN.plusDays(1)));
        // The file tests need write access to external storage and mounted storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return activity;
    }

    /**
     * Idles before and after the menu action, so the report view exists when it is looked up.
     */
    private static ReportView openReportScreen(MainActivity activity) {
        idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reportRecords));
        idle();
        // Returns the first ReportView in the window.
        return findFirst(activity.getWindow().getDecorView(), ReportView.class);
    }

    private static void idle() {
        // AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its active count and queue
        // can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // There are three rounds, because a task that finishes can post to the main looper, and
        // that can start another task.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            // Busy-waits until no pool task is running or queued. A task that never ends would
            // keep this loop running.
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                Thread.yield();
            }
        }
    }
}
