/*
 * Bean with no data of its own, marking a TYPE_MATCH entry.
 */
package datahelper.bean;

public class Match extends AbsBean {

    public static final String TAG_Match = "Match";

    public Match() {
        super(AbsBean.TYPE_MATCH);
    }
}
