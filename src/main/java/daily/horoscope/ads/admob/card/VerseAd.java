/*
 * Verse native ad that inflates its own content and install layouts. For each of the three parent
 * types, it uses the verse_content_blank dimension as side margins instead of card_margin.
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

public class VerseAd extends BaseNativeAd {


    @Override
    protected NativeContentAdView createContentAdView(Context citem, ViewGroup parent) {
        // The card is the descendant with id root. parent only supplies layout params, since
        // attachToRoot is false.
        View v = LayoutInflater.from(citem)
                .inflate(R.layout.ad_admob_advanced_native_content_verse, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context citem, ViewGroup parent) {
        View v = LayoutInflater.from(citem).
                inflate(R.layout.ad_admob_advanced_native_install_verse, parent, false);
        return ViewUtils.findView(v,R.id.root);
    }

    @Override protected LinearLayout.LayoutParams createLinearParams(Context context) {
        // getDimension gives pixels as a float and the cast truncates it, so 24.5 becomes 24.
        // Width fills the parent, height wraps, and the top and bottom margins stay 0.
        int margin = (int) context.getResources().getDimension(R.dimen.verse_content_blank);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(margin, 0, margin, 0);
        return linearLayoutParams;
    }

    @Override protected FrameLayout.LayoutParams createFrameParams(Context context) {
        // Same verse_content_blank side margins for FrameLayout parents.
        int margin = (int) context.getResources().getDimension(R.dimen.verse_content_blank);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        return layoutParams;
    }

    @Override
    protected RelativeLayout.LayoutParams createRelativeParams(Context citem) {
        // Same margins for RelativeLayout parents. createContainerParams is not overridden, so
        // none of these apply when populateAdView has no parent.
        int margin = (int) citem.getResources().getDimension(R.dimen.verse_content_blank);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(margin, 0, margin, 0);
        return relativeLayoutParams;
    }
}
