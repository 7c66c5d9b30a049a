/*
 * Stand-in for the YouTube Android Player API, which no registry serves: the player view initialises
 * and calls back on the main looper, takes the video id to play and reports its states (playing,
 * fullscreen) through the listeners set on it. It shows the video id; no video is streamed here.
 * Member names are the ones the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /** Enters or leaves fullscreen. */
    void setFullscreen(boolean fullscreen);

    /** Loads and plays the video with this id. */
    void loadVideo(String videoId);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
