/*
 * Recycler list that lets a row be swiped open as a SwipeLayout and lets rows be reordered by
 * long-press drag. dispatchTouchEvent records the down point and finds the row under it. If some
 * row is open, it either lets the gesture go on to that open row or closes all rows and drops the
 * gesture. onInterceptTouchEvent then leaves horizontal moves to the children and, on lift over an
 * open row, closes it on a tap or takes the event unless it began on the menu. SwipeSortCallback,
 * as an ItemTouchHelper callback, forwards drag events to a SwipeListener and raises the dragged
 * row.
 */
package daily.horoscope.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

public class SwipeSortRecyclerView extends OnTouchRecyclerView {

    /**
     * Reused by findChildPosition for each child's bounds; created on first use.
     */
    private Rect hitRect;
    private float downY;
    private int touchSlop;
    private float moveY;
    private float downX;
    /**
     * Set on a down over an already open row, or once a move turns horizontal. Once set, moves are
     * left to the children until the next down.
     */
    private boolean swiping;
    private float moveX;
    /**
     * Row under the last down, or null when the down hit no visible child.
     */
    private View touchedView;


    public SwipeSortRecyclerView(Context context) {
        super(context);
        // Least distance a finger must travel before a move counts, taken from the platform's
        // scaled touch slop.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeSortRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeSortRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();

        // Each new gesture resets the swipe state and finds the row under the finger.
        if (action == MotionEvent.ACTION_DOWN) {
            swiping = false;
            downY = e.getY();
            downX = e.getX();
            moveX = 0;
            moveY = 0;

            // With no visible row under the point the index is -1, and touchedView ends up null.
            touchedView = getChildAt(findChildPosition((int) downX, (int) downY));
            // While a row is open, a down on that open row continues as a swipe. A down anywhere
            // else closes every row and returns false, so the rest of this gesture is not
            // delivered to the list.
            if (hasOpenedChild()) {
                if (touchedView instanceof SwipeLayout &&
                        ((SwipeLayout) touchedView).isOpened()) {
                    swiping = true;
                } else {
                    closeOpenedLayouts();
                    return false;
                }
            }
        }

        // Extra fingers are refused.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            return false;
        }

        // Goes through OnTouchRecyclerView, which notifies its touch listener and swallows an
        // IndexOutOfBoundsException.
        return super.dispatchTouchEvent(e);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final float y = e.getY();
                // Distances are measured from the down point. For example, a down at (100, 200)
                // and a move to (130, 205) give moveX 30 and moveY 5, which counts as a swipe when
                // touchSlop is under 30.
                moveX = (float) Math.abs(e.getX() - downX);
                moveY = (float) Math.abs(y - downY);
                // 只有在没swiping时水平滑动距离大于垂直滑动距离才认为在swiping
                if (!swiping) {
                    if (moveX > touchSlop && moveX > moveY) {
                        swiping = true;
                        return false;
                    }
                } else {
                    // Returning false leaves the move to the child, so the list does not scroll
                    // during a swipe.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedView != null &&
                        touchedView instanceof SwipeLayout) {
                    SwipeLayout support = (SwipeLayout) touchedView;
                    // Only a row that is open and in a state other than 1 is handled on lift.
                    if (support.isOpened() &&
                            support.getState() != 1) {
                        // A lift with no movement past slop on either axis is a tap, which closes
                        // the row.
                        if (moveX < touchSlop && moveY < touchSlop) {
                            support.close();
                        }

                        final Rect rect = support.getMenuRect();
                        // 判断是否点击在了menu上
                        if (downX > rect.left && downX < rect.right &&
                                downY > touchedView.getTop() &&
                                downY < touchedView.getBottom()) {
                            break;
                        }
                        // Intercepting the lift keeps it from the row's content. A lift whose down
                        // lay inside the menu's horizontal span and the row's height breaks out
                        // above to the normal handling instead.
                        return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    /**
     * 根据x,y坐标查找在其之下的child position,
     */
    private int findChildPosition(int x, int y) {
        if (hitRect == null) {
            hitRect = new Rect();
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @return true if has open item
     */
    private boolean hasOpenedChild() {
        // A single open SwipeLayout child is enough; other view types are ignored.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View touchedView = getChildAt(i);
            if (touchedView != null && touchedView instanceof SwipeLayout) {
                if (((SwipeLayout) touchedView).isOpened()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 把收起展开的item收起
     */
    private void closeOpenedLayouts() {
        // close is called on every SwipeLayout child, whether open or not.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View touchedView = getChildAt(i);
            if (touchedView != null && touchedView instanceof SwipeLayout) {
                ((SwipeLayout) touchedView).close();
            }
        }
    }

    public interface SwipeListener {
        void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState);

        void onItemCleared(RecyclerView.ViewHolder viewHolder, int actionState);
    }


    /**
     * A long press starts a drag, the helper's own swipe gesture is turned off, and every move is
     * accepted.
     */
    public static class SwipeSortCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
        private SwipeListener listener;
        private RecyclerView.ViewHolder lastSelected;

        public SwipeSortCallback(SwipeListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder) {
            // The same masks, 3 and 48, apply to every row alike.
            return makeMovementFlags(3, 48);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            // This callback changes no data itself; onMoved passes each crossing on to the
            // listener.
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder,
                    fromPos, target, toPos, x, y);
            listener.onItemMoved(recyclerView, viewHolder, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder,
                int actionState) {
            // Forwards to the listener's onItemSelected.
            listener.onItemSelected(viewHolder, actionState);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                int actionState) {
            // The listener's onItemCleared is called on every selection change, including the null
            // holder that comes when a drag ends.
            listener.onItemCleared(viewHolder, actionState);
            // A non-null holder is remembered and its itemView is raised. A null holder lowers the
            // remembered view, which is never cleared, so a later null call lowers it again.
            if (viewHolder != null) {
                lastSelected = viewHolder;
                raise(viewHolder.itemView);
            } else {
                if (lastSelected != null) {
                    lower(lastSelected.itemView);
                }
            }
        }

        /**
         * Lifts the view's elevation from 1 to 40 over 300 ms, slowing toward the end; lower runs
         * the same range back.
         */
        private void raise(View view) {
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(view, "translationZ", 1, 40);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }

        private void lower(View view) {
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(view, "translationZ", 40, 1);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

}
