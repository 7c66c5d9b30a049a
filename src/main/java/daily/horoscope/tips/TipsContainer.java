/*
 * FrameLayout subtype used as a marker: TipHolder and TipsUtils recognise a parent of this type as
 * the wrapper holding a view and its tips.
 */
package daily.horoscope.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Special layout for tips
 *
 */
public class TipsContainer extends FrameLayout {

  @SuppressWarnings("unused")
  public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressWarnings("unused")
  public TipsContainer(Context context) {
    super(context);
  }
}
