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

/**
 * Stateless holder; each factory method builds a new request object on every call and caches
 * nothing, so callers never share an instance. The method names do not follow the returned types,
 * so pick a method by its return type.
 */
public enum ServiceFactory {
	INSTANCE;

    public DailyRequest createGService () {
        return new DailyRequest();
    }

    public WeeklyRequest createUserService () {
        return new WeeklyRequest();
    }

    public MonthlyRequest createHoroscopeService () {
        return new MonthlyRequest();
    }

    public YearlyRequest createNotificationService () {
        return new YearlyRequest();
    }

    public BreadListRequest createFeedbackService () {
        return new BreadListRequest();
    }

    public BreadRequest createPurchaseService () {
        return new BreadRequest();
    }

    public BreadViewRequest createSettingsService () {
        return new BreadViewRequest();
    }

    public WallpaperRequest createProfileService () {
        return new WallpaperRequest();
    }

    public BreadRecommendRequest createSearchService () {
        return new BreadRecommendRequest();
    }

    public TimelineRequest createContentService () {
        return new TimelineRequest();
    }

}
