// Stand-in for Google sign-in's GoogleSignInAccount: the sign-in service is not rebuilt. An
// account is an e-mail address and the scopes it granted, space-separated.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String email;
    final String scopes;

    GoogleSignInAccount(String email, String scopes) {
        this.email = email;
        this.scopes = scopes;
    }

    @Override
    public String toString() {
        return email + " [" + scopes + "]";
    }
}
