// Stand-in for Google sign-in: the API client, which only keeps whether it is connected.
package g.b.a.a.d.l.i;

public class c {
    /** Whether the client is connected. */
    public boolean connected = true;

    /** Disconnects the client. */
    public void A() {
        connected = false;
    }
}
