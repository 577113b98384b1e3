/*
 * Injectable subclass that adds nothing to RemindersAdapter beyond being constructible by the
 * injector under its own type.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Adapter of the medication reminders list. Singleton: every view that injects it shares one
 * adapter and its data.
 */
@Singleton
public class MedicationReminderAdapter extends RemindersAdapter {
    @Inject
    public MedicationReminderAdapter() {
    }
}
