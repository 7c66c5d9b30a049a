/*
 * Returns fixed key strings: AppsFlyer's dev key, a secondary key that App passes to AppsFlyer,
 * and Flurry's key.
 */
package datahelper.keys;

public class ApiKeys {


    public static String getAppsFlyerDevKey(){
       return "YOUR_APPSFLYER_DEV_KEY";

    }



    public static String getSecondaryKey(){
        return "YOUR_SECONDARY_KEY";
    }

    public static String getFlurryKey() {
        return "YOUR_FLURRY_API_KEY";
    }
}
