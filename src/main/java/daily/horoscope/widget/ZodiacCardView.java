/*
 * Card that shows twelve sign icons and opens the forecast screen for whichever one is tapped.
 * bindItem builds the content only while headerView is still null, running margins, the base
 * binding, inflation, data binding and attachment in that order. inflateContent looks up the icons
 * and gives them all one shared click listener. That listener maps each view id to an index from 0
 * to 11 and passes it to openCategory. openCategory starts the forecast activity and records an
 * analytics event with that sign's title.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import datahelper.bean.AbsBean;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * Card showing the twelve zodiac signs; tapping one opens its forecast.
 */
public class ZodiacCardView extends BaseCardView {

    /**
     * Kept for openCategory, which casts it to Activity, so the card must be created with an
     * Activity context or a tap throws ClassCastException.
     */
    private Context context;
    private ImageView ariesView;
    private ImageView taurusView;
    private ImageView geminiView;
    private ImageView cancerView;
    private ImageView leoView;
    private ImageView virgoView;
    private ImageView libraView;
    private ImageView scorpioView;
    private ImageView sagittariusView;
    private ImageView capricornView;
    private ImageView aquariusView;
    private ImageView piscesView;
    private CategoryClickListener clickListener;

    public ZodiacCardView(Context context) {
        super(context);
        this.context = context;
    }

    public ZodiacCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ZodiacCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override public void bindItem(AbsBean bean) {
        // Runs only while headerView is null; once it is set, further calls leave the card
        // unchanged.
        if (headerView == null) {
            applyMargins();
            super.bindItem(bean);
            inflateContent();
            bindData();
            attachContent();
        }
    }

    @Override
    protected void inflateContent() {
        // headerView only supplies layout parameters here; passing false leaves the new view
        // unattached, and headerView must be a ViewGroup or the cast throws.
        contentView = inflater.inflate(R.layout.item_zodiac_card, (ViewGroup) headerView, false);
        // A new listener is created per inflation and shared by all twelve icons; onClick tells
        // them apart by view id.
        clickListener = new CategoryClickListener();
        ariesView = ViewUtils.findView(contentView, R.id.iv_aries);
        taurusView = ViewUtils.findView(contentView, R.id.iv_taurus);
        geminiView = ViewUtils.findView(contentView, R.id.iv_gemini);
        cancerView = ViewUtils.findView(contentView, R.id.iv_cancer);
        leoView = ViewUtils.findView(contentView, R.id.iv_leo);
        virgoView = ViewUtils.findView(contentView, R.id.iv_virgo);
        libraView = ViewUtils.findView(contentView, R.id.iv_libra);
        scorpioView = ViewUtils.findView(contentView, R.id.iv_scorpio);
        sagittariusView = ViewUtils.findView(contentView, R.id.iv_sagittarius);
        capricornView = ViewUtils.findView(contentView, R.id.iv_capricorn);
        aquariusView = ViewUtils.findView(contentView, R.id.iv_aquarius);
        piscesView = ViewUtils.findView(contentView, R.id.iv_pisces);

        ariesView.setOnClickListener(clickListener);
        taurusView.setOnClickListener(clickListener);
        geminiView.setOnClickListener(clickListener);
        cancerView.setOnClickListener(clickListener);
        leoView.setOnClickListener(clickListener);
        virgoView.setOnClickListener(clickListener);
        libraView.setOnClickListener(clickListener);
        scorpioView.setOnClickListener(clickListener);
        sagittariusView.setOnClickListener(clickListener);
        capricornView.setOnClickListener(clickListener);
        aquariusView.setOnClickListener(clickListener);
        piscesView.setOnClickListener(clickListener);
    }

    // Maps each sign's icon to its index, Aries = 0 through Pisces = 11
    class CategoryClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            // Ids not listed fall through the switch and the click is ignored.
            switch (v.getId()) {
                case R.id.iv_aries:
                    // The same index goes to the forecast screen and to getTitle, so both must use
                    // this order; for example, Libra is 6.
                    openCategory(0);
                    break;
                case R.id.iv_taurus:
                    openCategory(1);
                    break;
                case R.id.iv_gemini:
                    openCategory(2);
                    break;
                case R.id.iv_cancer:
                    openCategory(3);
                    break;
                case R.id.iv_leo:
                    openCategory(4);
                    break;
                case R.id.iv_virgo:
                    openCategory(5);
                    break;
                case R.id.iv_libra:
                    openCategory(6);
                    break;
                case R.id.iv_scorpio:
                    openCategory(7);
                    break;
                case R.id.iv_sagittarius:
                    openCategory(8);
                    break;
                case R.id.iv_capricorn:
                    openCategory(9);
                    break;
                case R.id.iv_aquarius:
                    openCategory(10);
                    break;
                case R.id.iv_pisces:
                    openCategory(11);
                    break;
            }

        }
    }

    /**
     * index runs from 0 to 11 as set by CategoryClickListener; the final argument to startForecast
     * is always 1 here.
     */
    private void openCategory(int index) {
        CollapseActivity.startForecast((Activity) context, index, 1);
        // The event is recorded after the activity start is requested, tagged with the sign's
        // title under the category key.
        AnalyticsTracker.trackWithValue("main_card_today_click", "category", HoroscopeAttrModel.INSTANCE
                                                                                                 .getTitle(index));
    }
}
