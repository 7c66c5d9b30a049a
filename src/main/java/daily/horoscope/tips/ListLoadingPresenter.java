/*
 * Shows list state for a timeline fragment. Empty, loading and failure messages are tip views that
 * TipsUtils stacks over the host's RecyclerView. A load-more indicator is an animated image added
 * as a footer to the host's wrapper adapter. The recycler view and refresh layout are read from
 * the host once, so the host must have created them before construction.
 */
package daily.horoscope.tips;

import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.DensityUtils;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import daily.horoscope.activity.timeline.TimelineFragment;

import horoscope.astrology.zodiac.daily.free.R;

public class ListLoadingPresenter implements ListLoadingView {

    protected final TimelineFragment host;
    protected final RecyclerView recyclerView;
    protected final RecyclerRefreshLayout refreshLayout;
    protected final ImageView loadingView;

    /**
     * Builds the footer once: a 40dp-tall row spanning the list width with 10dp top and bottom
     * padding, using RecyclerView.LayoutParams because the adapter places it as a list item.
     */
    public ListLoadingPresenter(TimelineFragment host) {
        this.host = host;
        this.recyclerView = host.getRecyclerView();
        this.refreshLayout = host.getRefreshLayout();
        this.loadingView = new ImageView(host.getActivity());
        loadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingView.setImageResource(R.drawable.loading_more_animation);

        loadingView.setPadding(0, DensityUtils.dpToPx(this.host.getActivity(), 10.0f), 0, DensityUtils.dpToPx(this.host.getActivity(), 10.0f));

        loadingView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(host.getActivity(), 40.0f)));
    }

    @Override
    public void showEmpty() {
        // Clears the loading tip first so the empty tip does not sit beneath it; an error tip is
        // left in place.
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

        // With false this only clears the empty and error tips and adds no loading tip.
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

        // true puts a retry tip over the list; false leaves the list as it is and shows a short
        // Snackbar on the refresh layout.
        if (hasPost) {
            View loadingFailedTip = TipsUtils.getTip(recyclerView, TipType.LOADING_FAILED);
            // The retry listener is set again on each call and only calls back into the host; it
            // does not hide the failure tip itself.
            loadingFailedTip.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.onSelected();
                }
            });
            // A null or empty message keeps the description text from the tip's layout.
            if (!TextUtils.isEmpty(errorMessage)) {
                TextView descriptionView = loadingFailedTip.findViewById(R.id.description);
                descriptionView.setText(errorMessage);
            }
        } else {
            Snackbar.make(refreshLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideError() {
        TipsUtils.hideTips(recyclerView, new TipType[] { TipType.LOADING_FAILED });
    }

    @Override
    public void addLoadMoreFooter() {
        // The guard keeps the same footer view from being added twice; the cast needs the loading
        // drawable to be an AnimationDrawable.
        if (!host.getWrapperAdapter().containsFooter(loadingView)) {
            ((AnimationDrawable)loadingView.getDrawable()).start();
            host.getWrapperAdapter().addFooter(loadingView);
        }
    }

    @Override
    public void removeLoadMoreFooter() {
        host.getWrapperAdapter().removeFooter(loadingView);
    }
}
