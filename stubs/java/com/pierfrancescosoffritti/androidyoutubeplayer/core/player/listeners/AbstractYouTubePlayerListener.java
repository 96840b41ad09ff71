// Stand-in for the YouTube player library: a player listener with empty defaults.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener {
    /** The player is ready. */
    public void onReady(YouTubePlayer youTubePlayer) {
    }
}
