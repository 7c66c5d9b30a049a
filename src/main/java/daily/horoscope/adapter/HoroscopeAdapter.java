/*
 * Lays out a RecyclerView of content rows and at most one ad row. RectHelper decides the count and
 * which position holds the ad, and itemAt maps the other positions back to the item list.
 * onBindViewHolder fills the shared content layout from either a CommonData or a CharacterGlance.
 * The ad row's container is handed to Ads, and release destroys that placement's banners when the
 * page goes.
 */
package daily.horoscope.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.helpers.ViewUtils;
import daily.horoscope.ads.Ads;
import daily.horoscope.bean.CharacterGlance;
import daily.horoscope.bean.CommonData;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.util.RectHelper;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * The rows of a forecast page (type 200: the sign's header and text) or a characteristics page
 * (type 201: the sign at a glance, then its sections), with the rectangle ad as the second row
 * when the page has one.
 */
public class HoroscopeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_RECT = 102;

    private final Context context;
    private final String rectPlacement;
    /**
     * A raw list of mixed item kinds. setItems keeps the caller's list itself, and the rows change
     * only after refresh or updateItem.
     */
    private ArrayList items = new ArrayList();

    /** The type (200 or 201) needs nothing of its own: the items tell the rows apart. */
    public HoroscopeAdapter(Context context, int type, String rectPlacement) {
        this.context = context;
        this.rectPlacement = rectPlacement;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The index is an adapter position, so with the ad row in place, item i (for i of 1 or more)
     * sits at position i + 1.
     */
    public void updateItem(int index) {
        notifyItemChanged(index);
    }

    /** Takes the page's ad down. */
    public void release() {
        if (rectPlacement != null) {
            Ads.destroyBannerAds(rectPlacement);
        }
    }

    @Override
    public int getItemCount() {
        return RectHelper.getItemCount(items, rectPlacement);
    }

    @Override
    public int getItemViewType(int position) {
        return RectHelper.getRectType(rectPlacement, position);
    }

    /** The item shown at a position: the ad row takes position 1. */
    private Object itemAt(int position) {
        // The ad counts as a row only when the count exceeds the item list. Three items plus the
        // ad give four rows, and position 3 reads item 2, while position 0 reads item 0 either
        // way.
        int index = getItemCount() > items.size() && position > 1 ? position - 1 : position;
        // A position past the list yields null rather than throwing, and the bind then sets no
        // text.
        return index < items.size() ? items.get(index) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_RECT) {
            // The ad row is a bare full-width frame, which Ads.showBannerAd fills at bind time.
            FrameLayout adContainer = new FrameLayout(parent.getContext());
            adContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(adContainer) { };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horoscope_content, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_RECT) {
            Ads.showBannerAd(context, rectPlacement, (ViewGroup) holder.itemView);
            return;
        }
        View view = holder.itemView;
        ImageView image = ViewUtils.findView(view, R.id.horoscope_image);
        TextView title = ViewUtils.findView(view, R.id.horoscope_title);
        TextView date = ViewUtils.findView(view, R.id.horoscope_date);
        TextView content = ViewUtils.findView(view, R.id.horoscope_content);
        Object item = itemAt(position);
        // Stays -1 when the item is neither kind, which hides the sign image.
        int sign = -1;
        if (item instanceof CommonData) {
            CommonData data = (CommonData) item;
            sign = data.getImageResId();
            title.setText(data.getTitle());
            date.setText(data.getHoroscopeDate());
            content.setText(data.getContent());
        } else if (item instanceof CharacterGlance) {
            CharacterGlance glance = (CharacterGlance) item;
            sign = glance.getImageResId();
            title.setText(glance.getTitle());
            // Cleared so that a recycled holder does not keep a forecast date, which also hides
            // the date view below.
            date.setText(null);
            content.setText(context.getString(R.string.glance, glance.getElement(), glance.getColor(),
                    glance.getQuality(), glance.getPlanet(), glance.getHouse(), glance.getTarot()));
        }
        // The image resource id field is treated as a sign key: only a key in range shows its
        // zodiac picture.
        boolean header = sign >= 0 && HoroscopeAttrModel.INSTANCE.keyRange(sign);
        image.setVisibility(header ? View.VISIBLE : View.GONE);
        if (header) {
            image.setImageResource(HoroscopeAttrModel.INSTANCE.getZodiacId(sign));
        }
        // Hides the date line whenever it ended up empty, as it does for every glance row.
        date.setVisibility(date.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
