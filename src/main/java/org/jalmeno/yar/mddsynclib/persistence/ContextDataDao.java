/*
 * Wraps an ORMLite RuntimeExceptionDao for ContextData rows. Create, delete and count go straight
 * through to the wrapped dao. Lookup and update build queries on the _id and type columns
 * together, so a row is addressed by that pair rather than by id alone. Checked SQLExceptions
 * thrown by the query, update and delete builders are rethrown as IllegalArgumentException, so
 * callers never have to catch SQLException.
 */
package org.jalmeno.yar.mddsynclib.persistence;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jalmeno.yar.mddsynclib.model.ContextData;
import org.jalmeno.yar.mddsynclib.util.ContextDataEnum;

/**
 * Data-access object class to encapsulate database access operations for ContextData model
 */
@SuppressWarnings("unchecked")
public class ContextDataDao {

    /**
     * Fields
     */

    private static final String ID_FIELD = "_id";
    private static final String TYPE_FIELD = "type";
    private static final String VALUE_FIELD = "value";


    private final RuntimeExceptionDao dao;


    /**
     * Constructors
     */

    public ContextDataDao(RuntimeExceptionDao dao) {
        this.dao = dao;
    }


    /**
     * Public methods
     */

    public int create(final ContextData data) {
        return dao.create(data);
    }

    public int delete(ContextData data) {
        return dao.delete(data);
    }

    public int deleteAll() {
        try {
            // No where clause is set, so the builder deletes every row of the table; the returned
            // value is the number of rows removed.
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            return deleteBuilder.delete();
        }
        catch (SQLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public long numberOfRecords() {
        return dao.countOf();
    }

    // TODO : что будем делать с множественными контекстными данными одного типа?
    public ContextData retrieveContextDataByIdAndType(final int id, final ContextDataEnum contextDataType) {
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            // The type column is compared with contextDataType.toInt(), so rows must hold the same
            // integer that the enum's toInt gives.
            Where<ContextData, Integer> where = queryBuilder.where();

            where
                    .eq(ID_FIELD, id)
                    .and()
                    .eq(TYPE_FIELD, contextDataType.toInt());

            // queryForFirst yields only the first matching row, or null when none matches; any
            // further rows with the same id and type are ignored.
            return where.queryForFirst();
        }
        catch (SQLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int update(final ContextData contextData) {
        UpdateBuilder updateBuilder = dao.updateBuilder();

        try {
            // Only rows whose id and type both equal those of the given object are touched, and
            // the value column is the only one rewritten.
            Where<ContextData, Integer> where =
                    updateBuilder.where()
                            .eq(ID_FIELD, contextData.getId())
                            .and()
                            .eq(TYPE_FIELD, contextData.getType());

            updateBuilder.setWhere(where);
            updateBuilder.updateColumnValue(VALUE_FIELD, contextData.getValue());
            // Returns the count of rows changed; zero means no row had this id and type pair, and
            // no new row is inserted in that case.
            return updateBuilder.update();
        }
        catch (SQLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
