/*
 * Supplies the cookie result layouts for content and app-install native ads. Each is inflated
 * without being attached to the parent and is returned as its root view.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class CookieResultNativeCard extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_content_cookie_result_card, parent, false), R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_install_cookie_result_card, parent, false), R.id.root);
    }

    @Override
    protected RelativeLayout.LayoutParams createRelativeParams(Context context) {
        // Only the relative-parent params are overridden here: full width, wrap height, and all
        // four margins set explicitly to zero so the card meets both edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        return params;
    }
}
