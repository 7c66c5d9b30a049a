/*
 * Gives every cell of a three-column grid left and bottom spacing, plus top spacing on the first
 * row and right spacing on the last column, so gaps appear around and between cells.
 */
package daily.horoscope.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格周围空白
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public GridSpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	// Spacing for a three-column grid
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = spacing;
		outRect.bottom = spacing;
		if (parent.getChildLayoutPosition(view) < 3) {
			outRect.top = spacing;
		}
		// Example: position 5 gives 5 % 3 = 2, the third column, so it also gets right spacing.
		if (parent.getChildLayoutPosition(view) % 3 == 2) {
			outRect.right = spacing;
		}
		if (parent.getChildLayoutPosition(view) % 3 == 0) {
		}
	}
}
