/*
 * Returns the lowercase ISO language code of the context's current resource configuration, which
 * JsonHelper uses as a lookup key.
 */
package app.helpers;

import android.content.Context;

public class LocaleUtils {

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

}
