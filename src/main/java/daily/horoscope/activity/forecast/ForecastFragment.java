/*
 * Shows one zodiac sign in a RecyclerView: either a network forecast or the sign's characteristics
 * read from a bundled JSON asset, chosen by the pageType argument. newInstance stores four strings
 * as arguments, onCreate reads them back and resolves the sign name from the index, and
 * onViewCreated builds the adapter and starts loading. A queryType that is a millisecond timestamp
 * leads to a daily request with period as an int offset; "fortune" leads to a weekly, monthly or
 * yearly request for today's date. Callbacks that arrive while the fragment is added either fill
 * the shared contentItem and redraw row 0, or show the indicator's error, whose retry calls
 * reload.
 */
package daily.horoscope.activity.forecast;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.AssetReader;
import app.helpers.DateUtils;
import app.helpers.JsonHelper;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import com.util.log.AppLogger;

import daily.horoscope.adapter.HoroscopeAdapter;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.bean.CharacterGlance;
import daily.horoscope.bean.Characteristics;
import daily.horoscope.bean.CommonData;
import daily.horoscope.bean.HoroscopeDataDaily;
import daily.horoscope.bean.HoroscopeDataMonthly;
import daily.horoscope.bean.HoroscopeDataWeekly;
import daily.horoscope.bean.HoroscopeDataYearly;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.network.NetworkErrorView;
import daily.horoscope.widget.WrapContentLinearLayoutManager;

