// Stand-in for Google sign-in's GoogleSignIn: the sign-in service is not rebuilt. It keeps the
// last signed-in account in the app's preferences, as the service keeps it on a device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences sp = prefs(context);
        String email = sp.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, sp.getString("scopes", ""));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && Arrays.stream(scopes)
                .allMatch(s -> Arrays.asList(account.scopes.split(" ")).contains(s.getScopeUri()));
    }

    static void setLastSignedInAccount(Context context, GoogleSignInAccount account) {
        System.out.println("Google sign-in: signed in " + account);
        prefs(context).edit().putString("email", account.email).putString("scopes", account.scopes).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in_standin", Context.MODE_PRIVATE);
    }
}
