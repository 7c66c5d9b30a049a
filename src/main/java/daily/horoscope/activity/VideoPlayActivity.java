/*
 * Shows one video item identified by the "bread_id" extra. VideoPlayCard loads it and calls back
 * into BreadCallback, which sets the title and starts initializing the YouTube player view.
 * YouTubeInitListener then loads the item's rich media once the player is ready. A recycler list
 * with a header/footer wrapper, a network error view with retry, and a disabled pull-to-refresh
 * sit beside the player. The active flag, set in onCreate and cleared in onDestroy, gates the
 * callbacks that touch views, and on destroy the time since opening is reported in coarse buckets.
 */
package daily.horoscope.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.util.log.AppLogger;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import daily.horoscope.util.VideoPlayCard;
import daily.horoscope.adapter.AdSlotAdapter;
import daily.horoscope.adapter.HeaderFooterAdapter;
import daily.horoscope.network.NetworkErrorView;
import daily.horoscope.widget.WrapContentLinearLayoutManager;

import datahelper.ServiceFactory;
import datahelper.bean.Bread;
import datahelper.callback.ApiRequest;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

public class VideoPlayActivity extends YouTubeBaseActivity {

	/**
	 * Looked up only in onBreadLoaded, so it stays null until an item has loaded.
	 */
	private YouTubePlayerView youTubePlayerView;

	private String breadId;

	private boolean active;

	/**
	 * Starts true so back works before any item loads. It is false only while the player is
	 * initializing.
	 */
	private boolean playerReady = true;

	/**
	 * Mirrors the player's fullscreen state, so a back press first leaves fullscreen instead of
	 * closing the screen.
	 */
	private boolean fullscreen;

	private YouTubePlayer youTubePlayer;

	private Toolbar toolbar;

	private Dialog errorDialog;

	private RecyclerView recyclerView;

	private RecyclerRefreshLayout refreshLayout;

	private HeaderFooterAdapter adapter;

	private boolean loading;

	private VideoPlayCard breadPresenter;

	/**
	 * Backing list shared with AdSlotAdapter; it is cleared and dropped in onDestroy.
	 */
	private ArrayList items = new ArrayList();

	private AdSlotAdapter breadAdapter;

	private NetworkErrorView networkIndicator;

	private RequestCallback requestCallback;

	private RefreshListener refreshListener = new RefreshListener();

	private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener();

	private YouTubeInitListener youTubeInitListener;

	private BreadCallback breadCallback;

	private Bread bread;

