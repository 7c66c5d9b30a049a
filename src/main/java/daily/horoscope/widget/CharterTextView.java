/*
 * Text view that sets its typeface from the bundled fonts/charter.ttf asset in every constructor,
 * so views built in code and views inflated from layouts both get the font.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CharterTextView extends AppCompatTextView {

    public CharterTextView(Context context) {
        super(context);
        applyFont();
    }

    public CharterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CharterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        if (getContext() != null) {
            // A new Typeface is created for each instance; nothing is shared between views.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/charter.ttf");
            setTypeface(typeface);
        }
    }
}
