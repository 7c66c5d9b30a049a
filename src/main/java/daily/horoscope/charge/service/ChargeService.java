/*
 * Shows a full-screen charge window holding a two-page ViewPager: page 0 is a ChargeMainWidget and
 * page 1 a LockerSecondaryWidget. start closes a running lock screen first and then launches this
 * service through BaseScreenService. onStartCommand builds the window once, wires the layout's
 * reach and back-key handling, builds the pager and stops the service when a call rings. Swiping
 * to page 1 disables touch and calls toggleLock, and settling back on page 0 restores touch.
 * onDestroy tells both pages the screen is gone and clears the ChargeScreenManager enabled flag.
 */
package daily.horoscope.charge.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.util.log.AppLogger;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.charge.widget.ChargeMainWidget;
import daily.horoscope.charge.widget.DispatchKeyFrameLayout;
import daily.horoscope.charge.widget.LockerSecondaryWidget;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class ChargeService extends BaseScreenService {

    private ChargeMainWidget chargePage;
    private LockerSecondaryWidget contentPage;
    /**
     * Drag view taken from the charge page; its background is cleared as the pager scrolls.
     */
    private ImageView backgroundView;
    private ViewPager viewPager;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.d("cr", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logged on every start command, including repeated ones that return early below.
        AnalyticsTracker.trackSimpleEvent("charge_screen_show");
        // While the window is already shown, a repeated start returns here so the window and
        // listeners are not built twice.
        if (isScreenShowing()) {
            return START_STICKY;
        }
        super.onStartCommand(intent, flags, startId);
        createWindow();
        // updateDisplayContent does nothing while contentLayout is null, so it runs only after
        // createWindow.
        updateDisplayContent();
        // Only a ringing call closes the screen; every other call state falls to the default
        // branch and is ignored.
        setCallStateListener(new CallStateListener() {

            @Override
            public void onCallStateChanged(int callState, String phoneNo) {
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppLogger.i("cr", "CALL_STATE_RINGING");
                        stopSelf();
                        break;
                    default:
                        break;
                }
            }
        });
        return START_STICKY;
    }

    public static void start(Context context, String reason) {
        AppLogger.d("sss","LockerManager.getInstance().isAlive(): "+LockScreenManager.getInstance().isEnabled());
        // Only one overlay runs at a time: a live lock screen is stopped first, and
        // LockerService.start in turn refuses to show while the charge screen is enabled.
        if(LockScreenManager.getInstance().isEnabled()){
            LockerService.stop(context,null);
        }
        startScreen(context, reason, ChargeService.class);
    }

    public static void stop(Context context, String reason) {
        stopScreen(context, reason, ChargeService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pages stay null when setupViewPager never ran, hence the checks.
        if (chargePage != null) {
            chargePage.onScreenGone();
        }
        if (contentPage != null) {
            contentPage.onScreenGone();
        }
        // Clears the flag read by LockerService.start and by ChargeScreenProvider's
        // chargeScreenShowing row.
        ChargeScreenManager.getInstance().setEnabled(false);
    }

    @Override
    protected DispatchKeyFrameLayout createContentView() {
        return inflateLayout(R.layout.charge_screen_layout);
    }

    private void updateDisplayContent() {
        AppLogger.d("charge", "updatDisplayContent" + contentLayout);
        if (contentLayout != null) {
            contentLayout.
                    setReachListener(new DispatchKeyFrameLayout.ReachListener() {
                        @Override
                        public void onReach() {
                            stopSelf();
                        }
                    });
            contentLayout.setKeyEventListener(event -> handleKeyEvent(event));
            setupViewPager();
        }
    }

    /**
     * Acts only when the back key is released. On page 0 it closes the screen, and on page 1 it
     * returns to page 0. In both cases every registered lock callback then gets onBack.
     */
    private void handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (viewPager.getCurrentItem() == 0) {
                    stopSelf();
                } else if (viewPager.getCurrentItem() == 1) {
                    if (contentPage != null) {
                        viewPager.setCurrentItem(0);
                    }
                }
                for (LockScreenCallback callback : lockCallbacks) {
                    callback.onBack();
                }
            }
        }
    }

    protected void setupViewPager() {
        // The null check makes repeated calls no-ops, so the pages and listeners are built only
        // once.
        if (viewPager == null) {
            viewPager = ViewUtils.findView(contentLayout, R.id.viewpager_content);
            // A limit of 1 keeps the neighbour of the current page attached, so both pages stay
            // alive with only two in the pager.
            viewPager.setOffscreenPageLimit(1);

            final ArrayList<View> pages = new ArrayList<View>();
            chargePage = new ChargeMainWidget(this);
            backgroundView =chargePage.getDragView();
            contentPage = new LockerSecondaryWidget(this);
            contentPage.setTitle("charge");

            // The order of the adds fixes the positions: 0 is the charge page and 1 is the content
            // page.
            pages.add(chargePage.getView());
            pages.add(contentPage.getView());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AppLogger.d("vp", "onPageScrolled : " + position + ": " + positionOffset + ":" + positionOffsetPixels);
                    // Position 0 with an offset of exactly 0 means the pager is at rest on the
                    // first page, so touch comes back and the overlay is hidden.
                    if (position == 0 && positionOffset == 0) {
                        setTouchEnabled(true);
                        setOverlayVisible(false);
                    }
                    if (backgroundView != null) {
                        if (position == 0 && positionOffset == 0) {
                            backgroundView.setBackgroundDrawable(null);
                        } else {
                            backgroundView.setBackgroundDrawable(null);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    AppLogger.d("vp", "onPageSelected : " + position);
                    if (contentLayout != null) {
                        if (position == 0) {
                            setTouchEnabled(true);
                        } else if (position == 1) {
                            setTouchEnabled(false);
                            if (contentPage != null) {
                                contentPage.toggleLock();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    AppLogger.d("vp", "onPageScrollStateChanged : " + state);
                }

            });

            // Serves the fixed list of prebuilt views.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    ((ViewPager) container).removeView(pages.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ((ViewPager) container).addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public boolean isViewFromObject(View v, Object obj) {
                    return v == obj;
                }

                @Override
                public int getItemPosition(Object object) {
                    // The default result is POSITION_UNCHANGED, so the pager never rebuilds these
                    // pages when the data set changes.
                    return super.getItemPosition(object);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return "title 123";
                }
            });

        }

    }

}
