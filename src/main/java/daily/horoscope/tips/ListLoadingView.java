/*
 * Contract for a list screen's state display: empty, loading and failure tips plus a load-more
 * footer. Implementations treat the showError boolean as true for an inline retry tip and false
 * for a brief message.
 */
package daily.horoscope.tips;

public interface ListLoadingView {

    /**
     * 无内容
     */
    void showEmpty();

    /**
     * 隐藏无内容
     */
    void hideEmpty();

    /**
     * 加载tip显示加载中
     */
    void showLoading(boolean show);

    /**
     * 隐藏tip中的加载中
     */
    void hideLoading();

    /**
     * 显示加载错误
     */
    void showError(boolean type, Throwable throwable);

    /**
     * 隐藏加载错误
     */
    void hideError();

    /**
     * 增加底部加载布局
     */
    void addLoadMoreFooter();

    /**
     * 移除底部加载布局
     */
    void removeLoadMoreFooter();

}
