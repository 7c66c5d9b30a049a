/*
 * Converts between dp and px using the display metrics of a Context or, in the overloads without a
 * Context, those from Resources.getSystem().
 */
package app.helpers;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    /**
     * 根据手机的分辨率从dp转成px
     */
    public static int dpToPx(Context context, float dp) {
        // This float overload truncates: 10.5 dp at density 1.5 gives 15.75, which the cast turns
        // into 15, whereas the int overloads round.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public static int dpToPx(Context context, int dp) {
        // For example, with density 2, 10 dp gives 20 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 根据手机的分辨率从px转成dp
     */
    public static int pxToDp(Context context, int px) {
        // Divides by xdpi / 160, based on the horizontal physical dpi rather than density, so the
        // result need not invert dpToPx; with xdpi 320, 30 px gives 15.
        return Math.round(px / (context.getResources().getDisplayMetrics().xdpi / 160));
    }

    public static int pxToDp(int px) {
        return Math.round(px / (Resources.getSystem().getDisplayMetrics().xdpi / 160));
    }
}
