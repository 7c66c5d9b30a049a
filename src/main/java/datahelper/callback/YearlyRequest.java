/*
 * Fortune request that sends date, sign and type to the yearly path.
 */
package datahelper.callback;

public class YearlyRequest extends BaseFortuneRequest {
    public YearlyRequest() {
        super("/horoscope/yearly");
    }

}
