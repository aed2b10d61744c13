// Stand-in for Google sign-in's GoogleSignInClient: the sign-in service is not rebuilt. A silent
// sign-in grants this client's scopes to the last account, or fails when there is none.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * Unlike the real client, whose intent opens Google's account chooser, this intent opens the
     * stub's SignInActivity, which signs in one fixed account at once.
     */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class).putExtra(SignInActivity.EXTRA_SCOPES, scopes(""));
    }

    /**
     * The returned task is always already complete, whereas the real one can finish later.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(activity);
        if (last == null) {
            System.out.println("Google sign-in: silent sign-in failed, nobody signed in");
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(last.email, scopes(last.scopes));
        GoogleSignIn.setLastSignedInAccount(activity, account);
        return Tasks.forResult(account);
    }

    private String scopes(String granted) {
        Set<String> all = new LinkedHashSet<>();
        for (String s : granted.split(" ")) {
            if (!s.isEmpty()) all.add(s);
        }
        for (Scope s : options.getScopeArray()) {
            all.add(s.getScopeUri());
        }
        return String.join(" ", all);
    }
}
