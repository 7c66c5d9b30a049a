/*
 * Sign-item native ad that inflates its own content and install layouts. Unlike the base class, it
 * attaches the card to RelativeLayout, LinearLayout and FrameLayout parents edge to edge, with no
 * side margins.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class SignItemAd extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context citem, ViewGroup parent) {
        // parent only supplies layout params, since attachToRoot is false. The card returned is
        // the descendant with id root.
        View v = LayoutInflater.from(citem)
                .inflate(R.layout.ad_admob_advanced_native_content_sign_item, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context citem, ViewGroup parent) {
        View v = LayoutInflater.from(citem).
                inflate(R.layout.ad_admob_advanced_native_install_sign_item, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected RelativeLayout.LayoutParams createRelativeParams(Context citem) {
        // Full width and wrapped height with every margin zero, replacing the base class's
        // card_margin side margins.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(0, 0, 0, 0);
        return relativeLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams createLinearParams(Context citem) {
        // Same zero margins for LinearLayout parents.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, 0, 0, 0);
        return linearLayoutParams;
    }

    @Override
    protected FrameLayout.LayoutParams createFrameParams(Context citem) {
        // Same zero margins for FrameLayout parents. createContainerParams is not overridden, so a
        // card built without a parent gets no params.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.setMargins(0, 0, 0, 0);
        return frameParams;
    }
}
