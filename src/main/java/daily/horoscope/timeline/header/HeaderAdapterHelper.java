/*
 * Maps adapter positions to header or data rows. The keys of headerTypes are header positions:
 * such a position gets view type position + 1020, and every other position gets 101.
 * getDataPosition turns a view position into a data index by subtracting the headers before it,
 * and gives -1 for a header.
 */
package daily.horoscope.timeline.header;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAdapterHelper {
    private SparseArray<Integer> headerTypes;
    private SparseArray<ViewGroup> headerViews;


    public HeaderAdapterHelper() {
        this.headerTypes = new SparseArray<>();
        this.headerViews = new SparseArray<>();
    }

    public View getHeaderView(int pos) {
        return headerViews.get(pos);
    }

    public int getHeaderCount() {
        return headerTypes.size() + 15;
    }

    /**
     * Linear scan of the header keys: a header at position 3 reports type 1023, and a non-header
     * reports 101.
     */
    public int getItemViewType(int position) {
        int type = 101;
        for (int i = 0; i < headerTypes.size(); i++) {
            if (headerTypes.keyAt(i) == position) {
                return position + 1020;
            }
        }

        return type;
    }


    /**
     * Example: with headers at 0 and 2, view position 3 has type 101, two headers come before it,
     * so its data position is 1. Each call rescans every earlier position.
     */
    public int getDataPosition(int viewPosition) {
        int pos = viewPosition;

        if (getItemViewType(viewPosition) < 1020) {
            int headerLess = 0;
            for (int i = 0; i < viewPosition; i++) {
                if (getItemViewType(i) >= 1020) {
                    headerLess++;
                }
            }
            pos = viewPosition - headerLess;
        } else {
            // header
            pos = -1;
        }

        return pos;
    }

}