import datahelper.ServiceFactory;
import datahelper.callback.ApiRequest;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link ForecastFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ForecastFragment extends BaseFragment
{
    /**
     * Set in onCreateView so setupIndicator can find the indicator view inside it.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private NetworkErrorView indicator;

    // the fragment initialization parameters
    private String signIndex;
    private String signName;
    private String queryType;
    private String period;
    private String pageType;

    /**
     * Raw list handed to the adapter by setItems; on forecast pages it holds only contentItem, and
     * it is cleared on view creation, on each load and in onDestroyView.
     */
    private ArrayList items = new ArrayList();
    /**
     * One object reused for every load: fillHeader sets its header once, and each response only
     * replaces its content, so the header survives reloads.
     */
    private CommonData contentItem = new CommonData();


    /**
     * Built in onViewCreated and released in onDestroyView.
     */
    private HoroscopeAdapter adapter;

    public ForecastFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param index     Sign index.
     * @param queryType "fortune" or a millisecond timestamp.
     * @param period    "-1", "0" or "1" for daily pages, or "weekly", "monthly" or "yearly".
     * @param pageType  The page type.
     * @return A new instance of fragment ForecastFragment.
     */
    public static ForecastFragment newInstance(String index, String queryType, String period, String pageType)
    {
        // The index must parse as an int.
        ForecastFragment fragment = new ForecastFragment();
        // These four keys must match the ones read back in onCreate.
        Bundle args = new Bundle();
        args.putString("param1", index);
        args.putString("param2", queryType);
        args.putString("param3", period);
        args.putString("param4", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            signIndex = getArguments().getString("param1");
            // parseInt throws NumberFormatException if param1 is not numeric; signName is then the
            // request key and the characteristics asset name.
            signName = HoroscopeAttrModel.INSTANCE.getNameId(Integer.parseInt(signIndex));
            queryType = getArguments().getString("param2");
            period = getArguments().getString("param3");
            pageType = getArguments().getString("param4");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any load, because showLoading and onLoadFailed use the indicator it
        // creates.
        setupIndicator();

        // The fragment instance can outlive its view, so entries from an earlier view are dropped
        // before rebuilding.
        items.clear();
        recyclerView = view.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // A switch on a null String throws NullPointerException, so pageType must be set through
        // newInstance.
        switch (pageType)
        {
            case "fragment_forecast":
                // mapRectName returns null for "weekly", "monthly" and "yearly", so only daily
                // pages pass a rect name.
                adapter = new HoroscopeAdapter(getActivity(), 200, mapRectName(period));
                // The header is filled before the request so row 0 shows the title and dates while
                // the content is still loading.
                fillHeader(contentItem);
                items.add(contentItem);
                adapter.setItems(items);
                showLoading();

                // Any queryType other than "fortune" must be a millisecond timestamp, since
                // currentDateString parses it as a long.
                if (!queryType.equals("fortune")) loadDailyData();
                else loadPeriodData();
                break;
            case "fragment_characteristics":
                adapter = new HoroscopeAdapter(getActivity(), 201, mapRectName(period));
                showCharacteristics();
                break;
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupIndicator()
    {
        View view = ViewUtils.findView(rootView, R.id.network_indicator);
        indicator = new NetworkErrorView(view);

        // A retry shows loading and then repeats the same request through reload.
        indicator.setRetryListener(new NetworkErrorView.RetryListener()
        {
            @Override
            public void onRetry()
            {
                if (indicator != null)
                {
                    indicator.refresh(true);
                    reload();
                }
            }
        });
    }

    /**
     * Maps a daily offset to a rect name, e.g. "0" gives "todayRectV2" and "-1" gives
     * "yesterdayRect"; null, empty or any other value gives null.
     */
    private String mapRectName(String period)
    {
        String rectName = null;

        if (!TextUtils.isEmpty(period))
        {
            switch (period)
            {
                case "-1":
                    rectName = "yesterdayRect";
                    break;
                case "0":
                    rectName = "todayRectV2";
                    break;
                case "1":
                    rectName = "tomorrowRectV2";
                    break;
            }
        }

        return rectName;
    }

    /**
     * Weekly horoscope,
     * Monthly horoscope,
     * Yearly horoscope,
     */
    private void loadPeriodData()
    {
        // Responses that come back after the fragment is removed are ignored through isAdded; an
        // empty successful response calls nothing, so the indicator stays in its loading state.
        ApiRequest.ApiCallback apiCallback = new ApiRequest.ApiCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                if (isAdded())
                {
                    if (!TextUtils.isEmpty(response))
                    {
                        onPeriodLoaded(response);
                    }

                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                if (isAdded())
                {
                    onLoadFailed();
                }
            }
        };

        Calendar now = Calendar.getInstance();
        // Sets hour, minute and second to zero so the query uses today's local date; the
        // millisecond field is left as it was.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);

        String queryDate = DateUtils.format(now);
        AppLogger.d("date string: " + queryDate);

        // A period other than these three sends no request, and the loading state stays shown.
        switch (period)
        {
            case "weekly":
                // Period requests always pass 0 as the third argument, where daily requests pass
                // the parsed period offset.
                ServiceFactory.INSTANCE.createWeeklyRequest().fetch(queryDate, signName, 0, apiCallback);
                break;
            case "monthly":
                ServiceFactory.INSTANCE.createMonthlyRequest().fetch(queryDate, signName, 0, apiCallback);
                break;
            case "yearly":
                ServiceFactory.INSTANCE.createYearlyRequest().fetch(queryDate, signName, 0, apiCallback);
                break;
        }
    }

    private void showCharacteristics()
    {
        // Locale.US keeps the asset path independent of the device locale; the file is looked up
        // as characteristics/ followed by signName and ".json".
        String jsonName = String.format(Locale.US, "characteristics/%s.json", signName);
        String jsonText = AssetReader.readAsset(getActivity(), jsonName);
        Characteristics charData = JsonHelper.fromJson(jsonText, Characteristics.class);

        items.clear();

        CharacterGlance charGlance = new CharacterGlance();
        // The sign index goes to setImageResId here, the same way fillHeader passes it for the
        // forecast header.
        charGlance.setTitle(HoroscopeAttrModel.INSTANCE.getTitle(Integer.valueOf(signIndex)) + " at glance");
        charGlance.setImageResId(Integer.valueOf(signIndex));
        charGlance.setColor(charData.colors);
        charGlance.setElement(charData.element);
        charGlance.setTarot(charData.card);
        charGlance.setPlanet(charData.planet);
        charGlance.setHouse(charData.house);
        charGlance.setQuality(charData.quality);
        items.add(charGlance);

        // Each section is added only when its text is non-empty, so the list holds the glance row
        // plus zero to three sections.
        CommonData positive = new CommonData();
        if (!TextUtils.isEmpty(charData.positive))
        {
            positive.setTitle("Positive");
            positive.setContent(charData.positive);
            items.add(positive);
        }

        CommonData negative = new CommonData();
        if (!TextUtils.isEmpty(charData.negative))
        {
            negative.setTitle("Negative");
            negative.setContent(charData.negative);
            items.add(negative);
        }

        CommonData descript = new CommonData();
        if (!TextUtils.isEmpty(charData.description))
        {
            descript.setTitle("Description");
            descript.setContent(charData.description);
            items.add(descript);
        }

        adapter.setItems(items);
        adapter.refresh();
    }

    /**
     * Only forecast pages send a request; for any other pageType just showLoading runs.
     */
    public void reload()
    {
        showLoading();
        switch (pageType)
        {
            case "fragment_forecast":
                if (!queryType.equals("fortune")) loadDailyData();
                else loadPeriodData();
                break;
            default:
                break;
        }
    }

    private void showLoading()
    {
        // Retrying goes through the indicator's listener; a failed load shows the retry button.
        indicator.refresh(true);
    }

    private void hideLoading()
    {
        indicator.refresh(false);
    }

    /**
     * Yesterday horoscope, Today's horoscope Tomorrow's horoscope
     */
    private void loadDailyData()
    {
        // Throws NumberFormatException through currentDateString if queryType is not a number,
        // e.g. "fortune".
        final String queryDate = currentDateString();
        AppLogger.d("date string: " + queryDate);
        
        ApiRequest.ApiCallback apiCallback = new ApiRequest.ApiCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                if (isAdded())
                {
                    if (!TextUtils.isEmpty(response))
                    {
                        onDailyLoaded(response);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                if (isAdded())
                {
                    onLoadFailed();
                }
            }
        };

        // Integer.valueOf requires a numeric period such as "-1", "0" or "1"; "weekly" would throw
        // NumberFormatException here.
        ServiceFactory.INSTANCE.createDailyRequest().fetch(queryDate, signName, Integer.valueOf(period), apiCallback);
    }

    private Calendar toCalendar(long timeStamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    /**
     * Reads queryType as epoch milliseconds in the default time zone, e.g. "0" is the start of
     * 1970 in UTC and may fall on the previous day in zones west of UTC.
     */
    private String currentDateString()
    {
        Calendar calendar = toCalendar(Long.valueOf(queryType));
        return DateUtils.format(calendar);
    }

    private void onDailyLoaded(String response)
    {
        AppLogger.d("on request data finished");
        hideLoading();

        final HoroscopeDataDaily horoscopeDaily = JsonHelper.fromJson(response, HoroscopeDataDaily.class);
        contentItem.setContent(horoscopeDaily.content);

        // contentItem is put back at position 0, so updateItem(0) redraws the single forecast row
        // with the new content.
        items.clear();
        items.add(contentItem);
        adapter.updateItem(0);
        adapter.refresh();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Clears the items and releases the adapter when the view goes away; System.gc is only a
        // request to the runtime.
        items.clear();
        adapter.release();
        System.gc();
    }

    private void onPeriodLoaded(String response)
    {
        AppLogger.d("on request data finished");
        hideLoading();

        // The period picks the bean class to parse into; for any other period the previous content
        // is kept and row 0 is redrawn unchanged.
        switch (period)
        {
            case "weekly":
                HoroscopeDataWeekly horoscopeWeekly = JsonHelper.fromJson(response, HoroscopeDataWeekly.class);
                AppLogger.d(horoscopeWeekly);
                contentItem.setContent(horoscopeWeekly.content);
                break;
            case "monthly":
                HoroscopeDataMonthly horoscopeMonthly = JsonHelper.fromJson(response, HoroscopeDataMonthly.class);
                AppLogger.d(horoscopeMonthly);
                contentItem.setContent(horoscopeMonthly.content);
                break;
            case "yearly":
                HoroscopeDataYearly horoscopeYearly = JsonHelper.fromJson(response, HoroscopeDataYearly.class);
                AppLogger.d(horoscopeYearly);
                contentItem.setContent(horoscopeYearly.content);
                break;
        }

        items.clear();
        items.add(contentItem);
        adapter.updateItem(0);
        adapter.refresh();
    }

    private void onLoadFailed()
    {
        AppLogger.d("on request data failed");
        // Shows the indicator's error state, from which its retry listener calls reload.
        indicator.showError();
    }

    /**
     * Sets the image, title and date range on the header only for an index other than -1.
     */
    private void fillHeader(CommonData item)
    {
        int index = Integer.parseInt(signIndex);
        if (index != -1)
        {
            String title = HoroscopeAttrModel.INSTANCE.getTitle(index);
            // The hyphen is always present, so date is never empty and only an empty title skips
            // the header.
            String date = HoroscopeAttrModel.INSTANCE.getBeginDate(index) + "-" + HoroscopeAttrModel.INSTANCE.getEndDate(index);

            if (!StringUtils.isEmptyOrNull(title)
                    && !StringUtils.isEmptyOrNull(date))
            {
                item.setImageResId(index);
                item.setTitle(title);
                item.setHoroscopeDate(date);
            }
        }
    }
}
