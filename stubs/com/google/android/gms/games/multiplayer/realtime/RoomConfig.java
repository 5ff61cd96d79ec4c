// Google Play services stand-in (see README).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

import android.os.Bundle;

// The builder is the config; GamesClient reads its fields.
public class RoomConfig {
	public final RoomUpdateListener listener;
	public final ArrayList<String> invitedPlayerIds = new ArrayList<String>();
	public String invitationId;
	public int minAutoMatchPlayers;

	private RoomConfig(RoomUpdateListener listener) { this.listener = listener; }

	public static Builder builder(RoomUpdateListener listener) { return new Builder(listener); }

	/**
	 * Only the minimum is kept; maxPlayers and the bit mask are dropped, whereas the Play services
	 * bundle carries all three.
	 */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min", minPlayers);
		return criteria;
	}

	public static final class Builder extends RoomConfig {
		private Builder(RoomUpdateListener listener) { super(listener); }

		// No messages arrive here: tests hand them to the listener.
		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) { return this; }

		public Builder setInvitationIdToAccept(String invitationId) {
			this.invitationId = invitationId;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			invitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			minAutoMatchPlayers = criteria.getInt("min");
			return this;
		}

		public RoomConfig build() { return this; }
	}
}
