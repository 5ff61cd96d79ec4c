// Google Play services stand-in (see README).
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
	private final int mStatusCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int statusCode, PendingIntent resolution) {
		mStatusCode = statusCode;
		mResolution = resolution;
	}

	public int getErrorCode() { return mStatusCode; }

	/**
	 * Checks only for an intent, unlike the library, which also needs a nonzero code.
	 */
	public boolean hasResolution() { return mResolution != null; }

	public PendingIntent getResolution() { return mResolution; }
}
