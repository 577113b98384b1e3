/*
 * Writes a non-empty list of objects as CSV: the mapper's header row first, then one row per
 * object.
 */
package au.com.bytecode.opencsv.bean;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.Writer;
import java.util.List;

public class ObjectToCsv<T> {

	public void write(List<T> objects, ObjectToCsvMapper<T> mapper, Writer writer) {
		write(objects, mapper, new CSVWriter(writer));
	}

	public void write(List<T> objects, ObjectToCsvMapper<T> mapper, CSVWriter writer) {
		if (objects.isEmpty()) {
			throw new IllegalArgumentException("Object list must not be empty.");
		}
		String[] csvString = mapper.getCsvHeader();
		writer.writeNext(csvString);
		for (T bean : objects) {
			for (int i = 0; i < csvString.length; i++) {
				// The header array is refilled for each object and reused as the row buffer, so
				// the columns follow header order.
				csvString[i] = mapper.propertyToString(bean, i);
			}
			writer.writeNext(csvString);
		}
	}
}
