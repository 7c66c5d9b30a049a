/*
 * Fortune request that sends date, sign and type to the daily path.
 */
package datahelper.callback;

public class DailyRequest extends BaseFortuneRequest {
    public DailyRequest() {
        super("/horoscope/daily");
    }

}
