/*
 * Presents a wrapped adapter's items with header rows before them and footer rows after them.
 * Positions run headers first, then inner items shifted by headerCount(), then footers. Header
 * view types count up from -1024 and footer types from -2048. onCreateViewHolder decodes these
 * back to list indexes and passes every other type to the inner adapter. Changes reported by the
 * inner adapter reach this adapter's observers through innerObserver with the same shift.
 * attachToLayoutManager makes header and footer rows span the full width in grid and staggered
 * layouts.
 */
package daily.horoscope.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.util.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView.Adapter decorator which shows header and footer views around the items of the
 * wrapped adapter. <b>Warning: The inner adapter shouldn't have the views you want to add as header/footer!<b/>
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Here position holds the row's view type, such as -1024 for the first header, not an adapter
     * position.
     */
    public static class FixedViewInfo {
        public View view;
        public int position;
        public ViewGroup.LayoutParams layoutParams;
    }

    /**
     * Used only when the constructor gets null lists. Lists passed in are kept by reference and
     * changed by addHeader, addFooter and removeFooter.
     */
    private final List<FixedViewInfo> defaultHeaders = new ArrayList<>();
    private final List<FixedViewInfo> defaultFooters = new ArrayList<>();

    private final RecyclerView.Adapter innerAdapter;
    private final List<FixedViewInfo> headers;
    private final List<FixedViewInfo> footers;
    /**
     * Stays false until attachToLayoutManager finds a StaggeredGridLayoutManager.
     */
    private boolean isStaggered;

    public HeaderFooterAdapter(RecyclerView.Adapter inner, List<FixedViewInfo> headers, List<FixedViewInfo> footers) {
        this.innerAdapter = inner;
        this.headers = headers == null ? defaultHeaders : headers;
        this.footers = footers == null ? defaultFooters : footers;
    }

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this(inner, null, null);
    }

    private RecyclerView.ViewHolder wrapFooter(View footerView) {
        return wrapWithParams(footerView, null);
    }

    /**
     * In staggered mode the given params are ignored in favour of full-span, match-parent params.
     * Otherwise the given params are used, or match-width, wrap-height RecyclerView params when
     * none are given.
     */
    private RecyclerView.ViewHolder wrapWithParams(View v, ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams lp;
        if (isStaggered) {
            lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            v.setLayoutParams(lp);
        } else {
            lp = params == null ?
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT) : params;
            v.setLayoutParams(lp);
        }
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (isHeaderIndex(viewType)) {
            // isHeaderIndex guarantees viewType is at least -1024, so the sum is never negative.
            // For example, -1023 becomes 1 and selects the second header.
            final int headerIndex = Math.abs(viewType + 1024);
            vh =
                    wrapWithParams(headers.get(headerIndex).view, headers.get(headerIndex).layoutParams);
        } else if (isFooterIndex(viewType)) {
            // For example, -2046 + 2048 gives footer index 2.
            final int footerIndex = Math.abs(viewType + 2048);
            vh = wrapFooter(footers.get(footerIndex).view);
        } else {
            vh = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so only inner rows are bound. With 2 headers,
        // position 2 binds inner position 0.
        if (position >= headerCount() && position < headerCount() + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headerCount());
        } else {
            AppLogger.d("ghk", "onBindViewHolder(): " + position);
        }
    }


    /**
     * While this adapter has observers, one observer on the inner adapter passes its changes on,
     * shifted past the headers, so they reach this RecyclerView too.
     */
    @Override public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The inner observer is registered before the first outer observer is added and
        // unregistered after the last one is removed. This order lets hasObservers() show the
        // state before and after the change.
        if (!hasObservers()) {
            innerAdapter.registerAdapterDataObserver(innerObserver);
        }
        super.registerAdapterDataObserver(observer);
    }

    @Override public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (!hasObservers()) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
    }

    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() {
            // Header and footer rows are refreshed as well, because the whole list is redrawn.
            notifyDataSetChanged();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headerCount(), itemCount);
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only one item is moved, because itemCount is not passed on.
            notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
        }
    };


    /**
     * Inner view types must stay outside the ranges that start at -1024 and -2048, or
     * onCreateViewHolder would build a header or footer for them.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headers.get(position).position;
        } else if (isFooterPosition(position)) {
            // With 1 header and 5 inner items, position 6 gives 6 - 5 - 1 = 0, the first footer.
            final int localFooterPosition = position - innerAdapter.getItemCount() - headerCount();
            return footers.get(localFooterPosition).position;
        } else {
            return innerAdapter.getItemViewType(position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        // Used by every range check. Headers and footers count as rows even when the inner adapter
        // is empty.
        return footerCount() + headerCount() + innerAdapter.getItemCount();
    }

    public int headerCount() {
        return headers.size();
    }

    public int footerCount() {
        return footers.size();
    }

    /** The rows added after the content (footers); the header belongs to the page itself. */
    public int getExtraCount() {
        return footerCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= headers.size() + innerAdapter.getItemCount();
    }

    /**
     * Footers are matched by view identity, not by equals.
     */
    public boolean removeFooter(View v) {
        for (int i = 0; i < footers.size(); i++) {
            if (footers.get(i).view == v) {
                footers.remove(i);
                // The footers after it move up one, and so do their view types.
                for (int j = i; j < footers.size(); j++) {
                    // Footer types -2048, -2047 and -2046 become -2048 and -2047 after the first
                    // footer is removed, so the types still match the list indexes.
                    footers.get(j).position = j - 2048;
                }
                // A full refresh is needed because the view types of the remaining footers
                // changed.
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public void addHeader(View headerView, ViewGroup.LayoutParams layoutParams) {
        if (headerView == null) {
            throw new IllegalArgumentException("the view to add must not be null");
        }

        FixedViewInfo info = new FixedViewInfo();
        info.layoutParams = layoutParams;
        info.view = headerView;
        // The view type is taken before adding, so the first header gets -1024 and the second
        // -1023.
        info.position = headers.size() - 1024;
        headers.add(info);
        AppLogger.d("ghk", "mHeaderViewInfoList(): " + headers.size());
        notifyDataSetChanged();
    }

    public void addFooter(View footerView) {
        if (footerView == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }

        FixedViewInfo info = new FixedViewInfo();
        info.view = footerView;
        info.position = footers.size() - 2048;
        footers.add(info);
        notifyDataSetChanged();
    }

    /**
     * Uses the same identity match as removeFooter.
     */
    public boolean containsFooter(View v) {
        for (int i = 0; i < footers.size(); i++) {
            if (footers.get(i).view == v) {
                return true;
            }
        }
        return false;
    }

    // Header view types count up from -1024, footer view types from -2048
    private boolean isHeaderIndex(int viewIndex) {
        // With 3 headers, the types from -1024 to -1022 are header types.
        return viewIndex >= -1024 && viewIndex < headers.size() - 1024;
    }

    private boolean isFooterIndex(int viewIndex) {
        return viewIndex >= -2048 && viewIndex < footers.size() - 2048;
    }

    /**
     * Must be called after the layout manager is set and before holders are created, because
     * wrapWithParams reads isStaggered. In a grid, headers and footers take gridManager.getSpanCount() spans
     * and items take 1.
     */
    public void attachToLayoutManager(RecyclerView rv) {
        // The span lookup reads the current header, inner and footer counts on each call, so it
        // stays correct as rows are added or removed.
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) rv.getLayoutManager());
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final boolean isHeaderOrFooter = isHeaderPosition(position)
                            || isFooterPosition(position);
                    return isHeaderOrFooter ? gridManager.getSpanCount() : 1;
                }
            });
        }
        // Must run before holders are created, because wrapWithParams reads isStaggered only at
        // creation.
        if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            isStaggered = true;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passed on because the inner adapter is never attached to the RecyclerView itself.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
