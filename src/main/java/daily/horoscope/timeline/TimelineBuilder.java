/*
 * Turns a timeline JSON response into one flat list of display beans. parseTimeline produces the
 * HoroTimeline, and buildList hands its three lists to mergeItems. mergeItems starts with the
 * bread items, inserts the ads at their requested positions, and then puts every convertible card
 * in front of everything else, in the cards' original order.
 */
package daily.horoscope.timeline;

import app.helpers.JsonHelper;

import com.util.log.AppLogger;

import datahelper.bean.AbsBean;
import datahelper.bean.AdBean;
import datahelper.bean.BaseTimelineCard;
import datahelper.bean.Bread;
import datahelper.bean.CampaignItem;
import datahelper.bean.Forecast;
import datahelper.bean.HoroTimeline;
import datahelper.bean.Match;
import datahelper.bean.RateUs;
import datahelper.bean.TodayFortune;
import datahelper.bean.Zodiac;

import java.util.ArrayList;

public final class TimelineBuilder {
    public static HoroTimeline parseTimeline(String json) {
        return JsonHelper.fromJson(json, HoroTimeline.class);
    }

    public static ArrayList<AbsBean> buildList(HoroTimeline timeline) {
        return mergeItems(timeline.cardList, timeline.breadList, timeline.adList);
    }

    /**
     * The card's data is serialized back to JSON and parsed into the class chosen by category.
     * Categories 20 and 30 take getPos; 40, 80 and 90 take getInsertPos; 50 and 100 create an
     * empty bean with only a position. A null card or any other category yields null, which
     * mergeItems skips.
     */
    private static AbsBean toBean(BaseTimelineCard card) {
        AbsBean bean = null;
        String data = card != null ? JsonHelper.toJson(card.data) : null;
        if (card != null) {
            switch ((int) card.getCategory()) {
                case 20:
                    bean = JsonHelper.fromJson(data, TodayFortune.class);
                    bean.setPos(card.getPos());
                    break;
                case 30:
                    bean = JsonHelper.fromJson(data, Forecast.class);
                    bean.setPos(card.getPos());
                    break;
                case 40:
                    bean = JsonHelper.fromJson(data, CampaignItem.class);
                    bean.setPos((int) card.getInsertPos());
                    AppLogger.d("timeline", "campaign item: " + bean.toString());
                    break;
                case 50:
                    bean = new Match();
                    bean.setPos((int) card.getInsertPos());
                    AppLogger.d("timeline", "MATCH item: " + bean.toString());
                    break;
                case 80:
                    bean = JsonHelper.fromJson(data, AdBean.class);
                    bean.setPos((int) card.getInsertPos());
                    break;
                case 90:
                    bean = JsonHelper.fromJson(data, RateUs.class);
                    bean.setPos((int) card.getInsertPos());
                    break;
                case 100:
                    bean = new Zodiac();
                    bean.setPos((int) card.getInsertPos());
                    break;
            }
        }
        return bean;
    }

    private static ArrayList<AbsBean> mergeItems(ArrayList<BaseTimelineCard> cards,
                                                 ArrayList<Bread> breadList, ArrayList<AdBean> adList) {
        ArrayList<AbsBean> beans = new ArrayList<AbsBean>();

        if (breadList != null) {
            beans.addAll(breadList);
        }

        // Used as the insertion index for the next ad; it starts at the bread count, which is the
        // end of the list.
        int breadSize = beans.size();

        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                AdBean ad = adList.get(i);
                if (ad != null) {
                    int adIndex = (int) ad.getInsertPosition();
                    // An ad goes to its requested index only if that index is inside the current
                    // list and not -1; otherwise it is appended. Example: with 3 bread items, an
                    // ad asking for 1 lands at index 1, and the next ad asking for 10 is compared
                    // against the grown size 4 and so goes to index 4.
                    if ((adIndex <= breadSize) && (adIndex != -1)) {
                        breadSize = adIndex;
                    }
                    ad.setPos(breadSize);

                    beans.add(breadSize, ad);

                    // Resetting to the full size makes each later ad default to the end of the
                    // list, ads already added included.
                    breadSize = beans.size();
                }
            }
        }

        if (cards != null) {
            // Walking backwards while inserting at 0 keeps the cards' order: cards [A, B] put B
            // first and then A in front, giving [A, B, bread and ads].
            for (int i = cards.size() - 1; i >= 0; i--) {
                AbsBean bean = toBean(cards.get(i));
                if (bean != null) {
                    beans.add(0, bean);
                }
            }
        }

        return beans;
    }
}
