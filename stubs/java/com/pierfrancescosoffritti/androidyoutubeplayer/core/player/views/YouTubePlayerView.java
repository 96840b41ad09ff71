// Stand-in for the YouTube player library's view (the served versions lack the API the app calls):
// it plays nothing, keeps the video id it was asked to play and its full-screen state.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final PlayerUiController uiController = new PlayerUiController();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final YouTubePlayer player = (videoId, startSeconds) -> this.videoId = videoId;
    private String videoId;
    private boolean fullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The id of the video the player was asked to play, or null. */
    public String getVideoId() {
        return videoId;
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    /** Adds a player listener; the player is ready at once, so it is told so now. */
    public void addYouTubePlayerListener(AbstractYouTubePlayerListener listener) {
        listener.onReady(player);
    }

    /** Adds a full-screen listener. */
    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    /** Whether the player is in full screen. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Leaves full screen and tells the full-screen listeners. */
    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    /** The player's controls. */
    public static class PlayerUiController {
        /** The flag the app passes to E. */
        public boolean buttonShown = true;

        /** Shows or hides a control button. */
        public PlayerUiController E(boolean show) {
            buttonShown = show;
            return this;
        }
    }
}
