/*
 * Wraps an ORMLite DAO for user rows, adding lookups by the uid column, by insertion order and a
 * row count. Checked SQLExceptions are rethrown as IllegalArgumentException.
 */
package org.jalmeno.yar.mandala.persistance;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import org.jalmeno.yar.mandala.model.User;

public class UserDao {
	public static final String USER_UID_FIELD = "uid";

	private final RuntimeExceptionDao dao;

	public UserDao(RuntimeExceptionDao dao) {
		this.dao = dao;
	}

	/**
	 * Sorts by _id and keeps one row, so ascending gives the oldest user and descending the
	 * newest; on an empty table get(0) throws IndexOutOfBoundsException to the caller.
	 */
	private User retrieveFirstFoundUser(boolean ascentOrder)
	{
		try
		{
			QueryBuilder queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("_id", ascentOrder);
			queryBuilder.limit(1L);
			return (User) queryBuilder.query().get(0);
		}
		catch (SQLException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public int create(User user) {
		return dao.create(user);
	}

	public int delete(User user) {
		return dao.delete(user);
	}

	public int deleteById(Integer userId) {
		return dao.deleteById(userId);
	}

	/**
	 * Deletes every row with this uid and returns how many were removed.
	 */
	public int deleteByUid(String uid) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq(USER_UID_FIELD, uid);
			return deleteBuilder.delete();
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Runs SELECT COUNT(*) through the query builder's SQL string and reads the single raw value.
	 */
	public long numberOfRecords() {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			queryBuilder.selectRaw("COUNT(*)");
			return (int) dao.queryRawValue(queryBuilder.prepareStatementString());
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public List<User> retrieveAllUsers() {
		return dao.queryForAll();
	}

	public User retrieveFirstAddedUser() {
		return retrieveFirstFoundUser(true);
	}

	public User retrieveLastAddedUser() {
		return retrieveFirstFoundUser(false);
	}

	public User retrieveUserById(int userId) {
		return (User) dao.queryForId(userId);
	}

	/**
	 * Returns null when no row has this uid, by catching the empty-list exception; with several
	 * matches the first returned row wins.
	 */
	public User retrieveUserByUid(String uid) {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq(USER_UID_FIELD, uid);
			return (User) queryBuilder.query().get(0);
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	public int update(User user) {
		return dao.update(user);
	}
}
