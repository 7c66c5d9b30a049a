/*
 * Small, independent Android helpers that keep no state: a string emptiness test that also rejects
 * the text "null", opening a URL through an ACTION_VIEW intent (optionally only in the Play Store,
 * optionally as a new task), a random int, a scroll-position clamp, and reading the app's version
 * code.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.util.log.AppLogger;

import java.util.Random;

public class AppUtils {

    public static boolean isEmptyOrNull(String source) {
        // True for null, "" and the exact text "null"; "NULL" and " " count as non-empty.
        return TextUtils.isEmpty(source) || source.equals("null");
    }

    public static boolean openUrl(Context context, String url, boolean isMarket) {
        return openUrl(context, url, isMarket, false);
    }

    public static boolean openUrl(Context context, String url, boolean isMarket, boolean isNewTask) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (isNewTask) {
            // Android needs this flag when the context is not an Activity; without it, starting
            // the activity from such a context fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isMarket) {
            intent.setPackage("com.android.vending");
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException anfe) {
            // The same Play Store message is shown even when isMarket is false and no viewer
            // exists for the URL.
            Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            anfe.printStackTrace();
            return false;
        }
    }

    public static int randomInt(int max) {
        // Gives 0 to max-1; max must be positive or nextInt throws IllegalArgumentException.
        return new Random().nextInt(max);
    }

    /**
     * With v = 1 - scrollY, any scrollY outside [0, 1) gives 1. Otherwise percent = v / height *
     * factor is clamped to [0, 1], and 1 - percent is returned unless it is below scrollY.
     * Example: height 2, scrollY 0.5, factor 1 gives percent 0.25 and result 0.75; height 0.1,
     * scrollY 0.9 gives percent 1, and since 0 < 0.9 it keeps 0.9.
     */
    public static float clampScroll(float height, float scrollY, float factor) {
        float targetScrollY = scrollY;
        float v = 1 - scrollY;
        if (v > 1 || v <= 0) {
            targetScrollY = 1.0f;
        } else {
            float percent = v / height * factor;
            AppLogger.d("scroll", "percent: " + percent);
            if (percent >= 1) {
                percent = 1.0f;
            } else if (percent < 0) {
                percent = 0;
            }
            if (1 - percent >= scrollY) {
                targetScrollY = 1 - percent;
            }
        }

        return targetScrollY;
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // -1 marks any failure, such as the package lookup throwing.
            return -1;
        }
    }

}
