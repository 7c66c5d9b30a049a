/*
 * Result-card native ad that inflates its own content and install layouts. When no parent is
 * given, it sets margined container params on the card itself.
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

public class ResultCardAd extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context citem, ViewGroup parent) {
        // Inflating with attachToRoot set to false uses parent only for the root's layout params.
        // The card returned is the descendant with id root.
        View v = LayoutInflater.from(citem)
                .inflate(R.layout.ad_admob_advanced_native_content_result, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).
                inflate(R.layout.ad_admob_advanced_native_install_result, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected ViewGroup.LayoutParams createContainerParams(Context citem) {
        // Full width, wrapped height and card_margin on both sides. These match the default
        // RelativeLayout params but apply only when populateAdView has no parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) citem.getResources().getDimension(R.dimen.card_margin);
        layoutParams.setMargins(margin, 0, margin, 0);
        return layoutParams;
    }
}
