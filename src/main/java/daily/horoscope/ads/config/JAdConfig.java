/*
 * Top-level ad configuration: a JGlobalAdsConfig, a JMeeviiAdsConfig and a list of placement
 * entries. AdsConfig.init reads the global section and the placement list.
 */
package daily.horoscope.ads.config;

import java.util.ArrayList;

public class JAdConfig {
    public JGlobalAdsConfig globalAdsConfig;
    public JMeeviiAdsConfig meeviiAdsConfig;
    public ArrayList<JPlacementAdsConfig> placementAdsConfig;

    @Override
    public String toString() {
        return "AdConfig{" +
                "JGlobalAdsConfig=" + globalAdsConfig +
                ", JMeeviiAdsConfig=" + meeviiAdsConfig +
                ", JPlacementAdsConfig=" + placementAdsConfig +
                '}';
    }
}
