/*
 * Manages Google sign-in and resumes a pending leaderboard action once an account is available.
 * initLogin must run first to build the default sign-in client. curLoginState is shared with
 * RankList: it names the action to run after sign-in, "postScore" or "rank", and each success path
 * runs that action and clears it. Silent sign-in is tried first; if it fails, login starts the
 * interactive flow with RC_SIGN_IN, and the activity must forward the result to onActivityResult,
 * which finishes the pending action. Success paths other than signInSilentlyLast also send
 * LoginSuccess to Unity's AdManager object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class Login {
    /**
     * Request code given to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int RC_SIGN_IN = 9001;
    private static final int RC_RECOVERABLE = 9002;
    public static final String CONTACTS_SCOPE = "https://www.googleapis.com/auth/contacts.readonly";

    public static GoogleSignInClient mGoogleSignInClient;
    public static GoogleSignInAccount mAccount;
    public static String curLoginState = "";
    private static Activity appActivity;
    private static UnityPlayer mUnityPlayer;

    public static void initLogin( Activity activity, UnityPlayer unityPlayer ){
        appActivity = activity;
        mUnityPlayer = unityPlayer;

        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(appActivity, googleSignInOptions);
    }

    public static void login(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The outcome arrives later in the activity's onActivityResult, which has to forward it to
        // Login.onActivityResult.
        appActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static boolean isLogin(){
        // Needs a cached account; the && stops before hasPermissions when getLastSignedInAccount
        // returns null.
        return GoogleSignIn.getLastSignedInAccount(appActivity) != null &&
                GoogleSignIn.hasPermissions(
                        GoogleSignIn.getLastSignedInAccount(appActivity));
    }

    public static void signInSilentlyLast(){
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // The lambda ignores its argument and reads the captured task, which is the same completed
        // task.
        task.addOnCompleteListener(appActivity, (result)->{
            if (task.isSuccessful()) {
                // The signed in account is stored in the task's result.
                mAccount = task.getResult();
                Log.d("SDK", "signInSilently(): success");
                // Only "postScore" and "rank" resume an action; any other value, including the
                // empty string, runs nothing.
                if(curLoginState.equals("postScore")){
                    RankList.postScoreForLogin();
                }else if(curLoginState.equals("rank")){
                    RankList.getRankData();
                }
                // Clearing after success keeps the same action from running again on a later
                // sign-in.
                curLoginState = "";
            } else {
                // Player will need to sign-in explicitly using via UI.
                showToast("Google Account Login Failed, Please Login Frist.");

                Log.d("SDK", "signInSilently(): failure", task.getException());
                // The pending action stays in curLoginState for onActivityResult to resume.
                login();
            }
        });

    }

    public static void signInSilently(){

        // Uses the games sign-in options rather than the default options from initLogin, so the
        // permission check covers the games scopes.
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // Check if user is already signed in
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(appActivity);
        // A cached account holding every games scope skips the silent sign-in; otherwise a
        // separate client with the games options tries one.
        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
            // User is signed in
            mAccount = account;
            UnityPlayer.UnitySendMessage("AdManager", "LoginSuccess", "" );

            Log.d("SDK", "signInSilently(): success");
            if(curLoginState.equals("postScore")){
                RankList.postScoreForLogin();
            }else if(curLoginState.equals("rank")){
                RankList.getRankData();
            }
            curLoginState = "";

        } else {
            // User is not signed in
            GoogleSignInClient signInClient = GoogleSignIn.getClient(appActivity,
                    signInOption);

            Task<GoogleSignInAccount> task = signInClient.silentSignIn();
            // Binding the listener to appActivity means it is removed if the activity stops before
            // the task completes.
            task.addOnCompleteListener(appActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {

                        // The signed in account is stored in the task's result.
                        mAccount = task.getResult();
                        UnityPlayer.UnitySendMessage("AdManager", "LoginSuccess", "" );

                        if(curLoginState.equals("postScore")){
                            RankList.postScoreForLogin();
                        }else if(curLoginState.equals("rank")){
                            RankList.getRankData();
                        }
                        curLoginState = "";
                    } else {
                        // Player will need to sign-in explicitly using via UI.
                        showToast("Google Account Login Failed, Please Login Frist.");

                        Log.d("SDK", "signInSilently(): failure", task.getException());
                        // As in signInSilentlyLast, onActivityResult resumes the pending action.
                        login();
                    }
                }
            });
        }

    }

    public static boolean isLastLogin(){

        // Unlike isLogin, this checks only for a cached account, with no permission check.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(appActivity);
        return account != null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // The result is read from the returned intent; success stores the account, notifies
            // Unity and resumes the pending action.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("SDK", "login onActivityResult: " + result);

            if (result.isSuccess()) {
                // 用户登录成功
                mAccount = result.getSignInAccount();
                UnityPlayer.UnitySendMessage("AdManager", "LoginSuccess", "" );

                if(curLoginState.equals("postScore")){
                    RankList.postScoreForLogin();
                }else if(curLoginState.equals("rank")){
                    RankList.getRankData();
                }

                Log.d("SDK", "onActivityResult: sign in success");
            } else {
                // 用户登录失败
                showToast("Google Account Login Failed, Please Login Frist.");
                Log.d("SDK", "onActivityResult: sign in failed");
            }
            // Cleared after both success and failure, so a failed interactive sign-in drops the
            // pending action.
            curLoginState = "";
        }
    }

    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Log.d("SDK", "handleSignInResult:" + completedTask.isSuccessful());
        try {
            // getResult with ApiException.class rethrows a failed task's error as that checked
            // exception, which resets the account to null.
            mAccount = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            Log.w("SDK", "handleSignInResult:error", e);
            mAccount = null;
        }
    }

    private static void showToast(String msg) {
        // Unlike the other classes' showToast, this one shows a short Toast on appActivity as well
        // as printing.
        Toast.makeText(appActivity, msg, Toast.LENGTH_SHORT).show();
        System.out.println(msg);
    }
}
