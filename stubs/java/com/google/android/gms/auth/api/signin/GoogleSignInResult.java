// Stand-in for Google sign-in's GoogleSignInResult: the sign-in service is not rebuilt.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    @Override
    public String toString() {
        return isSuccess() ? "signed in " + account : "sign-in failed";
    }
}
