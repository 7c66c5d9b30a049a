/*
 * One ad placement as AdsConfig.init builds it: an enabled flag, its key, an optional key of
 * another placement whose units it uses, and its own units in priority order. Delegate lookups go
 * through the AdsConfig singleton, so they resolve only after init has filled it.
 */
package daily.horoscope.ads.config;

import android.text.TextUtils;

import daily.horoscope.ads.AdInfo;

import java.util.ArrayList;

public class AdPlacementInfo {
    public boolean placementEnable;
    public String placementKey;
    public String delegatePlacementKey;
    public ArrayList<AdInfo> optionAdUnit = new ArrayList<>();

    public boolean isThisAnInterPositionInfo() {
        if(!TextUtils.isEmpty(delegatePlacementKey)) {
            AdPlacementInfo delegateInfo = getDelegatePlacementInfo();
            // a missing delegate falls back to this placement's own ad units
            if(delegateInfo!=null) {
                // Only the delegate's first unit decides; a delegate with no units gives false.
                if(delegateInfo.optionAdUnit.size()>0) {
                    AdInfo adInfo = delegateInfo.optionAdUnit.get(0);
                    return adInfo.getAdFormat() == 3;
                }
                return false;
            }
        }
        if(optionAdUnit.size()>0) {
            AdInfo adInfo = optionAdUnit.get(0);
            return adInfo.getAdFormat()==3;
        }
        return false;
    }

    public ArrayList<AdInfo> getOptionAdUnitsByPlatform(String platform) {
        ArrayList<AdInfo> result = new ArrayList<>();
        // A null or empty platform gives an empty list; matching is exact and keeps the sorted
        // order.
        if(!TextUtils.isEmpty(platform)) {
            for(AdInfo adInfo:optionAdUnit) {
                if(adInfo.platform.equals(platform))
                    result.add(adInfo);
            }
        }
        return result;
    }

    /**
     * Returns this placement when no delegate key is set, otherwise the entry under that key, or
     * null if none exists.
     */
    public AdPlacementInfo getDelegatePlacementInfo() {
        AdPlacementInfo result = this;
        if (!TextUtils.isEmpty(delegatePlacementKey)) {
            AdsConfig adsConfig = AdsConfig.getInstance();
            result = adsConfig.getAdPositionInfo(delegatePlacementKey);
        }
        return result;
    }
}
