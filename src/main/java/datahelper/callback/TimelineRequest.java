/*
 * Loads a timeline page by GET, sending the zodiacSign argument as horoscopeName along with
 * dateString and offset.
 */
package datahelper.callback;

public class TimelineRequest extends ApiRequest{

    public TimelineRequest() {
        super("/horoscope/timeline");
    }

    public void loadTimeline(String zodiacSign,String dateString, String offset,ApiCallback callback) {

        params.put("horoscopeName", zodiacSign);
        params.put("dateString", dateString);
        params.put("offset", offset);
        
        fetch(params,callback);
    }
}
