/*
 * Converts dip or sp values to whole pixels with the system display metrics, read once when the
 * enum loads; for example, 16 dip at density 2.0 gives 32.
 */
package daily.horoscope.charge.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum DisplayUnit {

    dip {
        @Override
        public int toPixels(float value) {
            return Math.round(metrics.density * value);
        }
    },

    sp {
        @Override
        public int toPixels(float value) {
            return Math.round(metrics.scaledDensity * value);
        }
    };

    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public abstract int toPixels(float value);
}
