/*
 * Wraps a network-status panel that holds a loading indicator and a retry button. refresh shows
 * the panel with the loading indicator when the network is available, or with the retry button and
 * a short snackbar when it is not, and hides the panel when asked to. Clicks on the retry button
 * go to whatever RetryListener is set at the time of the click.
 */
package daily.horoscope.network;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import helpers.NetworkUtils;
import app.helpers.ViewUtils;

import com.wang.avi.AVLoadingIndicatorView;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class NetworkErrorView {

    private View view;
    private AVLoadingIndicatorView loadingView;
    private TextView retryButton;
    private RetryListener retryListener;

    public interface RetryListener {
        void onRetry();
    }

    /**
     * A null view leaves every field null, so isReady stays false and refresh can only return -1.
     */
    public NetworkErrorView(View view) {
        if (view != null) {
            this.view = view;
            retryButton = ViewUtils.findView(view, R.id.network_retry);
            loadingView = ViewUtils.findView(view, R.id.network_loading);
            bindRetryClick();
        }
    }

    /**
     * @param show whether the view should be shown; when false it is hidden
     * @return 1 if the loading indicator is shown, 0 if the retry button is shown, -1 otherwise.
     */
    public int refresh(boolean show) {
        // The panel is not ready when the root is null, when either child view is missing from the
        // layout, or after clear().
        if (!isReady()) {
            return -1;
        }
        if (show) {
            if (NetworkUtils.isNetworkAvailable(App.appContext)) {
                showLoading();
                return 1;
            } else {
                showError();
                return 0;
            }
        } else {
            view.setVisibility(View.GONE);
        }
        return -1;
    }

    /**
     * Unlike refresh, showLoading and showError skip the isReady check, so call them only on a
     * bound instance that has not been cleared.
     */
    public void showLoading() {
        view.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    public void showError() {
        view.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        Snackbar.make(view, App.appContext.getString(R.string.network_error_message), Snackbar.LENGTH_SHORT).show();
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    private void bindRetryClick() {
        if (isReady()) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read on each click, so setRetryListener can be called before
                    // or after construction, and a null listener ignores clicks.
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
    }

    private boolean isReady() {
        return view != null && retryButton != null && loadingView != null;
    }

    /**
     * After this call refresh returns -1, and clicks on the old button find no listener.
     */
    public void clear() {
        this.view = null;
        this.loadingView = null;
        this.retryListener = null;
        this.retryButton = null;
    }
}
