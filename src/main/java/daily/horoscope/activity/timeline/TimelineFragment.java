/*
 * Shows one zodiac sign's timeline as a paged RecyclerView under a header card, with a background
 * chosen for that sign. onViewCreated calls onRefresh, which goes through DataLoader.fetchPage and
 * the timeline service to onPageLoaded or onLoadFailed, and these settle the refresh spinner,
 * footer and tips. The shared loading flag, offset and lastCount decide when another page may be
 * fetched; reaching the last row while idle fetches it. The list's scroll offset becomes an alpha
 * that is applied to the toolbar, the animated background and the window image. Visibility hints
 * pause and resume the rate-us stars and background animations, and onDestroyView cancels the
 * service and releases the images.
 */
package daily.horoscope.activity.timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.AppUtils;
import app.helpers.DateUtils;
import app.helpers.DeviceInfo;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.plattysoft.leonids.ParticleSystem;

import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.activity.CommonActivity;
import daily.horoscope.activity.TimeLineMainActivityNew;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.adapter.HeaderFooterAdapter;
import daily.horoscope.adapter.TimelineAdapter;
import daily.horoscope.ads.AdPrefetcher;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.tips.ListLoadingPresenter;
import daily.horoscope.tips.ListLoadingView;
import daily.horoscope.timeline.TimelineBuilder;
import daily.horoscope.widget.HoroBackground;
import daily.horoscope.widget.OnTouchRecyclerView;
import daily.horoscope.widget.WrapContentLinearLayoutManager;

