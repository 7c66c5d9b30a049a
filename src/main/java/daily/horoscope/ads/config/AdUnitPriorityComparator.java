/*
 * Shared singleton comparator that defers to AdInfo.compareWith; both arguments are cast to
 * AdInfo, so any other type throws ClassCastException.
 */
package daily.horoscope.ads.config;

import daily.horoscope.ads.AdInfo;

import java.util.Comparator;

final class AdUnitPriorityComparator implements Comparator {
    private AdUnitPriorityComparator() {
    }

    private static final AdUnitPriorityComparator instance = new AdUnitPriorityComparator();

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((AdInfo) o1).compareWith((AdInfo) o2);
    }
}
