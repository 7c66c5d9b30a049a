/*
 * Stand-in for the YouTube Android Player API, which no registry serves: the player view initialises
 * and calls back on the main looper, takes the video id to play and reports its states (playing,
 * fullscreen) through the listeners set on it. It shows the video id; no video is streamed here.
 * Member names are the ones the app calls.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer, YouTubePlayer.Provider {
    private OnFullscreenListener fullscreenListener;
    private boolean fullscreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    /** Sets the player up and calls back later with it. */
    public void initialize(String developerKey, OnInitializedListener listener) {
        // Always succeeds and ignores the key; the real view can report failure.
        post(() -> listener.onInitializationSuccess(this, this, false));
    }

    @Override
    public void loadVideo(String videoId) {
        // Shows the id as text; the real player loads and plays the video.
        setText("\u25B6 " + videoId);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }
}
