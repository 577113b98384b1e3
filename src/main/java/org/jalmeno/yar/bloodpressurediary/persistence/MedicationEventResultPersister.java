/*
 * A custom ORMLite persister that stores MedicationEventResultEnum values as text, writing them
 * with toString and reading them back through fromString. One shared instance is exposed through
 * getSingleton, which ORMLite looks up by that name for persister classes.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;

import org.jalmeno.yar.bloodpressurediary.util.MedicationEventResultEnum;

public class MedicationEventResultPersister extends StringType {

	private static final MedicationEventResultPersister INSTANCE = new MedicationEventResultPersister();

	protected MedicationEventResultPersister() {
		// Declares a string SQL type, with String as the Java class this persister handles.
		super(SqlType.STRING, new Class[] { String.class });
	}

	public static MedicationEventResultPersister getSingleton() {
		return INSTANCE;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		return javaObject.toString();
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// The stored string is turned back into an enum value by
		// MedicationEventResultEnum.fromString.
		return MedicationEventResultEnum.fromString((String)sqlArg);
	}
}
