// Stand-in for the YouTube player library: the full-screen listener.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public interface YouTubePlayerFullScreenListener {
    /** The player left full screen. */
    void onYouTubePlayerExitFullScreen();

    /** The player entered full screen. */
    void onYouTubePlayerEnterFullScreen();
}
