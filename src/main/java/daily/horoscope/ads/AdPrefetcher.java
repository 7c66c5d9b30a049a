/*
 * Loads banner placements ahead of display and tells registered listeners when one of them has a
 * loaded ad. A single instance, created lazily by getInstance, records each requested placement so
 * it is requested only once until its load fails. Listeners are held through soft references.
 * addListener also replays readiness for placements that are already loaded, so late subscribers
 * still hear about them.
 */
package daily.horoscope.ads;

import horoscope.astrology.zodiac.daily.free.App;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdPrefetcher {

    public interface PrefetchListener{
        void onAdReady(String adPosition);
    }

    /**
     * Copy-on-write lists let notifyAdReady and addListener iterate while callbacks add or remove
     * entries.
     */
    private List<SoftReference<PrefetchListener>> listeners = new CopyOnWriteArrayList<>();

    private List<String> requestedPlacements = new CopyOnWriteArrayList<>();

    private AdPrefetcher(){

    }

    public void prefetchAd(final String adPosition){
        // Skips the request when the placement already has a loaded unit or a request is still in
        // flight. A load failure removes the entry, which lets the next call retry.
        if (Ads.hasReadyAd(adPosition) || requestedPlacements.contains(adPosition)) {
            return;
        }

        System.out.println("prepare adPosition = " + adPosition);
        requestedPlacements.add(adPosition);
        // Passes a null container, so the banner path is used here for loading only, and readiness
        // is the only outcome handled.
        Ads.showBannerAdWithListener(App.appContext,adPosition,null,new AdListenerAdapter(){
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                System.out.println("onAdLoaded = " + adPosition);
                AdPrefetcher.this.notifyAdReady(adPosition);
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo) {
                System.out.println("onAdLoadFailed, befor = " + requestedPlacements);
                requestedPlacements.remove(adPosition);
                System.out.println("onAdLoadFailed, behind = " + requestedPlacements);
            }
        });
    }

    private void notifyAdReady(String adPosition){
        for (SoftReference<PrefetchListener> prefetchListenerSoftReference : listeners){
            PrefetchListener prefetchListener1 = prefetchListenerSoftReference.get();
            if (prefetchListener1!=null){
                prefetchListener1.onAdReady(adPosition);
            }
        }
    }


    public void addListener(PrefetchListener listener){
        if (listener!=null){
            listeners.add(new SoftReference<PrefetchListener>(listener));

            // If could be shown immediately, call back
            for (String placement : requestedPlacements){
                if (Ads.hasReadyAd(placement)){
                    listener.onAdReady(placement);
                }
            }
        }
    }

    public void removeListener(PrefetchListener listener){
        SoftReference<PrefetchListener> target = null;
        for (SoftReference<PrefetchListener> prefetchListenerSoftReference : listeners){
            PrefetchListener prefetchListener1 = prefetchListenerSoftReference.get();
            // Matches by identity. Entries whose referent has been cleared never match, and they
            // stay in the list.
            if (listener!=null && prefetchListener1==listener){
                target = prefetchListenerSoftReference;
                break;
            }
        }
        if (target!=null){
            listeners.remove(target);
        }
    }

    public void clear(){
        listeners.clear();
        requestedPlacements.clear();
    }

    private static volatile AdPrefetcher instance;
    public static AdPrefetcher getInstance(){
        if (instance==null){
            synchronized (AdPrefetcher.class){
                if (instance==null){
                    instance = new AdPrefetcher();
                }
            }
        }
        return instance;
    }
}
