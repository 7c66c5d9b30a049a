/*
 * Card for a video item. The first bindItem with a Bread adds list margins, inflates the content
 * layout and adds it, and every bindItem stores the bean and calls bindData. bindData fills the
 * views from the current item and sets a click that opens VideoPlayActivity for its breadId and
 * logs an analytics event, named differently for top items. Top items show a large figure image,
 * others a thumbnail when one is set.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.NumberFormatUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;

import daily.horoscope.activity.VideoPlayActivity;

import datahelper.bean.AbsBean;
import datahelper.bean.Bread;

import horoscope.astrology.zodiac.daily.free.R;

public class BreadCardView extends BaseCardView {

  private TextView titleView;
  private TextView viewsView;
  private TextView fromView;
  private TextView durationView;
  private ImageView figureView;
  private ImageView thumbnailView;
  private ViewGroup thumbnailContainer;
  private Bread bread;
  private Context context;

  public BreadCardView(Context context) {
    super(context);
    this.context = context;
  }

  public BreadCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public BreadCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  /**
   * Overrides the base without calling it, so these cards have no header. The bean must be a
   * Bread, because the cast below runs on every call.
   */
  @Override public void bindItem(AbsBean bean) {
    if (contentView == null && bean instanceof Bread) {
      applyMargins();

      inflateContent();

      addView(contentView);
    }
    this.bread = (Bread) bean;
    bindData();
  }

  @Override protected void inflateContent() {
    contentView = inflater.inflate(R.layout.item_bread_right_to_left, this, false);
    titleView = ViewUtils.findView(contentView, R.id.title);
    viewsView = ViewUtils.findView(contentView, R.id.views);
    fromView = ViewUtils.findView(contentView, R.id.from);
    durationView = ViewUtils.findView(contentView, R.id.duration);
    figureView = ViewUtils.findView(contentView, R.id.figure);
    thumbnailView = ViewUtils.findView(contentView, R.id.thumbnail);
    thumbnailContainer = ViewUtils.findView(contentView, R.id.thumbnail_container);

    // The view with id line is hidden in this layout.
    ViewUtils.findView(contentView, R.id.line).setVisibility(View.GONE);
  }

  @Override public void bindData() {
    // This is the class's own private initCard, not BaseCardView's; it resets every view from the
    // current bread, so a rebound card shows nothing left over from an earlier item.
    initCard();
    contentView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The listener reads the bread field when clicked, so it opens the most recently bound
        // item.
        VideoPlayActivity.start(context,bread.breadId);
        if (bread.isTop()) {
          AnalyticsTracker.trackWithValue("main_timeline_top_click", "name", bread.getTitle());
        } else {
          AnalyticsTracker.trackWithValue("main_timeline_click", "name", bread.getTitle());
        }
      }
    });
  }

  private void initCard() {
    // Each optional field is hidden when empty and shown again when present, since a card can be
    // bound more than once.
    if (StringUtils.isEmptyOrNull(bread.richMediaDuration)) {
      durationView.setVisibility(View.GONE);
    } else {
      durationView.setVisibility(View.VISIBLE);
      durationView.setText(bread.richMediaDuration);
    }
    if (!bread.isTop()) {
      figureView.setVisibility(View.GONE);
      if (StringUtils.isEmptyOrNull(bread.thumbnail)) {
        thumbnailContainer.setVisibility(View.GONE);
      } else {
        thumbnailContainer.setVisibility(View.VISIBLE);
        Glide.with(getContext())
            .load(bread.getThumbnail())
            .crossFade()
            .placeholder(R.drawable.ic_glide_holder_small)
            .centerCrop()
            .into(thumbnailView);
      }
    } else {
      figureView.setVisibility(View.VISIBLE);
      thumbnailContainer.setVisibility(View.GONE);
      Glide.with(getContext())
          .load(bread.getFigure())
          .crossFade()
          .placeholder(R.drawable.ic_glide_holder_small)
          .centerCrop()
          .into(figureView);
    }
    // The source label is a fixed string resource shown whenever an author website is set; the
    // website itself is not displayed.
    if (StringUtils.isEmptyOrNull(bread.getAuthorWebsite())) {
      fromView.setVisibility(View.GONE);
    } else {
      fromView.setVisibility(View.VISIBLE);
      fromView.setText(String.format(context.getString(R.string.youtube)));
    }
    if (titleView != null) {
      titleView.setText(bread.title);
    }
    if (viewsView != null) {
      viewsView.setText(String.format(context.getString(R.string.views),
          NumberFormatUtils.formatCount((int) bread.getViewCount())));
    }
  }
}
