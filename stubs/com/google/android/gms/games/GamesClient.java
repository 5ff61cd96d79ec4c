// Google Play services stand-in (see README): signs in at once as "me", logs what it is sent,
// answers room callbacks on the spot; its UI intents are plain intents.
package com.google.android.gms.games;

import java.util.LinkedHashMap;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesClient.*;
import com.google.android.gms.games.multiplayer.*;
import com.google.android.gms.games.multiplayer.realtime.*;

public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final String EXTRA_PLAYERS = "players";
	public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_players";
	public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_players";
	public static final String EXTRA_INVITATION = "invitation";
	private static int sRoomCount;

	private ConnectionCallbacks mCallbacks;
	private boolean mConnected;

	public static final class Builder {
		private final GamesClient mClient = new GamesClient();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
			mClient.mCallbacks = callbacks;
		}

		public GamesClient create() { return mClient; }
	}

	private static void log(String message) { Log.i("GamesClient", message); }

	/**
	 * Marks itself connected and calls onConnected before returning; the Play services client
	 * connects in the background and calls back later.
	 */
	public void connect() {
		mConnected = true;
		mCallbacks.onConnected(null);
	}

	public void disconnect() { mConnected = false; }

	public boolean isConnected() { return mConnected; }

	public void signOut() { log("signOut"); }

	public void submitScore(String leaderboardId, long score) { log("submitScore " + leaderboardId + " " + score); }

	public void unlockAchievement(String achievementId) { log("unlockAchievement " + achievementId); }

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("LEADERBOARD").putExtra("id", leaderboardId);
	}

	public Intent getAchievementsIntent() { return new Intent("ACHIEVEMENTS"); }

	public Intent getSelectPlayersIntent(int minPlayers, int maxPlayers) { return new Intent("SELECT_PLAYERS"); }

	public Intent getInvitationInboxIntent() { return new Intent("INVITATIONS"); }

	/**
	 * The listener is dropped, unlike in Play services; tests call onInvitationReceived
	 * themselves.
	 */
	public void registerInvitationListener(OnInvitationReceivedListener listener) { log("registerInvitationListener"); }

	public void createRoom(RoomConfig config) { enterRoom(config, false); }

	public void joinRoom(RoomConfig config) { enterRoom(config, true); }

	// The room holds this player, the invited players and auto-matched players up to the minimum.
	private void enterRoom(RoomConfig config, boolean joined) {
		LinkedHashMap<String, Participant> participants = new LinkedHashMap<String, Participant>();
		participants.put("p_me", new Participant("me"));
		for (String playerId : config.invitedPlayerIds) {
			participants.put("p_" + playerId, new Participant(playerId));
		}
		for (int i = 1; i <= config.minAutoMatchPlayers; i++) {
			participants.put("p_auto" + i, new Participant("auto" + i));
		}
		Room room = new Room("room" + ++sRoomCount, participants);
		log(room.getRoomId() + " invitation " + config.invitationId + " " + participants.keySet());
		if (joined) {
			config.listener.onJoinedRoom(STATUS_OK, room);
		} else {
			config.listener.onRoomCreated(STATUS_OK, room);
		}
		// Sent straight away; Play services waits until the participants have connected.
		config.listener.onRoomConnected(STATUS_OK, room);
	}

	public void leaveRoom(RoomUpdateListener listener, String roomId) {
		log("leaveRoom " + roomId);
		listener.onLeftRoom(STATUS_OK, roomId);
	}

	public void sendUnreliableRealTimeMessageToAll(byte[] messageData, String roomId) {
		log("to all in " + roomId + ": " + new String(messageData));
	}
}