	/**
	 * Zero means no item id was given, and onDestroy then skips the stay-time report.
	 */
	private long startTime = 0l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		initToolbar();
		breadId = getIntent().getStringExtra("bread_id");
		// Without an id nothing is created or loaded and only the toolbar is shown. active stays
		// false, so no callback touches views.
		if (breadId != null) {
			youTubeInitListener = new YouTubeInitListener();
			active = true;
			breadCallback = new BreadCallback();
			// Order matters here. The presenter takes networkIndicator, and initRefresh builds
			// AdSlotAdapter from breadPresenter, so each must exist before the next step.
			initNetworkIndicator();
			initPresenter();
			initRefresh();
			// Only the outcome of this request is logged; nothing else here depends on it.
			ServiceFactory.INSTANCE.createBreadViewRequest().loadBreadView(breadId,
				new ApiRequest.ApiCallback() {
					@Override
					public void onSuccess(String result) {
						if (result != null) {
							AppLogger.d("click_video","success"+result);
						}
					}

					@Override
					public void onFailure(String error) {
						if (error != null) {
							AppLogger.d("click_video","failed"+error);
						}
					}
				});
			// Stay time is measured from here. If this line never ran, onDestroy reports nothing.
			startTime = System.currentTimeMillis();
		}
	}

	private void initPresenter() {
		if (breadPresenter == null) {
			breadPresenter = new VideoPlayCard(this, breadId, networkIndicator, breadCallback);
		}
	}

	private void initNetworkIndicator() {
		View networkIndicatorView = ViewUtils.findView(this, R.id.network_indicator);
		networkIndicator = new NetworkErrorView(networkIndicatorView);
		// Retry resets the indicator and asks the presenter to load again. Both are null-checked
		// because onDestroy clears them.
		networkIndicator.setRetryListener(new NetworkErrorView.RetryListener() {
			@Override
			public void onRetry() {
				if (networkIndicator != null) {
					networkIndicator.refresh(true);
				}

				if (breadPresenter != null) {
					breadPresenter.refresh();
				}
			}
		});
	}

	private void initToolbar() {
		ViewGroup toolbarContainer = ViewUtils.findView(this, R.id.app_bar_container);
		toolbar = ViewUtils.findView(toolbarContainer, R.id.activity_toolbar);
		toolbar.setTitle("Video");
		toolbar.setTitleTextColor(getResources().getColor(R.color.textColorPrimary));
		// Navigation taps go through onBackPressed, so they are also ignored while the player
		// initializes.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	// Back presses are ignored while the YouTube player is still initializing.
	@Override
	public void onBackPressed() {
		if (playerReady) {
			Log.e("aa", "isyoutubeinitfinished  is true");
			// youTubePlayer is set whenever fullscreen is true, because only its fullscreen
			// listener sets that flag.
			if (fullscreen) {
				youTubePlayer.setFullscreen(false);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (startTime != 0) {
			reportStayTime();
		}
		// Once cleared, player and loader callbacks that arrive after destruction skip their view
		// work.
		active = false;
		youTubePlayerView = null;
		if (errorDialog != null) {
			errorDialog.cancel();
			errorDialog.onDetachedFromWindow();
			errorDialog = null;
		}
		if (networkIndicator != null) {
			networkIndicator.clear();
			networkIndicator = null;
		}
		breadAdapter = null;
		if (breadPresenter != null) {
			breadPresenter.release();
		}
		breadPresenter = null;
		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		breadCallback = null;
		scrollListener = null;
		requestCallback = null;
		refreshListener = null;
		items.clear();
		items = null;
		recyclerView = null;
		bread = null;
		youTubePlayer = null;
		youTubeInitListener = null;
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code given to the recovery dialog in onInitializationFailure. After
		// the user acts on it, initialization is retried if the screen is still alive.
		if (requestCode == 101 && active) {
			youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", youTubeInitListener);
		}
	}

	private class YouTubeInitListener implements YouTubePlayer.OnInitializedListener {

		@Override
		public void onInitializationSuccess(YouTubePlayer.Provider provider,
					  YouTubePlayer player, boolean wasRestored) {
			// Stored for the fullscreen toggle in onBackPressed. Readiness is restored here so
			// back presses work again.
			youTubePlayer = player;
			playerReady = true;
			Log.e("aa", "youtube init success");
			youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
				@Override
				public void onFullscreen(boolean _fullscreen) {
					fullscreen = _fullscreen;
				}
			});
			// When wasRestored is true the player restored its earlier state. The video is
			// therefore loaded only for a fresh player, and only while the screen is alive and the
			// item is known.
			if (!wasRestored) {
				if (active && youTubePlayerView != null) {
					if (player != null && bread != null) {
						Log.e("aa", "youtube start play");
						player.loadVideo(bread.getRichMedia());
					}
				}
			}
		}

		@Override
		public void onInitializationFailure(YouTubePlayer.Provider provider,
					  YouTubeInitializationResult result) {
			// Also set on failure, so back presses are not left blocked.
			playerReady = true;
			Log.e("aa", "youtube init failure");
			if (active) {
				// Recoverable errors get the library's dialog, which reports back to
				// onActivityResult with code 101. Other errors only show a toast.
				if (result.isUserRecoverableError()) {
					errorDialog = result.getErrorDialog(VideoPlayActivity.this, 101);
					errorDialog.show();
				} else {
					Toast.makeText(VideoPlayActivity.this, "Failed to initialize Youtube Player", Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Opens a video screen by item id. onCreate reads the id back under the same key.
	 */
	public static void start(Context context, String breadId) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("bread_id", breadId);
		context.startActivity(intent);
	}

	// Reports how long the screen stayed open, bucketed into time ranges.
	private void reportStayTime() {
		// Upper bounds are inclusive except the first. For example, 999 ms gives "<1s", exactly
		// 3000 ms gives "1-3s", 4200 ms gives "3-5s", and anything over 300000 ms gives ">5min".
		long stayTime =System.currentTimeMillis() - startTime;
		String staySection;

		if (stayTime < 1 * 1000L) {
			staySection = "<1s";
		} else if (stayTime <= 3 * 1000L) {
			staySection = "1-3s";
		} else if (stayTime <= 5 * 1000L) {
			staySection = "3-5s";
		} else if (stayTime <= 10 * 1000L) {
			staySection = "5-10s";
		} else if (stayTime <= 15 * 1000L) {
			staySection = "10-15s";
		} else if (stayTime <= 20 * 1000L) {
			staySection = "15-20s";
		} else if (stayTime <= 30 * 1000L) {
			staySection = "20-30s";
		} else if (stayTime <= 60 * 1000L) {
			staySection = "30s-1min";
		} else if (stayTime <= 120 * 1000L) {
			staySection = "1-2min";
		} else if (stayTime <= 300 * 1000L) {
			staySection = "2-5min";
		} else {
			staySection = ">5min";
		}

		AnalyticsTracker.trackWithValue("video_screen_stay_time", "video", staySection);
		AppLogger.d("anny", "video_screen_stay_time: " + staySection);
	}

	private void initRefresh() {
		initRecycler();
		refreshLayout = ViewUtils.findView(this, R.id.video_play_refresh_layout);
		if (refreshLayout != null) {
			// isRefreshEnabled returns false, so pull-to-refresh is disabled and refreshListener
			// is never attached.
			if (isRefreshEnabled()) {
				refreshLayout.setNestedScrollingEnabled(false);
				refreshLayout.setOnRefreshListener(refreshListener);
			} else {
				refreshLayout.setEnabled(false);
			}
			refreshData();
		}
	}

	public boolean isRefreshEnabled() {
		return false;
	}

	private void initRecycler() {
		recyclerView = ViewUtils.findView(this, R.id.video_play_recycler_view);
		// The scroll listener detects the end of the list and triggers loadMore.
		recyclerView.addOnScrollListener(scrollListener);
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
		if (layoutManager != null) {
			recyclerView.setLayoutManager(layoutManager);
		}
		// AdSlotAdapter renders items with breadPresenter, so initPresenter must run first.
		// HeaderFooterAdapter wraps it and is the adapter the RecyclerView sees.
		breadAdapter = new AdSlotAdapter(items, this, breadPresenter);
		adapter = new HeaderFooterAdapter(breadAdapter);
		recyclerView.setAdapter(adapter);
		adapter.attachToLayoutManager(recyclerView);
		// loadMore and stopRefreshing do nothing until this callback exists.
		requestCallback = new RequestCallback();
	}

	public HeaderFooterAdapter getAdapter() {
		return adapter;
	}

	public void refreshData() {
		// The spinner is shown only when there is content, and stopRefreshing then clears it at
		// once, so the spinner ends up off either way.
		if (!isEmpty()) {
			refreshLayout.setRefreshing(true);
		}
		stopRefreshing();
	}

	public boolean isEmpty() {
		// Counts the inner adapter's items, not the header/footer wrapper's.
		return breadAdapter.getItemCount() <= 0;
	}

	private void stopRefreshing() {
		// Does nothing while loading is true, so in that case the spinner stays as it is.
		if (requestCallback != null && !loading) {
			loading = true;
			refreshLayout.setRefreshing(false);
			loading = false;
		}
	}

	private class RequestCallback implements ApiRequest.ApiCallback {

		@Override
		public void onSuccess(String response) {
			if (active) {
				if (!TextUtils.isEmpty(response)) {
					return;
				}
			}
		}

		@Override
		public void onFailure(String message) {
			AppLogger.d("on request data failed" + message);
		}
	}

	private void loadMore() {
		// Only sets the loading flag, which makes the scroll listener, stopRefreshing and later
		// loadMore calls skip their work.
		if (requestCallback != null && !loading) {
			loading = true;
		}
	}

	// Triggers loading more items once the last item is laid out.
	public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView,
					  int dx, int dy) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

			// With no children laid out, getChildAt(-1) below would return null.
			if (layoutManager.getChildCount() <= 0) {
				return;
			}

			// Fires when the last laid-out child sits at the layout manager's last position. With
			// 10 items, a visible child at position 9 calls loadMore.
			int lastItemPosition = layoutManager.getItemCount() - 1;
			RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) layoutManager.getChildAt(
				layoutManager.getChildCount() - 1).getLayoutParams();
			if (itemLayoutParams.getViewLayoutPosition() == lastItemPosition
					&& !loading
					&& requestCallback != null) {
				loadMore();
			}
		}
	}

	public class RefreshListener implements RecyclerRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			stopRefreshing();
		}

	}

	public class BreadCallback {

		/**
		 * Called by VideoPlayCard with the loaded item. The item is stored even after the screen
		 * stops being active, but views and the player are touched only while active.
		 */
		public void onBreadLoaded(Bread bread) {
			VideoPlayActivity.this.bread = bread;
			if (bread != null) {
				if (active) {
					if (breadAdapter != null) {
						breadAdapter.notifyDataSetChanged();
					}
					toolbar.setTitle(bread.getTitle());
					youTubePlayerView = ViewUtils.findView(VideoPlayActivity.this, R.id.youtube_view);
					if (active && youTubePlayerView != null) {
						// Marks the player busy until YouTubeInitListener reports success or
						// failure. The view is made visible while it initializes.
						playerReady = false;
						Log.e("aa", "youtube start init");

						youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",
								youTubeInitListener);
						youTubePlayerView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		/**
		 * Redraws the list from items only while the screen is alive.
		 */
		public void refreshList() {
			if (active) {
				if (breadAdapter != null) {
					breadAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
