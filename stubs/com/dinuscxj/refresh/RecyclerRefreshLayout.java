/*
 * Stand-in for the RecyclerRefreshLayout library, which no registry serves: pull to refresh. A
 * downward pull, while the list under it is at its top, shows the refreshing indicator and calls the
 * listener; setRefreshing shows or hides the indicator.
 */
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class RecyclerRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar indicator;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = size / 2;
        addView(indicator, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The indicator stays above the content inflated into the layout.
        bringChildToFront(indicator);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Whether the content under the indicator can still scroll up. */
    private boolean contentScrolled() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing || contentScrolled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return event.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library, which moves its refresh view with the finger, nothing moves here
        // during the pull. Only the release counts, and it must come more than twice the
        // indicator's height below the touch-down point.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > indicator.getHeight() * 2) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return isEnabled();
    }
}
