/*
 * Keeps the newest location fix in a static field that MapScreen reads. On creation it seeds that
 * field with the latest last-known fix over the enabled providers and asks each of them for
 * updates. Each update overwrites the field whatever its age. Binding returns a Binder with no
 * methods of its own. Destruction unregisters the listener.
 */
package com.fensavo.TravelHungaryAppFree;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;


/**
 * Follows the device's location while the table of contents is bound to it.
 */
public class LocationService extends Service implements LocationListener {

	/** The latest fix, read by the map screen; null until one is known. */
	static Location lastLocation;
	private LocationManager locationManager;

	@Override public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			Location known = locationManager.getLastKnownLocation(provider);
			// lastLocation is static and outlives the service, so a fix kept from an earlier run
			// is replaced only by a newer known fix.
			if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime()))
				lastLocation = known;
			// Asks for fixes no more often than about every 60 s or 100 m of movement.
			locationManager.requestLocationUpdates(provider, 60000, 100, this);
		}
	}

	@Override public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
