/*
 * Robolectric tests that drive TGGSInterface's static calls against the stub GamesClient and
 * UnityPlayer. They check the results through the log lines those stubs write: tag "Unity" for
 * messages to the game, "GamesClient" for client calls, and "GameUtil" for debug output. signIn
 * builds a fresh activity and signs in with the object name "GameManager", and last reads the
 * newest line under a tag. Callbacks that the stub client never delivers are fired on the GameUtil
 * instance by hand.
 */
package zalnolor.googleservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class TGGSInterfaceTest {
	private Activity activity;
	private final GameUtil gameUtil = GameUtil.getInstance();

	/**
	 * Each call makes a new activity, so started intents and results must be read from the
	 * activity of the latest signIn.
	 */
	private void signIn() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		TGGSInterface.SetDelegate("GameManager");
		TGGSInterface.SignIn(activity, "GameManager");
	}

	/**
	 * Newest entry under the tag; throws if nothing was logged under it.
	 */
	private static String last(String tag) {
		var items = ShadowLog.getLogsForTag(tag);
		return items.get(items.size() - 1).msg;
	}

	/**
	 * Answers the next activity started for a result, so the answer reaches the fragment's
	 * onActivityResult as a picker or inbox would.
	 */
	private void answerUi(int resultCode, Intent data) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}

	@Test
	public void plusOneButtonIsShownMovedAndHidden() {
		signIn();
		// The assertions tie the fourth argument to the panel's top margin and the third to its
		// top padding.
		TGGSInterface.EnablePlusOneButton("com.example.game", 1, 10, 20, 30, 2);
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup panel = (ViewGroup) content.getChildAt(0);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
		assertEquals(20, params.topMargin);
		panel.getChildAt(0).performClick();
		// The click starts a view intent whose data carries the package name passed in.
		assertEquals("https://market.android.com/details?id=com.example.game",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// A second call reuses the panel: content still has one child, and only the margin and
		// padding change.
		TGGSInterface.EnablePlusOneButton("com.example.game", 1, 4, 50, 60, 1);
		assertEquals(1, content.getChildCount());
		assertEquals(50, params.topMargin);
		assertEquals(4, panel.getPaddingTop());
		// Empty arguments hide the button and keep the panel.
		TGGSInterface.EnablePlusOneButton("", 0, 0, 0, 0, 0);
		assertEquals(View.GONE, panel.getChildAt(0).getVisibility());
	}

	@Test
	public void signInSignOutAndStop() {
		signIn();
		// The stub client connects synchronously, so sign-in has finished by the time SignIn
		// returns.
		assertEquals(1, TGGSInterface.IsSignedIn());
		assertEquals("GameManager.OnSignInSucceeded()", last("Unity"));
		TGGSInterface.SignOut();
		assertEquals(0, TGGSInterface.IsSignedIn());
		assertEquals("signOut", last("GamesClient"));
		signIn();
		// After a fresh sign-in, Stop alone also brings IsSignedIn to 0.
		TGGSInterface.Stop();
		assertEquals(0, TGGSInterface.IsSignedIn());
	}

	@Test
	public void signInFailureIsResolvedOrReported() {
		signIn();
		// Disconnected first, so it is the reconnect on the resolution path that brings IsSignedIn
		// back to 1.
		TGGSInterface.Stop();
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		// Code 4 with a resolution starts the resolution screen under request code 9001 and sends
		// nothing to the game yet.
		gameUtil.onConnectionFailed(new ConnectionResult(4, resolution));
		// Robolectric drops a fragment's intent senders: hand on the result
		android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("GameUtil");
		// RESULT_OK for 9001 reconnects, which signs in again.
		fragment.onActivityResult(9001, Activity.RESULT_OK, null);
		assertEquals(1, TGGSInterface.IsSignedIn());
		gameUtil.onConnectionFailed(new ConnectionResult(4, resolution));
		// A cancel reports the code saved from the failure, 4.
		fragment.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertEquals("GameManager.OnSignInFailed(4)", last("Unity"));
		// Without a resolution, the failure is reported at once with its own code.
		gameUtil.onConnectionFailed(new ConnectionResult(7, null));
		assertEquals("GameManager.OnSignInFailed(7)", last("Unity"));
	}

	@Test
	public void leaderboardsAchievementsAndDebugLog() {
		signIn();
		TGGSInterface.SubmitScore("board", 1200);
		assertEquals("submitScore board 1200", last("GamesClient"));
		TGGSInterface.ShowLeaderboard("board");
		// The stub leaderboard intent carries the board id in extra "id".
		assertEquals("board", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
		TGGSInterface.UnlockAchievement("ach");
		assertEquals("unlockAchievement ach", last("GamesClient"));
		TGGSInterface.ShowAchievements();
		assertEquals("ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
		// The flag affects later messages only, so the next sign-in's OnSignInSucceeded, with
		// empty text, also appears under GameUtil.
		TGGSInterface.MPSetDebugEnabled();
		signIn();
		assertEquals("OnSignInSucceeded()", last("GameUtil"));
	}

	@Test
	public void quickMatchAndRoomTalk() {
		signIn();
		// The stub answers at once: with a minimum of 2 the room holds p_me, p_auto1 and p_auto2,
		// three in all, and the last Unity line is OnRoomConnected.
		TGGSInterface.MPStartAutoMatch(2, 4);
		// Takes the room id out of the brackets of that line.
		String roomId = last("Unity").replaceAll(".*OnRoomConnected\\((.*)\\)", "$1");
		assertEquals(3, TGGSInterface.MPGetNumberOfParticipants());
		// Index 2 is the third participant, auto2, in the order the room was filled.
		assertEquals("auto2", TGGSInterface.MPGetParticipantName(TGGSInterface.MPGetParticipantsAtIndex(2, roomId)));
		TGGSInterface.MPSendData(roomId, "hello");
		assertEquals("to all in " + roomId + ": hello", last("GamesClient"));
		// Messages are fed to GameUtil by hand, since the stub never delivers any.
		gameUtil.onRealTimeMessageReceived(new RealTimeMessage("hi".getBytes()));
		assertEquals("GameManager.OnMessageReceived(hi)", last("Unity"));
		TGGSInterface.MPLeaveRoom(roomId);
		assertEquals("GameManager.OnLeftRoom(" + roomId + ")", last("Unity"));
		assertEquals(0, TGGSInterface.MPGetNumberOfParticipants());
		// Status 6 is not STATUS_OK, so OnRoomFailed(6) is sent and OnRoomConnected is not.
		gameUtil.onRoomConnected(6, null);
		assertEquals("GameManager.OnRoomFailed(6)", last("Unity"));
	}

	@Test
	public void invitesAndInvitations() {
		signIn();
		TGGSInterface.MPInvitePlayer(1, 3);
		// A cancelled picker creates no room, so the newest client line is still the listener
		// registration from sign-in.
		answerUi(Activity.RESULT_CANCELED, null);
		assertEquals("registerInvitationListener", last("GamesClient"));
		TGGSInterface.MPInvitePlayer(1, 3);
		// One invited player plus a minimum of one auto-match player fills the room with p_me, the
		// invitee and p_auto1.
		answerUi(Activity.RESULT_OK, new Intent().putExtra(GamesClient.EXTRA_PLAYERS, new java.util.ArrayList<>(java.util.List.of("alice")))
				.putExtra(GamesClient.EXTRA_MIN_AUTOMATCH_PLAYERS, 1));
		assertTrue(last("GamesClient").endsWith("[p_me, p_alice, p_auto1]"));
		gameUtil.onInvitationReceived(new Invitation("inv1"));
		assertEquals("GameManager.OnInvitationReceived(inv1)", last("Unity"));
		// Joins with the id kept from onInvitationReceived.
		TGGSInterface.MPAcceptWithNewInvite();
		assertTrue(last("GamesClient").contains("invitation inv1"));
		TGGSInterface.MPShowInvitations();
		// The inbox answer is read through EXTRA_INVITATION and that invitation's room is joined.
		answerUi(Activity.RESULT_OK, new Intent().putExtra(GamesClient.EXTRA_INVITATION, new Invitation("inv2")));
		assertTrue(last("GamesClient").contains("invitation inv2"));
	}
}
