/*
 * Shows a paged list of videos for listType, loaded through the bread list request of
 * ServiceFactory with the current item count as the page offset. Results are appended to items,
 * which VideoAdapter shares, and shown through a HeaderFooterAdapter that wraps it. A scroll
 * listener calls loadMore when the last item is laid out, and isLoading keeps a second page
 * request from starting while one is pending. Loading, error, empty and footer tips go through a
 * VideoListLoadingPresenter. Pull-to-refresh is off because isRefreshEnabled returns false.
 */
package daily.horoscope.activity.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.JsonHelper;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import com.util.log.AppLogger;
import com.dinuscxj.refresh.RecyclerRefreshLayout;

import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.adapter.HeaderFooterAdapter;
import daily.horoscope.adapter.VideoAdapter;
import daily.horoscope.tips.ListLoadingView;
import daily.horoscope.tips.VideoListLoadingPresenter;
import daily.horoscope.widget.WrapContentLinearLayoutManager;

import datahelper.ServiceFactory;
import datahelper.bean.BreadSectionList;
import datahelper.callback.ApiRequest;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoListFragment extends BaseFragment {
  private static final String ARG_PARAM1 = "listType";
  private static final String ARG_PARAM2 = "param2";

  private RequestCallback requestCallback;
  private String listType;
  private String extra;
  private View rootView;
  private RecyclerView recyclerView;
  /**
   * The same list is handed to VideoAdapter, so appending here and notifying is how new pages
   * reach the screen.
   */
  private ArrayList items = new ArrayList<>();
  /**
   * Set by loadMore and cleared on success with data or on failure; after an empty page it stays
   * true, so no more pages are requested.
   */
  private boolean isLoading;
  private VideoAdapter videoAdapter;
  private HeaderFooterAdapter wrapperAdapter;
  private ListLoadingView tipsHelper;
  private RecyclerRefreshLayout refreshLayout;
  /**
   * Kept in final fields so onDestroyView can remove the same scroll listener instance it added.
   */
  private final RefreshListener refreshListener = new RefreshListener();
  private final LoadMoreListener scrollListener = new LoadMoreListener();


  public VideoListFragment() {
    // Required empty public constructor
  }

  public static VideoListFragment newInstance(String param1, String param2) {
    VideoListFragment fragment = new VideoListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      listType = getArguments().getString(ARG_PARAM1);
      extra = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.video_list_fragment, container, false);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecyclerView(view);
    setupRefreshLayout(view);
    // requestCallback is only checked for null, as a sign the view is set up; each request creates
    // its own callback.
    requestCallback = new RequestCallback();
    // Must exist before refresh, which calls showLoading on it when the list is empty.
    tipsHelper = new VideoListLoadingPresenter(this);
    // refresh asks for the first page, offset "0". Later pages pass the current item count, so
    // after 20 videos the request is for "20".
    refresh();
    forwardResult(StringUtils.capitalize(listType) + " Video");
  }

  private void requestVideos(String page) {
    // The type is sent lower-cased, and page is an item offset, not a page number.
    ServiceFactory.INSTANCE.createBreadListRequest()
        .loadBreadList(listType.toLowerCase(), page, new RequestCallback());
  }

  private void setupRecyclerView(View view) {
    recyclerView = ViewUtils.findView(view, R.id.video_list_recycler_view);
    recyclerView.addOnScrollListener(scrollListener);
    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
    if (layoutManager != null) {
      recyclerView.setLayoutManager(layoutManager);
    }
    videoAdapter = new VideoAdapter(items, this);
    wrapperAdapter = new HeaderFooterAdapter(videoAdapter);
    recyclerView.setAdapter(wrapperAdapter);
    wrapperAdapter.attachToLayoutManager(recyclerView);
  }

  private void setupRefreshLayout(View parent) {
    refreshLayout = ViewUtils.findView(parent, R.id.refresh_layout);

    if (refreshLayout != null) {
      // Since isRefreshEnabled returns false here, the refresh layout is disabled unless a
      // subclass overrides it.
      if (isRefreshEnabled()) {
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(refreshListener);
      } else {
        refreshLayout.setEnabled(false);
      }
    }
  }

  @Override public void onDestroyView() {
    // Removing the listener before super stops scroll events from reaching a fragment whose view
    // is going away.
    recyclerView.removeOnScrollListener(scrollListener);
    super.onDestroyView();
  }

  public HeaderFooterAdapter getAdapter() {
    return wrapperAdapter;
  }

  public RecyclerRefreshLayout getRefreshLayout() {
    return refreshLayout;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public boolean isRefreshEnabled() {
    return false;
  }

  /**
   * An empty list shows the loading tip and asks for the first page (also the error tip's retry),
   * otherwise the spinner appears. stopRefresh hides the spinner right away.
   */
  public void refresh() {
    if (isListEmpty()) {
      tipsHelper.showLoading(true);
      requestVideos("0");
    } else {
      refreshLayout.setRefreshing(true);
    }
    stopRefresh();
  }

  public boolean isListEmpty() {
    // Counts only video items, so headers or footers in the wrapper do not make the list look
    // non-empty.
    return videoAdapter.getItemCount() <= 0;
  }

  private void stopRefresh() {
    // Runs only when no page request is in flight; it turns the spinner off and leaves isLoading
    // false.
    if (requestCallback != null && !isLoading) {
      isLoading = true;
      refreshLayout.setRefreshing(false);
      isLoading = false;
    }
  }

  private void loadMore() {
    if (requestCallback != null && !isLoading) {
      isLoading = true;
      // The footer is added before the request, and it is removed only when an empty page comes
      // back.
      tipsHelper.addLoadMoreFooter();
      // The offset is the number of videos already shown, e.g. 40 videos give page "40".
      requestVideos(String.valueOf(videoAdapter.getItemCount()));
    }
  }

  private class RequestCallback implements ApiRequest.ApiCallback {
    @Override public void onSuccess(String response) {
      // Responses that arrive after the fragment is detached, or with an empty body, are ignored,
      // which also leaves isLoading unchanged.
      if (isAdded() && !TextUtils.isEmpty(response)) {
        onRequestSuccess(response);
      }
    }

    @Override public void onFailure(String msg) {
      // The next scroll to the end asks for the page again.
      isLoading = false;
      // The flag tells the presenter whether the list is empty, so it can choose its tip for an
      // empty or a partly filled list.
      tipsHelper.showError(isListEmpty(), new Exception("net error"));
      tipsHelper.hideLoading();
      tipsHelper.hideEmpty();
      AppLogger.i("on request data failed" + msg);
    }
  }

  private void onRequestSuccess(String response) {
    AppLogger.i("on request data finished");
    BreadSectionList bean = JsonHelper.fromJson(response, BreadSectionList.class);
    // A non-empty page is appended, and both the inner adapter and the wrapper set on the recycler
    // are told to refresh.
    if (bean != null && bean.getBreadList() != null && bean.getBreadList().size() != 0) {
      refreshLayout.setNestedScrollingEnabled(true);
      items.addAll(bean.getBreadList());
      videoAdapter.notifyDataSetChanged();
      recyclerView.getAdapter().notifyDataSetChanged();
      isLoading = false;
      tipsHelper.hideError();
      tipsHelper.hideEmpty();
      tipsHelper.hideLoading();
    } else if (bean != null && bean.getBreadList() != null && bean.getBreadList().size() == 0) {
      Snackbar.make(rootView, "no more data", Snackbar.LENGTH_SHORT).show();
      tipsHelper.hideError();
      tipsHelper.hideLoading();
      tipsHelper.removeLoadMoreFooter();
    }
  }


  public class RefreshListener implements RecyclerRefreshLayout.OnRefreshListener {

    @Override public void onRefresh() {
      // Pull-to-refresh only stops the spinner and does not request data again.
      stopRefresh();
    }
  }

  // Requests the next page once the last item has been laid out.
  public class LoadMoreListener extends RecyclerView.OnScrollListener {
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
      // With no children laid out there is no last item to check.
      if (manager.getChildCount() > 0) {
        int totalItemCount = manager.getItemCount();
        // The last attached child is compared with the final adapter position, e.g. 21 items and a
        // last child at position 20 trigger loadMore.
        View child = manager.getChildAt(manager.getChildCount() - 1);
        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (childParams.getViewLayoutPosition() == totalItemCount - 1
            && !isLoading && requestCallback != null) {
          loadMore();
        }
      }
    }
  }
}
