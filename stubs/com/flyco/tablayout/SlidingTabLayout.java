/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout, which no registry serves: a row of tabs, one per
 * page of a ViewPager, titled by the adapter; the current one is marked and a tap turns to its page.
 * Member names are the ones the app calls.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Each title stays on one line, shrunk where its share of the row is narrow.
            tab.setMaxLines(1);
            tab.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        mark(viewPager.getCurrentItem());
    }

    private void mark(int position) {
        for (int i = 0; i < getTabCount(); i++) {
            // The colours are fixed here; the library reads them from the layout's attributes and
            // also draws an indicator.
            getTitleView(i).setTextColor(i == position ? Color.WHITE : Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        }
    }

    public int getTabCount() {
        return getChildCount();
    }

    /** The title view of a tab. */
    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }
}
