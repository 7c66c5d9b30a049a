/*
 * Shows slots whose number and view types both come from the VideoPlayCard passed in. View type
 * 101 wraps the view returned by getCardView() and type 102 wraps the one from getListView(), each
 * in a holder that only carries that view. Binding adds nothing, so every slot's content is
 * whatever the provider built.
 */
package daily.horoscope.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import daily.horoscope.util.VideoPlayCard;

import java.util.ArrayList;

public class AdSlotAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private VideoPlayCard slotProvider;
    private Context context;

    public AdSlotAdapter(ArrayList items, Context context, VideoPlayCard slotProvider) {
        this.items = items;
        this.context = context;
        this.slotProvider = slotProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = null;
        // Any other view type, or a null view from the provider, falls through to the final return
        // null.
        switch (viewType) {
            case 101:
                layout = slotProvider.getCardView();
                if(layout != null) {
                    return new AdSlotViewHolder(layout);
                }
                break;
            case 102:
                layout = slotProvider.getListView();
                if(layout != null) {
                    return new BannerSlotViewHolder(layout);
                }
                break;
        }
        return null;
    }


    /**
     * Left empty: the provider's views are complete when the holder is created, so nothing depends
     * on position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemCount() {
        // The slot count is the provider's getCardType() value, and getItemViewType asks the same
        // provider for the style of each index.
        return slotProvider.getCardType();
    }

    @Override
    public int getItemViewType(int position) {
        return slotProvider.getStyleForIndex(position);
    }

    private class AdSlotViewHolder extends RecyclerView.ViewHolder {

        public AdSlotViewHolder(ViewGroup videoCardView) {
            super(videoCardView);
        }
    }

    private class BannerSlotViewHolder extends RecyclerView.ViewHolder {

        public BannerSlotViewHolder(ViewGroup videoCardView) {
            super(videoCardView);
        }
    }
}
