// Google Play services stand-in (see README).
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	private final byte[] mMessageData;

	public RealTimeMessage(byte[] messageData) { mMessageData = messageData; }

	public byte[] getMessageData() { return mMessageData; }
}
