/*
 * Null-tolerant string helpers: an emptiness test that also rejects the text "null", and
 * capitalization that lowercases the string and then uppercases its first character.
 */
package app.helpers;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmptyOrNull(String source) {
        return TextUtils.isEmpty(source) || source.equals("null");
    }

    public static String capitalize(String source) {
        if (isEmptyOrNull(source))
            return "";
        String target = source.toLowerCase();
        // Example: "hELLO world" becomes "hello world", then "Hello world".
        return Character.toString(target.charAt(0)).toUpperCase() + target.substring(1);
    }
}
