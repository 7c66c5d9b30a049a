/*
 * Builds a forecast card that lists the tomorrow, weekly, monthly and yearly forecast texts from a
 * Forecast bean, one row per period. bind inflates the content layout, buildItems collects each
 * non-empty period into items in a fixed order, and bindData inflates a row for each item and then
 * attaches the content. Clicking a row opens CollapseActivity at a tab chosen from the row's title
 * and logs an analytics event. The click handler casts the context to Activity, so the view must
 * be created with an Activity context.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import daily.horoscope.activity.CollapseActivity;
import daily.horoscope.bean.ForecastItemData;

import datahelper.bean.AbsBean;
import datahelper.bean.Forecast;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class ForecastCardView extends BaseCardView {
	private LinearLayout container;
	private Context mContext;
	
	private int pos;

	private ArrayList<ForecastItemData> items = new ArrayList<ForecastItemData>();

	public ForecastCardView(Context context) {
		super(context);
		mContext = context;
	}

	public ForecastCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ForecastCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public void bind(AbsBean data, int pos) {
		// The build runs only while headerView is null. Once it is set, later calls return without
		// touching items, so rows are not appended a second time.
		if (headerView == null) {
			applyMargins();
			super.bind(data, pos);

			// Kept so each row's click handler can pass the card's position to CollapseActivity.
			this.pos = pos;

			// inflateContent must come before buildItems, because bindData adds the rows into
			// container, which is found here.
			inflateContent();
			buildItems(data);
		}
	}

	protected void addItemView(int i, ForecastItemData item) {
		View itemView = inflater.inflate(R.layout.item_forecast_card,
				container, false);
		container.addView(itemView);
		bindItem(itemView, item, i);
	}

	private void bindItem(View itemView, final ForecastItemData item, final int i) {
		final TextView contentTxt = ViewUtils.findView(itemView, R.id.content_test_item);
		final TextView titleTxt = ViewUtils.findView(itemView, R.id.title_test_item);
		ImageView dividerImg = ViewUtils.findView(itemView, R.id.vertical_line_divider);
		
		// The divider check reads items.size(), which is already final because bindData only
		// starts adding rows after buildItems has filled the list. The last row therefore drops
		// its divider.
		if (i == items.size() - 1) {
			dividerImg.setVisibility(View.GONE);
		}

		final String title = item.getTitle();
		if (title != null) {
			titleTxt.setText(title);
			contentTxt.setText(item.getContent());

			// Unknown titles fall back to the item position
			int tabIndex = i;
			// Tabs are fixed by title, not by row position. For example, if there is no tomorrow
			// text, "Weekly" sits at i = 0 but still opens tab 3.
			switch (title) {
			case "Tomorrow":
				tabIndex = 2;
				break;
			case "Weekly":
				tabIndex = 3;
				break;
			case "Monthly":
				tabIndex = 4;
				break;
			case "Yearly":
				tabIndex = 5;
				break;

			default:
				break;
			}
			
			final int tabIndex2 = tabIndex;
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The tab index is captured per row, and pos is the card position stored in
					// bind.
					CollapseActivity.startForecast((Activity) mContext, pos, tabIndex2);
					
					if(titleTxt != null && titleTxt.getText() != null){
						AnalyticsTracker.trackWithValue("main_card_click", "date", titleTxt.getText()
								.toString());
					}
					
				}
			});
		}
	}

	private void buildItems(AbsBean data) {
		// Periods are added in a fixed order and null or empty strings are skipped, so items holds
		// between zero and four entries. With zero entries, bindData still calls attachContent
		// with an empty container. data must be a Forecast or the casts throw.
		if (!StringUtils.isEmptyOrNull(((Forecast) data).getTomorrow())) {
			items.add(new ForecastItemData("Tomorrow",
					((Forecast) data).getTomorrow()));
		}
		if (!StringUtils.isEmptyOrNull(((Forecast) data).getWeekly())) {
			items.add(new ForecastItemData("Weekly",
					((Forecast) data).getWeekly()));
		}
		if (!StringUtils.isEmptyOrNull(((Forecast) data).getMonthly())) {
			items.add(new ForecastItemData("Monthly",
					((Forecast) data).getMonthly()));
		}
		if (!StringUtils.isEmptyOrNull(((Forecast) data).getYearly())) {
			items.add(new ForecastItemData("Yearly",
					((Forecast) data).getYearly()));
		}

		bindData();
	}

	@Override
	protected void inflateContent() {
		contentView = inflater.inflate(R.layout.content_view_forecast,
				(ViewGroup) headerView, false);
		container = ViewUtils.findView(contentView,
				R.id.linear_layout_container);
	}

	@Override
	public void bindData() {
		for (int i = 0; i < items.size(); i++) {
			addItemView(i, items.get(i));
		}

		attachContent();
	}
}
