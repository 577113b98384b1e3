/*
 * ORMLite persister that stores Joda DateTime values as strings in the format declared on each
 * field. Writing prints the value with that pattern; reading parses it back and keeps the offset
 * found in the text.
 */
package org.jalmeno.yar.mandala.persistance;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.DateStringType;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class JodaTimePersister extends DateStringType {
	private static final JodaTimePersister INSTANCE = new JodaTimePersister();

	private JodaTimePersister() {
		super(SqlType.STRING, new Class[] { String.class });
	}

	public static JodaTimePersister getSingleton() {
		return INSTANCE;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		return DateTimeFormat.forPattern(fieldType.getFormat()).print((DateTime) javaObject);
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// Both a SQL NULL and an empty string read back as null.
		if (sqlArg == null || ((String) sqlArg).isEmpty())
		{
			return null;
		}
		// withOffsetParsed keeps the stored offset instead of converting to the default zone.
		return DateTimeFormat.forPattern(fieldType.getFormat()).withOffsetParsed().parseDateTime((String) sqlArg);
	}
}
