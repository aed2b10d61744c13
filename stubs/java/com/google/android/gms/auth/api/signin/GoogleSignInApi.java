// Stand-in for Google sign-in's result reader: the sign-in service is not rebuilt. A screen that
// finished OK carries the account it signed in; a cancelled one carries nothing.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_EMAIL);
        return new GoogleSignInResult(email == null ? null
                : new GoogleSignInAccount(email, data.getStringExtra(SignInActivity.EXTRA_SCOPES)));
    }
}
