/*
 * Exposes one factory method per remote feed: daily, weekly, monthly, yearly, the bread list,
 * item, view and recommendation, wallpaper and timeline. The factory is an enum singleton that
 * holds no state. Each call builds a fresh request object, so callers never share request
 * instances and nothing is cached between calls.
 */
package datahelper;

import datahelper.callback.BreadListRequest;
import datahelper.callback.BreadRecommendRequest;
import datahelper.callback.BreadRequest;
import datahelper.callback.BreadViewRequest;
import datahelper.callback.DailyRequest;
import datahelper.callback.MonthlyRequest;
import datahelper.callback.TimelineRequest;
import datahelper.callback.WallpaperRequest;
import datahelper.callback.WeeklyRequest;
import datahelper.callback.YearlyRequest;

public enum ServiceFactory {
	INSTANCE;

    /**
     * Each create method returns a new object, so two calls never give back the same request.
     */
    public DailyRequest createDailyRequest () {
        return new DailyRequest();
    }

    public WeeklyRequest createWeeklyRequest () {
        return new WeeklyRequest();
    }

    public MonthlyRequest createMonthlyRequest () {
        return new MonthlyRequest();
    }

    public YearlyRequest createYearlyRequest () {
        return new YearlyRequest();
    }

    public BreadListRequest createBreadListRequest () {
        return new BreadListRequest();
    }

    public BreadRequest createBreadRequest () {
        return new BreadRequest();
    }

    public BreadViewRequest createBreadViewRequest () {
        return new BreadViewRequest();
    }

    public WallpaperRequest createWallpaperRequest () {
        return new WallpaperRequest();
    }

    public BreadRecommendRequest createBreadRecommendRequest () {
        return new BreadRecommendRequest();
    }

    public TimelineRequest createTimelineRequest () {
        return new TimelineRequest();
    }

}
