/*
 * Reports ad impressions and clicks as AppsFlyer in-app events. trackImpression and trackClick
 * build the same parameter map through buildEventParams and differ only in the event-name prefix
 * they pass to eventName. That map adds the device id, the stored registration time and the locale
 * country to the four ad fields.
 */
package daily.horoscope.ads;

import horoscope.astrology.zodiac.daily.free.App;

import com.appsflyer.AppsFlyerLib;

import daily.horoscope.prefs.PrefsHelper;

import app.helpers.DeviceInfo;

import java.util.HashMap;

public class AdEventTracker {

    public static void trackImpression(String adUnitId, String adType, String platform, String placement){
        HashMap<String,Object> params = buildEventParams(adUnitId, adType, platform, placement);
        String eventName = eventName("imp_",adType,platform);
        AppsFlyerLib.getInstance().trackEvent(App.appContext, eventName, params);
    }

    public static void trackClick(String adUnitId, String adType, String platform, String placement){
        HashMap<String,Object> params = buildEventParams(adUnitId, adType, platform, placement);
        String eventName = eventName("click_",adType,platform);

        AppsFlyerLib.getInstance().trackEvent(App.appContext, eventName, params);
    }

    private static HashMap<String,Object> buildEventParams(String adUnitId, String adType, String platform, String placement){
        String deviceId = DeviceInfo.getDeviceId(App.appContext);
        // The country comes from the resource configuration's locale rather than from any location
        // lookup, so it follows the device language settings.
        String country = App.appContext.getResources().getConfiguration().locale.getCountry();
        // Stored exactly as returned, null included, since HashMap accepts null values.
        String regTimeStamp = PrefsHelper.getStringOrNull("regTime");

        HashMap<String,Object> params = new HashMap<>();
        params.put("deviceId",deviceId);
        params.put("regTime",regTimeStamp);

        params.put("adType",adType);
        params.put("adUnitId",adUnitId);
        params.put("adPlacement",placement);
        params.put("adPlatform",platform);
        params.put("country",country);


        return params;
    }

    /**
     * Example: ("imp_", "banner", "x") gives "imp_banner_x"; the prefix brings its own separator.
     */
    private static String eventName(String action,String adType,String platform){
        return action+adType+"_"+platform;
    }
}
