// Stand-in for Google sign-in: the API client, which only keeps whether it is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    /** Whether the client is connected. */
    public boolean connected = true;

    /** Disconnects the client. */
    public void disconnect() {
        connected = false;
    }
}
