/*
 * Asks each enabled provider, GPS then network, for updates and arms a timeout on the handler. The
 * first position that arrives cancels the timeout, stops updates and is reported. If the timeout
 * fires first, or no provider was enabled, getLastLocation stops updates and reports the newer of
 * the two last known positions, which may be null.
 */
package fr.tallano.nobile.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

/**
 * Gets the user's position once: the first fix from the enabled location providers, else, after
 * a while or with no provider enabled, the newest last known position (null when there is none).
 */
public class MyLocation {

	/** How long a fix is waited for before the last known position is taken, in ms. */
	static final long TIMEOUT = 20000;

	LocationManager lm;
	LocationResult locationResult;
	/**
	 * Handler() binds to the looper of the thread that builds this object, so the timeout runs on
	 * that thread.
	 */
	Handler handler = new Handler();

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (lm.isProviderEnabled(provider)) {
				// A minimum time and distance of 0 ask for every update; the listener stops them
				// after the first one.
				lm.requestLocationUpdates(provider, 0, 0, locationListener);
				enabled = true;
			}
		}
		if (enabled)
			handler.postDelayed(getLastLocation, TIMEOUT);
		else
			getLastLocation.run();
	}

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Removing the pending timeout stops getLastLocation from reporting a second result
			// after this one.
			handler.removeCallbacks(getLastLocation);
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}
	};

	Runnable getLastLocation = new Runnable() {
		@Override
		public void run() {
			lm.removeUpdates(locationListener);
			Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// Both known: the newer wins, e.g. GPS at time 1000 and network at 2000 gives network;
			// equal times give GPS.
			if (gps != null && net != null)
				locationResult.gotLocation(gps.getTime() >= net.getTime() ? gps : net);
			else
				locationResult.gotLocation(gps != null ? gps : net);
		}
	};

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
