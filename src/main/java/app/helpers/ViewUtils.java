/*
 * Generic findViewById wrappers; the result is typed by the caller, so assigning it to the wrong
 * view class throws ClassCastException where it is used.
 */
package app.helpers;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    public static final String TAG = ViewUtils.class.getSimpleName();

    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

}
