/*
 * Loads one AdMob native ad, which is either an app-install ad or a content ad, and renders it
 * into a card that a subclass inflates. loadAd registers both format callbacks. Whichever one
 * fires stores the ad, builds and fills the card through populateAdView, and then calls attachTo.
 * populateAdView binds the headline, image, body, call-to-action and icon, then replaces the
 * parent's children with the card, using layout params that match the parent's type. Subclasses
 * supply the two layouts and may override margins, container params, body registration and the
 * hook that runs after attaching. destroy releases the ad and clears the card, so getView returns
 * null until the next load.
 */
package daily.horoscope.ads.admob.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import daily.horoscope.ads.BaseAd;
import daily.horoscope.ads.ImageAdRenderer;
import daily.horoscope.widget.CircleCropTransformation;

import de.hdodenhof.circleimageview.CircleImageView;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.List;

/**
 * Subclasses differ only in the layouts they inflate and the hooks at the bottom. The listener,
 * loading and adUnitId fields used here are inherited from the superclass.
 */
abstract class BaseNativeAd extends BaseAd implements ImageAdRenderer {

    /**
     * Set by populateAdView and cleared by destroy. It holds a NativeContentAdView or a
     * NativeAppInstallAdView, depending on which format loaded.
     */
    private NativeAdView adView;
    /**
     * Kept so that destroy can release the ad through its format-specific destroy call.
     */
    private NativeAd nativeAd;
    /**
     * Recorded only when the layout has an icon view. renderTo needs iconDrawable to be non-null,
     * but it loads the image from iconUri.
     */
    private Drawable iconDrawable;
    private Uri iconUri;

