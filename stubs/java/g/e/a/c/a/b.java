// Stand-in for the YouTube player library: the player handed to a listener when it is ready.
package g.e.a.c.a;

public interface b {
    /** Loads the video with this id from startSeconds on. */
    void e(String videoId, float startSeconds);
}
