/*
 * Stores named preferences per user on an ORMLite DAO. Lookups and value updates are keyed on the
 * user id and name columns rather than on the row id, so each user–name pair acts as the key.
 * Create, delete and deleteAll pass straight through to the DAO.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import org.jalmeno.yar.mandala.model.DBPreference;

public class PreferenceDao {

	private final static String USER_ID_FIELD    = "user_id",
	                            NAME_FIELD       = "name";

	private final RuntimeExceptionDao dao;

	public PreferenceDao(RuntimeExceptionDao dao){
		this.dao = dao;
	}

	public DBPreference findPreference(int userId, String name) {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq(USER_ID_FIELD, userId).and().eq(NAME_FIELD, name);
			// Returns the first row for this user and name, or null if there is none.
			return (DBPreference)queryBuilder.queryForFirst();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public int create(DBPreference preference) {
		return dao.create(preference);
	}

	public int delete(DBPreference preference) {
		return dao.delete(preference);
	}

	/**
	 * Rewrites only the value column of every row matching the user and name, and returns how many
	 * rows changed; it inserts nothing, so a missing preference yields 0 and needs create.
	 */
	public int update(DBPreference preference) {
		UpdateBuilder updateBuilder = dao.updateBuilder();

		try {
			updateBuilder.setWhere(updateBuilder.where()
					.eq(USER_ID_FIELD, preference.getUserId())
					.and()
					.eq(NAME_FIELD, preference.getName()));
			updateBuilder.updateColumnValue("value", preference.getValue());
			return updateBuilder.update();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public void deleteAll() {
		try {
			// Removes the preferences of every user.
			dao.deleteBuilder().delete();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}
}
