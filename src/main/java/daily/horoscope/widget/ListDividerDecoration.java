/*
 * Draws a thin line after each visible list child except the last, and reserves that space through
 * item offsets so the line sits between items. The line spans the list's padded width for vertical
 * lists or its padded height for horizontal ones. Its two end segments are drawn in one paint and
 * the middle in another. Orientation is fixed at construction and checked by setOrientation.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 中央线，占满
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    protected Context context;
    protected Paint dividerPaint;
    protected Paint insetPaint;
    protected int inset; // insets on both sides of divider
    protected int dividerSize;
    protected int startInset;
    protected int endInset;
    protected int orientation;

    public ListDividerDecoration(Context context) {
        // Defaults to a vertical list with inset 0 and a 1-pixel divider.
        this(context, LinearLayoutManager.VERTICAL, -1, -1);
    }

    /**
     * Passing -1 for inset or size keeps the default.
     */
    public ListDividerDecoration(Context context, int orientation, int inset, int size) {
        setOrientation(orientation);
        this.context = context;
        // context must be assigned first because initPaints resolves colors through it.
        initPaints();
        if (inset != -1) this.inset = inset;
        // Runs again after inset is set so startInset and endInset pick up the passed value;
        // initPaints ran it while inset was still 0.
        resetInsets();
        // Applied after initPaints, which resets dividerSize to 1.
        if (size != -1) this.dividerSize = size;
    }

    private void resetInsets() {
        startInset = inset;
        endInset = inset;
    }

    private void initPaints() {
        resetInsets();
        dividerSize = 1;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        dividerPaint.setStyle(Paint.Style.FILL);
        insetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        insetPaint.setColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        insetPaint.setStyle(Paint.Style.FILL);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws before the field
        // changes.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    // Draws the dividers for the current orientation
    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of the last child in child order, so no line is drawn after the final
        // visible item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placing the line below the child's margin and adding its translation keeps it
            // attached to items while they animate.
            final int top =
                    child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dividerSize;
            // Example: width 400, no padding and inset 16 give dividerPaint from 0 to 16 and 384
            // to 400, and insetPaint from 16 to 384.
            c.drawRect(left, top, left + startInset, bottom, dividerPaint);
            c.drawRect(right - endInset, top, right, bottom, dividerPaint);
            c.drawRect(left + startInset, top, right - endInset, bottom, insetPaint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left =
                    child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + dividerSize;
            c.drawRect(left, top, right, top + startInset, dividerPaint);
            c.drawRect(left, bottom - endInset, right, bottom, dividerPaint);
            c.drawRect(left, top + startInset, right, bottom - endInset, insetPaint);
        }
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last adapter item gets no offset, so the list ends without a trailing gap;
            // getAdapter must be non-null here.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, dividerSize);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, dividerSize, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
