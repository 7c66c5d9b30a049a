/*
 * Carries one titled text block for a forecast or characteristics page as a mutable bean with no
 * checks; the text fields start as null.
 */
package daily.horoscope.bean;

/**
 * A titled text of a forecast or characteristics page; imageResId holds the sign's index.
 */
public class CommonData {
    private String title;
    private String content;
    /**
     * Starts at -1 until it is set, so a reader can tell an unset index from index 0.
     */
    private int imageResId = -1;
    private String horoscopeDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getHoroscopeDate() {
        return horoscopeDate;
    }

    public void setHoroscopeDate(String horoscopeDate) {
        this.horoscopeDate = horoscopeDate;
    }
}
