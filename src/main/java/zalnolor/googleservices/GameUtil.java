/*
 * Sets up Google Play games work in a fixed order and passes every outcome on to Unity as a method
 * name and a text. setActivity must run before anything else: it builds the GamesClient and makes
 * sure the result fragment is attached. onStart then connects, and the answer arrives in
 * onConnected or onConnectionFailed. Screens that return a result go back through ResultFragment
 * into onActivityResult. That method either retries sign-in, reports the failure, or creates or
 * joins a room. The room callbacks keep the last good Room in mRoom for the participant queries,
 * and an incoming invitation id is kept for AcceptWithNewInvite.
 */
package zalnolor.googleservices;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.*;
import com.unity3d.player.UnityPlayer;

/**
 * Does TGGSInterface's Google Play game services work and reports to the game object
 * gameObjectName. UIs that return a result start from a headless fragment that hands them here.
 */
public class GameUtil implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, RoomUpdateListener,
		RealTimeMessageReceivedListener, OnInvitationReceivedListener {

	/**
	 * Created on first use and never reset, so ResultFragment, which holds no reference of its
	 * own, reaches the same object that started its screen.
	 */
	private static GameUtil instance = null;

	// The game object that gets the messages
	public static String gameObjectName = "";

	private static final String TAG = "GameUtil";
	/**
	 * The leaderboard and achievement screens use RC_UNUSED, and onActivityResult ignores their
	 * results: a cancel returns early, and RESULT_OK matches no branch.
	 */
	private static final int RC_UNUSED = 5001;
	/**
	 * RC_RESOLVE marks the sign-in resolution screen; its result either reconnects or sends
	 * OnSignInFailed with the saved code.
	 */
	private static final int RC_RESOLVE = 9001;
	private static final int RC_SELECT_PLAYERS = 10000;
	private static final int RC_INVITATION_INBOX = 10001;

	private GamesClient mGamesClient;
	private Fragment mResultFragment;
	private boolean mDebugEnabled;
	/**
	 * Error code of the last failed connection, kept so that a resolution screen cancelled later
	 * still reports it, e.g. code 4 becomes OnSignInFailed(4).
	 */
	private int mSignInErrorCode;
	/**
	 * Last room reported with STATUS_OK; null before any room and after onLeftRoom, when the count
	 * reads 0 and the index and name lookups need a room first.
	 */
	private Room mRoom;
	/**
	 * Latest invitation id; a newer invitation replaces it, and it is null until one arrives.
	 */
	private String mIncomingInvitationId;

	public static GameUtil getInstance() {
		if (instance == null) {
			instance = new GameUtil();
		}
		return instance;
	}

	/**
	 * A new GamesClient is built on every call. The fragment is looked up by TAG first, so a
	 * second call reuses the one the FragmentManager already holds instead of adding another.
	 * executePendingTransactions attaches a new fragment at once, so startActivityForResult can be
	 * used straight afterwards.
	 */
	public void setActivity(Activity activity) {
		mGamesClient = new GamesClient.Builder(activity, this, this).create();
		FragmentManager fragments = activity.getFragmentManager();
		mResultFragment = fragments.findFragmentByTag(TAG);
		if (mResultFragment == null) {
			mResultFragment = new ResultFragment();
			// commitAllowingStateLoss lets the add go through even after the activity's state was
			// saved, where a plain commit would throw.
			fragments.beginTransaction().add(mResultFragment, TAG).commitAllowingStateLoss();
			fragments.executePendingTransactions();
		}
	}

	public void onStart() {
		mGamesClient.connect();
	}

	public void onStop() {
		mGamesClient.disconnect();
	}

	/**
	 * Gives false rather than throwing when setActivity has not run yet.
	 */
	public boolean isSignedIn() {
		return mGamesClient != null && mGamesClient.isConnected();
	}

	/**
	 * Disconnecting straight after signOut makes isSignedIn report false at once.
	 */
	public void signOut() {
		mGamesClient.signOut();
		mGamesClient.disconnect();
	}

	/**
	 * One-way: nothing turns debug logging off again.
	 */
	public void SetDebugEnabled() {
		mDebugEnabled = true;
	}

	public void showLeaderboard(String leaderboardId) {
		mResultFragment.startActivityForResult(mGamesClient.getLeaderboardIntent(leaderboardId),
				RC_UNUSED);
	}

	public void postScoreLeaderboard(String leaderboardId, long score) {
		mGamesClient.submitScore(leaderboardId, score);
	}

	public void unlockAchievement(String achievementId) {
		mGamesClient.unlockAchievement(achievementId);
	}

	public void showAchievements() {
		mResultFragment.startActivityForResult(mGamesClient.getAchievementsIntent(), RC_UNUSED);
	}

	/**
	 * Auto-match only; the trailing 0 is the exclusive bit mask, and the outcome arrives in
	 * onRoomCreated and onRoomConnected.
	 */
	public void startQuickGame(int minPlayers, int maxPlayers) {
		mGamesClient.createRoom(roomConfig().setAutoMatchCriteria(
				RoomConfig.createAutoMatchCriteria(minPlayers, maxPlayers, 0)).build());
	}

	/**
	 * The chosen players come back in onActivityResult under RC_SELECT_PLAYERS, which creates the
	 * room.
	 */
	public void invitePlayers(int minPlayers, int maxPlayers) {
		mResultFragment.startActivityForResult(
				mGamesClient.getSelectPlayersIntent(minPlayers, maxPlayers), RC_SELECT_PLAYERS);
	}

	public void showInvitations() {
		mResultFragment.startActivityForResult(mGamesClient.getInvitationInboxIntent(),
				RC_INVITATION_INBOX);
	}

	/**
	 * Uses the id kept by onInvitationReceived; if no invitation has arrived yet, null is passed
	 * on.
	 */
	public void AcceptWithNewInvite() {
		acceptInvitation(mIncomingInvitationId);
	}

	/**
	 * mRoom is cleared in onLeftRoom, not here.
	 */
	public void leaveRoom(String roomId) {
		mGamesClient.leaveRoom(this, roomId);
	}

	/**
	 * The bytes use the platform default charset, as does the String built in
	 * onRealTimeMessageReceived.
	 */
	public void passMessage(String roomId, String data) {
		mGamesClient.sendUnreliableRealTimeMessageToAll(data.getBytes(), roomId);
	}

	public int getCurrentRoomParticipantsCount() {
		return mRoom == null ? 0 : mRoom.getParticipantIds().size();
	}

	/**
	 * Follows the order of getParticipantIds and needs a room and 0 <= index < count.
	 */
	public String getParticipantsIdAtIndex(int index) {
		return mRoom.getParticipantIds().get(index);
	}

	public String getParticipantName(String participantId) {
		return mRoom.getParticipant(participantId).getDisplayName();
	}

	/**
	 * Create and join share this builder, so every room reports to this object's room and message
	 * callbacks.
	 */
	private RoomConfig.Builder roomConfig() {
		return RoomConfig.builder(this).setMessageReceivedListener(this);
	}

	private void acceptInvitation(String invitationId) {
		mGamesClient.joinRoom(roomConfig().setInvitationIdToAccept(invitationId).build());
	}

	/**
	 * RC_RESOLVE is tested before the RESULT_OK check because a cancelled resolution must still
	 * send OnSignInFailed. Every other request is dropped unless it returns RESULT_OK.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		debugLog("result " + resultCode + " for request " + requestCode);
		if (requestCode == RC_RESOLVE) {
			if (resultCode == Activity.RESULT_OK) {
				mGamesClient.connect();
			} else {
				sendMessage("OnSignInFailed", mSignInErrorCode);
			}
		} else if (resultCode != Activity.RESULT_OK) {
			return;
		} else if (requestCode == RC_SELECT_PLAYERS) {
			RoomConfig.Builder config = roomConfig().addPlayersToInvite(
					data.getStringArrayListExtra(GamesClient.EXTRA_PLAYERS));
			int minPlayers = data.getIntExtra(GamesClient.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
			int maxPlayers = data.getIntExtra(GamesClient.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
			// A minimum of 0, which is also the default when the extra is missing, creates a room
			// with the invited players only.
			if (minPlayers > 0) {
				config.setAutoMatchCriteria(
						RoomConfig.createAutoMatchCriteria(minPlayers, maxPlayers, 0));
			}
			mGamesClient.createRoom(config.build());
		} else if (requestCode == RC_INVITATION_INBOX) {
			// The chosen invitation travels in EXTRA_INVITATION, and its room is joined.
			Invitation invitation = data.getExtras().getParcelable(GamesClient.EXTRA_INVITATION);
			acceptInvitation(invitation.getInvitationId());
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Invitations are listened for only once connected; the game gets OnSignInSucceeded with
		// an empty text.
		mGamesClient.registerInvitationListener(this);
		sendMessage("OnSignInSucceeded", "");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Saved before any resolution is tried, so a later cancel reports this same code.
		mSignInErrorCode = result.getErrorCode();
		try {
			if (result.hasResolution()) {
				// Started from the fragment with RC_RESOLVE so that its answer reaches
				// onActivityResult; returning here leaves the failure unreported until that answer
				// comes.
				mResultFragment.startIntentSenderForResult(result.getResolution().getIntentSender(),
						RC_RESOLVE, null, 0, 0, 0, null);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			// no resolution to start: the sign-in failed
		}
		// Reached when there is no resolution or when starting it threw.
		sendMessage("OnSignInFailed", mSignInErrorCode);
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		// Kept for AcceptWithNewInvite and also passed to the game so it can choose whether to
		// accept.
		mIncomingInvitationId = invitation.getInvitationId();
		sendMessage("OnInvitationReceived", mIncomingInvitationId);
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		sendMessage("OnMessageReceived", new String(message.getMessageData()));
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		updateRoom(statusCode, room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		updateRoom(statusCode, room);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		// OnRoomConnected goes out only for a good status; for a bad one, updateRoom has already
		// sent OnRoomFailed.
		if (updateRoom(statusCode, room)) {
			sendMessage("OnRoomConnected", room.getRoomId());
		}
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// Cleared whatever the status code is, so the participant count drops to 0.
		mRoom = null;
		sendMessage("OnLeftRoom", roomId);
	}

	// Keeps a room whose status is OK
	private boolean updateRoom(int statusCode, Room room) {
		// Any status that is not OK, e.g. 6, sends OnRoomFailed(6) and leaves mRoom as it was.
		if (statusCode != GamesClient.STATUS_OK) {
			sendMessage("OnRoomFailed", statusCode);
			return false;
		}
		mRoom = room;
		return true;
	}

	/**
	 * String.valueOf turns int codes into text and null into "null"; the target is whatever
	 * gameObjectName holds at the time of the call.
	 */
	private void sendMessage(String method, Object text) {
		debugLog(method + "(" + text + ")");
		UnityPlayer.UnitySendMessage(gameObjectName, method, String.valueOf(text));
	}

	private void debugLog(String message) {
		if (mDebugEnabled) {
			Log.d(TAG, message);
		}
	}

	// Starts the UIs whose results GameUtil handles
	public static class ResultFragment extends Fragment {
		/**
		 * Hands every result to the shared instance, whatever the request code.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}
}
