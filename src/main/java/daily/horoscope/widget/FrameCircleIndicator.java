/*
 * Draws one dot per ViewPager page, filled for the current page and outlined for the rest.
 * setViewPager builds the dots, hooks a page-change listener that moves the highlight, and
 * registers an adapter observer that rebuilds the dots when the page count changes.
 * selectedPosition and pageCount are shared between the listener, the observer, the rebuild and
 * setIndecatorShowPosition to track which child is highlighted. Size, margin and drawables come
 * from XML attributes, with defaults applied afterwards.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * Circle indicator.
 *
 */
public class FrameCircleIndicator extends LinearLayout {

    /**
     * A value of -1 means "not given in XML". applyDefaults replaces it with 8dp.
     */
    private int itemMargin = -1;
    private int itemWidth = -1;
    private int itemHeight = -1;
    private int indicatorResId = 0;
    private int selectedDrawableId = R.drawable.solid_indicator;
    private int unselectedDrawableId = R.drawable.frame_indicator;
    /**
     * The adapter count from the last rebuild. It bounds setIndecatorShowPosition.
     */
    private int pageCount = 0;
    private PagerAdapter observedAdapter;
    /**
     * The index of the highlighted dot child, or -1 when none is highlighted.
     */
    private int selectedPosition = -1;

    private ViewPager viewPager;

    public FrameCircleIndicator(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public FrameCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * Attributes are read before defaults are applied, so defaults only fill in values the XML
     * left unset.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        readAttributes(context, attrs);
        applyDefaults(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameCircleIndicator);
            itemWidth = typedArray.getDimensionPixelSize(0, -1);
            itemHeight = typedArray.getDimensionPixelSize(1, -1);
            itemMargin = typedArray.getDimensionPixelSize(2, -1);

            indicatorResId = typedArray.getResourceId(4, 0);

            selectedDrawableId = typedArray.getResourceId(5, R.drawable.solid_indicator);
            unselectedDrawableId = typedArray.getResourceId(6, R.drawable.frame_indicator);
            typedArray.recycle();
        }
    }

    private void applyDefaults(Context context) {
        // For example, at density 2.0, dpToPx(8) = (int)(8 * 2.0 + 0.5) = 16 px.
        itemWidth = itemWidth < 0 ? dpToPx(8) : itemWidth;
        itemHeight = itemHeight < 0 ? dpToPx(8) : itemHeight;
        itemMargin = itemMargin < 0 ? dpToPx(8) : itemMargin;
        // A resource id of 0 means no drawable was resolved, so the built-in solid and frame
        // drawables are used instead.
        selectedDrawableId = selectedDrawableId == 0 ? R.drawable.solid_indicator : selectedDrawableId;
        unselectedDrawableId = unselectedDrawableId == 0 ? R.drawable.frame_indicator : unselectedDrawableId;
    }

    /**
     * Sets the ViewPager for indicator.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // With a null pager or a pager without an adapter, the pager is only stored and no dots
        // are built.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            rebuildIndicators();
            // Removing before adding keeps a repeated setViewPager from registering the same
            // listener twice.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            // The observer moves to this adapter, so a repeated call registers it only once.
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observedAdapter = this.viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(dataSetObserver);
            // Syncs the highlight with the pager's current page right away, without waiting for
            // the next page change.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // This method requires setViewPager to have been called first.
        if (viewPager == null) throw new NullPointerException("can not find Viewpager , setViewPager first");
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }
    
    /**
     * the indicator will show this position
     */
    public void setIndecatorShowPosition(int pos){
    	// Positions outside 0..pageCount-1 are ignored.
    	if (pos>= 0 && pos < pageCount) {        	
    		if(selectedPosition >= 0){
            	View currentIndicator = getChildAt(selectedPosition);
            	// If the previously highlighted child no longer exists, the method returns without
            	// highlighting the new position.
            	if(currentIndicator == null) return;
    			currentIndicator.setBackgroundResource(unselectedDrawableId);
    		}
    		getChildAt(pos).setBackgroundResource(selectedDrawableId);
        	selectedPosition = pos;
		}
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Nothing changes while the adapter is missing or empty.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            
            if(selectedPosition >= 0){
            	View currentIndicator = getChildAt(selectedPosition);
            	if(currentIndicator == null) return;
    			currentIndicator.setBackgroundResource(unselectedDrawableId);
    		}

            // A position with no matching child only clears the old dot, but selectedPosition
            // still moves to it.
            View selectedIndicator = getChildAt(pos);
            if(selectedIndicator != null){
            	selectedIndicator.setBackgroundResource(selectedDrawableId);
            }

            selectedPosition = pos;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A rebuild happens only when the page count differs from the dot count. For example,
            // 5 dots and a new count of 6 triggers a rebuild, while a content change with the same
            // count does nothing.
            int newCount = viewPager.getAdapter().getCount();
            if (newCount != getChildCount()) {
                // rebuildIndicators sets selectedPosition again to the current item when the count
                // is positive. This value only remains in effect when the new count is zero.
                if (selectedPosition < newCount) {
                    selectedPosition = viewPager.getCurrentItem();
                } else {
                    selectedPosition = -1;
                }
                rebuildIndicators();
            }
        }
    };

    private void rebuildIndicators() {
        removeAllViews();

        int count = viewPager.getAdapter().getCount();
        pageCount = count;
        // An empty adapter leaves no dots and keeps selectedPosition unchanged.
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();

        for (int i = 0; i < count; ++i) {
        	if(currentItem == i){
        		addIndicatorView(selectedDrawableId);
        		selectedPosition = i;
        	}else {
        		addIndicatorView(unselectedDrawableId);
			}
        }
    }
    
    private void addIndicatorView(int drawableId){
    	View indicator = new View(getContext());
    	indicator.setBackgroundResource(drawableId);
    	// addView with a width and height creates LinearLayout LayoutParams, which is what makes
    	// the cast below valid.
    	addView(indicator, itemWidth, itemHeight);
    	LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
    	lp.leftMargin = itemMargin;
    	lp.rightMargin = itemMargin;
    	indicator.setLayoutParams(lp);
    }

    public int dpToPx(float dp) {
        // The + 0.5f rounds to the nearest pixel instead of truncating.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
