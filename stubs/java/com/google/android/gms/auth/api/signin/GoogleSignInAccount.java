// Stand-in for Google sign-in (a sign-in service): the signed-in account, holding its token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String token;

    public GoogleSignInAccount(String token) {
        this.token = token;
    }

    /** The account's token. */
    public String getIdToken() {
        return token;
    }
}
