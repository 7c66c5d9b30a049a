/*
 * Base of the feed's data beans. Each subclass passes one of the TYPE_ codes to the constructor,
 * and readers get it back through getBeanType; the list position stays -1 until setPos is called.
 */
package datahelper.bean;

public abstract class AbsBean {

    private static final String TAG = "AbsBean";

    public static final int TYPE_ABSBEAN = -1001;

    public static final int TYPE_BREAD          = 700;
    public static final int TYPE_BREAD_SECTION_LIST = 701;
    public static final int TYPE_BASE_TIMELINE_CARD = 702;
    public static final int TYPE_CAMPAIGN_ITEM  = 703;
    public static final int TYPE_HORO_TIMELINE  = 704;
    public static final int TYPE_FORECAST = 705;
    public static final int TYPE_TODAY_FORTUNE = 706;
    public static final int TYPE_MATCH = 707;
    public static final int TYPE_RATE_US = 708;
    public static final int TYPE_ADS = 709;
    public static final int TYPE_ZODIAC = 710;

    /**
     * The -1001 start value is replaced by the constructor's argument, so it survives only if a
     * subclass passes TYPE_ABSBEAN.
     */
    protected int beanType = TYPE_ABSBEAN;
    private int pos = -1;

    protected AbsBean(int type) {
        beanType = type;
    }

    public int getBeanType() {
        return beanType;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean hasMore() {
        //default true
        return true;
    }
}
