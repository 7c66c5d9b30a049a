/*
 * Models a read-only forecast card. The constructor passes the forecast type to AbsBean, and the
 * four period texts have getters but no setters, so nothing in this class writes them.
 */
package datahelper.bean;

/**
 * The forecast card: a sign's texts for tomorrow, the week, the month and the year.
 */
public class Forecast extends AbsBean {

    private String tomorrow;
    private String weekly;
    private String monthly;
    private String yearly;

    public Forecast() {
        super(AbsBean.TYPE_FORECAST);
    }

    public String getTomorrow() {
        return tomorrow;
    }

    public String getWeekly() {
        return weekly;
    }

    public String getMonthly() {
        return monthly;
    }

    public String getYearly() {
        return yearly;
    }
}
