/*
 * Lists video entries, each a Bread, in rows inflated with the fragment's context. Each row shows
 * the duration, a formatted view count, the title and a Glide-loaded thumbnail. Tapping a row
 * starts VideoPlayActivity with that entry's bread id.
 */
package daily.horoscope.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.NumberFormatUtils;
import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;

import daily.horoscope.activity.VideoPlayActivity;

import datahelper.bean.Bread;

import horoscope.astrology.zodiac.daily.free.R;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * An untyped list in which every element must be a Bread, because onBindViewHolder casts to
     * it.
     */
    private ArrayList items;
    private Fragment fragment;

    public VideoAdapter(ArrayList items, Fragment fragment)
    {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType)
    {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_vedio_list,group, false);
        return new VideoViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        final Bread bread = (Bread )items.get(position);
        // bindVideo declares MalformedURLException. Here it is only printed, so one bad entry does
        // not stop the list from binding.
        try {
            ((VideoViewHolder) viewHolder).bindVideo(bread, position);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private ImageView imageView;

        private TextView contentView;

        private TextView viewsView;

        public VideoViewHolder(ViewGroup layout) {
            super(layout);
            titleView = ViewUtils.findView(layout, R.id.text_item_video_list);
            imageView = ViewUtils.findView(layout, R.id.image_item_video_list);
            contentView = ViewUtils.findView(layout, R.id.tv_content_video_list);
            viewsView = ViewUtils.findView(layout, R.id.views_video_list);
        }

        public void bindVideo(final Bread bread, int position) throws MalformedURLException {
            // titleView shows the media duration, and the title text goes to contentView.
            titleView.setText(bread.getRichMediaDuration());
            // The count is cast to int, formatted by NumberFormatUtils, and put into the
            // R.string.views format string.
            viewsView.setText(String.format(fragment.getString(R.string.views),
                    NumberFormatUtils.formatCount(((int) bread.getViewCount()))));
            // The title and thumbnail are set only when the layout has the image view.
            if (imageView != null) {
                contentView.setText(bread.getTitle());
                Glide.with(fragment.getContext())
                        .load(bread.getFigure())
                        .crossFade()
                        .placeholder(R.drawable.ic_glide_holder_big)
                        .into(imageView);
            }

            // A new listener is set on every bind and captures this bind's Bread, so a recycled
            // row opens the video it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayActivity.start(fragment.getContext(), bread.getBreadId());
                }
            });
        }
    }
}
