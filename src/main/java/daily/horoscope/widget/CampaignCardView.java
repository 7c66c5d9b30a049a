/*
 * Card for a campaign item. The first bindItem adds list margins, stores the item, inflates and
 * binds the content and adds it to the card; any later call is ignored, so the card keeps its
 * first item. bindData sizes the figure to a 16:9 box, loads its image, and sets a click that runs
 * the item's action and logs its category name.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.DensityUtils;
import app.helpers.DeviceInfo;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;

import datahelper.bean.AbsBean;
import datahelper.bean.CampaignItem;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class CampaignCardView extends BaseCardView {

  private CampaignItem item;
  private Context context;
  private ImageView figureView;
  private TextView titleView;

  public CampaignCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public CampaignCardView(Context context) {
    super(context);
    this.context = context;
  }

  public CampaignCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  @Override public void bindItem(AbsBean bean) {
    if (contentView == null) {
      applyMargins();

      item = (CampaignItem) bean;

      inflateContent();

      bindData();

      addView(contentView);
    }
  }

  @Override protected void inflateContent() {
    contentView = inflater.inflate(R.layout.item_campaign, this, false);
    figureView = ViewUtils.findView(contentView, R.id.figure);
    titleView = ViewUtils.findView(contentView, R.id.title);
  }

  @Override public void bindData() {
    // instanceof is false for null, so a null item leaves the content unbound.
    if (item instanceof CampaignItem) {
      int imgWidth = DeviceInfo.getScreenWidth(App.appContext) - DensityUtils.dpToPx(30);
      // Height is 9/16 of the width with integer division: a width of 1000 px gives 9000 / 16 =
      // 562 px.
      int imgHeight = imgWidth * 9 / 16;
      // The cast needs the figure's parent in item_campaign to be a RelativeLayout; the height is
      // set on the params before the content is added and laid out.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) figureView.getLayoutParams();
      layoutParams.height = imgHeight;
      titleView.setText(item.getTitle());
      Glide.with(getContext())
          .load(item.getFigure())
          .crossFade()
          .placeholder(R.drawable.ic_glide_holder_big)
          .into(figureView);
      contentView.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          // The card's context must be an Activity for this cast.
          item.performItemClick(((Activity) context));
          AnalyticsTracker.trackWithValue("main_card_click", "category", categoryName(item.getCategory()));
        }
      });
    }
  }

  private String categoryName(int category) {
    String name = "";
    // Only categories 10, 20 and 30 get a label; any other, such as 40, is logged with an empty
    // string.
    switch (category) {
      case 10:
        name = "charg_screen";
        break;
      case 20:
        name = "forturn_cookie";
        break;
      case 30:
        name = "daily_tarot";
        break;
    }
    return name;
  }
}
