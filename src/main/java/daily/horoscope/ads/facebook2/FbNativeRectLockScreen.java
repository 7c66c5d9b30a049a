/*
 * Supplies its FbNativeAdUnit base with the lock-screen rectangle layout and a content width.
 */
package daily.horoscope.ads.facebook2;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import app.helpers.DeviceInfo;

public class FbNativeRectLockScreen extends FbNativeAdUnit {
    @Override protected int getLayoutRes() {
        return R.layout.ad_fb_native_rect_lock_screen;
    }

    /**
     * Screen width minus the blank margin on both sides: 1080 px with a 24 px blank gives 1032.
     */
    @Override protected int getContentWidth() {
        return DeviceInfo.getScreenWidth(App.appContext) - App.appContext.getResources().getDimensionPixelOffset(R.dimen.charge_locker_screen_content_blank) * 2;
    }
}