import datahelper.ServiceFactory;
import datahelper.bean.AbsBean;
import datahelper.bean.HoroTimeline;
import datahelper.bean.TodayFortune;
import datahelper.callback.ApiRequest;
import datahelper.callback.TimelineRequest;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class TimelineFragment extends BaseFragment
		implements RecyclerRefreshLayout.OnRefreshListener, AdPrefetcher.PrefetchListener
{
	protected HoroBackground backgroundView;
	private HeaderFooterAdapter wrapperAdapter;
	private OnTouchRecyclerView recyclerView;
	private RecyclerRefreshLayout refreshLayout;

	/**
	 * Running count of bread items received, sent as the next page's offset. onRefresh resets it
	 * to 0, and a page loaded at offset 0 is passed to setItems with true.
	 */
	private int offset;

	/**
	 * Total vertical scroll in pixels, written by onScrolled and read by computeAlpha.
	 */
	private int scrollOffset = 0;

	private ViewGroup headerView;
	private ViewGroup rootLayout;

	private ImageView zodiacView;
	private Drawable zodiacDrawable;

	private int zodiacIndex;
	private int orderId;

	/**
	 * Panel height from onAttach: the scroll range that computeAlpha clamps against, and also the
	 * header row's height.
	 */
	private float maxScrollDistance;

	private ImageView winBgView;
	private Bitmap winBgBitmap;

	/**
	 * True from each fetchPage until resetRefreshState, so a refresh and a load-more never run at
	 * the same time.
	 */
	private boolean loading;

	private ParticleSystem leonidsEmitter;

	private View anchorView;
	private Runnable leonidsRunnable;

	public static TimelineFragment newInstance(int zodiacIndex, int orderId)
	{
		TimelineFragment fragment = new TimelineFragment();
		Bundle args = new Bundle();
		args.putInt("horo_key", zodiacIndex);
		args.putInt("order_id", orderId);
		fragment.setArguments(args);
		return fragment;
	}

	private TimelineRequest timelineService;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// Both keys default to 12, and bindHeader treats sign index 12 as no sign chosen.
			zodiacIndex = getArguments().getInt("horo_key", 12);
			orderId = getArguments().getInt("order_id", 12);
		}
	}

	private ListLoadingView tipsController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		headerView = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(R.layout.timeline_card_header, container, false);
		rootLayout = (ViewGroup) inflater
				.inflate(R.layout.fragment_time_line_new, container, false);
		// The sign's animated background goes between the window background and the list.
		backgroundView = (HoroBackground) inflater.inflate(HoroscopeAttrModel.INSTANCE.getWinBgLayoutId(zodiacIndex), rootLayout, false);
		rootLayout.addView(backgroundView, 1);
		// The loader and service must exist before onViewCreated calls onRefresh, which uses both.
		loader = new DataLoader();
		timelineService = ServiceFactory.INSTANCE.createTimelineRequest();
		return rootLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initRefreshLayout(view);
		initRecyclerView(view);
		// The header is bound with null first so the sign image, dialog text and buttons show
		// before any data arrives; the luck number is shown once a page brings a TodayFortune.
		bindHeader(null);
		tipsController = new ListLoadingPresenter(this);
		winBgView = ViewUtils.findView(view, R.id.win_bg_view);
		winBgBitmap = HoroscopeAttrModel.INSTANCE
				.getWinBgBitmap(zodiacIndex);
		// The cached bitmap is used when HoroscopeAttrModel has one. Otherwise Glide loads the
		// drawable resource at its original size (Integer.MIN_VALUE), with no disk cache.
		if (winBgBitmap != null)
		{
			winBgView.setImageBitmap(winBgBitmap);
		}
		else
		{
			Glide.with(getContext()).load(Integer.valueOf(HoroscopeAttrModel.INSTANCE.getWinBgDrawableId(zodiacIndex)))
					.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(winBgView);
		}

		// load data
		refreshLayout.setRefreshing(true);
		// onRefresh resets the offset and fetches the first page while the spinner shows.
		onRefresh();

		recyclerView.addOnScrollListener(new ScrollListener());

		// A pager page built while off screen pauses its stars at once, because onResume resumes
		// them only for the visible page.
		if (!getUserVisibleHint() && timelineDataSource != null)
		{
			timelineDataSource.pauseRateStars();
		}

		// This is paired with removeListener in onDestroyView, so ad callbacks stop once teardown
		// has run.
		AdPrefetcher.getInstance().addListener(this);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		maxScrollDistance = DeviceInfo.getPanelHeight(context);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (getUserVisibleHint() && timelineDataSource != null)
		{
			timelineDataSource.resumeRateStars();
		}
		if (getUserVisibleHint())
		{
			backgroundView.startAnimations();
		}
	}

	public void showLeonids()
	{
		if (anchorView == null)
		{
			// The cast needs the host to be TimeLineMainActivityNew. The toolbar is the anchor for
			// the particles.
			anchorView = ((TimeLineMainActivityNew) getActivity())
					.getToolBar();
		}
		if (leonidsRunnable == null)
		{
			// The runnable is built once and kept until hideLeonids clears it. It checks isAdded
			// because it runs later, after the fragment may have been detached.
			leonidsRunnable = new Runnable()
			{
				public void run()
				{
					if (!isAdded() || anchorView == null)
					{
						return;
					}
					leonidsEmitter = createEmitter((Activity) anchorView
							.getContext());
					if (leonidsEmitter != null)
					{
						leonidsEmitter.emit(anchorView, Gravity.BOTTOM,
								1);
					}
					else
					{
						hideLeonids();
					}
				}
			};
		}
		anchorView.post(leonidsRunnable);
	}

	private ParticleSystem createEmitter(Activity activity)
	{
		ParticleSystem result = null;
		switch (zodiacIndex)
		{
			case 0:
				break;
		}
		return result;
	}

	public void hideLeonids()
	{
		// Any queued run is removed before the reference is dropped, so no emission happens after
		// hiding.
		if (anchorView != null && leonidsRunnable != null)
		{
			anchorView.removeCallbacks(leonidsRunnable);
		}
		leonidsRunnable = null;

		if (leonidsEmitter != null)
		{
			leonidsEmitter.cancel();
			leonidsEmitter = null;
		}
	}

	private TimelineAdapter timelineDataSource;

	private void initRecyclerView(View view)
	{
		recyclerView = ViewUtils.findView(view, R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		recyclerView.setNestedScrollingEnabled(false);

		LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		timelineDataSource = new TimelineAdapter(zodiacIndex, orderId);
		wrapperAdapter = new HeaderFooterAdapter(
				timelineDataSource);

		recyclerView.setAdapter(wrapperAdapter);

		// The header row is the screen width by the panel height, the same distance as
		// maxScrollDistance, so the fade spans the header's height.
		wrapperAdapter.addHeader(headerView,
				new ViewGroup.LayoutParams(DeviceInfo.getScreenWidth(getContext()),
						(int) DeviceInfo.getPanelHeight(getContext())));
		wrapperAdapter.attachToLayoutManager(recyclerView);
	}

	private void bindHeader(TodayFortune fortune)
	{
		TextView noneZodiacBtnView = ViewUtils.findView(headerView, R.id.none_zodiac_btn);
		// With no sign chosen, the button opens the sign chooser for a result under the host's
		// request code. Otherwise the button is hidden and the dialog bubble opens the sign's
		// characteristics screen.
		if (zodiacIndex == 12)
		{
			noneZodiacBtnView.setVisibility(View.VISIBLE);
			noneZodiacBtnView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					CommonActivity.startChooseConstellationForResult(
							getActivity(), TimeLineMainActivityNew.requestCode);
					AnalyticsTracker
							.trackWithLabelOnly("main_select_now_click");
				}
			});
		}
		else
		{
			noneZodiacBtnView.setVisibility(View.GONE);
			ViewUtils.findView(headerView, R.id.dialog_content_puppy)
					.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							AnalyticsTracker.trackWithValue(
									"main_card_click", "category",
									"character_dialog");
							CollapseActivity.startCharacteristics(getActivity(),
									zodiacIndex, null);
						}
					});
		}
		TextView dialogTxtView = ViewUtils.findView(headerView,
				R.id.dialog_content);
		dialogTxtView.setText(
				HoroscopeAttrModel.INSTANCE.getDialogTextId(zodiacIndex));

		zodiacView = ViewUtils.findView(headerView,
				R.id.ic_zodiac);
		if (zodiacView != null)
		{
			zodiacDrawable = getResources().getDrawable(HoroscopeAttrModel.INSTANCE.getZodiacId(zodiacIndex));
			// Bounds are set to the drawable's intrinsic size before the drawable is handed to the
			// image view.
			zodiacDrawable.setBounds(0, 0, zodiacDrawable.getIntrinsicWidth(),
					zodiacDrawable.getIntrinsicHeight());
			zodiacView.setImageDrawable(zodiacDrawable);
		}
		// The luck number container becomes visible only when a loaded page holds a TodayFortune.
		if (fortune != null)
		{
			View luckNumberView = ViewUtils.findView(headerView,
					R.id.luck_number_container);
			if (luckNumberView != null)
			{
				luckNumberView.setVisibility(View.VISIBLE);
				luckNumberView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AnalyticsTracker.trackWithValue(
								"main_card_click", "category",
								"luck_number");
					}
				});
			}
			TextView luckNumberTxtView = ViewUtils.findView(headerView, R.id.luck_number);
			if (luckNumberTxtView != null)
			{
				luckNumberTxtView.setText(fortune.luckNumber);
			}
		}
	}

	public class ScrollListener extends RecyclerView.OnScrollListener
	{
		private float lastAlpha = 0f;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			// This reads the total offset from the top rather than summing dy. The alpha is
			// applied only when it changes, which skips repeated view updates during a fling.
			scrollOffset = recyclerView.computeVerticalScrollOffset();
			float alpha = computeAlpha();
			if (alpha != lastAlpha)
			{
				applyAlpha(alpha);
				lastAlpha = alpha;
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
										 int newState)
		{
			// Rate stars are refreshed each time scrolling settles.
			if (newState == RecyclerView.SCROLL_STATE_IDLE
					&& timelineDataSource != null)
			{
				timelineDataSource.refreshRateStars();
			}

			// The count comes from the wrapper adapter, so the header and footers are included.
			// With 21 rows, for example, the next page loads when row 20 is the last one visible
			// after scrolling stops.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
					&& loader.canLoadMore())
			{
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
						.getLayoutManager();
				int endCount = recyclerView.getAdapter().getItemCount();
				if (layoutManager.findLastVisibleItemPosition() == endCount - 1)
				{
					loading = true;
					loader.fetchPage();
				}
			}
		}
	}

	@Override
	public void onRefresh()
	{
		// A pull-to-refresh during a request in flight is ignored rather than starting a second
		// one.
		if (!loading)
		{
			loading = true;
			offset = 0;
			loader.fetchPage();
		}
	}

	private DataLoader loader;

	public class DataLoader
	{
		/**
		 * The number of ads, cards and bread items in the last successful page. It is zeroed at
		 * each fetch, so a failed, empty or unparsable response leaves 0, and canLoadMore then
		 * stops paging unless the list is empty.
		 */
		int lastCount;

		public void fetchPage()
		{
			// After onDestroyView the service is null, and the fetch does nothing.
			if (timelineService == null)
			{
				return;
			}
			lastCount = 0;
			timelineService.loadTimeline(
					HoroscopeAttrModel.INSTANCE.getNameId(zodiacIndex),
					DateUtils.getToday(),
					String.valueOf(offset), new ApiRequest.ApiCallback()
					{
						@Override
						public void onSuccess(String response)
						{
							loader.onPageLoaded(response);

						}

						@Override
						public void onFailure(String errorMessage)
						{
							loader.onLoadFailed();
						}
					});
		}

		public void onPageLoaded(String response)
		{
			// A response can arrive after the fragment has left its activity, in which case no
			// views are touched.
			if (!isAdded() || isDetached() || isRemoving())
			{
				return;
			}
			if (!StringUtils.isEmptyOrNull(response))
			{
				HoroTimeline horoTimeline = TimelineBuilder.parseTimeline(response);
				if (horoTimeline != null)
				{
					ArrayList<AbsBean> items = TimelineBuilder.buildList(horoTimeline);
					timelineDataSource.setItems(items, offset == 0);
					timelineDataSource.notifyDataSetChanged();
					bindHeader(findFortune(items));
					wrapperAdapter.notifyDataSetChanged();

					// Only bread items advance the offset. For example, a page with 10 bread
					// items, 2 ads and 3 cards moves offset from 0 to 10 and sets lastCount to 15.
					offset += horoTimeline.breadList.size();
					lastCount = horoTimeline.adList.size()
							+ horoTimeline.cardList.size()
							+ horoTimeline.breadList.size();
					updateState();
					return;
				}
			}
			// Reached for an empty response or one that fails to parse; lastCount stays 0.
			updateState();
		}

		public void updateState()
		{
			resetRefreshState();

			// An empty list shows the empty tip. Otherwise the footer stays while more pages may
			// exist, and when they run out a snackbar shows and the footer is removed.
			if (timelineDataSource.isEmpty())
			{
				tipsController.showEmpty();
			}
			else
			{
				if (canLoadMore())
				{
					tipsController.addLoadMoreFooter();
				}
				else
				{
					showSnackbar(
							getString(R.string.no_data_try_later));
					tipsController.removeLoadMoreFooter();
				}
			}
		}

		public void onLoadFailed()
		{
			if (!isAdded() || isDetached() || isRemoving())
			{
				return;
			}
			resetRefreshState();
			// isEmpty lets the error tip know whether the list already has content.
			tipsController.showError(isEmpty(),
					new Exception(getString(
							R.string.network_error_message)));
		}

		public boolean isEmpty()
		{
			// The wrapper adapter's extra rows (its footers) are included, so the list is not
			// treated as empty while the load-more footer shows.
			return timelineDataSource.getItemCount()
					+ getWrapperAdapter().getExtraCount() <= 0;
		}

		protected void resetRefreshState()
		{
			loading = false;
			if (refreshLayout != null)
			{
				refreshLayout.setRefreshing(false);
			}
			// Once the list has items, pull-to-refresh is switched off, so after that new data
			// comes only from paging or onSelected.
			if (timelineDataSource.getItemCount() > 0
					&& refreshLayout.isEnabled())
			{
				refreshLayout.setEnabled(false);
			}

			tipsController.hideError();
			tipsController.hideEmpty();
			tipsController.hideLoading();
		}

		protected boolean canLoadMore()
		{
			// True while nothing is loaded or the last page had items. For example, 5 items loaded
			// and lastCount 0 gives false.
			return (timelineDataSource.getItemCount() == 0
					|| lastCount > 0);
		}
	}

	private void initRefreshLayout(View view)
	{
		refreshLayout = ViewUtils.findView(view, R.id.refresh_layout);
		refreshLayout.setNestedScrollingEnabled(true);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onAdReady(String adId)
	{
		// All rows are rebound when an ad is ready, so rows that show ads can pick it up.
		if (timelineDataSource != null)
		{
			timelineDataSource.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	public void showSnackbar(String message)
	{
		// The snackbar attaches to rootLayout, and its OK action only dismisses it.
		final Snackbar snackbar = Snackbar.make(rootLayout, message,
				Snackbar.LENGTH_LONG);

		snackbar.setAction(getString(R.string.ok_upper),
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						snackbar.dismiss();
					}
				});
		snackbar.show();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The service is cancelled and set to null so any later fetchPage returns early. The image
		// view is cleared before its bitmap is recycled, and only a bitmap that is not already
		// recycled is recycled.
		timelineDataSource.destroyRateStars();
		timelineService.cancel();
		timelineService = null;
		headerView = null;
		AdPrefetcher.getInstance().removeListener(this);
		if (backgroundView != null)
		{
			backgroundView.release();
		}
		if (winBgView != null)
		{
			winBgView.setImageBitmap(null);
		}
		if (winBgBitmap != null && !winBgBitmap.isRecycled())
		{
			winBgBitmap.recycle();
			winBgBitmap = null;
		}
		if (zodiacView != null)
		{
			zodiacView.setImageDrawable(null);
			zodiacDrawable = null;
		}
		System.gc();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// A page swiped into view while resumed resumes its rate-us stars here. The page shown at
		// launch is told before its view exists, so onResume also starts its background and its stars.
		if (timelineDataSource != null)
		{
			// Stars pause whenever the page leaves view, but resume only if the fragment is
			// resumed; otherwise onResume resumes them.
			if (!isVisibleToUser)
			{
				timelineDataSource.pauseRateStars();
			}
			else if (isResumed())
			{
				timelineDataSource.resumeRateStars();
			}
		}

		if (isVisibleToUser)
		{
			if (backgroundView != null)
			{
				backgroundView.startAnimations();
			}
		}
		else
		{
			if (backgroundView != null)
			{
				backgroundView.stopAnimations();
			}
		}
		// updateLeonids does nothing until the fragment is added.
		updateLeonids();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (timelineDataSource != null)
		{
			timelineDataSource.pauseRateStars();
		}
	}

	private void updateLeonids()
	{
		if (isAdded())
		{
			if (getUserVisibleHint())
			{
				showLeonids();
			}
			else
			{
				hideLeonids();
			}
		}
	}

	/** The error tip's retry: loads the first page again. */
	public void onSelected()
	{
		onRefresh();
	}

	private float computeAlpha()
	{
		float alpha = 0f;
		// A negative scroll offset counts as 0 before clampScroll applies the panel-height limit.
		float offset = scrollOffset < 0 ? 0 : scrollOffset;
		alpha = AppUtils.clampScroll(maxScrollDistance, 0, offset);
		return alpha;
	}

	public void refreshAlpha()
	{
		// Unlike applyAlpha, this recomputes the alpha from the stored scroll offset and checks
		// for a null activity, so it can run while detached. The toolbar gets 1 - alpha, the
		// opposite of the background views.
		float alpha = computeAlpha();
		if (getActivity() != null)
		{
			((TimeLineMainActivityNew) getActivity())
					.setToolBarAlpha(1 - alpha);
		}
		if (backgroundView != null)
		{
			backgroundView.onAlphaChanged(alpha);
		}
		if (winBgView != null)
		{
			winBgView.setAlpha(alpha);
		}
	}

	public void applyAlpha(float alpha)
	{
		((TimeLineMainActivityNew) getActivity()).setToolBarAlpha(1 - alpha);
		if (backgroundView != null)
		{
			backgroundView.onAlphaChanged(alpha);
		}
		if (winBgView != null)
		{
			winBgView.setAlpha(alpha);
		}
	}

	public RecyclerView getRecyclerView()
	{
		return recyclerView;
	}

	public RecyclerRefreshLayout getRefreshLayout()
	{
		return refreshLayout;
	}

	private TodayFortune findFortune(ArrayList<AbsBean> items)
	{
		// Returns the first TodayFortune in the page, or null if there is none, in which case
		// bindHeader leaves the luck number as it is.
		for (int i = 0; i < items.size(); i++)
		{
			AbsBean bean = items.get(i);
			if (bean.getBeanType() == AbsBean.TYPE_TODAY_FORTUNE)
			{
				return (TodayFortune) bean;
			}
		}
		return null;
	}

	/**
	 * DataLoader.isEmpty uses this to count the wrapper's extra rows.
	 */
	public HeaderFooterAdapter getWrapperAdapter()
	{
		return wrapperAdapter;
	}

}
