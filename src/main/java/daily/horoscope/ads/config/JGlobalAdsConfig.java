/*
 * App-wide ad settings that AdsConfig.updateGlobalConfig copies one by one onto the shared
 * AdsConfig. The fields are package-private, so only this package reads them; donotShowAdFirstTime
 * starts true and testNoAdPercentage 0 unless assigned.
 */
package daily.horoscope.ads.config;

public class JGlobalAdsConfig {
    int interAdShowDuration;
    int splashAdWaitTime;
    String interAdSequence;//ex: admob,fb
    boolean donotShowAdFirstTime = true;
    int testNoAdPercentage = 0;
    String actionButtonBackground;
    int backgroundAdLoadDuration;

    @Override
    public String toString() {
        return "JGlobalAdsConfig{" +
                "interAdShowDuration=" + interAdShowDuration +
                ", splashAdWaitTime=" + splashAdWaitTime +
                ", interAdSequence=" + interAdSequence +
                ", donotShowAdFirstTime=" + donotShowAdFirstTime +
                '}';
    }
}
