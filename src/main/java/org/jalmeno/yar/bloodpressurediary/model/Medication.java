/*
 * ORMLite entity for one answered medication reminder, synchronized through SynchronizableRecord.
 * The full constructor fills the event fields and stamps the record with the creation time. The
 * no-arg constructor leaves every field null for ORMLite to fill when loading rows. Date fields
 * are stored through JodaTimePersister with a pattern that carries the zone offset, and the result
 * enum through MedicationEventResultPersister.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.jalmeno.yar.bloodpressurediary.persistence.MedicationEventResultPersister;
import org.jalmeno.yar.bloodpressurediary.util.MedicationEventResultEnum;
import org.jalmeno.yar.mandala.model.SynchronizableRecord;
import org.jalmeno.yar.mandala.persistance.JodaTimePersister;
import org.joda.time.DateTime;

/**
 * A medication intake event (table medications): what the medication reminder asked for, when,
 * and what the user answered.
 */
@DatabaseTable(tableName = "medications")
public class Medication extends SynchronizableRecord {

    /**
     * Declared NOT NULL, like eventTime and timestamp, so a row cannot be saved while this field
     * is null.
     */
    @DatabaseField(columnName = "medication_name", canBeNull = false)
    private String name;

    @DatabaseField(columnName = "medication_dsc")
    private String description;

    @DatabaseField(columnName = "event_id")
    private String eventId;

    @DatabaseField(columnName = "event_time", canBeNull = false, format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime eventTime;

    @DatabaseField(columnName = "event_at", format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime eventAt;

    /**
     * Converted by MedicationEventResultPersister; the column allows null.
     */
    @DatabaseField(columnName = "event_result", persisterClass = MedicationEventResultPersister.class)
    private MedicationEventResultEnum eventResult;

    /**
     * No columnName is given, so ORMLite uses the field name as the column. The full constructor
     * sets it to the current time; the caller never supplies it.
     */
    @DatabaseField(canBeNull = false, format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime timestamp;

    /**
     * No-arg constructor for ORMLite.
     */
    public Medication() {
    }

    /**
     * @param eventId   external id of the reminder that asked for the intake
     * @param eventTime when the intake was due
     * @param eventAt   when the user answered
     */
    public Medication(String name, String description, String eventId, DateTime eventTime,
                      DateTime eventAt, MedicationEventResultEnum eventResult) {
        this.name = name;
        this.description = description;
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.eventAt = eventAt;
        this.eventResult = eventResult;
        // Taken from the local clock at construction, independent of eventAt, so it records when
        // the object was made.
        this.timestamp = new DateTime();
    }
}
