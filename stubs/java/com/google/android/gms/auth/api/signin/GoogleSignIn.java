// Stand-in for Google sign-in: reads the account from the sign-in result intent, whose extra
// EXTRA_TOKEN ("google_id_token") holds the account's token.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The extra of the result intent that holds the account's token. */
    public static final String EXTRA_TOKEN = "google_id_token";

    /** The sign-in result that the intent carries. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        return new Task<>(token == null ? null : new GoogleSignInAccount(token));
    }
}
