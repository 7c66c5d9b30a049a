/*
 * Builds a one-entry attribute array from R.attr.frameRate for views that obtain their styled
 * attributes by hand.
 */
package horoscope.astrology.zodiac.daily.free;

/**
 * Attribute sets that views read by hand.
 */
public final class ViewAttrs {

    public static final class Styleable {
        /** The FPS views' attributes: index 0 is the frame rate. */
        public static final int[] FPSAnimator = {R.attr.frameRate};
    }
}
