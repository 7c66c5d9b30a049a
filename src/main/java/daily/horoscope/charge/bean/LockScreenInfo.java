package daily.horoscope.charge.bean;

import horoscope.astrology.zodiac.daily.free.AppConstants;

public class LockScreenInfo {

    public String thumbnail;
    public String original;

    public String getThumbnail() {
        return AppConstants.secondaryConfig + thumbnail;
    }

    public String getOriginal() {
        return  AppConstants.secondaryConfig +original;
    }

    @Override
    public String toString() {
        return "LockScreenInfo{" +
                "original='" + original + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }
}
