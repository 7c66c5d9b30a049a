package daily.horoscope.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.util.log.AppLogger;

/**
 * RecyclerView that tells a listener about every dispatched touch and drops its adapter when
 * detached from the window.
 */
public class OnTouchRecyclerView extends RecyclerView {

    private TouchListener touchListener;

    public OnTouchRecyclerView(final Context context) {
        super(context);
    }

    public OnTouchRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTouchRecyclerView(final Context context, final AttributeSet attrs,
                               final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent e) {
        // The listener runs for every action before the list sees the event, including events the
        // list later ignores.
        if (touchListener != null) {
            touchListener.onTouch();
        }
        boolean retVal = false;
        // An IndexOutOfBoundsException from the list's own dispatch is logged and the event is
        // reported unhandled instead of propagating.
        try {
            retVal = super.dispatchTouchEvent(e);
        } catch (IndexOutOfBoundsException e2) {
            AppLogger.d(e2.getMessage());
        }
        return retVal;
    }

    public void setTouchListener(final TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouch();
    }

    /** The adapter taken off while the list is detached, given back when it is attached again. */
    private Adapter detachedAdapter;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is let go while detached. A list that is only moved (as the tips container
        // does when it wraps the list) gets it back on attach.
        if (getAdapter() != null) {
            detachedAdapter = getAdapter();
            setAdapter(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() == null && detachedAdapter != null) {
            setAdapter(detachedAdapter);
        }
        detachedAdapter = null;
    }
}
