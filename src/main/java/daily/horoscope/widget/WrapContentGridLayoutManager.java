/*
 * Grid layout manager whose layout pass catches an IndexOutOfBoundsException thrown by the
 * superclass and logs it at debug level instead of letting it propagate.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.util.log.AppLogger;

/**
 * Grid layout manager that swallows the IndexOutOfBoundsException RecyclerView may throw during layout.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

  public WrapContentGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // The rest of that layout pass is skipped and nothing is rethrown.
      AppLogger.d("probe", "meet a IOOBE in RecyclerView");
    }
  }
}
