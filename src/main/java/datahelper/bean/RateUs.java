/*
 * Passes only the rate-us type to AbsBean, so the card is told apart by its type alone.
 */
package datahelper.bean;

/**
 * The rate-us card; it carries no data of its own.
 */
public class RateUs extends AbsBean {

    public RateUs() {
        super(AbsBean.TYPE_RATE_US);
    }
}
