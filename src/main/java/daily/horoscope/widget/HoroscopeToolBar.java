/*
 * Builds the main screen's toolbar from its own layout and exposes a few setters: the sign name,
 * the pager that the dots follow, and the background's alpha. The menu button opens a popup menu
 * each time it is clicked, and a chosen item is passed to the listener as its order value. The
 * alpha setter touches only the background view, so the name and dots keep full opacity while it
 * fades.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * The main screen's toolbar: the current sign's name, a dot per page, a background that fades in
 * as the page scrolls, and a menu whose items are reported by their index.
 */
public class HoroscopeToolBar extends RelativeLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }

    private final View background;
    private final TextView horoName;
    private final FrameCircleIndicator indicator;
    private OnMenuClickListener menuClickListener;

    public HoroscopeToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated views to this layout, so the findViewById calls below find them at
        // once.
        LayoutInflater.from(context).inflate(R.layout.horoscope_tool_bar, this, true);
        background = findViewById(R.id.toolbar_background);
        horoName = findViewById(R.id.toolbar_horo_name);
        indicator = findViewById(R.id.toolbar_indicator);
        // Every click builds a new popup anchored to the menu button.
        findViewById(R.id.toolbar_menu).setOnClickListener(this::showMenu);
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.inflate(R.menu.toolbar_time_line);
        menu.setOnMenuItemClickListener((MenuItem item) -> {
            if (menuClickListener != null) {
                // Reports the item's order (orderInCategory in the menu resource), not its id, so
                // each item's order value must equal its index.
                menuClickListener.onMenuClick(item.getOrder());
            }
            // Marks the click as handled even when no listener is set.
            return true;
        });
        menu.show();
    }

    public void setViewPage(ViewPager viewPager) {
        // The dots follow the pager's pages.
        indicator.setViewPager(viewPager);
    }

    public void setToolBarHoroName(String name) {
        horoName.setText(name);
    }

    /** 0 leaves only the title over the page; 1 shows the full bar. */
    public void setHoroToolBarBackgroundColorAlpha(float alpha) {
        background.setAlpha(alpha);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }
}
