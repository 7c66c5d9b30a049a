/*
 * Bean for a campaign tile, typed TYPE_CAMPAIGN_ITEM, whose category code decides what
 * performItemClick opens. Title and figure start as null, and figure is returned as stored,
 * without the base-URL resolution that Bread's image getters apply.
 */
package datahelper.bean;

import android.app.Activity;

import com.util.log.AppLogger;

import daily.horoscope.activity.CommonActivity;
import daily.horoscope.activity.TarotActivity;
import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.service.ChargeService;
import daily.horoscope.prefs.PrefsHelper;

public class CampaignItem extends AbsBean {
    public static final String TAG_CAMPAIGN = "CampaignItem";
    private static final String ACTION_BREAD_VIDEO_DETAIL = "bread_video_detail";

    public static final int CAMPAIGN_NONE = -1;
    //10, Lock-Screen
    public static final int CAMPAIGN_LOCK_SCREEN = 10;
    //20：Cookies
    public static final int CAMPAIGN_COOKIE = 20;
    //30：Tarot
    public static final int CAMPAIGN_TAROT = 30;
    //40：Notification
    public static final int CAMPAIGN_NOTIFACTION = 40;

    public String title;
    public String figure;
    /**
     * Starts at -1, equal to CAMPAIGN_NONE, so an item whose category was never set only logs when
     * clicked.
     */
    public int category = -1;

    public CampaignItem() {
        super(AbsBean.TYPE_CAMPAIGN_ITEM);
    }

    /**
     * Dispatches on category: 20 opens the cookie screen, 30 opens the tarot activity at its first
     * fragment, and 10 turns on the charge screen. Any other value, 40 included, matches no case
     * and does nothing.
     */
    public void performItemClick(Activity activity) {
        if (category == CAMPAIGN_NONE) {
            AppLogger.d("category is -1 !");
        } else {
            switch (category) {
                case CAMPAIGN_COOKIE:
                    CommonActivity.startCookie(activity);
                    break;
                // Turns the lock screen on, records a preference flag, then starts the charge
                // service with the given activity and a null second argument.
                case CAMPAIGN_LOCK_SCREEN:
                    ChargeScreenManager.turnOn();
                    PrefsHelper.putBoolean("top_campaign_close_charge_screen", true);
                    ChargeService.start(activity, null);
                    break;

                case CAMPAIGN_TAROT:
                    TarotActivity.openFirstFragment(activity);
                    break;
            }


        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "CampaignItem{" +
                "title='" + title + '\'' +
                ", figure='" + figure + '\'' +
                ", category=" + category +
                '}';
    }
}
