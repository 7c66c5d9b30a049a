/*
 * CardView base for timeline cards. It reads optional header, title, icon and elevation
 * attributes, applies elevated styling, prepares an inflater and routes clicks to the onCardClick
 * hook. bind and bindItem inflate and add a header once, while subclasses supply inflateContent,
 * bindData and bindItem for their own content.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import app.helpers.DensityUtils;
import app.helpers.ViewUtils;

import datahelper.bean.AbsBean;

import horoscope.astrology.zodiac.daily.free.R;

public class BaseCardView extends CardView {
    private int titleResId = -1;
    private int headerLayoutId = -1;
    private CharSequence title = "";
    public LayoutInflater inflater;
    public View headerView;
    public View contentView;
    private Drawable iconDrawable;
    public boolean elevated;

    public BaseCardView(Context context) {
        super(context);
        initCard();
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads styled attributes; cards built from code or with a
        // defStyleAttr keep the defaults of -1 ids, empty title and no elevation.
        TypedArray array = context.obtainStyledAttributes(attrs,
                horoscope.astrology.zodiac.daily.free.AppResources.Styleable.BaseCardView);
        titleResId = array.getResourceId(3, -1);
        headerLayoutId = array.getResourceId(0, -1);
        title = array.getText(2);
        iconDrawable = array.getDrawable(4);
        elevated = array.getBoolean(5, false);
        // The fields are read and the array recycled before initCard, which needs elevated already
        // set.
        array.recycle();
        initCard();
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard();
    }

    private void initCard() {
        if (elevated) {
            setCardElevation(9f);
            setPreventCornerOverlap(false);
            setRadius(9f);
            setUseCompatPadding(true);
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Every card gets a click listener; since onCardClick does nothing here, clicks have no
        // effect unless a subclass overrides it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick();
            }
        });
    }

    public void onCardClick() {
        // stub
    }

    /**
     * Both bind methods only ensure the header exists; the position argument is not used here.
     */
    public void bind(AbsBean bean, int posotion) {
        if (headerView == null) {
            showHeader();
        }
    }

    public void bindItem(AbsBean bean) {
        if (headerView == null) {
            showHeader();
        }
    }

    protected void inflateContent() {
        // stub
    }

    public void bindData() {
        // stub
    }

    private void inflateHeader() {

        if (headerView == null) {
            // headerLayoutId from attributes wins; otherwise the default title layout is used. It
            // is inflated with this card as parent but not attached, so it gets CardView layout
            // params, then added exactly once.
            if (headerLayoutId != -1) {
                headerView = inflater.inflate(headerLayoutId, this, false);
            } else {
                headerView = inflater.inflate(R.layout.item_base_card_title, this, false);
            }
            addView(headerView);
        }
    }

    public void applyMargins() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Margins apply only once the card holds RecyclerView.LayoutParams, that is, when it is a
        // list item: 10dp left and right, 8dp bottom; otherwise nothing changes.
        if (layoutParams != null && layoutParams instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) layoutParams).setMargins(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(8));
        }
    }

    protected void showHeader() {
        inflateHeader();

        if (!TextUtils.isEmpty(title)) {
            TextView cardTitle = ViewUtils.findView(headerView, R.id.card_title);
            cardTitle.setVisibility(VISIBLE);
            cardTitle.setText(title);
        }

    }

    public void attachContent() {
        // contentView is nested inside the header only when the header is a ViewGroup; it must not
        // already have a parent, or addView throws.
        if (headerView != null && headerView instanceof ViewGroup) {
            ((ViewGroup) headerView).addView(contentView);
        }
    }

    protected void setVisibilityOfParent(boolean hasData) {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
    }
}
