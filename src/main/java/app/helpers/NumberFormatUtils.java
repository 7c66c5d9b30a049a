/*
 * Formats counts for display: below 10000 with the default locale's grouping, above it in
 * thousands-based units with one decimal and a unit letter, keeping the sign.
 */
package app.helpers;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtils {

    public static String formatCount(int count) {
        final boolean isNegative = count < 0;
        count = Math.abs(count);
        final String formattedCount;
        if (count < 10000) {
            formattedCount = NumberFormat.getInstance().format(count);
        } else {
            // exp is the whole number of thousands powers. Example: 12345 gives log ratio 1.36,
            // exp 1, "12.3 k"; 1500000 gives exp 2, "1.5 M".
            final int exp = (int) (Math.log(count) / Math.log(1000));
            formattedCount = String.format(Locale.US, "%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
        }
        return isNegative ? "-" + formattedCount : formattedCount;
    }
}
