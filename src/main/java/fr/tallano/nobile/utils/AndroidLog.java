/*
 * Sends every message at debug level under the single tag "Nobile".
 */
package fr.tallano.nobile.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AndroidLog {

	static final String TAG = "Nobile";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
