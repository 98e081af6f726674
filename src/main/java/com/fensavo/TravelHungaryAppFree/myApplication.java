package com.fensavo.TravelHungaryAppFree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;


/**
 * State shared by all screens: the start flags, the loading error code, the favourites kept on
 * the memory card and the analytics tracker.
 */
public class myApplication extends Application {

	static ArrayList<Activity> instances = new ArrayList<Activity>();
	static ArrayList<Activity> allInstances = new ArrayList<Activity>();

	private boolean firstLaunch = true;
	/** 0: all loaded; 1: no memory card; 2: the favourites file could not be read. */
	private int loadingErrorCode;
	private String id;
	private String anchor;
	private String someVariable;
	private boolean isInForeground;

	private GoogleAnalyticsTracker tracker;

	/** Saved pages as { url, title }, in the order they were added. */
	private ArrayList<String[]> favorites;


	@Override public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalyticsTracker.getInstance();
		// The code is fixed at each onCreate. A card inserted or removed later is not noticed
		// until onCreate runs again.
		loadingErrorCode = loadFavorites();
	}

	/**
	 * Reads the favourites from the memory card and returns the loading error code.
	 */
	private int loadFavorites() {
		// A new list on each load, so a second onCreate replaces the entries instead of doubling
		// them.
		favorites = new ArrayList<String[]>();
		// No card gives code 1 and an empty list.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return 1;
		File file = getFavoritesFile();
		// A missing file counts as success: nothing has been saved yet.
		if (!file.exists())
			return 0;
		// One line per page: url, a tab, then the title.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Limit -1 keeps a trailing empty field, so "page.htm\t" gives { "page.htm",
					// "" } rather than a load error.
					String[] favorite = line.split("\t", -1);
					// A line that does not have exactly one tab fails the whole load.
					if (favorite.length != 2)
						throw new IOException(line);
					favorites.add(favorite);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// All or nothing: entries read before the bad line are dropped too.
			favorites.clear();
			return 2;
		}
		return 0;
	}

	private File getFavoritesFile() {
		return new File(getExternalFilesDir(null), "favorites");
	}

	public ArrayList<String[]> getFavorites() {
		return favorites;
	}

	/**
	 * Keeps the page in the list and appends it to the favourites file.
	 */
	public void addFavorite(String title, String url) {
		// The page is listed in memory even when the write below fails, until the next load.
		favorites.add(new String[] { url, title });
		try {
			// true appends one line per call; duplicates are not checked.
			FileWriter writer = new FileWriter(getFavoritesFile(), true);
			// A tab or line break in the title would make this line fail the next load.
			writer.write(url + "\t" + title + "\n");
			writer.close();
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.toc_wrong_filesystem),
					Toast.LENGTH_LONG).show();
		}
	}

	public static boolean isLargeScreen(Context context) {
		// Masks the size bits, so large and anything above it count as large.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean getFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	public int getloadingErrorCode() {
		return loadingErrorCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public void setSomeVariable(String someVariable) {
		this.someVariable = someVariable;
	}

	public void setIsInForeground(boolean isInForeground) {
		this.isInForeground = isInForeground;
	}

	public String getIndexAZFile() {
		return "iiIndexAZ.htm";
	}

	public GoogleAnalyticsTracker getTracker() {
		return tracker;
	}

	/**
	 * Removes the download notification, stops the download service and ends the process.
	 */
	public void killApp() {
		DownloadService.killNotif();
		stopService(new Intent(this, DownloadService.class));
		System.exit(0);
	}
}
