/*
 * Crops an image to its largest centered square and paints that into a circle with transparent
 * corners, for use as a Glide transformation. The output size follows the source's shorter side,
 * so outWidth and outHeight are ignored.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A Glide transformation that crops bitmaps to a centered circle.
 */
public class CircleCropTransformation extends BitmapTransformation {

  public CircleCropTransformation(Context context) {
    super(context);
  }

  @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return circleCrop(pool, toTransform);
  }

  private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
    if (source == null) return null;

    // Example: a 300x200 source gives size 200, x 50 and y 0, so 50 pixels are cut from each side.
    int size = Math.min(source.getWidth(), source.getHeight());
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
    // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent; a pooled
    // bitmap of this size is reused when Glide has one.
    Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    return result;
  }

  /**
   * Glide uses this id in its cache key, so every instance counts as the same transformation.
   */
  @Override public String getId() {
    return getClass().getName();
  }
}
