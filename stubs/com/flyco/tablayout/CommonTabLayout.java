/*
 * Stand-in for FlycoTabLayout's CommonTabLayout, which no registry serves: a row of titled tabs, with
 * their icons when asked, the first one marked. Member names are the ones the app calls.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private boolean iconVisible = true;
    private boolean spaceEqual;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        this.tabs = tabs;
        build();
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        build();
    }

    public void setTabSpaceEqual(boolean equal) {
        spaceEqual = equal;
        build();
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // Tabs take no taps here, so the first tab always stays marked; the library moves the
            // mark to a tapped tab.
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setSelected(i == 0);
            if (iconVisible) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, i == 0 ? tabs.get(i).getTabSelectedIcon()
                        : tabs.get(i).getTabUnselectedIcon(), 0, 0);
            }
            addView(tab, spaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
