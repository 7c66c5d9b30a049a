/*
 * Plain data holder of six public fields: a package name, a description, image, icon and download
 * URL strings and an integer duration, all printed by toString.
 */
package daily.horoscope.ads.config;

public class JMeeviiAdsConfig {
    public String packageName;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public int duration;
    public String downloadUrl;

    @Override
    public String toString() {
        return "JMeeviiAdsConfig{" +
                "packageName=" + packageName +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", iconUrl=" + iconUrl +
                ", duration=" + duration +
                ", downloadUrl=" + downloadUrl +
                '}';
    }
}
