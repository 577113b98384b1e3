/*
 * Gives the shared RemindersAdapter a concrete singleton type that Dagger can construct and
 * inject.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BloodPressureReminderAdapter extends RemindersAdapter {
    @Inject
    public BloodPressureReminderAdapter() {
    }
}
