/*
 * Maps a raw result row to a Float parsed from its first column, returning null for SQL NULL.
 */
package org.jalmeno.yar.mandala.persistance;

import com.j256.ormlite.dao.RawRowMapper;

public class SingleFloatRawRowMapper implements RawRowMapper {
	@Override
	public Float mapRow(String[] columns, String[] results) {
		String val = results[0];

		return (val == null) ? null : Float.parseFloat(val);
	}
}
