/*
 * Gets the concrete class bound to a type parameter of a generic superclass by climbing the
 * superclass chain of a given class, and it holds no state.
 */
package au.com.bytecode.opencsv.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the class given as a type argument of a generic superclass, e.g. the T of a subclass of
 * ObjectToCsvMapper&lt;T&gt;.
 */
final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/**
	 * Walks up from actualClass to the direct subclass of genericClass and returns the class of
	 * its type argument at parameterIndex.
	 */
	static Class<?> getGenericParameterClass(Class<?> actualClass, Class<?> genericClass, int parameterIndex) {
		Class<?> subclass = actualClass;
		// The check is by identity, so the walk stops only at the class directly under
		// genericClass, and running past Object to null throws. For example, with A extends B and
		// B extends Mapper<Foo>, it stops at B and yields Foo.
		while (subclass.getSuperclass() != genericClass) {
			subclass = subclass.getSuperclass();
			if (subclass == null) {
				throw new IllegalArgumentException(actualClass + " does not extend " + genericClass);
			}
		}
		Type argument = ((ParameterizedType) subclass.getGenericSuperclass()).getActualTypeArguments()[parameterIndex];
		if (argument instanceof ParameterizedType) {
			// A parameterized argument such as List<String> is returned as its raw class, List.
			argument = ((ParameterizedType) argument).getRawType();
		}
		return (Class<?>) argument;
	}
}
