/*
 * Stand-in for the YouTube Android Player API, which no registry serves: the player view initialises
 * and calls back on the main looper, takes the video id to play and reports its states (playing,
 * fullscreen) through the listeners set on it. It shows the video id; no video is streamed here.
 * Member names are the ones the app calls.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty; the real activity manages its player views' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
