/*
 * Wraps an untyped ORMLite DAO for Reminder records. Every create and update marks the reminder
 * for synchronization, and creates also stamp it with the user id read from currentUserSetting.
 * Deleting a reminder that has no external id removes its row; one that has an external id is
 * instead flagged as deleted and updated. The builder-based queries skip rows whose del flag is
 * set, and they rethrow SQLException as IllegalArgumentException.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.model.SynchronizableRecord;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class RemindersDao {
    /**
     * The DAO is raw, so its results are cast or assigned unchecked to Reminder types.
     */
    private final RuntimeExceptionDao dao;

    /**
     * The current user id is read on every call rather than cached, so a change of user affects
     * the very next query or create.
     */
    private final IntLocalSetting currentUserSetting;

    /**
     * These column names appear in query conditions and must match the columns of the reminder
     * table.
     */
    public static final String START_FIELD = "start";
    public static final String END_FIELD = "end";
    public static final String TIME_FIELD = "time";
    public static final String DAYS_FIELD = "days";
    public static final String CLASS_FIELD = "class";
    public static final String METHOD_FIELD = "method";
    public static final String TITLE_FIELD = "title";
    public static final String INFO_FIELD = "info";
    public static final String OWNER_ID_FIELD = "owner_id";
    public static final String USER_ID_FIELD = "user_id";
    public static final String DEL_FIELD = "del";

    public RemindersDao(RuntimeExceptionDao dao, IntLocalSetting currentUserSetting) {
        this.dao = dao;
        this.currentUserSetting = currentUserSetting;
    }

    public int create(Reminder reminder) {
        reminder.setUserId(currentUserSetting.get());
        reminder.setToBeSynchronized(true);

        return dao.create(reminder);
    }

    /**
     * Inserts the whole list inside one ORMLite batch. Each reminder is stamped with the user id
     * and the sync flag, exactly as the single create does.
     */
    public void create(List<Reminder> reminders) {
        dao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (SynchronizableRecord synchronizableRecord : reminders) {
                    Reminder reminder = (Reminder)synchronizableRecord;

                    reminder.setUserId(currentUserSetting.get());
                    reminder.setToBeSynchronized(true);
                    dao.create(reminder);
                }

                return null;
            }
        });
    }

    public int delete(Reminder reminder) {
        // A reminder without an external id is deleted outright. Otherwise the row stays in the
        // table, flagged as deleted and for synchronization, and is saved with an update.
        if (reminder.getExternalId() == null) {
            return dao.delete(reminder);
        }

        reminder.setToBeSynchronized(true);
        reminder.setDeleted(true);

        return dao.update(reminder);
    }

    public long numberOfRecordsByClassName(ReminderClassEnum reminderClass) {
        long numberOfReminders;

        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            // Only COUNT(*) is selected, so queryRawValue returns the count as one long value.
            queryBuilder.selectRaw("COUNT(*)");
            queryBuilder.where()
                    .eq(DEL_FIELD, false)
                    .and()
                    .eq(USER_ID_FIELD, currentUserSetting.get())
                    .and()
                    .eq(CLASS_FIELD, reminderClass.toString());

            String query = queryBuilder.prepareStatementString();
            numberOfReminders = dao.queryRawValue(query);
        }
        catch (SQLException databaseException) {
            throw new IllegalArgumentException(databaseException);
        }

        return (int)numberOfReminders;
    }

    public List<Reminder> retrieveAllReminders() {
        return dao.queryForAll();
    }

    public Reminder retrieveReminderById(int id) {
        return (Reminder)dao.queryForId(id);
    }

    public ArrayList<Reminder> retrieveRemindersForNow() {
        try {
            // A single instant is taken here, so the time query, the weekday check and the
            // end-date check all use the same moment.
            DateTime currentMinute = new DateTime();

            List<Reminder> queryResult = dao.queryBuilder()
                    .where().eq(TIME_FIELD, currentMinute)
                    .and().eq(DEL_FIELD, false)
                    .query();

            ArrayList<Reminder> result = new ArrayList<>();

            for (Reminder reminder : queryResult) {
                Set<Integer> daysOfWeek = reminder.getDaysOfWeek();
                // Stored days count from Sunday = 1, Joda counts from Monday = 1
                int day = currentMinute.getDayOfWeek() == DateTimeConstants.SUNDAY ?
                        1 :
                        1 + currentMinute.getDayOfWeek();
                boolean isSuitableDay = daysOfWeek.contains(day);
                // A reminder with no end date never expires. Otherwise it qualifies only while its
                // end is still after the current instant.
                boolean isRequiredTime = reminder.getEndDateTime() == null ||
                        reminder.getEndDateTime().isAfter(currentMinute);

                if (isSuitableDay && isRequiredTime) {
                    result.add(reminder);
                }
            }

            return result;
        }
        catch (SQLException databaseException) {
            throw new IllegalArgumentException(databaseException);
        }
    }

    public List<Reminder> retrieveRemindersByClassAndUserId(
            ReminderClassEnum reminderClass, int userId) {
        List<Reminder> remindersList;

        try {
            QueryBuilder queryBuilder = dao.queryBuilder();

            // This query passes the enum itself rather than its string, and it uses the userId
            // argument instead of the current user setting.
            queryBuilder.where()
                    .eq(CLASS_FIELD, reminderClass)
                    .and().eq(USER_ID_FIELD, userId)
                    .and().eq(DEL_FIELD, false);

            remindersList = queryBuilder.query();
        }
        catch (SQLException databaseException) {
            throw new IllegalArgumentException(databaseException);
        }

        return remindersList;
    }

    public List<Reminder> retrieveRemindersWithOffsetAndLimitByClassName(long offset, long limit,
                                                                         ReminderClassEnum
                                                                                 reminderClass) {
        List<Reminder> remindersList;

        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            // Ordering by time ascending keeps the offset and limit pages contiguous and
            // non-overlapping from one call to the next.
            queryBuilder.orderBy(TIME_FIELD, true);
            queryBuilder.offset(offset);
            queryBuilder.limit(limit);

            queryBuilder.where()
                    .eq(DEL_FIELD, false)
                    .and()
                    .eq(USER_ID_FIELD, currentUserSetting.get())
                    .and()
                    .eq(CLASS_FIELD, reminderClass.toString());
            remindersList = queryBuilder.query();
        }
        catch (SQLException databaseException) {
            throw new IllegalArgumentException(databaseException);
        }

        return remindersList;
    }

    public int update(Reminder reminder) {
        // Only the sync flag is set here; the stored user id is left unchanged.
        reminder.setToBeSynchronized(true);

        return dao.update(reminder);
    }
}
