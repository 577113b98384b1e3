/*
 * Wraps an ORMLite runtime-exception DAO for blood pressure records and scopes most reads to the
 * user id held in the injected setting, which is read again on every call. Every write sets the
 * synchronization flag, and a record that already has an external id is soft-deleted through the
 * del column, which most reads then filter out. Plot and statistics data come from raw SQLite
 * strings: week ranges return individual readings, while longer ranges average values into groups
 * of days counted back from the end date. Air pressure is read from context_data rows joined to
 * measurements by _id, and SQLExceptions are rethrown as IllegalArgumentException.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.StatisticsData;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.jalmeno.yar.mandala.plot.PlotPoint;
import org.jalmeno.yar.mandala.plot.PlotRangeEnum;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

public class BloodPressureDao {

	/**
	 * Column names used by the query builders; retrievePlotPointsForWeekInterval also compares its
	 * parameter against the systolic and pulse names.
	 */
	public static final String SYSTOLIC_FIELD   = "systolic",
							   DIASTOLIC_FIELD  = "diastolic",
							   DEL_FIELD        = "del",
							   TIMESTAMP_FIELD  = "timestamp",
							   PULSE_FIELD      = "pulse",
							   USER_ID_FIELD = "user_id",
							   DATETIME_FIELD = "datetime",
	                           USER_NOTE_FIELD = "user_note";

	/**
	 * Raw-typed DAO, so query results are cast to BloodPressure or String[] at each use.
	 */
	private final RuntimeExceptionDao dao;
	private final IntLocalSetting currentUserSetting;

	public BloodPressureDao(RuntimeExceptionDao dao, IntLocalSetting currentUserSetting) {
		this.dao = dao;
		this.currentUserSetting = currentUserSetting;
	}

	/**
	 * Duplicate check: matches systolic, diastolic, pulse, datetime and the current user, with no
	 * del condition, so a soft-deleted row with the same values also makes this return true.
	 */
	public boolean contains(BloodPressure pressure) {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			Where where = queryBuilder.where()
					.eq(SYSTOLIC_FIELD, pressure.getSystolic())
					.and()
					.eq(DIASTOLIC_FIELD, pressure.getDiastolic())
					.and()
					.eq(PULSE_FIELD, pressure.getPulse())
					.and()
					.eq(DATETIME_FIELD, pressure.getDatetime())
					.and()
					.eq(USER_ID_FIELD, currentUserSetting.get());
			return where.queryForFirst() != null;
		} catch (SQLException ex) {
			// The checked SQLException is wrapped so callers need no throws clause; every query
			// method here follows the same pattern.
			throw new IllegalArgumentException(ex);
		}
	}

	public int create(BloodPressure pressure) {
		return create(pressure, currentUserSetting.get());
	}

	/**
	 * Overwrites whatever user id the object carries and flags it for synchronization before the
	 * insert; the return value is the created-row count from ORMLite.
	 */
	public int create(BloodPressure pressure, int userId) {
		pressure.setUserId(userId);
		pressure.setToBeSynchronized(true);
		return dao.create(pressure);
	}

    public void create(final List<BloodPressure> bloodPressureList) {
        // callBatchTasks runs all the inserts as one batch; each item gets the current user id and
        // the sync flag, just as the single-record create does.
        dao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() {
                for (BloodPressure pressure : bloodPressureList) {
                    pressure.setUserId(currentUserSetting.get());
                    pressure.setToBeSynchronized(true);
                    dao.create(pressure);
                }
                return null;
            }
        });
    }

	/**
	 * A record without an external id has never been synchronized, so its row is removed outright;
	 * otherwise it stays in the table flagged deleted and marked for synchronization, and the
	 * updated-row count is returned.
	 */
	public int delete(BloodPressure pressure) {
		if (pressure.getExternalId() == null) {
			return dao.delete(pressure);
		} else {
			pressure.setToBeSynchronized(true);
			pressure.setDeleted(true);
			return dao.update(pressure);
		}
	}

	public void deleteAll() {
		try {
			// Removes every row of the table, whatever its user or del flag.
			dao.deleteBuilder().delete();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public long numberOfRecords() {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();

			// Counts only the current user's rows that are not soft-deleted.
			queryBuilder
					.selectRaw("COUNT(*)")
					.where()
					.eq(DEL_FIELD, false)
					.and()
					.eq(USER_ID_FIELD, currentUserSetting.get());

			// queryRawValue returns the single COUNT value from the first column of the first row.
			long result = dao.queryRawValue(queryBuilder.prepareStatementString());
			return (int) result;
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

    /**
     * Counts context_data rows of type '5' whose value is neither '0.0' nor 'null' and that join
     * to a non-deleted measurement of the current user.
     */
    public long numberOfAirPressureRecords() {
        String query = String.format(
            "SELECT COUNT(*) FROM context_data " +
            "JOIN blood_pressure_measurement " +
                "ON context_data._id == blood_pressure_measurement._id " +
            "WHERE type == '5' " +
                "AND value != '0.0' " +
                "AND value != 'null' " +
                "AND blood_pressure_measurement.del == 0 " +
                "AND user_id == %s",
            currentUserSetting.get());
        try {
            // The raw result has exactly one row, and its first column holds the count as a
            // string.
            String[] row = (String[]) dao.queryRaw(query).getResults().get(0);
            return Integer.valueOf(row[0]);
        } catch (SQLException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

	public List<BloodPressure> retrieveBloodPressuresFromInterval(DateTime startTime, DateTime endTime) {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			// Both bounds are inclusive, and rows come back newest first.
			return queryBuilder.orderBy(DATETIME_FIELD, false).where()
					               .eq(DEL_FIELD, false)
					               .and()
					               .ge(DATETIME_FIELD, startTime)
					               .and()
					               .le(DATETIME_FIELD, endTime)
					               .and()
					               .eq(USER_ID_FIELD, currentUserSetting.get())
					.query();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	// after: earliest record from the following day on; otherwise the latest record before the day
	private BloodPressure retrieveFirstFoundBloodPressureBeyondDate(DateTime date, boolean after) {
		Where where = null;

		try {
			// Ascending order when after is true makes the first row the earliest; descending
			// otherwise makes it the latest.
			QueryBuilder queryBuilder = dao.queryBuilder().orderBy(DATETIME_FIELD, after);

			where = queryBuilder.where()
					        .ne(DEL_FIELD, true)
					        .and()
					        .eq(USER_ID_FIELD, currentUserSetting.get())
					        .and();

			// Both bounds are truncated to midnight, so for any time on day D the after search
			// starts at midnight of D+1 and the before search ends just before midnight of D;
			// records on D itself are never returned.
			if (after) {
				where.ge(DATETIME_FIELD, date.withTime(0, 0, 0, 0).plusDays(1));
			} else {
				where.lt(DATETIME_FIELD, date.withTime(0, 0, 0, 0));
			}

			return (BloodPressure) where.queryForFirst();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Unlike the blood pressure variant, the date is used as given, not truncated to midnight; ASC
	 * with >= or DESC with <, plus LIMIT 1, yields the nearest single point on that side.
	 */
	private String buildFirstFoundAirPressurePointBeyondDateQueryString(DateTime date, boolean after) {
		String dateCondition = after ? "datetime >= '%s'" : "datetime < '%s'";
		String orderCondition = after ? "ASC" : "DESC";

		return String.format(
				"SELECT value, datetime " +
						"FROM context_data " +
						"JOIN blood_pressure_measurement ON context_data._id == blood_pressure_measurement._id " +
						"WHERE " + dateCondition + " " +
						"AND type == '5' " +
						"AND value != '0.0' " +
						"AND value != 'null' " +
						"AND blood_pressure_measurement.del == 0 " +
						"AND user_id == %s " +
						"ORDER BY datetime " + orderCondition + " " +
						"LIMIT 1",
				DateTimeFormatter.dateTimeToMddString(date), currentUserSetting.get());
	}

	/**
	 * Returns one row per qualifying air pressure value between start and end, both inclusive,
	 * newest first.
	 */
	private String buildAirPressureForWeekQueryString(DateTime start, DateTime end) {
		return String.format(
				"SELECT value, datetime " +
						"FROM context_data " +
						"JOIN blood_pressure_measurement ON context_data._id == blood_pressure_measurement._id " +
						"WHERE datetime >= '%s' " +
						"AND datetime <= '%s' " +
						"AND type == '5' " +
						"AND value != '0.0' " +
						"AND value != 'null' " +
						"AND blood_pressure_measurement.del == 0 " +
						"AND user_id == %s " +
						"ORDER BY datetime DESC",
				DateTimeFormatter.dateTimeToMddString(start), DateTimeFormatter.dateTimeToMddString(end),
				currentUserSetting.get());
	}

	// Averages the column over groups of daysToGroup days, counted back from the end date
	private String buildPressureMeasurementsQueryString(String field, DateTime start, DateTime end, int daysToGroup) {
		// The local-day difference from the end date is cast to an integer and divided by
		// daysToGroup. With daysToGroup 7, readings 0 to 6 days back fall into group 0, and a
		// reading 10 days back falls into group 10 / 7 = 1.
		return String.format(
				"SELECT AVG(%s), " +
						"CAST(julianday(date('%s', 'localtime')) - julianday(date(datetime, 'localtime')) AS INTEGER) / %s AS dateGroup " +
						"FROM blood_pressure_measurement " +
						"WHERE datetime >= '%s' " +
						"AND datetime <= '%s' " +
						"AND user_id == %s " +
						"AND del == 0 " +
						"GROUP BY dateGroup",
				field, DateTimeFormatter.dateTimeToMddString(end), daysToGroup,
				DateTimeFormatter.dateTimeToMddString(start), DateTimeFormatter.dateTimeToMddString(end),
				currentUserSetting.get());
	}

	/**
	 * Uses the same day grouping as buildPressureMeasurementsQueryString, averaging context_data
	 * values of type '5' instead of a measurement column.
	 */
	private String buildAirPressureQueryString(DateTime start, DateTime end, int daysToGroup) {
		return String.format(
				"SELECT AVG(value), " +
						"CAST(julianday(date('%s', 'localtime')) - julianday(date(datetime, 'localtime')) AS INTEGER) / %s AS dateGroup " +
						"FROM context_data " +
						"JOIN blood_pressure_measurement ON context_data._id == blood_pressure_measurement._id " +
						"WHERE datetime >= '%s' " +
						"AND datetime <= '%s' " +
						"AND type == '5' " +
						"AND value != '0.0' " +
						"AND value != 'null' " +
						"AND blood_pressure_measurement.del == 0 " +
						"AND user_id == %s " +
						"GROUP BY dateGroup",
				DateTimeFormatter.dateTimeToMddString(end), daysToGroup,
				DateTimeFormatter.dateTimeToMddString(start), DateTimeFormatter.dateTimeToMddString(end),
				currentUserSetting.get());
	}

	/**
	 * A week range plots each reading on its own; longer ranges are averaged per group of days.
	 * The start is endDate minus the period plus 1 ms, so the exact start instant is excluded and
	 * endDate is included.
	 */
	public List<PlotPoint> retrieveAirPressurePointsForPlot(DateTime endDate, PlotRangeEnum interval) {
		if (interval == PlotRangeEnum.WEEK) {
			return retrieveAirPressurePointsForWeekInterval(endDate);
		}

		// "air_pressure" is not a measurement column; retrieveAveragePointsForPlot takes it as the
		// signal to use the context_data join query.
		return retrieveAveragePointsForPlot("air_pressure",
				endDate.minus(interval.getPeriod()).plusMillis(1), endDate, interval.getDaysToGroup());
	}

	public List<PlotPoint> retrievePulsePointsForPlot(DateTime endDate, PlotRangeEnum interval) {
		if (interval == PlotRangeEnum.WEEK) {
			return retrievePlotPointsForWeekInterval(PULSE_FIELD, endDate);
		}

		return retrieveAveragePointsForPlot(PULSE_FIELD, endDate.minus(interval.getPeriod()).plusMillis(1),
				endDate, interval.getDaysToGroup());
	}

	public List<PlotPoint> retrieveSystolicPointsForPlot(DateTime endDate, PlotRangeEnum interval) {
		if (interval == PlotRangeEnum.WEEK) {
			return retrievePlotPointsForWeekInterval(SYSTOLIC_FIELD, endDate);
		}

		return retrieveAveragePointsForPlot(SYSTOLIC_FIELD, endDate.minus(interval.getPeriod()).plusMillis(1),
				endDate, interval.getDaysToGroup());
	}

	public List<PlotPoint> retrieveDiastolicPointsForPlot(DateTime endDate, PlotRangeEnum interval) {
		if (interval == PlotRangeEnum.WEEK) {
			return retrievePlotPointsForWeekInterval(DIASTOLIC_FIELD, endDate);
		}

		return retrieveAveragePointsForPlot(DIASTOLIC_FIELD, endDate.minus(interval.getPeriod()).plusMillis(1),
				endDate, interval.getDaysToGroup());
	}

	/**
	 * Only groups that contain rows produce a point, because the SQL uses GROUP BY.
	 */
	public List<PlotPoint> retrieveAveragePointsForPlot(final String columnName,
	                                                    final DateTime startDate,
	                                                    final DateTime endDate,
	                                                    final int daysToGroup) {
		try {

            String query;
            // Only this exact string selects the air pressure query; any other value is inserted
            // into the SQL as a column name.
            if ("air_pressure".equals(columnName)) {
                query = buildAirPressureQueryString(startDate, endDate, daysToGroup);
            } else {
                query = buildPressureMeasurementsQueryString(columnName, startDate, endDate, daysToGroup);
            }

			return dao.queryRaw(query,
									   new RawRowMapper<PlotPoint>() {
										   @Override
										   public PlotPoint mapRow(String[] columnNames, String[] resultColumns)
												   throws SQLException {
											   // Turns the group number back into a date. For
											   // example, group 2 with daysToGroup 7 is plotted 14
											   // days before midnight of the end day; column 0
											   // holds the average.
											   return new PlotPoint(endDate.withTime(0, 0, 0, 0).minusDays(
													   Integer.parseInt(resultColumns[1]) * daysToGroup),
													   Float.parseFloat(resultColumns[0]));
										   }
									   }).getResults();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public List<PlotPoint> retrieveAirPressurePointsForWeekInterval(DateTime endDate) {
		try {
			// Column 1 holds the datetime string written in the format that mddStringToDateTime
			// parses.
			return dao.queryRaw(buildAirPressureForWeekQueryString(endDate.minus(PlotRangeEnum.WEEK.getPeriod()).plusMillis(1), endDate),
									   new RawRowMapper<PlotPoint>() {
										   @Override
										   public PlotPoint mapRow(String[] columnNames, String[] resultColumns)
												   throws SQLException {
											   return new PlotPoint(DateTimeFormatter.mddStringToDateTime(resultColumns[1]), Float.parseFloat(resultColumns[0]));
										   }
									   }).getResults();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public BloodPressure retrieveFirstBloodPressureAfterDate(DateTime date) {
		return retrieveFirstFoundBloodPressureBeyondDate(date, true);
	}

	public BloodPressure retrieveLastBloodPressureBeforeDate(DateTime date) {
		return retrieveFirstFoundBloodPressureBeyondDate(date, false);
	}

	public BloodPressure retrieveBloodPressureById(int id) {
		return (BloodPressure) dao.queryForId(id);
	}

	public DateTime retrieveFirstBloodPressureDatetime() {
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			// The earliest datetime among the current user's rows that are not soft-deleted,
			// returned as a string and parsed by DateTime.parse.
			queryBuilder.selectRaw("MIN(datetime)").where().
					eq(DEL_FIELD, false).
					and().
					eq(USER_ID_FIELD, currentUserSetting.get());
			String[] result = (String[])dao.queryRaw(queryBuilder.prepareStatementString()).getFirstResult();
			return DateTime.parse(result[0]);
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public PlotPoint retrieveFirstAirPressurePointAfterDate(DateTime date) {
		return retrieveFirstFoundAirPressurePointBeyondDate(date, true);
	}

	public PlotPoint retrieveLastAirPressurePointBeforeDate(DateTime date) {
		return retrieveFirstFoundAirPressurePointBeyondDate(date, false);
	}

	private PlotPoint retrieveFirstFoundAirPressurePointBeyondDate(DateTime date, boolean after) {
		try {
			return (PlotPoint) dao.queryRaw(buildFirstFoundAirPressurePointBeyondDateQueryString(date, after),
							   new RawRowMapper<PlotPoint>() {
								   @Override
								   public PlotPoint mapRow(String[] columnNames, String[] resultColumns)
										   throws SQLException {
									   return new PlotPoint(DateTimeFormatter.mddStringToDateTime(resultColumns[1]), Float.parseFloat(resultColumns[0]));
								   }
							   }).getFirstResult();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public List<BloodPressure> retrieveBloodPressuresWithOffsetAndLimit(long offset, long limit) {
		try {
			// Pages through the current user's records newest first: offset rows are skipped and
			// at most limit rows are returned.
			QueryBuilder queryBuilder = dao.queryBuilder().orderBy(DATETIME_FIELD, false)
					                .offset(offset).limit(limit);
			return queryBuilder.where().eq(DEL_FIELD, false).and().eq(USER_ID_FIELD, currentUserSetting.get()).query();
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}

	}

	public BloodPressure retrieveLastAddedBloodPressure() {
		try {
			// The row with the highest _id is taken as the last one added; it may be soft-deleted,
			// since del is not checked.
			QueryBuilder queryBuilder = dao.queryBuilder().orderBy("_id", false).limit(1L);
			return (BloodPressure) queryBuilder.where().eq(USER_ID_FIELD, currentUserSetting.get()).query().get(0);
		} catch (IndexOutOfBoundsException ex) {
			return null;
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public StatisticsData retrieveStatisticsValues(TimePeriodEnum period, DateTime startTime, DateTime endTime) {
		try {
			return new StatisticsData(
					(Integer[])dao.queryRaw(createStatisticsQueryString(period, startTime, endTime), new RawRowMapper<Object>() {
						@Override
						public Object mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
							int length = resultColumns.length;
							Integer[] result = new Integer[length];
							for (int i = 0; i < length; i++) {
								String value = resultColumns[i];
								result[i] = value == null ? null : Math.round(Float.valueOf(value));
							}
							return result;
						}
					}).getFirstResult(), startTime, endTime, period);
		} catch (SQLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	private String createStatisticsQueryString(TimePeriodEnum period, DateTime startTime, DateTime endTime) {
		// A row must fall both inside the period's time-of-day window and inside the date range,
		// all in local time; a window whose start time is later than its end time matches no row.
		return String.format(
			"SELECT AVG(systolic), AVG(diastolic), AVG(pulse), " +
					"MIN(systolic), MIN(diastolic), MIN(pulse), " +
					"MAX(systolic), MAX(diastolic), MAX(pulse) " +
					"FROM blood_pressure_measurement " +
					"WHERE time(datetime, 'localtime') >= time('%s', 'localtime') " +
					"AND time(datetime, 'localtime') <= time('%s', 'localtime') " +
					"AND date(datetime, 'localtime') >= date('%s', 'localtime') " +
					"AND date(datetime, 'localtime') <= date('%s', 'localtime') " +
					"AND user_id == %s " +
					"AND del == 0",
			                   DateTimeFormatter.dateTimeToMddString(period.getStartTime()),
			                   DateTimeFormatter.dateTimeToMddString(period.getEndTime()),
							   DateTimeFormatter.dateTimeToMddString(startTime),
							   DateTimeFormatter.dateTimeToMddString(endTime), currentUserSetting.get());
	}

	public int update(BloodPressure pressure) {
		// Any change is flagged so that it is picked up for synchronization.
		pressure.setToBeSynchronized(true);
		return dao.update(pressure);
	}

	/**
	 * Uses the same week window and newest-first order as the other week plots, with the record
	 * timestamp as the x value.
	 */
	public List<PlotPoint> retrievePlotPointsForWeekInterval(String parameter, DateTime endDate) {
		List<PlotPoint> resultPoints = new ArrayList<PlotPoint>();
		List<BloodPressure> pressures = retrieveBloodPressuresFromInterval(
				endDate.minus(PlotRangeEnum.WEEK.getPeriod()).plusMillis(1), endDate);
		for (BloodPressure pressure : pressures) {
			// The parameter selects systolic or pulse; any other string, not only the diastolic
			// name, plots diastolic.
			resultPoints.add(new PlotPoint(pressure.getTimestamp(),
					(SYSTOLIC_FIELD.equals(parameter)) ? pressure.getSystolic() :
							(PULSE_FIELD.equals(parameter)) ? pressure.getPulse() : pressure.getDiastolic()));
		}
		return resultPoints;
	}
}
