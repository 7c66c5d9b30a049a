package daily.horoscope.ads.facebook2;

/**
 * A Facebook native card of its own ad type in the config; it shows as FbNativeAdUnit does.
 */
public class FbVideoListAdUnit extends FbNativeAdUnit {
}
