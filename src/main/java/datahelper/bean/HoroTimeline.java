/*
 * Timeline bean typed TYPE_HORO_TIMELINE grouping lists of cards, posts and ads.
 */
package datahelper.bean;

import java.util.ArrayList;

/**
 * 星座卡片
 * 聊单集合
 */

public class HoroTimeline extends AbsBean {

    public static final String TAG_HORO_TIMELINE = "HoroTimeline";

    /**
     * All three lists are null until set, unlike BreadSectionList's list, so readers must check
     * for null; adList has no accessor and is reached through the field.
     */
    public ArrayList<BaseTimelineCard> cardList;
    public ArrayList<Bread> breadList;
    public ArrayList<AdBean> adList;

    public HoroTimeline() {
        super(AbsBean.TYPE_HORO_TIMELINE);
    }

    public ArrayList<Bread> getBreadList() {
        return breadList;
    }

    public void setBreadList(ArrayList<Bread> breadList) {
        this.breadList = breadList;
    }

    public ArrayList<BaseTimelineCard> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<BaseTimelineCard> cardList) {
        this.cardList = cardList;
    }
}
