/*
 * Splash native ad. Each layout has a close image that reports onAdClosed to the listener. The
 * card fills its container when built without a parent, and it is added to a parent with plain
 * addView rather than margined params.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class SplashAd extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context citem, ViewGroup parent) {
        View v = LayoutInflater.from(citem)
                .inflate(R.layout.ad_admob_advanced_native_content_splash, parent, false);
        // closeImg is used without a null check, so the content splash layout must include it.
        ImageView closeImg = ViewUtils.findView(v,R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onContentCloseClicked(v);
            }
        });
        return ViewUtils.findView(v,R.id.root);
    }

    private void onContentCloseClicked(View view) {
        // A tap on the close image reaches the same listener callback as the SDK's onAdClosed.
        // Nothing happens if no listener is set.
        if(listener != null)listener.onAdClosed(SplashAd.this);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context citem, ViewGroup parent) {
        View v = LayoutInflater.from(citem).
                inflate(R.layout.ad_admob_advanced_native_install_splash, parent, false);
        // Same close wiring for the install layout, which must also include closeImg.
        ImageView closeImg = ViewUtils.findView(v,R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onInstallCloseClicked(v);
            }
        });
        return ViewUtils.findView(v,R.id.root);
    }

    private void onInstallCloseClicked(View view) {
        if(listener != null)listener.onAdClosed(SplashAd.this);
    }

    @Override
    protected ViewGroup.LayoutParams createContainerParams(Context citem) {
        // Match parent in both directions, applied only when populateAdView gets a null parent.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean usesLayoutParams() {
        return false;
    }
}
