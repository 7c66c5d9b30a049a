/*
 * Shows the love match card for one sign: a picture of that sign and a row of tappable partner
 * sign icons. The partner row is built only while headerView is null, so a reused card keeps its
 * icons and each later bind only stores the new sign and swaps its picture. A tapped icon opens
 * the match screen for the stored sign and that partner.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.helpers.DensityUtils;
import daily.horoscope.activity.CommonActivity;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import datahelper.bean.AbsBean;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * The timeline's love match card: the page's sign and a row of partner signs; a tap on a partner
 * opens how the two match.
 */
public class MatchCardView extends BaseCardView {

    private int zodiacIndex;

    public MatchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(AbsBean bean, int zodiacIndex) {
        // Stored on every bind, because the click handlers read it when they fire.
        this.zodiacIndex = zodiacIndex;
        if (headerView == null) {
            applyMargins();
            super.bind(bean, zodiacIndex);
            contentView = inflater.inflate(R.layout.item_match_card, (ViewGroup) headerView, false);
            LinearLayout partners = contentView.findViewById(R.id.match_partners);
            // 40 dp in pixels; at density 2 that is 80 px for each icon's width and height.
            int size = DensityUtils.dpToPx(getContext(), 40);
            // One icon for each index below HoroscopeAttrModel.ZODIAC_NONE.
            for (int partner = 0; partner < HoroscopeAttrModel.ZODIAC_NONE; partner++) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(HoroscopeAttrModel.INSTANCE.getZodiacId(partner));
                icon.setContentDescription(HoroscopeAttrModel.INSTANCE.getTitle(partner));
                // A final copy of the loop index, which the lambda needs in order to capture it.
                final int chosen = partner;
                // Reads this.zodiacIndex when clicked rather than when built, so a rebound card
                // opens the sign it now shows; the context must be an Activity.
                icon.setOnClickListener(v -> CommonActivity.startMatch((Activity) getContext(), this.zodiacIndex, chosen));
                partners.addView(icon, new LinearLayout.LayoutParams(size, size));
            }
            attachContent();
        }
        ((ImageView) contentView.findViewById(R.id.match_sign)).setImageResource(HoroscopeAttrModel.INSTANCE.getZodiacId(zodiacIndex));
    }
}
