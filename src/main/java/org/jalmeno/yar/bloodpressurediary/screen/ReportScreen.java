/*
 * Defines the report screen: a Flow path bound to the report_view layout and to a module that lets
 * ReportView be injected. Its singleton Presenter keeps the chosen format, interval and dates
 * across view reloads and seeds missing dates from the first stored reading and the current time.
 * Choosing share or save-to-file checks the date order, asks ReportManager for the report and logs
 * the choice to Google Analytics. Picking XLS without the pro package starts a purchase instead.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import flow.Flow;
import flow.path.Path;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.report.ReportManager;
import org.jalmeno.yar.bloodpressurediary.view.ReportView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.callbacks.DateIntervalInputCallback;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.DatePickerPopup;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.bloodpressurediary.report.ReportFormatEnum;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;
import org.joda.time.DateTime;

@Layout(R.layout.report_view)
@WithModule(ReportScreen.Module.class)
public class ReportScreen extends Path {

	@Singleton
	public static class Presenter extends CommonPresenter<ReportView> {
        @Inject
        protected BloodPressureDao bloodPressureDao;
        @Inject
        protected ReportManager reportManager;
        @Inject
        protected GooglePlayBillingManager googlePlayBillingManager;
        @Inject
        protected GoogleAnalyticsHelper googleAnalyticsHelper;
        @Inject
        protected ActionBarPresenter actionBarPresenter;

		/**
		 * Defaults to HTML; only setReportFormat changes it, and it refuses XLS unless the pro
		 * package is bought.
		 */
		private ReportFormatEnum reportFormat = ReportFormatEnum.HTML;
		private DateIntervalEnum dateInterval = DateIntervalEnum.All_TIME;
		/**
		 * Both dates stay null until onLoad fills them; after that the view's input callback keeps
		 * them in step with the widget.
		 */
		private DateTime startDate;
		private DateTime endDate;

		/**
		 * Its view is a DatePickerPopup created in each onLoad and dropped in dropView, so the
		 * popup does not outlive the report view.
		 */
		private final CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> datePickerPopupPresenter =
                new CommonPopupPresenter<>("DatePickerPresenter");

		@Inject
		public Presenter() {
		}

		/**
		 * Ids of the action bar items this screen adds; onOptionsItemSelected handles both.
		 */
		private ArrayList<Integer> createMenuItemIds(){
			ArrayList<Integer> list = new ArrayList<>();
			list.add(R.id.share);
			list.add(R.id.saveToFile);
			return list;
		}

		/** Send info about report to Google analytics */
		private void sendReportInfoToGoogleAnalytics(boolean isReportShared) {
			// Two events share this action, e.g. sharing an HTML report sends "share report" once
			// with the format label and once with the time period label.
			String action = isReportShared ? "share report" : "save report";

			googleAnalyticsHelper.sendEvent(
					"action",
					action,
					String.format(Locale.getDefault(), "format: %s",
                            reportFormat.toString())
			);

			googleAnalyticsHelper.sendEvent(
					"action",
					action,
					String.format(Locale.getDefault(), "time period: %s",
                            dateInterval.toString())
			);
		}

		/**
		 * Gives the view the current state plus the earliest stored reading, then listens so each
		 * edit in the widget is copied back into the presenter's fields.
		 */
		private void setupDateIntervalWidget() {
			((ReportView) getView()).initialize(
					reportFormat,
					bloodPressureDao.retrieveFirstBloodPressureDatetime(),
					dateInterval, startDate, endDate);

			((ReportView) getView()).setDateIntervalInputCallback(
					new DateIntervalInputCallback() {
						@Override
						public void onInputChanged() {
							startDate = ((ReportView) getView()).getStartDate();
							endDate = ((ReportView) getView()).getEndDate();
							dateInterval = ((ReportView) getView())
                                    .getDateIntervalType();
						}
					});
		}

		private void showToastAboutIncorrectDateInterval() {
			Toast.makeText(((ReportView) getView()).getContext(),
					R.string.end_date_must_follow_start_date, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void dropView(ReportView view) {
			// The popup is released before the parent drops the view.
			datePickerPopupPresenter.dropView();
			super.dropView(view);
		}

		public void handleBackPressed() {
			Flow.get(getView()).goBack();
		}

		@Override
		public void onLoad(Bundle savedInstanceState) {
			super.onLoad(savedInstanceState);

			// Only missing values are filled, so choices made before the view was last dropped
			// survive, as the presenter is a singleton.
			if (startDate == null) {
				startDate = bloodPressureDao.retrieveFirstBloodPressureDatetime();
			}
			if (endDate == null) {
				endDate = new DateTime();
			}
			if (dateInterval == null) {
				dateInterval = DateIntervalEnum.All_TIME;
			}

			setupDateIntervalWidget();

			datePickerPopupPresenter.takeView(new DatePickerPopup(
					((ReportView) getView()).getContext()));
			actionBarPresenter.setConfig(new ActionBarPresenter.Config(true,true,
					((ReportView) getView()).getContext().getString(R.string.report),
					createMenuItemIds()));
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.share:
			case R.id.saveToFile:
				// A start one day after the end shows a toast and returns false, so the item
				// counts as unhandled; equal dates pass.
				if (startDate.isAfter(endDate) || endDate.isBefore(startDate)) {
					showToastAboutIncorrectDateInterval();
					return false;
				}
				// The last argument chooses sharing for the share item and saving to a file for
				// the other.
				reportManager.reportRecords(startDate, endDate,
						reportFormat, item.getItemId() == R.id.share);

				sendReportInfoToGoogleAnalytics(item.getItemId() == R.id.share);

				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}

		/** @param reportFormat new report file format */
        public void setReportFormat(ReportFormatEnum reportFormat) {
            // XLS without the pro package starts the purchase flow and puts the spinner back to
            // HTML, but the stored format stays as it was.
            if (reportFormat.equals(ReportFormatEnum.XLS)
                    && !googlePlayBillingManager.isProPurchased()) {
                googlePlayBillingManager.startPurchase(FeaturePackageEnum.PRO);
                ((ReportView) getView()).setOutputFormatSpinnerValue(
                        ReportFormatEnum.HTML);
                return;
            }
            this.reportFormat = reportFormat;

        }
	}

	/**
	 * Extends the root graph and is what allows ReportView to receive members injection.
	 */
	@dagger.Module(addsTo = RootModule.class, injects = ReportView.class)
	public class Module {
	}
}
