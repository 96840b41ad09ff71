// Stand-in for the YouTube player library: a player listener with empty defaults.
package g.e.a.c.a.d;

import g.e.a.c.a.b;

public abstract class a {
    /** The player is ready. */
    public void t(b youTubePlayer) {
    }
}
