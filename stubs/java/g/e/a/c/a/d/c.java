// Stand-in for the YouTube player library: the full-screen listener.
package g.e.a.c.a.d;

public interface c {
    /** The player left full screen. */
    void e();

    /** The player entered full screen. */
    void q();
}
