/*
 * Supplies the recommend layouts for content and app-install native ads. Before returning, it
 * resizes each layout's main image so its height is a fixed fraction of the screen width.
 * Relative-parent params are full width with zero margins.
 */
package daily.horoscope.ads.admob.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.helpers.DeviceInfo;
import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class RecommendNativeCard extends BaseNativeAd {

    @Override
    protected NativeContentAdView createContentAdView(Context context, ViewGroup parent) {
        View adView = LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_content_recommend, parent, false);
        // The image is resized on the whole inflated tree before its root view is taken out.
        resizeImage(context, adView);
        return ViewUtils.findView(adView, R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context context, ViewGroup parent) {
        View adView = LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_install_recommend, parent, false);
        resizeImage(context, adView);
        return ViewUtils.findView(adView, R.id.root);
    }

    private void resizeImage(Context context, View adView) {
        // Converts 14 dp per side to pixels; the image height is then 0.487 of the remaining
        // width, truncated. Example: at density 3 on a 1080 px wide screen, the margin is 42, the
        // width 996 and the height 485.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        int width = DeviceInfo.getScreenWidth(context) - margin * 2;
        int imageHeight = (int)(width * 0.487F);
        View imageView = ViewUtils.findView(adView, R.id.nativeAdImage);
        // The cast requires nativeAdImage to sit in a RelativeLayout in both layouts. Only its
        // height is changed; its width still comes from the layout.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageLayoutParams.height = imageHeight;
        imageView.setLayoutParams(imageLayoutParams);
    }

    @Override
    protected RelativeLayout.LayoutParams createRelativeParams(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        return params;
    }
}
