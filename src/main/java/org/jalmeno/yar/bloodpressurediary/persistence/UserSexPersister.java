/*
 * ORMLite persister that stores a UserSexEnum as its toString string and reads it back through
 * UserSexEnum.fromString. One shared instance is handed out by getSingleton.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;

import org.jalmeno.yar.mandala.util.UserSexEnum;

public final class UserSexPersister extends StringType {
    public static UserSexPersister getSingleton() {
        return INSTANCE;
    }

    private static final UserSexPersister INSTANCE = new UserSexPersister();

    /**
     * The private constructor together with the final class keeps INSTANCE as the only object of
     * this type.
     */
    private UserSexPersister() {
        super(SqlType.STRING, new Class[]{String.class});
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object obj) {
        return obj.toString();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object obj, int columnPos) throws SQLException {
        return UserSexEnum.fromString((String) obj);
    }
}
