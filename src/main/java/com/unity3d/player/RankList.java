/*
 * Posts scores to and opens one Google Play Games leaderboard, handing off to Login when no
 * signed-in account is ready. getRankData and postScore are the entry points, and rankingId is
 * filled by setRandId, which postScore calls. After sign-in, Login calls back into getRankData or
 * postScoreForLogin according to curLoginState.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

public class RankList {

    public static int stateValue = 1;
    public static int timeDimension = 1;
    public static final int RC_LEADERBOARD_UI = 9004;
    public static Boolean isGetState = false;
    public static int intScore = 0;

    public static String rankingId = "";

    private static Activity appActivity;
    public static void initRank( Activity activity ){
        System.out.println("initRank" );
        appActivity = activity;
    }

    public static void setRandId(String rankId){
        showToast( "setRandId->" + rankId );
        // The rankId argument is only printed; rankingId is always set to this fixed string.
        RankList.rankingId = "YOUR_LEADERBOARD_ID";
    }

    public static void getRankData(){
        showToast( "click getRankData" );
        if(!Login.isLogin()){
            showToast( "curLoginState rank" );

            // Marks the pending action so that Login runs getRankData again after a successful
            // sign-in.
            Login.curLoginState = "rank";
            Login.signInSilently();
            return;
        }

        appActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Games.getLeaderboardsClient(appActivity, GoogleSignIn.getLastSignedInAccount(appActivity))
                        .getLeaderboardIntent(   rankingId  )
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                // The cast requires appActivity to be a UnityPlayerActivity, which
                                // displays the leaderboard intent; any other activity type throws
                                // ClassCastException.
                                UnityPlayerActivity unityPlayerActivity = (UnityPlayerActivity)appActivity;
                                unityPlayerActivity.showRank(intent);
                            }
                        });
            }
        } );


    }

    private static void showToast(String msg) {
        System.out.println(msg);
    }

    public static void postScore(String rankId, String subScoreString){
        showToast("postScore->" + subScoreString );
        setRandId(rankId);
        // Integer.parseInt throws NumberFormatException on non-numeric text; "1200" stores 1200,
        // which postScoreForLogin widens to a long.
        intScore = Integer.parseInt(subScoreString);
        // Without a cached account the score is only kept in intScore and nothing is submitted
        // here.
        if (Login.isLastLogin()) {
            postScoreForLogin();
        }
    }

    public static void postScoreForLogin(){
        long score = intScore;//排行榜所要显示的数值
        // Submits with the last signed-in account to the rankingId set by setRandId.
        Games.getLeaderboardsClient(appActivity, GoogleSignIn.getLastSignedInAccount(appActivity))
                .submitScore(rankingId, score);   //排行榜ID
    }

}
