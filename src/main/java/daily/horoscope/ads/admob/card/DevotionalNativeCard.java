/*
 * Supplies devotional layouts for content and app-install native ads. The linear, frame and
 * relative parameter builders all produce the same full-width, wrap-height params. Each sets left
 * and right margins from the charge_locker_screen_content_blank dimension, so the card keeps the
 * same side inset whichever parent type holds it.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class DevotionalNativeCard extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_content_devotional, parent, false), R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_install_devotional, parent, false), R.id.root);
    }

    @Override
    protected LinearLayout.LayoutParams createLinearParams(Context context) {
        // The float dimension in pixels is truncated by the cast; for example, 20.5 px gives a 20
        // px margin on the left and right, with none on top or bottom.
        int padding = (int) context.getResources().getDimension(R.dimen.charge_locker_screen_content_blank);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        return params;
    }

    @Override
    protected FrameLayout.LayoutParams createFrameParams(Context context) {
        int padding = (int) context.getResources().getDimension(R.dimen.charge_locker_screen_content_blank);
        // The LinearLayout size constants are the common ViewGroup values, so these frame params
        // still mean match-parent width and wrap-content height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        return params;
    }

    @Override
    protected RelativeLayout.LayoutParams createRelativeParams(Context context) {
        int padding = (int) context.getResources().getDimension(R.dimen.charge_locker_screen_content_blank);
        // Same inset as the other two builders, so switching the card to a relative parent changes
        // nothing visible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        return params;
    }
}
