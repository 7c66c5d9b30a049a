/*
 * Bean for one day's fortune, typed TYPE_TODAY_FORTUNE, storing the text, luck color, luck number
 * and date as strings. getLuckColorImage resolves the image path against the base URL on read.
 * getLuckColorValue turns the stored color text into an opaque int color, with a fixed fallback
 * when parsing fails.
 */
package datahelper.bean;

import android.graphics.Color;

import datahelper.connection.UrlConnection;

public class TodayFortune extends AbsBean {

    public static final String TAG_TODAY = "TodayFortune";

    public static final String YELLOW = "Yellow";
    public static final String ORANGE = "Orange";
    public static final String RED = "Red";
    public static final String PINK = "Pink";
    public static final String MAGENTA = "Magenta";
    public static final String PURPLE = "Purple";

    public String content = "";
    public String luckColor = "";
    /**
     * Raw color text from the server; only getLuckColorValue converts it, on each call.
     */
    public String luckColorValue = "";
    /**
     * Kept as text; nothing here parses it as a number.
     */
    public String luckNumber = "";
    public String dateString = "";

    public String luckColorImage = "";

    public TodayFortune() {
        super(AbsBean.TYPE_TODAY_FORTUNE);
    }

    public String getLuckColorImage() {
        return UrlConnection.resolveBaseUrl(luckColorImage);
    }

    public void setLuckColorImage(String luckColorImage) {
        this.luckColorImage = luckColorImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLuckColor() {
        return luckColor;
    }

    public void setLuckColor(String luckColor) {
        this.luckColor = luckColor;
    }

    public String getLuckNumber() {
        return luckNumber;
    }

    public void setLuckNumber(String luckNumber) {
        this.luckNumber = luckNumber;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /** The server's "#RRGGBB" value; an empty or unreadable one gives a light lilac. */
    public int getLuckColorValue() {
        try {
            return validColorValue(Color.parseColor(luckColorValue));
        } catch (IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {
            return validColorValue(0xFFF5EFFF);
        }
    }

    public void setLuckColorValue(String luckColorValue) {
        this.luckColorValue = luckColorValue;
    }

    @Override
    public String toString() {
        return "TodayFortune{" +
                "content='" + content + '\'' +
                ", luckColor='" + luckColor + '\'' +
                ", luckColorValue='" + luckColorValue + '\'' +
                ", luckNumber='" + luckNumber + '\'' +
                ", dateString='" + dateString + '\'' +
                ", luckColorImage='" + luckColorImage + '\'' +
                '}';
    }

    /**
     * Drops the alpha byte and forces it to 255, keeping red, green and blue. Example: 0x80FF0000
     * becomes 0xFFFF0000, so a partly transparent parsed value is still returned fully opaque.
     */
    private int validColorValue(int argb) {
        return Color.argb(255, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
    }
}
