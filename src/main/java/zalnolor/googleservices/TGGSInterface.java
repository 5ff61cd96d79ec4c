/*
 * Exposes a flat set of static entry points that forward to the GameUtil singleton for sign-in,
 * multiplayer rooms, leaderboards and achievements, and to the TGGSPlusOneButton singleton for the
 * +1 button. SignIn is the only method here that records an activity and moves work onto the UI
 * thread before GameUtil starts.
 */
package zalnolor.googleservices;

import android.app.Activity;

public class TGGSInterface {
    /**
     * Written by SignIn and read inside its UI-thread Runnable, so GameUtil receives whatever
     * activity this field holds when the Runnable actually runs.
     */
    static Activity mParentActivity;
	//
	// Google+ +1 Button
	//
	public static void EnablePlusOneButton(String packagename, int enable, int padding, int fromTop, int fromLeft, int annotationType) {
	    TGGSPlusOneButton.getInstance().Enable(packagename, enable, padding, fromTop, fromLeft, annotationType);
	}

	//
	// Google Game Services functions
	//
    // Game+ Methods

    public static void SignIn(Activity activity, String gameObj) {
        mParentActivity = activity;
        // setActivity must come before onStart, and both run later on the UI thread, so SignIn
        // returns before sign-in has begun.
        mParentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUtil.getInstance().setActivity(mParentActivity);
                GameUtil.getInstance().onStart();
            }
        });
    }

    public static int IsSignedIn() {
        // Reports the sign-in state as 1 or 0 rather than as a boolean.
        return GameUtil.getInstance().isSignedIn()?1:0;
    }

    public static void Stop() {
        GameUtil.getInstance().onStop();
    }

    public static void SignOut() {
        GameUtil.getInstance().signOut();
    }

    public static void SetDelegate(String str) {
        // Sets a static field on GameUtil, so the name applies no matter which instance is in use
        // and can be set before SignIn.
        GameUtil.gameObjectName = str;
    }

    public static void MPStartAutoMatch(int minPlayer, int maxPlayer) {
        GameUtil.getInstance().startQuickGame(minPlayer, maxPlayer);
    }

    public static void MPInvitePlayer(int minPlayers, int maxPlayers) {
        GameUtil.getInstance().invitePlayers(minPlayers, maxPlayers);
    }

    public static void MPShowInvitations() {
        GameUtil.getInstance().showInvitations();
    }

    public static void MPAcceptWithNewInvite() {
        GameUtil.getInstance().AcceptWithNewInvite();
    }

    public static void MPLeaveRoom(String roomID) {
        GameUtil.getInstance().leaveRoom(roomID);
    }

    public static void MPSendData(String roomId, String data) {
        GameUtil.getInstance().passMessage(roomId, data);
    }

    public static void MPSetDebugEnabled() {
        GameUtil.getInstance().SetDebugEnabled();
    }

    public static int MPGetNumberOfParticipants() {
        return GameUtil.getInstance().getCurrentRoomParticipantsCount();
    }

    public static String MPGetParticipantsAtIndex(int number,String roomId) {
        return GameUtil.getInstance().getParticipantsIdAtIndex(number);
    }

    public static String MPGetParticipantName(String playerId) {
        return GameUtil.getInstance().getParticipantName(playerId);
    }

    public static void ShowLeaderboard(String leaderboardId) {
        GameUtil.getInstance().showLeaderboard(leaderboardId);
    }

    public static void SubmitScore(String leaderboardId, long score) {
        GameUtil.getInstance().postScoreLeaderboard(leaderboardId, score);
    }

    public static void UnlockAchievement(String achievementId) {
        GameUtil.getInstance().unlockAchievement(achievementId);
    }

    public static void ShowAchievements() {
        GameUtil.getInstance().showAchievements();
    }
}
