/*
 * Image view that reveals itself, and an optional linked superscript image, as soon as it is given
 * a non-null drawable, so it can stay hidden until an image arrives.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AdLoadImageView extends ImageView {

    private ImageView superscriptView;

    public AdLoadImageView(Context context) {
        super(context);
    }

    public AdLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A null drawable changes no visibility, so clearing the image does not hide either view.
        if (drawable != null) {
            setVisibility(View.VISIBLE);
            if (superscriptView != null) {
                superscriptView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSuperscript(ImageView superscriptView) {
        this.superscriptView = superscriptView;
    }
}
