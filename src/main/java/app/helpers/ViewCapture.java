/*
 * Renders a view group offscreen into a new bitmap of a given size: it forces an exact measure and
 * layout, optionally sets a background colour, and draws the view onto a canvas over that bitmap.
 */
package app.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class ViewCapture {

    /**
     * A transparent background keeps the current background; any other colour, opaque white
     * included, is applied.
     */
    public static Bitmap captureView(ViewGroup viewGroup, int background, int width, int height) {
        // The drawing cache is turned on here and off again before returning; the returned bitmap
        // is drawn directly, not taken from that cache.
        viewGroup.setDrawingCacheEnabled(true);

        // Fix width and height of the layout
        viewGroup.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
        // The colour is set on the view itself and stays after the call returns.
        if (background != Color.TRANSPARENT) {
            viewGroup.setBackgroundColor(background);
        }
        viewGroup.buildDrawingCache(true);

        // ARGB_8888 keeps transparency; width and height must be positive or createBitmap throws.
        Bitmap cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(cachedBitmap);

        // 强制进行view布局
        viewGroup.layout(0, 0, width, height);

        // The view has just been laid out at exactly width by height, so it draws at the bitmap's
        // size even if measuring gave another size.
        viewGroup.draw(canvas);

        viewGroup.setDrawingCacheEnabled(false);

        return cachedBitmap;
    }
}
