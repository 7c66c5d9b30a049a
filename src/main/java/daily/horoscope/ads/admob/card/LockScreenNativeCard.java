/*
 * Supplies the lock screen layouts for content and app-install native ads, returning the view with
 * id root from each inflated tree.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class LockScreenNativeCard extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_content_lock_screen, parent, false), R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_install_lock_screen, parent, false), R.id.root);
    }

    /**
     * Returns false; unlike the cards that set margins, this one overrides no layout parameter
     * builder.
     */
    @Override
    protected boolean usesLayoutParams() {
        return false;
    }

}
