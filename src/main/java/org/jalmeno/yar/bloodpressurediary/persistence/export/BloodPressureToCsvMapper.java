package org.jalmeno.yar.bloodpressurediary.persistence.export;

import au.com.bytecode.opencsv.bean.ObjectFieldConverter;
import au.com.bytecode.opencsv.bean.ObjectToCsvMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

/**
 * Mapper of specific fields in {@link BloodPressureMeasurement}. Used in
 * {@code ObjectToCsv} in {@link BloodPressureCsvExporter}. For
 * {@code ObjectToCsv} writer this provides the fields to exclude and the
 * converters of field values to strings.
 * 
 */
public class BloodPressureToCsvMapper extends
		ObjectToCsvMapper<BloodPressureMeasurement> {

	/**
	 * Excluded names and converters are matched against BloodPressureMeasurement field names.
	 * Renaming a field there must be mirrored here.
	 */
	public BloodPressureToCsvMapper() {
		super(columnMappings(), createFieldConverters());
	}

	private static List<ObjectFieldConverter<BloodPressureMeasurement, ?>> createFieldConverters() {
		List<ObjectFieldConverter<BloodPressureMeasurement, ?>> converters = new ArrayList<ObjectFieldConverter<BloodPressureMeasurement, ?>>();
		try {
			// Throws NoSuchFieldException if there is no "datetime" field. The converter is then
			// left out and the list is returned without it.
			ObjectFieldConverter<BloodPressureMeasurement, Long> converter = new ObjectFieldConverter<BloodPressureMeasurement, Long>(
					"datetime") {
				@Override
				protected String convertFieldValueToString(Long fieldValue) {
					// The field is taken as epoch milliseconds. A null value fails on unboxing.
					return BloodPressureCsvExporter.DATE_FORMAT
							.format(new Date(fieldValue));
				}
			};
			converters.add(converter);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return converters;
	}

	/**
	 * The columns in the order BloodPressureCsvParser checks on import: userNote, pulse, datetime,
	 * diastolic, systolic. The identifier is left out.
	 */
	private static Map<String, String> columnMappings() {
		Map<String, String> columns = new LinkedHashMap<String, String>();
		for (String field : new String[] {"userNote", "pulse", "datetime", "diastolic", "systolic"}) {
			columns.put(field, field);
		}
		return columns;
	}
}
