/*
 * Builds a video detail card and a vertical list of recommended videos for one request ID and
 * reports both to the video screen. The constructor inflates the card, creates the list container,
 * hides both and calls refresh, which starts two independent requests. loadCard fetches the video
 * itself and fills the card; loadBreadList fetches recommendations and adds one row per video.
 * Callbacks check fields for null before touching views because release nulls them, so responses
 * arriving after release do nothing.
 */
package daily.horoscope.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.JsonHelper;
import app.helpers.NumberFormatUtils;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;

import daily.horoscope.activity.VideoPlayActivity;
import daily.horoscope.network.NetworkErrorView;
import daily.horoscope.widget.CircleCropTransformation;

import datahelper.ServiceFactory;
import datahelper.callback.ApiRequest;
import datahelper.bean.Bread;
import datahelper.bean.BreadSectionList;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class VideoPlayCard {

    private Context context;
    /**
     * Screen callback told when the video has loaded and when the recommendation list needs
     * redrawing.
     */
    private VideoPlayActivity.BreadCallback listener;
    /**
     * Loading and error view: set to loading when the card request starts, to error on failure,
     * and cleared once the card shows.
     */
    private NetworkErrorView loader;
    private ViewGroup cardView;
    private LinearLayout listView;
    /**
     * Fixed at 2 and exposed only through getCardType.
     */
    private int cardType = 2;//card type

    private String requestId;
    private Bread bread;

    public VideoPlayCard(Context activity, String requestID, NetworkErrorView networkErrorView, VideoPlayActivity.BreadCallback callback) {
        context = activity;
        requestId = requestID;
        loader = networkErrorView;
        listener = callback;
        // Inflated without a parent, so the layout_ attributes on the XML root element are not
        // applied here.
        cardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_play_info_card, null);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        // Both views stay hidden until their own request succeeds, so the screen never shows an
        // unfilled card or list.
        listView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        // The requests start as soon as the card is built, so callbacks can arrive at any time
        // afterwards until release is called.
        refresh();
    }

    /**
     * The two requests do not depend on each other and can finish in either order.
     */
    public void refresh() {
        loadCard();

        //  loadVideos
        loadBreadList();
    }

    private void loadBreadList() {
        // Only success is handled; a failed recommendation request leaves the list hidden and
        // shows no error.
        ServiceFactory.INSTANCE.createBreadRecommendRequest().loadRecommend(requestId, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // Skips the work when the body is empty or release has already cleared the views
                // or callback.
                if (!TextUtils.isEmpty(json)
                        && context != null
                        && listView != null
                        && listener != null) {
                    showBreadList(json);
                }
            }

            @Override
            public void onFailure(String status) {

            }
        });
    }
    private void showBreadList(String json) {
        com.util.log.AppLogger.d("on request data finished");
        // Parses the whole response into a section list; a null result or an empty list adds no
        // rows.
        BreadSectionList breadSectionList = JsonHelper.fromJson(json, BreadSectionList.class);
        if (breadSectionList != null
                && breadSectionList.getBreadList() != null
                && breadSectionList.getBreadList().size() != 0) {

            final ArrayList<Bread> breads = breadSectionList.getBreadList();
            if (context == null
                    || listView == null) {
                return;
            }
            // The title row is added only when there is at least one video, and it comes before
            // the first item.
            View titleView = LayoutInflater.from(context).inflate(R.layout.title_video_play, listView, false);
            listView.addView(titleView);

            for (int j = 0; j < breads.size(); j++) {
                if (listView == null) {
                    return;
                }
                final View item = LayoutInflater.from(context).inflate(R.layout.item_bread_right_to_left, listView, false);
                // Held in a final local so each row's click listener opens its own row's video,
                // not the last one in the loop.
                final Bread bread = breads.get(j);
                TextView title = ViewUtils.findView(item, R.id.title);
                if (title != null) {
                    title.setText(bread.getTitle());
                }
                TextView duration = ViewUtils.findView(item, R.id.duration);
                if (duration != null) {
                    duration.setText(bread.getRichMediaDuration());
                }
                TextView views = ViewUtils.findView(item, R.id.views);
                if (views != null) {
                    // The views string resource is a format pattern that receives the formatted
                    // count.
                    views.setText(String.format(context.getString(R.string.views), NumberFormatUtils.formatCount((int) bread.getViewCount())));
                }
                ImageView av = ViewUtils.findView(item, R.id.thumbnail);
                if (av != null) {
                    Glide.with(context)
                            .load(bread.getThumbnail())
                            .crossFade()
                            .placeholder(R.drawable.ic_glide_holder_small)
                            .into(av);
                }
                TextView authorName = ViewUtils.findView(item, R.id.author_name);
                if (authorName != null) {
                    // INVISIBLE hides the author name in recommendation rows but keeps its space
                    // in the layout.
                    authorName.setVisibility(View.INVISIBLE);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same video screen again, this time for the tapped video's ID.
                        VideoPlayActivity.start(context, bread.getBreadId());
                    }
                });
                if (listView == null) {
                    return;
                }
                listView.addView(item);
            }
        }
        // The list is shown and the screen's list refreshed even when nothing was parsed. Only
        // release() stops this.
        if (listView != null && listener != null) {
            listView.setVisibility(View.VISIBLE);
            listener.refreshList();
        }
    }

    public ViewGroup getListView() {
        return listView;
    }

    public void loadCard() {
        // The loader goes into its loading state before the request, so progress shows until
        // showCard or the failure callback changes it.
        loader.refresh(true);
        ServiceFactory.INSTANCE.createBreadRequest().loadBread(requestId, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // Any non-null body is parsed and shown; if the parse gives null, showCard skips
                // the text fields.
                if (json != null) {
                    Bread bread = JsonHelper.fromJson(json, Bread.class);
                    // Stored on the card so showCard can read it; release clears it.
                    VideoPlayCard.this.bread = bread;
                    showCard();
                    if (context != null
                            && listener != null
                            && cardView != null) {
                        // The screen hears about the video only after the card is filled, and only
                        // if release has not run.
                        listener.onBreadLoaded(bread);
                    }
                }
            }

            @Override
            public void onFailure(String status) {
                // The retry button asks for the card again. release() nulls the loader.
                if (loader != null) {
                    loader.showError();
                }
            }
        });

    }
    public ViewGroup getCardView() {
        return cardView;
    }

    /**
     * Fills the title, author, view count and website lines from the loaded video, then clears the
     * loader and reveals the card.
     */
    private void showCard() {
        if (cardView != null) {
            TextView title = ViewUtils.findView(cardView, R.id.title_video_play_card);
            TextView authorName = ViewUtils.findView(cardView, R.id.author_name);
            TextView views = ViewUtils.findView(cardView, R.id.views);
            TextView authorWeb = ViewUtils.findView(cardView, R.id.author_web);
            ImageView authorIcon = ViewUtils.findView(cardView, R.id.image);
            if (bread != null) {
                title.setText(bread.getTitle());
                authorName.setText(String.format(context.getString(R.string.by), bread.getAuthor()));
                views.setText(String.format(context.getString(R.string.views), NumberFormatUtils.formatCount((int) bread.getViewCount())));
                authorWeb.setText(String.format(context.getString(R.string.from), bread.getAuthorWebsite()));
                if (context == null) {
                    return;
                }
                Glide.with(context)
                        .load(bread.getAuthorAvatar())
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(context)})
                        .crossFade()
                        .placeholder(R.drawable.ic_glide_holder_small)
                        .into(authorIcon);

            }
            // Reached with or without a parsed video, so the loader is cleared and the card shown
            // whenever the card view still exists.
            loader.refresh(false);
            cardView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Maps index 0 to 101, index 1 to 102, and every other index, negatives included, to -1.
     */
    public int getStyleForIndex(int index) {
        if (index == 0) {
            return 101;
        } else if (index == 1) {
            return 102;
        } else {
            return -1;
        }

    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Drops the context, views, callback, data and loader so pending callbacks find nulls and
     * return; the loader is cleared before it is dropped. refresh must not run after this, because
     * loadCard uses the loader without a null check.
     */
    public void release() {
        context = null;
        listView = null;
        bread = null;
        requestId = null;
        cardView = null;
        listener = null;
        if (loader != null) {
            loader.clear();
            loader = null;
        }

    }
}
