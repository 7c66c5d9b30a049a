/*
 * Models one ad slot in the timeline. The constructor tags it with the ads type through AbsBean,
 * and two getters expose the placement and the insert index.
 */
package datahelper.bean;

/**
 * An ad slot in the timeline: the ad placement and where it goes among the breads (-1 = the end).
 */
public class AdBean extends AbsBean {

    private long insertPosition = -1;
    private String placement;

    public AdBean() {
        super(AbsBean.TYPE_ADS);
    }

    public long getInsertPosition() {
        return insertPosition;
    }

    public String getPlacement() {
        return placement;
    }
}
