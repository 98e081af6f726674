package com.fensavo.TravelHungaryAppFree;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


/**
 * Download service; nothing in this app starts it yet, but the table of contents stops it and
 * removes its notification.
 */
public class DownloadService extends Service {

	/** Read by Listest when it resumes without extras: true stops this service. */
	static boolean killService = false;
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Static so that killNotif can reach it without an instance. Only onCreate sets it, so it
	 * stays null until the service has been created once.
	 */
	private static NotificationManager notificationManager;

	@Override public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding gives clients no interface.
		return null;
	}

	/**
	 * Removes this service's notification; does nothing when the service never ran.
	 */
	static void killNotif() {
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
	}
}
