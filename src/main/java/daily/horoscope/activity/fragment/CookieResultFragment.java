/*
 * Runs a fortune-cookie screen. A tap on the card, a tap on the open button or a shake each start
 * the same chain: slideCookieOut, then playOpenAnimation, then showResult 500 ms later on the
 * main-thread handler, which picks a random CookieResult, slides it in and plays the done sound.
 * The three buttons stay unclickable from the start of that chain until the slide ends or the
 * rate-us task runs. Sharing renders the cookie area into a bitmap inside a separately inflated
 * share layout. Preferences keep, across instances, whether the shake guide shows and how often
 * the rate-us dialog was offered.
 */
package daily.horoscope.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.DensityUtils;
import app.helpers.ShareUtils;
import app.helpers.ViewCapture;
import app.helpers.ViewUtils;

import com.wang.avi.AVLoadingIndicatorView;

import daily.horoscope.activity.BaseActivity;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.AdListenerAdapter;
import daily.horoscope.ads.Ads;
import daily.horoscope.bean.CookieResult;
import daily.horoscope.util.CookieProvider;
import daily.horoscope.rate.RateUsPrefs;
import daily.horoscope.prefs.PrefsHelper;
import daily.horoscope.widget.ShakeDetector;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class CookieResultFragment extends BaseFragment implements ShakeDetector.ShakeListener {

    private ViewGroup adsContainer;
    private AnimationDrawable openAnimation;
    private TextView titleText, contentText, openButton, resultText, shareButton;
    private CookieProvider cookieModel;
    private View cardCookie, resultContainer, sharingContainer;
    private ImageView cookieResultImage, bgCookieImage, cookieResultContainerImage, shakeGuideImage;
    private AVLoadingIndicatorView loadingView;
    /**
     * firstOpen only tells whether an open is the first in this instance, and every open path
     * clears it. rateUsDone caches RateUsPrefs.isRated() as read in onViewCreated.
     */
    private boolean firstOpen = true, rateUsDone;
    /**
     * rateUsDialogTimes mirrors the stored offer count. openCount counts finished reveals in this
     * instance only. streamId is the stream of the last done sound, which onStop stops.
     */
    private int rateUsDialogTimes, openCount, streamId;
    private DisplayMetrics displayMetrics;
    /**
     * Main-looper handler for the 500 ms result delay and the 1500 ms rate-us delay.
     * releaseResources drops every pending task and then sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RotateAnimation shakeAnimation;
    private ViewGroup cookieContainer;
    private View rootView;
    private SoundPool soundPool;
    private boolean showShakeIcon;
    private ShakeDetector shakeDetector;
    private SensorManager sensorManager;
    private String mParam1;
    private String mParam2;

    /**
     * Both strings go into the arguments bundle, so they are kept if the fragment is recreated,
     * and onCreate reads them back.
     */
    public static CookieResultFragment newInstance(String param1, String param2) {
        CookieResultFragment fragment = new CookieResultFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cookie_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An existing provider is kept when the view is built again on the same instance. A new
        // one is made only on first use or after releaseResources has set it to null.
        if (cookieModel == null) {
            cookieModel = new CookieProvider();
        }
        // Defaults to true. onDestroy stores false, so the guide shows only until this fragment is
        // torn down once.
        showShakeIcon = PrefsHelper.getBoolean("key_show_shake_icon", true);
        rateUsDialogTimes = PrefsHelper.getInt("key_show_rate_us_dialog_times", 0);
        rateUsDone = RateUsPrefs.isRated();
        AnalyticsTracker.trackWithLabelOnly("cookie_show");
        ((BaseActivity) getActivity()).setTitleResource(R.string.cookie_title);
        initViews();
        initSensors();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            setButtonsClickable(true);
            // Coming back to this screen, for example from the share chooser, hides the loading
            // overlay and unlocks the buttons, whatever state the share left them in.
            if (sharingContainer != null && loadingView != null) {
                sharingContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void initSensors() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        }
        // With maxStreams 1 only one sound plays at a time, so a new play can cut off the previous
        // one. The IDs returned by the two load calls are not kept: onShakeStart plays ID 1 and
        // the reveal plays ID 2, relying on the load order here.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 5);
        soundPool.load(getActivity(), R.raw.shaking_voice, 1);
        soundPool.load(getActivity(), R.raw.shake_done_voice, 2);
        // This fragment receives onShakeStart and onShakeEnd. The detector is stopped in onStop
        // and started again in onStart.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);
    }

    private void initViews() {
        com.util.log.AppLogger.d("param 1: " + mParam1);
        com.util.log.AppLogger.d("param 2: " + mParam2);

        cardCookie = ViewUtils.findView(rootView, R.id.card_cookie);
        shakeGuideImage = ViewUtils.findView(rootView, R.id.iv_shake_cover_guide);
        titleText = ViewUtils.findView(rootView, R.id.tv_title_cookie);
        contentText = ViewUtils.findView(rootView, R.id.tv_content_cookie);
        openButton = ViewUtils.findView(rootView, R.id.bt_open_cookie);
        cookieResultImage = ViewUtils.findView(rootView, R.id.iv_cookie_result);
        resultText = ViewUtils.findView(rootView, R.id.result_tv_cookie);
        cookieResultContainerImage = ViewUtils.findView(rootView, R.id.iv_cookie_result_container);
        resultContainer = ViewUtils.findView(rootView, R.id.result_container);
        cookieContainer = ViewUtils.findView(rootView, R.id.iv_cookie_container);
        bgCookieImage = ViewUtils.findView(rootView, R.id.bg_cookie);
        shareButton = ViewUtils.findView(rootView, R.id.bt_share_cookie);
        sharingContainer = ViewUtils.findView(rootView, R.id.sharing_container);
        loadingView = ViewUtils.findView(rootView, R.id.network_loading);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Sets the starting pose: shifted right by a quarter of the converted screen width and
        // enlarged to 110%. For example, if the conversion gives 360, the offset is 90.
        // slideCookieOut later animates back to translationX 0 and scale 1.
        cookieContainer.setTranslationX(DensityUtils.pxToDp(getActivity(), displayMetrics.widthPixels) / 4);
        cookieContainer.setScaleY(1.1f);
        cookieContainer.setScaleX(1.1f);

        adsContainer = ViewUtils.findView(rootView, R.id.ads_container);
        // Only a loaded banner changes the screen, by showing the separator line. The other
        // callbacks do nothing.
        Ads.showBannerAdWithListener(App.appContext, "cookieResult", adsContainer, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdShown(AdInfo adInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo) {
            }
        });

        // Sets the texts for the unopened state. showResult later switches the button text.
        if (isAdded()) {
            titleText.setText(R.string.cookie_title);
            contentText.setText(R.string.cookie_unopen_content);
            openButton.setText(R.string.cookie_unopen_button);
        }

        // The shake animation starts after 500 ms. When showShakeIcon is false the guide is GONE
        // from the start and shakeAnimation stays null, and hideShakeGuide depends on that
        // pairing.
        if (showShakeIcon) {
            shakeAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            shakeAnimation.setStartOffset(500);
            shakeGuideImage.startAnimation(shakeAnimation);
        } else {
            shakeGuideImage.setVisibility(View.GONE);
        }

        setupListeners();
    }

    private void setupListeners() {
        // Inflated once, with no parent, and reused by every share click. This class uses it only
        // as a source for ViewCapture.
        final ViewGroup shareLayoutContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.share_layout, null);
        final ImageView shareTitleView = ViewUtils.findView(shareLayoutContainer, R.id.iv_title_share_layout);
        final ViewGroup shareContainer = ViewUtils.findView(shareLayoutContainer, R.id.ll_share_container);

        if (shakeAnimation != null) {
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // On each repeat of the shake animation, the guide is also rotated to 5
                    // degrees over 50 ms.
                    ViewCompat.animate(shakeGuideImage).rotation(5.0F).setDuration(50L).start();
                }
            });
        }

        cardCookie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstOpen) {
                    AnalyticsTracker.trackWithValue("forecast_cookie_open", "action", "click_screen");
                    firstOpen = false;
                } else {
                    AnalyticsTracker.trackWithValue("forecast_cookie_open", "action", "click_screen");
                }

                // The share button appears from the first open onward. Nothing in this class hides
                // it again.
                if (shareButton.getVisibility() == View.GONE) {
                    shareButton.setVisibility(View.VISIBLE);
                }

                // Buttons stay disabled until the reveal finishes, so a second tap cannot start
                // another open while one is running. onResume also re-enables them on return.
                setButtonsClickable(false);
                hideShakeGuide();

                slideCookieOut();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideShakeGuide();
                setButtonsClickable(false);
                if (firstOpen) {
                    AnalyticsTracker.trackWithValue("forecast_cookie_open", "action", "click_button");
                    firstOpen = false;
                } else {
                    AnalyticsTracker.trackWithValue("forecast_cookie_open", "action", "click_button");
                }

                if (shareButton.getVisibility() == View.GONE) {
                    shareButton.setVisibility(View.VISIBLE);
                }

                slideCookieOut();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackWithLabelOnly("forecast_cookie_share_click");
                sharingContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                setButtonsClickable(false);

                // First render: the cookie area on white, at its current size, becomes the share
                // title image.
                Bitmap bitmap = ViewCapture.captureView(cookieContainer, Color.WHITE
                        , cookieContainer.getWidth()
                        , cookieContainer.getHeight());

                shareTitleView.setImageBitmap(bitmap);
                // Second render: the whole share layout, at the cookie area's width and at its
                // height plus 140 dp. This bitmap is the one handed to ShareUtils.
                bitmap = ViewCapture.captureView(shareContainer
                        , Color.WHITE
                        , cookieContainer.getWidth()
                        , cookieContainer.getHeight() + DensityUtils.dpToPx(140));

                // The loading overlay and the disabled buttons are reset once the share ends, also
                // when the permission prompt is dismissed.
                ShareUtils.shareImage(getActivity(), bitmap, new ShareUtils.ShareCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onShared(Uri uri) {
                        sharingContainer.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        setButtonsClickable(true);
                    }
                });
            }
        });
    }

    /**
     * Hides the content text, then animates the cookie left by a fifth of the width figure. The
     * onAnimationEnd callback hands over to playOpenAnimation only while isAdded() is true.
     */
    private void slideCookieOut() {
        // Uses INVISIBLE rather than GONE, so the text keeps its space in the layout while the
        // cookie moves.
        contentText.setVisibility(View.INVISIBLE);
        // Returns the container from its starting pose to scale 1 and translationX 0, and moves it
        // up by a fifth of the converted width. With a figure of 360 that gives translationY -72.
        // ViewCompat.animate starts on its own, without a start() call.
        ViewCompat.animate(cookieContainer)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .translationX(0.0F)
                .translationY(-DensityUtils.pxToDp(displayMetrics.widthPixels) / 5)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // If the fragment was detached during the slide, the chain stops here and
                        // the buttons are not unlocked by this open.
                        if (isAdded()) {
                            cookieContainer.clearAnimation();
                            playOpenAnimation();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });
    }

    private void playOpenAnimation() {
        // The AnimationDrawable is read from the resource only once. Later opens put the same
        // object back on the view and replay it.
        if (openAnimation == null) {
            cookieResultImage.setImageResource(R.drawable.anim_open_cookie);
            openAnimation = (AnimationDrawable) cookieResultImage.getDrawable();
        } else {
            cookieResultImage.setImageDrawable(openAnimation);
        }

        openAnimation.start();

        // showResult runs 500 ms after the frames start, whether or not the frame animation has
        // reached its end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();
            }
        }, 500);
    }

    private void showResult() {
        if (isAdded()) {
            // Every image source is cleared before the result image is set, which takes the
            // open-animation drawable off the view.
            cookieResultImage.clearAnimation();
            cookieResultImage.setImageDrawable(null);
            cookieResultImage.setImageResource(0);
            cookieResultImage.setImageBitmap(null);

            cookieResultImage.setImageResource(R.drawable.cookie_force);
            bgCookieImage.setImageResource(R.drawable.cookie_bg);

            // Starts one container-image width to the left and slides into place over 500 ms,
            // speeding up as it goes. Fill-after keeps the end position. The width comes from
            // cookieResultContainerImage, although the animation runs on resultContainer.
            final TranslateAnimation slideAnimation = new TranslateAnimation(-cookieResultContainerImage.getWidth(), 0, 0, 0);
            slideAnimation.setInterpolator(new AccelerateInterpolator());
            slideAnimation.setDuration(500);
            slideAnimation.setFillAfter(true);

            // Picks a new random result on every open. The text is set before the slide starts.
            CookieResult result = cookieModel.pickRandom();
            resultText.setText(result.getResult());

            if (result != null) {
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (soundPool != null) {
                            // streamId is kept so onStop can stop this sound if the fragment leaves
                            // mid-play.
                            streamId = soundPool.play(2, 1, 1, 0, 0, 1);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // openCount grows only here, after a slide has finished, so an open that
                        // stops earlier is not counted.
                        openCount++;
                        slideAnimation.setAnimationListener(null);
                        resultContainer.clearAnimation();

                        // Offer the rate-us dialog on the second opening, at most three times
                        if (!rateUsDone && rateUsDialogTimes < 3 && openCount == 2) {
                            // Delayed 1500 ms so the result is read first. On this path the
                            // buttons are re-enabled only inside the task, so if isAdded() is false when
                            // it runs, they stay disabled and the count is not stored.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        rateUsDialogTimes++;
                                        PrefsHelper.putInt("key_show_rate_us_dialog_times", rateUsDialogTimes);
                                        setButtonsClickable(true);
                                        ((BaseActivity) getActivity()).showDialog("RateUsDialogFragment");
                                    }
                                }
                            }, 1500);
                        } else {
                            // On the normal path the buttons unlock as soon as the slide ends,
                            // ready for another open.
                            setButtonsClickable(true);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                resultContainer.startAnimation(slideAnimation);
                // Changes the button from the unopened text to cookie_open_button.
                openButton.setText(R.string.cookie_open_button);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers the shake listener that onStop removes.
        if (shakeDetector != null) {
            shakeDetector.start(sensorManager);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shakeDetector != null) {
            // Sensor listening stops while the fragment is not visible, and a done sound that is
            // still playing is stopped.
            shakeDetector.stop();
        }
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseResources clears the pending handler tasks, so no delayed result or rate-us
        // dialog fires after destroy.
        releaseResources();

        PrefsHelper.putBoolean("key_show_shake_icon", false);
    }

    @Override
    public void onShakeStart() {
        // Plays sound ID 1 once, at full volume on both channels. The detector is stopped in
        // releaseResources before soundPool is set to null.
        soundPool.play(1, 1, 1, 0, 0, 1);
        hideShakeGuide();
    }

    @Override
    public void onShakeEnd() {
        // Follows the same steps as a tap. The guide was already hidden in onShakeStart.
        if (firstOpen) {
            AnalyticsTracker.trackWithValue("forecast_cookie_open", "action", "shake");
            firstOpen = false;
        } else {
            AnalyticsTracker.trackWithValue("forecast_cookie_open", "action", "shake");
        }

        if (shareButton.getVisibility() == View.GONE) {
            shareButton.setVisibility(View.VISIBLE);
        }
        setButtonsClickable(false);
        slideCookieOut();
    }

    private void hideShakeGuide() {
        // Acts only while the guide is visible. Because the guide is GONE whenever shakeAnimation
        // was never loaded, shakeAnimation is set whenever this branch runs.
        if (shakeGuideImage.getVisibility() == View.VISIBLE) {
            shakeAnimation.setAnimationListener(null);
            shakeGuideImage.clearAnimation();
            shakeGuideImage.setVisibility(View.GONE);
        }
    }

    private void setButtonsClickable(boolean isClickable) {
        // The null checks cover the time after releaseResources has set cardCookie to null.
        if (shareButton != null && cardCookie != null && openButton != null) {
            shareButton.setClickable(isClickable);
            cardCookie.setClickable(isClickable);
            openButton.setClickable(isClickable);
        }
    }

    private void releaseResources() {

        // Image content is cleared before the view references are dropped below.
        if (cookieResultImage != null) {
            cookieResultImage.setImageResource(0);
            cookieResultImage.setImageDrawable(null);
            cookieResultImage.setImageBitmap(null);
        }

        if (bgCookieImage != null) {
            bgCookieImage.setImageResource(0);
            bgCookieImage.setImageDrawable(null);
            bgCookieImage.setImageBitmap(null);
        }

        if (cookieResultContainerImage != null) {
            cookieResultContainerImage.setImageResource(0);
            cookieResultContainerImage.setImageDrawable(null);
            cookieResultContainerImage.setImageBitmap(null);
        }

        cookieResultImage = null;
        bgCookieImage = null;
        cookieResultContainerImage = null;
        cookieModel = null;
        resultContainer = null;
        openAnimation = null;
        cardCookie = null;
        displayMetrics = null;
        // Removing all callbacks and messages cancels any pending showResult and rate-us tasks.
        // The handler is then set to null, so nothing may post to it afterward.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        cookieContainer = null;
        // The detector stops before soundPool is released, so no shake callback reaches a released
        // pool.
        if (shakeDetector != null) {
            shakeDetector.stop();
        }

        if (soundPool != null) {
            soundPool.release();
        }
        shakeDetector = null;
        soundPool = null;
        sensorManager = null;
        // Runs after the nulls above. shakeGuideImage is still set, so the guide is hidden if it
        // was visible.
        hideShakeGuide();

        Runtime.getRuntime().freeMemory();
        Runtime.getRuntime().totalMemory();
    }
}
