/*
 * Shows today's fortune card with a lucky-color image and text, both of which open the forecast
 * screen, plus an ad trigger icon. bind fills the card only while contentView is null, so a card
 * bound once keeps its first fortune and position. Inside TimeLineMainActivityNew, inflateContent
 * requests a native ad into the activity's trigger container and shows a shaking trigger icon when
 * the ad loads. Tapping the icon shows that container and hides the icon.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.ViewUtils;
import app.helpers.AnalyticsTracker;

import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.activity.TimeLineMainActivityNew;
import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.AdListenerAdapter;
import daily.horoscope.ads.Ads;

import datahelper.bean.AbsBean;
import datahelper.bean.TodayFortune;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class TodayCardView extends BaseCardView implements View.OnClickListener {


    ViewGroup adContainer;

    TextView timeText;
    ImageView luckImage;
    ViewGroup luckColorContainer;
    ViewGroup todayTextContainer;
    ImageView superscriptImage;
    RelativeLayout triggerContainer;
    /**
     * Used to start activities and load animations; onClick casts it to Activity.
     */
    private Context context;
    private AdLoadImageView triggerAdImage;
    private TodayFortune fortune;
    /**
     * Passed to CollapseActivity.startForecast; set only on the first bind.
     */
    private int position;

    public TodayCardView(Context context) {
        super(context);
        this.context = context;
    }

    public TodayCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TodayCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void bind(AbsBean item, final int position) {
        // Later binds return at once, even when given a different item or position.
        if (contentView == null) {
            applyMargins();
            this.position = position;
            // The item must be a TodayFortune, or the cast throws ClassCastException.
            fortune = (TodayFortune) item;
            inflateContent();
            bindData();
            addView(contentView);
        }
    }


    @Override
    protected void inflateContent() {
        contentView = inflater.inflate(R.layout.item_card_today, this, false);
        timeText = ViewUtils.findView(contentView, R.id.time_today_content);
        luckImage = ViewUtils.findView(contentView, R.id.timeline_today_image);
        triggerContainer = ViewUtils.findView(contentView, R.id.icon_trigger_container);
        triggerAdImage = ViewUtils.findView(triggerContainer, R.id.triggerAdLogoImg);
        luckColorContainer = ViewUtils.findView(contentView, R.id.luck_color_image_container);
        todayTextContainer = ViewUtils.findView(contentView, R.id.today_text_container);
        superscriptImage = ViewUtils.findView(triggerContainer, R.id.triggerAdSuperscript);
        triggerAdImage.setSuperscript((ImageView) ViewUtils.findView(superscriptImage, R.id.triggerAdSuperscript));
        triggerContainer.setOnClickListener(this);
        // The ad trigger is wired only inside TimeLineMainActivityNew. The ViewGroup returned by
        // setupAdTriggerContainer() becomes adContainer, and the ad is requested into its child
        // with id adContainer.
        if (context instanceof TimeLineMainActivityNew) {
            adContainer = ((TimeLineMainActivityNew) context).setupAdTriggerContainer();
            ViewGroup nativeAdContainer = ViewUtils.findView(adContainer, R.id.adContainer);
            Ads.requestNativeAdForClick(App.appContext, nativeAdContainer, "triggerHome",
                    new AdListenerAdapter() {
                        @Override
                        public void onAdLoaded(AdInfo adInfo) {
                            triggerContainer.setVisibility(VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.icon_shake_animation);
                            triggerContainer.startAnimation(animation);
                            Ads.showImageAd("triggerHome", triggerAdImage);
                        }
                    });
        }

    }

    @Override
    public void bindData() {
        // Color names match case-sensitively, and any other name, such as Blue or red, falls back
        // to the purple image. A null name makes the switch throw NullPointerException.
        switch (fortune.getLuckColor()) {
            case "Magenta":
                luckImage.setImageResource(R.drawable.ic_magenta);
                break;
            case "Orange":
                luckImage.setImageResource(R.drawable.ic_orange);
                break;
            case "Pink":
                luckImage.setImageResource(R.drawable.ic_pink);
                break;
            case "Purple":
                luckImage.setImageResource(R.drawable.ic_purple);
                break;
            case "Red":
                luckImage.setImageResource(R.drawable.ic_red);
                break;
            case "Yellow":
                luckImage.setImageResource(R.drawable.ic_yellow);
                break;
            default:
                luckImage.setImageResource(R.drawable.ic_purple);
                break;
        }
        timeText.setText(fortune.getContent());
        luckColorContainer.setOnClickListener(this);
        todayTextContainer.setOnClickListener(this);
    }

    /**
     * Relies on adContainer, which is set only inside TimeLineMainActivityNew. It shows that
     * container and stops the trigger's shake.
     */
    private void initCard() {
        adContainer.setVisibility(View.VISIBLE);
        if (triggerContainer != null) {
            triggerContainer.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both content areas open the same forecast with position and 1; they differ only in
            // the logged category.
            case R.id.luck_color_image_container:
                CollapseActivity.startForecast((Activity) context, position, 1);
                AnalyticsTracker.trackWithValue("main_card_click",
                        "category", "luck_color");
                break;

            case R.id.today_text_container:
                CollapseActivity.startForecast((Activity) context, position, 1);
                AnalyticsTracker.trackWithValue("main_card_click",
                        "category", "today_horoscope");
                break;
            // Shows the ad container, then hides the trigger icon until another ad load makes it
            // visible.
            case R.id.icon_trigger_container:
                initCard();
                triggerContainer.setVisibility(GONE);
                break;
        }
    }
}
