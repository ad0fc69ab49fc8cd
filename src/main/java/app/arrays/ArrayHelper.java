/*
 * Thin static wrappers over java.lang.reflect.Array for creating arrays of a runtime type and
 * setting elements by index.
 */
package app.arrays;

import java.lang.reflect.Array;

public final class ArrayHelper {

    public static Object newArray(Class<?> type, int length) {
        return Array.newInstance(type, length);
    }

    public static void setElement(Object array, int index, Object value) {
        Array.set(array, index, value);
    }

}
