/*
 * Banner ad card in the timeline. bind stores the item and its position, then calls loadAd, which
 * shows an ad only when the placement is set and the host activity's current page equals that
 * position. This check and the hierarchy listener both cast the context to
 * TimeLineMainActivityNew, so the card must live in that activity.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.StringUtils;

import daily.horoscope.activity.TimeLineMainActivityNew;
import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.AdListenerAdapter;
import daily.horoscope.ads.AdPrefetcher;
import daily.horoscope.ads.Ads;

import datahelper.bean.AbsBean;
import datahelper.bean.AdBean;

import horoscope.astrology.zodiac.daily.free.App;

/**
 * Banner ad card, loaded only when its position equals the value from the activity's getCurrentPage().
 */
public class AdsCardView extends BaseCardView {

    private int position;
    private AdBean adBean;

    public AdsCardView(Context context) {
        super(context);
        initCard();
    }

    public AdsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard();
    }

    public AdsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard();
    }

    private void initCard() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // When a child is removed while another page is current, the card drops its
                // elevation, corners, compat padding and list margins and becomes GONE, so it
                // takes no room in the list.
                if (((TimeLineMainActivityNew) getContext()).getCurrentPage() != position) {
                    setCardElevation(0.0f);
                    setPreventCornerOverlap(false);
                    setRadius(0.0f);
                    setUseCompatPadding(false);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (layoutParams != null && layoutParams instanceof RecyclerView.LayoutParams) {
                        ((RecyclerView.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                    }

                    AdsCardView.this.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void bind(AbsBean absBean, int position) {
        adBean = (AdBean) absBean;
        this.position = position;
        loadAd(this.position);
    }

    public void loadAd(final int position) {
        String placement = adBean.getPlacement();
        // For example, a card bound at position 3 while getCurrentPage() returns 2 returns here
        // without loading anything.
        if (StringUtils.isEmptyOrNull(placement) || ((TimeLineMainActivityNew) getContext()).getCurrentPage() != position) {
            return;
        }
        // With no ready ad the placement is only prefetched and the card is left unchanged; a
        // later loadAd call is needed to show it.
        if (!Ads.hasReadyAd(placement)) {
            AdPrefetcher.getInstance().prefetchAd(placement);
        } else {
            setTag(null);
            Ads.showBannerAdWithListener(App.appContext, placement, this, new AdListenerAdapter() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    // Once the banner loads, the card takes the same 9f elevation and radius
                    // styling as an elevated BaseCardView, plus its list margins.
                    setCardElevation(9f);
                    setPreventCornerOverlap(false);
                    setRadius(9f);
                    setUseCompatPadding(true);

                    applyMargins();
                }
            });
        }
    }
}
