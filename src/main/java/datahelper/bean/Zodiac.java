/*
 * Bean with no data of its own, marking a TYPE_ZODIAC entry.
 */
package datahelper.bean;

public class Zodiac extends AbsBean{
    public static final String TAG_ZODIAC = "Zodiac";

    public Zodiac() {
        super(AbsBean.TYPE_ZODIAC);
    }
}
