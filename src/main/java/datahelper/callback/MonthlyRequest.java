/*
 * Fortune request that sends date, sign and type to the monthly path.
 */
package datahelper.callback;

public class MonthlyRequest extends BaseFortuneRequest {
    public MonthlyRequest() {
        super("/horoscope/monthly");
    }

}
