/*
 * Raw settings of one ad unit as AdsConfig.init reads them: priority, platform, id and type.
 * compareTo puts higher priority first: for priorities 5 and 2 it returns 2 - 5 = -3, so the unit
 * with 5 sorts before the unit with 2.
 */
package daily.horoscope.ads.config;

import java.io.Serializable;

public class JAdUnitConfig implements Serializable, Comparable<JAdUnitConfig> {
    public int adUnitPriority;
    public String adUnitPlatform;
    public String adUnitId;
    public String adUnitType;

    @Override
    public String toString() {
        return "JAdUnitConfig{" +
                "adUnitPriority=" + adUnitPriority +
                ", adUnitPlatform='" + adUnitPlatform + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", adUnitType='" + adUnitType + '\'' +
                '}';
    }

    @Override
    public int compareTo(JAdUnitConfig another) {
        return another.adUnitPriority - adUnitPriority;
    }
}
