// Stand-in for Google's sign-in screen: the sign-in service is not rebuilt. It signs in one fixed
// player with the scopes asked for and finishes OK at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = new GoogleSignInAccount("player@example.com",
                getIntent().getStringExtra(EXTRA_SCOPES));
        GoogleSignIn.setLastSignedInAccount(this, account);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, account.email).putExtra(EXTRA_SCOPES, account.scopes));
        finish();
    }
}
