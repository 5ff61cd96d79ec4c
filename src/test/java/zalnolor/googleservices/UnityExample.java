/*
 * Runs a game's usual call order once and asserts nothing. With ShadowLog sent to standard output,
 * it prints every Unity message and client call alongside the sign-in state and the participant
 * count.
 */
package zalnolor.googleservices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;

// The README's start, not a test: calls TGGSInterface as a game's script would.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		TGGSInterface.SetDelegate("GameManager");
		TGGSInterface.SignIn(UnityPlayer.currentActivity, "GameManager");
		System.out.println("IsSignedIn " + TGGSInterface.IsSignedIn());
		TGGSInterface.SubmitScore("board", 1200);
		TGGSInterface.EnablePlusOneButton("com.example.game", 1, 10, 20, 30, 2);
		TGGSInterface.MPStartAutoMatch(2, 4);
		System.out.println("participants " + TGGSInterface.MPGetNumberOfParticipants());
		// Index 1 assumes OnSignInSucceeded is the only Unity message logged before
		// OnRoomConnected.
		String roomId = ShadowLog.getLogsForTag("Unity").get(1).msg.replaceAll(".*\\((.*)\\)", "$1");
		TGGSInterface.MPSendData(roomId, "hello");
		TGGSInterface.MPLeaveRoom(roomId);
	}
}
