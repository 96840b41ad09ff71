// Stand-in for Google sign-in: reads the account from the sign-in result intent, whose extra
// EXTRA_TOKEN ("google_id_token") holds the account's token.
package g.b.a.a.d.l.i;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class a {
    /** The extra of the result intent that holds the account's token. */
    public static final String EXTRA_TOKEN = "google_id_token";

    /** The sign-in result that the intent carries. */
    public static Result f(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        return new Result(token == null ? null : new GoogleSignInAccount(token));
    }

    public static class Result {
        private final GoogleSignInAccount account;

        Result(GoogleSignInAccount account) {
            this.account = account;
        }

        /** The signed-in account; throws when the intent held none (sign-in failed or cancelled). */
        public GoogleSignInAccount r() {
            if (account == null) {
                throw new IllegalStateException("sign-in result holds no account");
            }
            return account;
        }
    }
}
