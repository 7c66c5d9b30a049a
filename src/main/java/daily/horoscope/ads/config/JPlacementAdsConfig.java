/*
 * Raw entry for one placement: the enable flag as a string, the key, an optional delegate key and
 * the unit configs. AdsConfig.init turns enabled entries into AdPlacementInfo objects.
 */
package daily.horoscope.ads.config;

import java.util.ArrayList;

public class JPlacementAdsConfig {
    public String placementEnable;
    public String placementKey;
    public String delegatePlacementKey;
    public ArrayList<JAdUnitConfig> optionAdUnits;

    /**
     * Null-safe: only the exact string "true" gives true, so null, empty or "TRUE" give false.
     */
    public boolean getPlacementEnable() {
        return "true".equals(placementEnable);
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "placementEnable='" + placementEnable + '\'' +
                ", placementKey='" + placementKey + '\'' +
                ", delegatePlacementKey='" + delegatePlacementKey + '\'' +
                ", optionAdUnits=" + optionAdUnits +
                '}';
    }
}
