// Stand-in for the YouTube player library: the player handed to a listener when it is ready.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    /** Loads the video with this id from startSeconds on. */
    void loadVideo(String videoId, float startSeconds);
}
