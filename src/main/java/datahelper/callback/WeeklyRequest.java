/*
 * Fortune request that sends date, sign and type to the weekly path.
 */
package datahelper.callback;

public class WeeklyRequest extends BaseFortuneRequest {
	public WeeklyRequest() {
		super("/horoscope/weekly");
	}
	
}
