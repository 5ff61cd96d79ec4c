// Google Play services stand-in (see README).
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private final String mInvitationId;

	public Invitation(String invitationId) { mInvitationId = invitationId; }

	public String getInvitationId() { return mInvitationId; }

	@Override
	public int describeContents() { return 0; }

	/**
	 * Parcels only the ID, unlike the library's full invitation.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) { dest.writeString(mInvitationId); }
}
