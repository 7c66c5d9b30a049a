/*
 * Returns its varargs array itself, so callers can build a typed array inline from listed values.
 */
package app.helpers;

public class ArrayUtils {
    @SafeVarargs
    public static <T> T[] asArray(T... args) {
        return args;
    }
}
