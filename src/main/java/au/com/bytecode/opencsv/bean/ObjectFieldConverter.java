package au.com.bytecode.opencsv.bean;

import java.lang.reflect.Field;

/**
 * Converts a field of type K placed in an object of type T to the String.
 * 
 * @param <T>
 *            type of the object holding the field
 * @param <K>
 *            type of the field
 */
public abstract class ObjectFieldConverter<T, K> {

	private final Field field;

	public ObjectFieldConverter(String fieldName) throws NoSuchFieldException {
		// The class comes from the subclass's first type argument, and only a field declared
		// directly on that class is found, not an inherited one.
		field = parameterClass(0).getDeclaredField(fieldName);
		field.setAccessible(true);
		// The field's declared type must be K or a supertype of K; otherwise construction fails
		// with ClassCastException.
		if (!field.getType().isAssignableFrom(parameterClass(1))) {
			throw new ClassCastException();
		}
	}

	public String fieldName() {
		return field.getName();
	}

	@SuppressWarnings("unchecked")
	public String convertFieldValue(T object) {
		String result = null;
		try {
			result = convertFieldValueToString((K) field.get(object));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Stays null when the field could not be read.
		return result;
	}
	
	private Class<?> parameterClass(int parameterIndex) {
		return ReflectionUtils.getGenericParameterClass(this.getClass(),
				ObjectFieldConverter.class, parameterIndex);
	}
	
	protected abstract String convertFieldValueToString(K fieldValue);
}
