package daily.horoscope.ads;

import android.widget.ImageView;

/**
 * Call this method to draw image on ImageView
 */
public interface ImageAdRenderer
{
    /**
     * Draws the ad's image into the given view.
     */
    void renderTo( ImageView imgView );
}
