// Google Play services stand-in (see README).
package com.google.android.gms.common;

public interface GooglePlayServicesClient {
	interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
