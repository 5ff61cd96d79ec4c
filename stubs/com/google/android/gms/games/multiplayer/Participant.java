// Google Play services stand-in (see README).
package com.google.android.gms.games.multiplayer;

public class Participant {
	private final String mDisplayName;

	public Participant(String displayName) { mDisplayName = displayName; }

	public String getDisplayName() { return mDisplayName; }
}
