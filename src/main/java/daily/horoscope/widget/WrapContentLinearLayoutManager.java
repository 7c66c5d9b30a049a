/*
 * Vertical, non-reversed linear layout manager that behaves like its superclass, except that an
 * IndexOutOfBoundsException during layout is caught and logged rather than propagated.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.util.log.AppLogger;

/**
 * Vertical linear layout manager that swallows the IndexOutOfBoundsException RecyclerView may throw during layout.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

  public WrapContentLinearLayoutManager(Context context) {
    super(context, LinearLayoutManager.VERTICAL, false);
  }

  @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // Once caught, the superclass's remaining layout work for that pass does not run, and the
      // caller sees a normal return.
      AppLogger.d("probe", "meet a IOOBE in RecyclerView");
    }
  }
}
