// Google Play services stand-in (see README).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.google.android.gms.games.multiplayer.Participant;

public class Room {
	private final String mRoomId;
	private final LinkedHashMap<String, Participant> mParticipants;

	public Room(String roomId, LinkedHashMap<String, Participant> participants) {
		mRoomId = roomId;
		mParticipants = participants;
	}

	public String getRoomId() { return mRoomId; }

	public ArrayList<String> getParticipantIds() { return new ArrayList<String>(mParticipants.keySet()); }

	/**
	 * Unknown IDs give null here, whereas the library throws IllegalStateException.
	 */
	public Participant getParticipant(String participantId) { return mParticipants.get(participantId); }
}
