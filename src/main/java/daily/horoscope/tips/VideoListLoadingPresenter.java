/*
 * Handles list state for a video list fragment in the same way as the timeline presenter:
 * TipsUtils stacks empty, loading and failure tips over the host's RecyclerView, and a load-more
 * footer is added to the host's adapter. Here, retry refreshes and hides the error, non-inline
 * errors appear as a long Toast, and the footer animation starts once at construction. Footer and
 * retry actions use host and fall back to videoActivity only when host is null.
 */
package daily.horoscope.tips;

import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.DensityUtils;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.mopub.mobileads.VastVideoProgressBarWidget;

import daily.horoscope.activity.VideoPlayActivity;
import daily.horoscope.activity.fragment.VideoListFragment;

import horoscope.astrology.zodiac.daily.free.R;

public class VideoListLoadingPresenter implements ListLoadingView {

    protected final VideoListFragment host;
    protected final RecyclerView recyclerView;
    protected final RecyclerRefreshLayout refreshLayout;
    protected final VideoPlayActivity videoActivity;
    protected final ImageView loadingView;

    public VideoListLoadingPresenter(VideoListFragment host) {
        this.host = host;
        this.videoActivity = null;
        this.recyclerView = host.getRecyclerView();
        this.refreshLayout = host.getRefreshLayout();
        // The footer is a progress-bar widget handled through the ImageView type. It gets the same
        // animation image, 10dp vertical padding and 40dp row height as the timeline footer.
        this.loadingView = new VastVideoProgressBarWidget(host.getActivity());
        loadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingView.setImageResource(R.drawable.loading_more_animation);
        loadingView.setPadding(0, DensityUtils.dpToPx(this.host.getActivity(), 10.0f), 0, DensityUtils.dpToPx(this.host.getActivity(), 10.0f));
        loadingView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(host.getActivity(), 40.0f)));
        ((Animatable)loadingView.getDrawable()).start();
    }

    @Override
    public void showEmpty() {
        // The loading tip is cleared before the empty tip is attached; an error tip stays.
        hideLoading();
        TipsUtils.getTip(recyclerView, TipType.EMPTY);
    }

    @Override
    public void hideEmpty() {
        TipsUtils.hideTips(recyclerView, new TipType[] { TipType.EMPTY });
    }

    @Override
    public void showLoading(boolean isShow) {
        hideEmpty();
        hideError();

        if (isShow) {
            View loadingTip = TipsUtils.getTip(recyclerView, TipType.LOADING);
            loadingTip.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void hideLoading() {
        TipsUtils.hideTips(recyclerView, new TipType[] { TipType.LOADING });
    }

    @Override
    public void showError(boolean hasPost, Throwable throwable) {
        String errorMessage = throwable.getMessage();

        if (hasPost) {
            View loadingFailedTip = TipsUtils.getTip(recyclerView, TipType.LOADING_FAILED);
            loadingFailedTip.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (host != null) {
                    host.refresh();
                  } else if (videoActivity != null){
                    videoActivity.refreshData();
                  }
                    // The error tip is hidden right after the refresh is requested, so a new
                    // failure must call showError again to bring it back.
                    hideError();
                }
            });
            if (!TextUtils.isEmpty(errorMessage)) {
                TextView descriptionView = loadingFailedTip.findViewById(R.id.description);
                descriptionView.setText(errorMessage);
            }
        } else {
            // The Toast uses the footer view's context, which is the host activity taken at
            // construction.
            Toast.makeText(loadingView.getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void hideError() {
        TipsUtils.hideTips(recyclerView, new TipType[] { TipType.LOADING_FAILED });
    }

    @Override
    public void addLoadMoreFooter() {
        if (host != null) {
            // containsFooter keeps the same footer view from being added twice.
            if (!host.getAdapter().containsFooter(loadingView)) {
                host.getAdapter().addFooter(loadingView);
            }
        } else if (videoActivity != null){
            if (!videoActivity.getAdapter().containsFooter(loadingView)) {
                videoActivity.getAdapter().addFooter(loadingView);
            }
        }
    }

    @Override
    public void removeLoadMoreFooter() {
        if (host != null) {
            host.getAdapter().removeFooter(loadingView);
        } else if (videoActivity != null) {
            videoActivity.getAdapter().removeFooter(loadingView);
        }
    }
}
