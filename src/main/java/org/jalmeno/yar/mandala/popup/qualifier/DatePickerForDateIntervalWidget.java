package org.jalmeno.yar.mandala.popup.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the date picker used by the date interval widget
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface DatePickerForDateIntervalWidget {
}
