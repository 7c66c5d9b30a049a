/*
 * Feeds the main ViewPager one TimelineFragment per sign id and rebuilds every page when the ids
 * change.
 */
package daily.horoscope.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import daily.horoscope.activity.timeline.TimelineFragment;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;

/**
 * The main screen's pages: one timeline per chosen sign, in the chosen order. With no sign chosen it
 * has one page for no sign, which offers the choice.
 */
public class HoroscopePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Integer> signIds = new ArrayList<>();

    public HoroscopePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Copies the ids, so later changes to the caller's list don't reach the pager. A null or empty
     * list gives the single ZODIAC_NONE page, so the count is never 0. The pager sees the new ids
     * only after notifyDataSetChanged.
     */
    public void setSignIds(ArrayList<Integer> ids) {
        signIds.clear();
        if (ids != null) {
            signIds.addAll(ids);
        }
        if (signIds.isEmpty()) {
            signIds.add(HoroscopeAttrModel.ZODIAC_NONE);
        }
    }

    /** The page's sign name, for the toolbar. */
    public String getHoroName(int position) {
        return HoroscopeAttrModel.INSTANCE.getTitle(signIds.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        // The order id is the page's position: the ad cards compare it with the pager's current item.
        return TimelineFragment.newInstance(signIds.get(position), position);
    }

    @Override
    public int getCount() {
        return signIds.size();
    }

    /** The pages are built again after the signs change. */
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate them all,
        // so a removed or moved sign doesn't keep a stale timeline.
        return POSITION_NONE;
    }
}
