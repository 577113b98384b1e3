/*
 * Dagger module that supplies a single, qualified CommonPopupPresenter for date and time picks to
 * DateIntervalInputWidget. Because library is true, the binding may go unused without a validation
 * error.
 */
package org.jalmeno.yar.mandala.popup.module;

import dagger.Provides;

import javax.inject.Singleton;

import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.qualifier.DatePickerForDateIntervalWidget;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.widget.DateIntervalInputWidget;
import org.joda.time.DateTime;

@dagger.Module(
        injects = DateIntervalInputWidget.class,
        library = true
)
public class DatePickerPopupForDateIntervalWidgetModule {
    @Provides
    @Singleton
    @DatePickerForDateIntervalWidget
    CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> providerDatePickerPopupPresenter() {
        // The string passed in names this presenter instance.
        return new CommonPopupPresenter<>("DatePickerForDateIntervalWidgetPresenter");
    }
}
