/*
 * Shows a list of theme cards with ad slots mixed in. The item count, each view type and the
 * mapping from adapter position to theme index all come from the HeaderAdapterHelper. View type
 * 101 builds a theme card, and any other type builds a container that receives the helper's ad
 * view. A tap on a card's figure reports the theme position and figure view to the
 * OnThemeClickListener, at most once for each adapter.
 */
package daily.horoscope.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ViewUtils;

import com.util.log.AppLogger;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.timeline.header.HeaderAdapterHelper;

import horoscope.astrology.zodiac.daily.free.R;

public class ThemeAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Shared by every holder because holders are inner classes. After the first figure tap, further
   * taps on any card are ignored, and nothing here sets it back.
   */
  private boolean showOnce = true;

  private OnThemeClickListener clickListener;

  protected HeaderAdapterHelper adData = new HeaderAdapterHelper();


  public ThemeAdapter() {
  }

  public void setClickListener(OnThemeClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AppLogger.d("ah", "viewType: " + viewType);
    if(viewType == 101) {
      return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_meta, parent, false));
    } else {
      return new AdContainerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_raw_container, parent, false));
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    if (holder instanceof ThemeViewHolder) {
      ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
      themeHolder.clearContent();
      // The helper turns the adapter position, which counts ad rows, into the theme index that
      // HoroscopeAttrModel expects.
      themeHolder.bindTheme(adData.getDataPosition(pos));
    } else if (holder instanceof AdContainerViewHolder){
      AdContainerViewHolder adHolder = (AdContainerViewHolder) holder;
      View adView = adData.getHeaderView(pos);
      // When the helper has no view for this position, the container keeps the children it already
      // had.
      if(adView != null){
        // An ad view can only have one parent, so detach it before reuse
        ViewGroup parent = (ViewGroup) adView.getParent();
        AppLogger.d("adp", "adparent: " + parent);
        if(parent != null)
          parent.removeView(adView);
        // Clearing first leaves only the current ad in a rebound container.
        adHolder.container.removeAllViews();
        adHolder.container.addView(adView);
      }

    }
  }

  @Override
  public int getItemCount() {
    return adData.getHeaderCount();
  }

  @Override public int getItemViewType(int position) {
    return adData.getItemViewType(position);
  }

  private class AdContainerViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup container;

    public AdContainerViewHolder(final View itemView) {
      super(itemView);
      container = (ViewGroup) itemView;
      AppLogger.d("adc", "setOnClickListener: ");
    }
  }

  private class ThemeViewHolder
      extends RecyclerView.ViewHolder {
    /**
     * Set on each bind and read when the figure is tapped, so a recycled card reports the theme it
     * now shows.
     */
    int position;

    ImageView figureView;
    TextView nameView;
    TextView dateView;

    /**
     * Uses the shared INSTANCE for thumbnails, titles and dates.
     */
    private HoroscopeAttrModel attrModel = HoroscopeAttrModel.INSTANCE;

    public ThemeViewHolder(View view) {
      super(view);
      setupViews();
    }

    public void bindTheme(int position) {
      this.position = position;
      attrModel.setSkinThumbBitmap(figureView, position);

      nameView.setText(getTitleText(position));
      dateView.setText(getDateText(position));
    }

    public void clearContent() {
      if (figureView != null) {
        figureView.setImageBitmap(null);
      }

      nameView.setText("");
      dateView.setText("");

    }

    /**
     * Only the puppy view listens for taps; the rest of the card does not respond.
     */
    private void setupViews() {
      ViewUtils.findView(itemView, R.id.iv_theme_figure_puppy)
          .setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (showOnce) {
                showOnce = false;
                notifyThemeClick();
              }
            }
          });

      // Looked up only once, when the holder is created; later binds reuse these fields.
      if (figureView == null) {
        figureView = ViewUtils.findView(itemView, R.id.iv_theme_figure);
      }
      if (nameView == null) {
        nameView = ViewUtils.findView(itemView, R.id.tv_theme_name);
      }
      if (dateView == null) {
        dateView = ViewUtils.findView(itemView, R.id.tv_theme_date);
      }
    }

    private void notifyThemeClick() {
      if (clickListener != null) {
        clickListener.onThemeClick(position, figureView);
      }
    }

    private String getDateText(int position) {
      // A position of -1 gives an empty date and title instead of a lookup.
      return position != -1 ? attrModel.getBeginDate(position) + "-" + attrModel.getEndDate(position) : "";
    }

    private String getTitleText(int position) {
      return position != -1 ? attrModel.getTitle(position) : "";
    }
  }

  public void release() {
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

  }

  /**
   * Receives the theme index and the card's figure ImageView.
   */
  public interface OnThemeClickListener {
    void onThemeClick(int position, View figure);
  }
}
