/*
 * Applies the app-wide custom theme before super.onCreate, then registers a receiver for two
 * skin-change actions that recreates the activity, and unregisters it in onDestroy. It sets the
 * layout's toolbar as the support action bar and keeps one ToolbarController per instance. Title
 * changes from child fragments go to the action bar, or to the window title when there is none.
 * Dialogs are shown by name from a static map of prebuilt dialog fragments. The home button
 * finishes the activity.
 */
package daily.horoscope.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.bugly.crashreport.CrashReport;

import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.activity.dialog.ChargeGuideDialog;
import daily.horoscope.activity.dialog.RateUsDialog;
import daily.horoscope.activity.dialog.TarotResultDialog;
import daily.horoscope.activity.dialog.VersionCheckDialog;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.network.ToolbarController;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.util.HashMap;

import app.helpers.ViewUtils;

public class BaseActivity extends AppCompatActivity 
	implements BaseFragment.ParentCallback {
	 
	/**
	 * One instance per dialog, created when the class loads and shared by every activity of this
	 * type. showDialog looks them up by these exact string keys, so any other name shows nothing.
	 */
	private static final HashMap dialogFragments = new HashMap() {
		{
			put("GuideDialogFragment", ChargeGuideDialog.newInstance(null, null));
			put("RateUsDialogFragment", RateUsDialog.newInstance(null, null));
			put("TarotResultDialog", TarotResultDialog.newInstance(null, null));
			put("VersionCheckDialog", VersionCheckDialog.newInstance(null, null));
		}
	};

	private ToolbarController toolbarHelper;

	/**
	 * On either skin-change action it recreates the activity, so applyTheme runs again with the
	 * current theme id. recreate needs API 11, so older devices keep the current theme.
	 */
	private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			}
		}
	};

	@Override
	public void setTitleResource(int resId) {
		setTitleText(getString(resId));
	}

	@Override
	public void setTitleText(String text) {
		// Falls back to the window title when no support action bar is set, for example when
		// setupToolbar was called with enableToolbar false or was never called.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			setTitle(text);
		} else {
			actionBar.setTitle(text);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and before any view is inflated, or this
		// instance keeps the manifest theme.
		applyTheme();
		super.onCreate(savedInstanceState);
		registerThemeReceiver();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;
		// The toolbar's up arrow, enabled in setupToolbar, closes the activity instead of
		// navigating to a parent screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			res = true;
		} else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// For TimeLineMainActivityNew the super call is skipped, so its fragment and view state
		// are not written into the saved bundle.
		if (!(this instanceof TimeLineMainActivityNew)) {
			super.onSaveInstanceState(outState);
		}
	}

	private void applyTheme() {
		// Without a custom theme, the manifest theme stays.
		if(App.customThemeId != HoroscopeAttrModel.DO_NOT_USE_CUSTOME_THEME) {
			setTheme(App.customThemeId);
		}
	}

	/**
	 * Queues removal of any fragment already tagged "dialogFragment", then shows the named dialog
	 * in the same transaction under that tag, so at most one such dialog is attached. show commits
	 * the transaction; an IllegalStateException, as after state has been saved, is sent to the
	 * crash reporter instead of crashing.
	 */
	public void showDialog(String dialogFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogFragment");
		if (prev != null) {
			ft.remove(prev);
		}
		
		if (dialogFragments.containsKey(dialogFragment)) {
			DialogFragment frag = (DialogFragment)dialogFragments.get(dialogFragment);
			try {
				frag.show(ft, "dialogFragment");
			} catch (IllegalStateException e) {
				CrashReport.postCatchedException(new Throwable("fragment commit failed! " + e.toString()));
			}
		}
	}

	protected ToolbarController setupToolbar(boolean enableToolbar, ViewPager viewPager) {
		ViewGroup appbarContainer = ViewUtils.findView(this, R.id.app_bar_container);
		// With the toolbar disabled, the whole app bar container is hidden and detached from its
		// parent, and no controller is returned, so callers must handle null.
		if (!enableToolbar) {
			if (appbarContainer != null) {
				appbarContainer.setVisibility(View.GONE);
				ViewGroup appbarParent = (ViewGroup) appbarContainer.getParent();
				appbarParent.removeView(appbarContainer);
			}
			return null;
		}

		Toolbar toolbar = ViewUtils.findView(this, R.id.activity_toolbar);
		setSupportActionBar(toolbar);

		ActionBar activityActionBar = getSupportActionBar();
		if (activityActionBar != null) {
			activityActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			activityActionBar.setDisplayHomeAsUpEnabled(true);
			// Below Lollipop there is no view elevation, so a shadow view is inflated from its
			// stub instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ViewStub shadowStub = ViewUtils.findView(this, R.id.toolbar_shadow_stub);
				if (shadowStub != null) {
					shadowStub.inflate();
				}
			}
		}

		// The controller is built once per activity, and later calls return the same one. A
		// ViewPager passed on a later call is therefore not attached.
		if (toolbarHelper == null) {
			toolbarHelper = new ToolbarController(this, appbarContainer);
			toolbarHelper.setHomeUpEnabled(true);
			if (viewPager != null) {
				toolbarHelper.setViewPager(viewPager);
			}
		}
		return toolbarHelper;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		toolbarHelper = null;
		// The receiver registered in onCreate must be unregistered here, or the system keeps a
		// reference to it past this activity's lifetime.
		unregisterThemeReceiver();
	}

	private void registerThemeReceiver() {
		IntentFilter filter = new IntentFilter("theme.broadcast.SKIN_CHANGED");
		filter.addAction("theme.action.SKIN_CHANGED_KEY");
		registerReceiver(themeReceiver, filter);
	}

	private void unregisterThemeReceiver() {
		if(themeReceiver != null) {
			unregisterReceiver(themeReceiver);
		}
	}
}
