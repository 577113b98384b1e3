package au.com.bytecode.opencsv.bean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains mapping from attributes in object of class T to header in the CSV
 * file. <br>
 * CsvHeader order: By using a constructor with a LinkedHashMap<String, String>
 * as a parameter, you can specify the order of headers as it would be written
 * to CSV file. Use SortedMap to achieve ascending or descending order of
 * headers.<br>
 * ObjectToCsvMapper is used in the ObjectToCsv class, which fills the created
 * CSV file with data.
 * 
 * @param <T>
 *            type of objects which should be saved in the CSV file.
 */
public class ObjectToCsvMapper<T> {

	private String[] csvHeader;
	private Map<String, String> propertyMappings;
	/**
	 * Keyed by the field name each converter reports.
	 */
	private final Map<String, ObjectFieldConverter<T, ?>> fieldConverters = new HashMap<String, ObjectFieldConverter<T, ?>>();

	/**
	 * Creates ObjectToCsvMapper with CSV headings equal to names of the
	 * attributes. Attributes, whose names are passed in the exclusion list,
	 * will be excluded from CSV file. Values of attributes with a converter
	 * are generated using ObjectFieldConverter.
	 * 
	 * @param excludeProperties names of attributes to exclude
	 */
	public ObjectToCsvMapper(List<String> excludeProperties, List<ObjectFieldConverter<T, ?>> converters) {
		// Keys and values are both field names here, with the excluded ones removed.
		this.propertyMappings = createPropertyMappings(excludeProperties);
		validatePropertyMappings(propertyMappings);
		initCsvHeader();
		addConverters(converters);
	}

	public ObjectToCsvMapper(Map<String, String> propertyMappings) {
		// Validation runs before assignment, so a name that T does not declare throws before the
		// mapper can be used.
		validatePropertyMappings(propertyMappings);
		this.propertyMappings = propertyMappings;
		initCsvHeader();
	}

	public ObjectToCsvMapper(Map<String, String> propertyMappings, List<ObjectFieldConverter<T, ?>> converters) {
		this(propertyMappings);
		addConverters(converters);
	}

	public String[] getCsvHeader() {
		// A new array of the mapped header names is returned because callers overwrite the
		// entries, as ObjectToCsv does for each row.
		String[] header = new String[csvHeader.length];
		for (int i = 0; i < csvHeader.length; i++) {
			header[i] = propertyMappings.get(csvHeader[i]);
		}
		return header;
	}

	public String propertyToString(T object, int csvHeaderIndex) {
		String result = null;
		// The index must lie within the header, from 0 to its length minus 1.
		if (csvHeaderIndex < 0 || csvHeaderIndex >= csvHeader.length) {
			throw new IllegalArgumentException();
		}
		try {
			// A converter is matched by the field name in the header key. Without one, the field
			// named by the header key is read and rendered with toString, and a null field value
			// gives null.
			String property = csvHeader[csvHeaderIndex];
			if (fieldConverters.containsKey(property)) {
				result = fieldConverters.get(property).convertFieldValue(object);
			} else {
				Field field = object.getClass().getDeclaredField(
						csvHeader[csvHeaderIndex]);
				field.setAccessible(true);
				Object value = field.get(object);
				result = value == null ? null : value.toString();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void addConverters(List<ObjectFieldConverter<T, ?>> converters) {
		for (ObjectFieldConverter<T, ?> converter : converters) {
			// A later converter for the same field replaces an earlier one.
			fieldConverters.put(converter.fieldName(), converter);
		}
	}

	private void initCsvHeader() {
		// Column order follows the map's key order: insertion order for a LinkedHashMap, sorted
		// for a SortedMap, and unspecified for the HashMap built from exclusions.
		Set<String> set = propertyMappings.keySet();
		csvHeader = new String[set.size()];
		Iterator<String> it = set.iterator();
		for (int i = 0; i < set.size(); i++) {
			csvHeader[i] = it.next();
		}
	}

	private Map<String, String> createPropertyMappings(
			List<String> excludeProperties) {
		Class<?> clas = ReflectionUtils.getGenericParameterClass(getClass(),
				ObjectToCsvMapper.class, 0);
		// Only fields declared directly on T are listed; inherited fields are not.
		Field[] fields = clas.getDeclaredFields();
		Map<String, String> propertyMapps = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i++) {
			propertyMapps.put(fields[i].getName(), fields[i].getName());
		}
		for (String excludePropertyName : excludeProperties) {
			// Names that T does not declare are ignored.
			propertyMapps.remove(excludePropertyName);
		}
		return propertyMapps;
	}

	/**
	 * checks if all properties exist in appropriate object
	 * 
	 * @param propertyMapps
	 */
	private void validatePropertyMappings(Map<String, String> propertyMapps) {
		Class<?> clas = ReflectionUtils.getGenericParameterClass(getClass(),
				ObjectToCsvMapper.class, 0);
		Field[] fields = clas.getDeclaredFields();
		// Only the keys are checked against T's declared fields; mapped values are not.
		Iterator<String> it = propertyMapps.keySet().iterator();
		while (it.hasNext()) {
			String property = it.next();
			boolean correctPropertyName = false;
			for (Field field : fields) {
				if (field.getName().equals(property)) {
					correctPropertyName = true;
					break;
				}
			}
			if (!correctPropertyName) {
				throw new IllegalArgumentException(
						"The object does not have field: " + property);
			}
		}
	}
}
