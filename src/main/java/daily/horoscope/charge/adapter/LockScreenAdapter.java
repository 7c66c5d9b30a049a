/*
 * Shows lock-screen wallpaper thumbnails in a RecyclerView and applies the full-size image when a
 * thumbnail is tapped. updateThumbnails fetches a JSON list through the wallpaper request,
 * replaces the backing list and refreshes the view. onBindViewHolder then loads each thumbnail
 * with Glide and copies its position and original URL onto the holder. A tap tracks the event,
 * marks that holder as selected, asks the service to apply the original URL and saves the position
 * in preferences. The service's active flag gates fetch results: a response is used only while the
 * service is active, and using it clears the flag.
 */
package daily.horoscope.charge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.helpers.AnalyticsTracker;
import app.helpers.JsonHelper;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import daily.horoscope.charge.bean.LockScreenInfo;
import daily.horoscope.charge.service.BaseScreenService;
import daily.horoscope.prefs.PrefsHelper;

import datahelper.ServiceFactory;
import datahelper.callback.ApiRequest;

import horoscope.astrology.zodiac.daily.free.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LockScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Screen service that owns this adapter; it is Glide's context, gates fetch results through
     * its active flag and applies the chosen wallpaper.
     */
    protected BaseScreenService service;
    private ArrayList<LockScreenInfo> items = new ArrayList<LockScreenInfo>();
    /**
     * Holder tapped most recently; the inner holder class writes it when an item is selected.
     */
    private ThumbnailHolder selectedHolder;

    public LockScreenAdapter(BaseScreenService service) {
        this.service = service;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_thumnail_meta, parent, false);
        // The inflated root is cast to ViewGroup, so the item layout's root element must be a
        // ViewGroup.
        return new ThumbnailHolder((ViewGroup) view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThumbnailHolder) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            LockScreenInfo item = items.get(position);
            // Position and original URL are copied onto the holder so a later tap can report and
            // apply them without looking back into the list.
            thumbnailHolder.position = position;
            thumbnailHolder.originalUrl = item.getOriginal();
            // Items with an empty or null thumbnail URL skip the Glide load; otherwise the
            // placeholder covers the view while the image loads.
            if (item != null && !StringUtils.isEmptyOrNull(item.getThumbnail())) {
                Glide.with(service)
                        .load(item.getThumbnail())
                        .crossFade()
                        .placeholder(R.drawable.ic_glide_holder_small_vertical)
                        .into(thumbnailHolder.thumbnailView);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public void reset() {

    }

    public void updateThumbnails() {
        Log.i("cvl", "updateThumbnail: ");

        // The request is asynchronous; the list and view change only inside the success callback,
        // and a failure only logs.
        ServiceFactory.INSTANCE.createWallpaperRequest().loadWallpaper(new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String jsonString) {
                Log.i("cvl", "jsonString: " + jsonString);
                // A response that arrives after the service turned inactive, or that has no body,
                // leaves the current list untouched.
                if (!LockScreenAdapter.this.service.isActive() || TextUtils.isEmpty(jsonString)) {
                    return;
                }

                // 初始化列表类型
                Type listType = new TypeToken<ArrayList<LockScreenInfo>>() {
                }.getType();

                // 从jsonString 转为带类型的List
                if (items != null) {
                    items.clear();
                }
                // The parsed list replaces the field rather than filling the old one, so the old
                // list is cleared and dropped.
                items = JsonHelper.fromJson(jsonString, listType);
                Log.i("cvl", "m thumbnail list: " + items.toString());
                // 数据更新 刷新显示
                notifyDataSetChanged();
                // Clearing the active flag makes later responses return early until the service is
                // marked active again.
                LockScreenAdapter.this.service.setActive(false);
            }

            @Override
            public void onFailure(String errorCodeOrMsg) {
                Log.i("cvl", "onDataFailed: " + errorCodeOrMsg);
            }
        });
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public String originalUrl;
        /**
         * Stays -1 until the holder is first bound, so a tap before binding reports -1.
         */
        public int position = -1;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnailView = ViewUtils.findView(itemView, R.id.thumbnail_tv);
            setupClickListener();
        }

        private void setupClickListener() {
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemSelected();
                    }
                });
            }
        }

        private void handleItemSelected() {
            // The position is sent as a string label value, so the third item reports "2".
            AnalyticsTracker.trackLabeledEvent("show_clicked_wallpaper", "position", "" + position);
            if (selectedHolder != null) {
                com.util.log.AppLogger.d("itemc", "handleItemSelected holder url: " + selectedHolder.originalUrl);
                com.util.log.AppLogger.d("itemc", "this mOrigUrl: " + originalUrl);
            }
            // Selection moves to this holder before the URL check, so a holder with no URL still
            // becomes selected.
            selectedHolder = this;
            com.util.log.AppLogger.d("item", "mOrigUrl: " + originalUrl);
            if (selectedHolder != null && !TextUtils.isEmpty(originalUrl)) {
                LockScreenAdapter.this.service.applyWallpaper(originalUrl);
                // Saved as a string, for example "3" for the fourth item, so readers of this key
                // must parse it back to a number.
                PrefsHelper.putString("key_lock_screen_bg_pos", "" + position);
            }
        }
    }
}
