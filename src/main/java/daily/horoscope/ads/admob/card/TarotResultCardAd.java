/*
 * Tarot-result native ad that inflates its own content and install layouts. It drops side margins
 * for RelativeLayout parents only.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class TarotResultCardAd extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context citem, ViewGroup parent) {
        // parent only supplies layout params because attachToRoot is false. The card is the
        // descendant with id root.
        View v = LayoutInflater.from(citem)
                .inflate(R.layout.ad_admob_advanced_native_content_tarot_result_card, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context citem, ViewGroup parent) {
        View v = LayoutInflater.from(citem).
                inflate(R.layout.ad_admob_advanced_native_install_taro_result_card, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected RelativeLayout.LayoutParams createRelativeParams(Context citem) {
        // Full width, wrapped height and zero margins. FrameLayout and LinearLayout parents keep
        // the base class's card_margin sides.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(0, 0, 0, 0);
        return relativeLayoutParams;
    }

}