    /**
     * The failed and loaded callbacks reset loading. The others forward the ad's opening by a tap,
     * its closing and leaving the app to listener when one is set, as the other AdMob units read
     * these callbacks.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if(listener != null)listener.onAdClosed(BaseNativeAd.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            loading = false;
            if(listener != null)listener.onAdLoadFailed(BaseNativeAd.this);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if(listener != null)listener.onAdShown(BaseNativeAd.this);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(listener != null)listener.onAdClicked(BaseNativeAd.this);
        }

        @Override
        public void onAdLoaded() {
            loading = false;
            super.onAdLoaded();
        }
    };

    /**
     * Both format callbacks are registered, so whichever format arrives is rendered into the same
     * parent. loading is set before the request is sent and is cleared by a load callback,
     * onAdFailedToLoad or onAdLoaded.
     */
    @Override protected void loadAd(final Context context, final ViewGroup parent) {
        // A new AdLoader is built for each load. Image assets are requested as URLs, which
        // populateAdView passes to Glide.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        onInstallAdLoaded(context, parent, ad);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        BaseNativeAd.this.onContentAdLoaded(context, parent, ad);
                    }
                })
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build()).build();
        loading = true;
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
                .build());
    }

    /**
     * populateAdView runs before attachTo, so adView already holds the new card when attachTo is
     * called.
     */
    private void onInstallAdLoaded(Context context, final ViewGroup parent, final NativeAppInstallAd ad) {
        loading = false;
        nativeAd = ad;
        populateAdView(nativeAd, context, parent);
        attachTo(parent);
    }

    /**
     * Uses the same steps as the install path. populateAdView tells the two formats apart with
     * instanceof, so both paths share it.
     */
    private void onContentAdLoaded(Context context, final ViewGroup parent, final NativeContentAd ad) {
        loading = false;
        nativeAd = ad;
        populateAdView(nativeAd, context, parent);
        attachTo(parent);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each SDK type is destroyed through its concrete class. If no ad was loaded, adView is
        // left unchanged.
        if (null != nativeAd) {
            if(nativeAd instanceof NativeAppInstallAd)((NativeAppInstallAd)nativeAd).destroy();
            else if(nativeAd instanceof NativeContentAd)((NativeContentAd)nativeAd).destroy();
            nativeAd = null;
            adView = null;
        }
    }

    /**
     * Returns null before the first ad is populated and after destroy.
     */
    @Override public View getView() {
        return adView;
    }

    @Override
    public void renderTo(ImageView view) {
        // iconDrawable only signals that populateAdView found an icon. Glide reloads the image
        // from iconUri and crops it to a circle.
        if(view != null && iconDrawable != null) {
            Glide.with(view.getContext())
                    .load(iconUri).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(view.getContext())}).into(view);
        }
    }

    /**
     * citem is the context used for inflation, resources and Glide. The card is added to a parent
     * only when parent is non-null.
     */
    private void populateAdView(final NativeAd nativeAd, Context citem, final ViewGroup parent) {
        View base;
        NativeAppInstallAd install = null;
        NativeContentAd content = null;
        NativeContentAdView contentAdView = null;
        NativeAppInstallAdView installAdView = null;

        // Any ad that is not a content ad goes to the else branch and is cast to an app-install
        // ad. A third type would throw a ClassCastException there.
        if(nativeAd instanceof NativeContentAd) {
            content = (NativeContentAd) nativeAd;
            adView = createContentAdView(citem, parent);
            // With no parent, the subclass's container params are set on the card itself. The
            // default hook returns null, so by default nothing is set.
            if(parent == null && createContainerParams(citem) != null)adView.setLayoutParams(createContainerParams(citem));

            contentAdView = (NativeContentAdView)adView;
            base = contentAdView;
        }else {
            install = (NativeAppInstallAd) nativeAd;
            adView = createInstallAdView(citem, parent);
            if(parent == null && createContainerParams(citem) != null)adView.setLayoutParams(createContainerParams(citem));
            installAdView = (NativeAppInstallAdView)adView;
            base = installAdView;
        }
        // headlineView and imageView are used below without a null check, so every layout must
        // contain nativeAdTitle and nativeAdImage. descView, iconView and the call-to-action view
        // are optional.
        TextView headlineView = base.findViewById(R.id.nativeAdTitle);
        ImageView imageView = base.findViewById(R.id.nativeAdImage);
        TextView callToActionView = base.findViewById(R.id.nativeAdCallToAction);
        TextView descView = ViewUtils.findView(base, R.id.nativeAdDesc);
        CircleImageView iconView = ViewUtils.findView(base, R.id.iconImg);

        List<NativeAd.Image> images;
        CharSequence headline;
        CharSequence ctaString;
        CharSequence desc;
        NativeAd.Image logo;
        if(contentAdView != null) {
            // Register the view used for each individual asset.
            if(!isBodyHidden()) {
                contentAdView.setHeadlineView(headlineView);
                contentAdView.setImageView(imageView);
                contentAdView.setBodyView(descView);
            }

            if(callToActionView != null)contentAdView.setCallToActionView(callToActionView);
            contentAdView.setNativeAd(nativeAd);

            // The two formats expose the same assets through different getters. The small image
            // comes from the content ad's logo or from the install ad's icon.
            images = content.getImages();
            headline = content.getHeadline();
            ctaString = content.getCallToAction();
            logo = content.getLogo();
            desc = content.getBody();

        } else {
            if(!isBodyHidden()) {
                installAdView.setHeadlineView(headlineView);
                installAdView.setImageView(imageView);
                installAdView.setBodyView(descView);
            }

            if(callToActionView != null)installAdView.setCallToActionView(callToActionView);
            installAdView.setNativeAd(nativeAd);
            images = install.getImages();
            headline = install.getHeadline();
            ctaString = install.getCallToAction();
            logo = install.getIcon();
            desc = install.getBody();
        }

        // Images aren't guaranteed to be in every ad, so check before trying to display them.
        if (images != null && images.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            // Only the first image is shown. For an Activity, Glide runs if the activity is not
            // destroyed (API 17 and up). Otherwise it runs only if the activity is not finishing,
            // inside a try that logs any failure. For example, on API 16 a running activity
            // reaches the try branch, while on API 21 an activity that is destroyed and finishing
            // loads nothing.
            if(citem instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) citem).isDestroyed()) {
                    Glide.with((Activity) citem).load(images.get(0).getUri()).centerCrop().into(imageView);
                }else if(!((Activity) citem).isFinishing()){
                    try{
                        Glide.with((Activity) citem).load(images.get(0).getUri()).centerCrop().into(imageView);
                    }catch(Exception e) {
                        com.util.log.AppLogger.logException(e);
                    }
                }
            }else{
                // Non-Activity contexts go to Glide with no lifecycle check.
                Glide.with(citem).load(images.get(0).getUri()).centerCrop().into(imageView);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        headlineView.setText(headline);


        if(callToActionView != null) {
            callToActionView.setText(ctaString);

        }

        // The icon fields are recorded only when the layout has an icon view, so renderTo does
        // nothing for layouts without one.
        if(iconView != null && logo != null) {
            iconView.setImageDrawable(logo.getDrawable());
            iconDrawable = logo.getDrawable();
            iconUri = logo.getUri();
        }

        // If the body is empty, descView keeps whatever text the freshly inflated layout holds.
        if(descView != null && !TextUtils.isEmpty(desc)) {
            descView.setText(desc);

        }
        // With no parent, the card is only built. It is not added anywhere, and onAdViewCreated is
        // not called.
        if(parent == null) {
            com.util.log.AppLogger.d("ads", "parent is null !");
        }else {
            // Clearing the parent first keeps exactly one card in it when the same parent is
            // reused for a new load.
            parent.removeAllViews();
            // RelativeLayout, FrameLayout and LinearLayout are checked in that order, and each
            // gets its matching createXxxParams result. Any other parent gets the card with no
            // params.
            if(usesLayoutParams()) {
                if(parent instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams relativeLayoutParams = createRelativeParams(citem);
                    parent.addView(adView, relativeLayoutParams);
                }else if(parent instanceof FrameLayout) {
                    FrameLayout.LayoutParams frameParams = createFrameParams(citem);
                    parent.addView(adView, frameParams);
                }else if(parent instanceof LinearLayout) {
                    LinearLayout.LayoutParams linearLayoutParams = createLinearParams(citem);
                    parent.addView(adView, linearLayoutParams);
                }else {
                    parent.addView(adView);
                }
            }else {
                parent.addView(adView);
            }
            // onAdViewCreated runs last, after the card is in the parent and the parent has been
            // made visible.
            parent.setVisibility(View.VISIBLE);

            onAdViewCreated(citem, base);
        }
    }

    /**
     * Hook called only after the card has been added to a non-null parent. base is the card. It
     * does nothing by default.
     */
    protected void onAdViewCreated(Context citem, View base) {

    }

    /**
     * The default params are full width and wrapped height, with card_margin on the left and
     * right. getDimension returns pixels as a float and the cast truncates it, so 16.75 becomes
     * 16.
     */
    protected LinearLayout.LayoutParams createLinearParams(Context citem) {
        int margin = (int) citem.getResources().getDimension(R.dimen.card_margin);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(margin, 0, margin, 0);
        return linearLayoutParams;
    }

    /**
     * Same width, height and margins for FrameLayout parents.
     */
    protected FrameLayout.LayoutParams createFrameParams(Context citem) {
        int margin = (int) citem.getResources().getDimension(R.dimen.card_margin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        return layoutParams;
    }

    /**
     * Same width, height and margins for RelativeLayout parents.
     */
    protected RelativeLayout.LayoutParams createRelativeParams(Context citem) {
        int margin = (int) citem.getResources().getDimension(R.dimen.card_margin);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(margin, 0, margin, 0);
        return relativeLayoutParams;
    }

    /**
     * Returning true skips registering the headline, image and body views with the ad view.
     */
    protected boolean isBodyHidden() {
        return false;
    }

    /**
     * Used only when populateAdView gets a null parent. Returning null means no params are set.
     */
    protected ViewGroup.LayoutParams createContainerParams(Context citem) {
        return null;
    }

    /**
     * Returning false skips the typed createXxxParams hooks and adds the card with plain addView.
     */
    protected boolean usesLayoutParams() {
        return true;
    }

    /**
     * Must return the root of the content layout, which populateAdView casts back to
     * NativeContentAdView. parent is used only for inflation; the card is attached later.
     */
    protected abstract NativeContentAdView createContentAdView(Context citem, ViewGroup parent);

    /**
     * Same contract for the app-install layout.
     */
    protected abstract NativeAppInstallAdView createInstallAdView(Context citem, ViewGroup parent);
}
