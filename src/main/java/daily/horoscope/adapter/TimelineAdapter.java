/*
 * Shows timeline cards built from a list of AbsBean items. Each bean's getBeanType() is its view
 * type, and createCardHolder maps that type to a holder that inflates a matching layout. In
 * bindCard, each holder casts its root view to a card view class and passes the bean to it, so
 * every layout's root must be that class. matchType goes to the match, today and forecast cards,
 * and adType goes to the ads card. The adapter owns one RateStarsController, which gets the
 * rate-us card's views and follows the host's resume, pause, destroy and focus calls.
 */
package daily.horoscope.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daily.horoscope.network.RateStarsController;
import daily.horoscope.widget.AdsCardView;
import daily.horoscope.widget.BreadCardView;
import daily.horoscope.widget.CampaignCardView;
import daily.horoscope.widget.ForecastCardView;
import daily.horoscope.widget.MatchCardView;
import daily.horoscope.widget.TodayCardView;
import daily.horoscope.widget.ZodiacCardView;

import datahelper.bean.AbsBean;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to the match, today and forecast cards on every bind.
     */
    private  int matchType;
    private int adType;
  private List<AbsBean> items = new ArrayList<>();
  /**
   * Created with the adapter and bound to views by RateUsViewHolder.
   */
  private RateStarsController rateStarsController = new RateStarsController();

  public TimelineAdapter(int matchType, int adType) {
    this.matchType = matchType;
    this.adType = adType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCardHolder(parent, viewType);
  }

  /**
   * bindCard gets the bean at the bound position and that position.
   */
  public abstract static class CardViewHolder<T>
      extends RecyclerView.ViewHolder {

    public abstract void bindCard(T data, int position);

    public CardViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Unknown bean types fall back to DefaultViewHolder, whose bind does nothing, so they show as a
   * plain item.
   */
  public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
    CardViewHolder holder;
    switch (viewType) {
      case AbsBean.TYPE_BREAD:
        holder = new BreadViewHolder(parent);
        break;
      case AbsBean.TYPE_MATCH:
          holder = new MatchViewHolder(parent);
        break;
      case AbsBean.TYPE_CAMPAIGN_ITEM:
          holder = new CampaignViewHolder(parent);
        break;
      case AbsBean.TYPE_TODAY_FORTUNE:
          holder = new TodayViewHolder(parent);
        break;
      case AbsBean.TYPE_ZODIAC:
          holder = new ZodiacViewHolder(parent);
        break;
      case AbsBean.TYPE_ADS:
          holder = new AdsViewHolder(parent);
        break;
      case AbsBean.TYPE_RATE_US:
          holder = new RateUsViewHolder(parent);
        break;
      case AbsBean.TYPE_FORECAST:
        holder = new ForecastViewHolder(parent);
        break;
      default:
          holder = new DefaultViewHolder(parent);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final CardViewHolder cardHolder = (CardViewHolder) holder;
    if (cardHolder != null) {
      cardHolder.bindCard(getItem(position), position);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The bean at this position must exist, so the item list and getItemCount() stay in step.
    return getItem(position).getBeanType();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public boolean isEmpty() {
    return items == null || items.isEmpty();
  }

  public AbsBean getItem(int position) {
    return items.get(position);
  }

  /**
   * When isRequest is true the list is replaced; when it is false the new items are appended. The
   * caller's list is copied element by element, so it must not be null. No observer is notified,
   * so the caller has to refresh the view.
   */
  public void setItems(List<AbsBean> items, boolean isRequest) {
    if (isRequest) {
      this.items.clear();
    }
    this.items.addAll(items);
  }

  /**
   * These three methods pass the host's lifecycle calls on to the controller.
   */
  public void resumeRateStars() {
    if (rateStarsController != null) {
      rateStarsController.resume();
    }
  }

  public void pauseRateStars() {
    if (rateStarsController != null) {
      rateStarsController.pause();
    }
  }

  public void destroyRateStars() {
    if (rateStarsController != null) {
      rateStarsController.destroy();
    }
  }

  public void refreshRateStars() {
    rateStarsController.updateForFocus();
  }

  private class DefaultViewHolder extends CardViewHolder<AbsBean> {
    public DefaultViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.delete_simple_list_item, parent, false));

    }

    @Override public void bindCard(AbsBean data, int position) {

    }
  }

  private class AdsViewHolder extends CardViewHolder<AbsBean> {
    public AdsViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.timeline_card_ads, parent, false));

    }

    /**
     * adType is the one constructor value given to the ads card.
     */
    @Override public void bindCard(AbsBean data, int position) {
      ((AdsCardView)itemView).bind(data, adType);
    }
  }

  private class RateUsViewHolder extends CardViewHolder<AbsBean> {
    public RateUsViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.timeline_card_rate_us, parent, false));
      // The rate-us views are handed to rateStarsController once, when the holder is created.
      // bindCard adds nothing, so a recycled rate-us card keeps that binding.
      rateStarsController.bindViews(itemView, null);

    }

    /**
     * Empty on purpose, because the views were bound in the constructor.
     */
    @Override public void bindCard(AbsBean data, int position) {

    }
  }

  private class ZodiacViewHolder extends CardViewHolder<AbsBean> {
    public ZodiacViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.timeline_card_zodiac_card, parent, false));

    }

    /**
     * Zodiac, bread and campaign cards get only the bean, without matchType.
     */
    @Override public void bindCard(AbsBean data, int position) {
      ((ZodiacCardView)itemView).bindItem(data);
    }
  }

  private class MatchViewHolder extends CardViewHolder<AbsBean> {
    public MatchViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.time_line_match_card_view, parent, false));

    }

    @Override public void bindCard(AbsBean data, int position) {

      ((MatchCardView)itemView).bind(data,matchType);
    }
  }

  private class TodayViewHolder extends CardViewHolder<AbsBean> {
    public TodayViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.timeline_card_today, parent, false));

    }

    @Override public void bindCard(AbsBean data, int position) {

      ((TodayCardView)itemView).bind(data,matchType);
    }
  }

  private class ForecastViewHolder extends CardViewHolder<AbsBean> {
    public ForecastViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
              .inflate(R.layout.time_line_forecast_card, parent, false));
    }

    @Override
    public void bindCard(AbsBean data, int position) {

      ((ForecastCardView)itemView).bind(data, matchType);
    }
  }

  private class BreadViewHolder
      extends CardViewHolder<AbsBean> {
      public BreadViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_line_bread_view, parent, false));
      }


      @Override
      public void bindCard(AbsBean data, int position) {
        ((BreadCardView)itemView).bindItem(data);
      }
  }

  private class CampaignViewHolder
      extends CardViewHolder<AbsBean> {

      public CampaignViewHolder(ViewGroup parent) {
          super(LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.timeline_card_campaign, parent, false));
    }

    @Override public void bindCard(AbsBean data, int position) {
        ((CampaignCardView)itemView).bindItem(data);
    }
  }
}
