/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package app.helpers;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
