/*
 * Wraps an ORMLite DAO for preference rows, each identified by user ID plus name. Checked
 * SQLExceptions from the query, update and delete builders are rethrown as
 * IllegalArgumentException.
 */
package org.jalmeno.yar.mandala.persistance;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import org.jalmeno.yar.mandala.model.DBPreference;

public class PreferenceDao {
	private static final String USER_ID_FIELD = "user_id";
	private static final String NAME_FIELD = "name";

	private final RuntimeExceptionDao dao;

	public PreferenceDao(RuntimeExceptionDao dao) {
		this.dao = dao;
	}

	public int create(DBPreference preference) {
		return dao.create(preference);
	}

	public int delete(DBPreference preference) {
		return dao.delete(preference);
	}

	/**
	 * Removes every preference row for all users.
	 */
	public void deleteAll() {
		try {
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Returns the first row matching both user and name, or null when none matches.
	 */
	public DBPreference findPreference(int userId, String name) {
		try {
			String userIdField = USER_ID_FIELD;
			String nameField = NAME_FIELD;
			return (DBPreference) dao.queryBuilder().where().eq(userIdField, userId).and().eq(nameField, name).queryForFirst();
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Writes only the value column on rows matching the preference's user ID and name, and returns
	 * how many rows changed; other fields of the argument are ignored.
	 */
	public int update(DBPreference preference) {
		UpdateBuilder updateBuilder = dao.updateBuilder();

		try {
			updateBuilder.setWhere(updateBuilder.where().eq(USER_ID_FIELD, preference.getUserId()).and().eq(NAME_FIELD, preference.getName()));
			updateBuilder.updateColumnValue("value", preference.getValue());

			return updateBuilder.update();
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
