package daily.horoscope.charge.bean;

import datahelper.connection.UrlConnection;

public class LockScreenInfo {

    public String thumbnail;
    public String original;

    public String getThumbnail() {
        return UrlConnection.resolveBaseUrl(thumbnail);
    }

    public String getOriginal() {
        return UrlConnection.resolveBaseUrl(original);
    }

    @Override
    public String toString() {
        return "LockScreenInfo{" +
                "original='" + original + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }
}
