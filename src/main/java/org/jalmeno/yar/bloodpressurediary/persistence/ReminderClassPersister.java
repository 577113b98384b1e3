/*
 * ORMLite persister that keeps a ReminderClassEnum value in a string column. Writing stores the
 * value's toString form, and reading turns the stored string back into an enum through
 * ReminderClassEnum.fromString. One shared instance is handed out by getSingleton.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;

import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;

/**
 * Запрашивает информацию о типе напоминаний из БД и возвращает для класса Reminder
 */
public class ReminderClassPersister extends StringType {
    public static ReminderClassPersister getSingleton() {
        return INSTANCE;
    }

    /**
     * Static initialization runs when the class loads, so getSingleton never sees this field unset
     * even though it is declared above it.
     */
    private static final ReminderClassPersister INSTANCE = new ReminderClassPersister();

    /**
     * The mapping is registered as SQL STRING for String-class fields; unlike the other persisters
     * here, the constructor is protected and the class is not final.
     */
    protected ReminderClassPersister() {
        super(SqlType.STRING, new Class[]{String.class});
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object obj) {
        return obj.toString();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object obj, int columnPos) throws SQLException {
        return ReminderClassEnum.fromString((String) obj);
    }
}
