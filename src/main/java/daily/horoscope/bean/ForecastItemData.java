/*
 * Pairs a forecast period's title with its text; both fields are final and set only in the
 * constructor, so a row never changes after it is built.
 */
package daily.horoscope.bean;

/**
 * One row of the forecast card: the period and its text.
 */
public class ForecastItemData {
    private final String title;
    private final String content;

    public ForecastItemData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
