/*
 * Robolectric tests for the table of contents and the screens it starts. A test acts on a screen
 * as a user would, then builds the started activity from the very intent it was given, so extras
 * travel as in the app. Pages are compared by the URL the WebView last loaded, without the asset
 * prefix. The application object is shared, so mountCard reruns its onCreate before each test.
 */
package com.fensavo.TravelHungaryAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


@RunWith(RobolectricTestRunner.class)
public class ListestTest {

	private myApplication app;

	/** The app starts again with a memory card in. */
	@Before
	public void mountCard() {
		// Must come before onCreate, because loadFavorites checks the card state first and returns
		// 1 when it is not mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (myApplication) RuntimeEnvironment.getApplication();
		// Calling onCreate by hand reloads the favourites and the error code without making a new
		// application.
		app.onCreate();
	}

	private static Listest toc() {
		// setup drives the activity through create, start and resume, so whatever the table of
		// contents does on start has happened on return.
		return Robolectric.buildActivity(ListestPortrait.class).setup().get();
	}

	/** Starts the screen that the activity asked for, with the intent it gave. */
	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// followed once; with none started, getComponent throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The page that a page screen shows, without the assets' prefix. */
	private static String page(Activity screen) {
		// Removing ASSETS keeps any anchor, so a page and its anchor compare as one string, such
		// as Hungary_gein.htm#air.
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl()
				.replace(TravelApp.ASSETS, "");
	}

	private static String[][] childrenURL(Listest toc) throws Exception {
		// childrenURL is private in Listest; reflection lets tests read and even change the URLs
		// behind the child rows.
		Field urls = Listest.class.getDeclaredField("childrenURL");
		urls.setAccessible(true);
		return (String[][]) urls.get(toc);
	}

	@Test
	public void startShowsTitleAndGroupsWithIcons() {
		assertEquals(ListestPortrait.class.getName(), Launch.launcher());
		Listest toc = toc();
		assertEquals("Hungary Guide", ((TextView) toc.findViewById(R.id.topbarTitle)).getText());
		// Idling the main looper lets the list lay out its rows before getChildAt reads them.
		ShadowLooper.idleMainLooper();
		View row = toc.getExpandableListView().getChildAt(2);
		assertEquals("Budapest", ((TextView) row.findViewById(R.id.groupname)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensUseTheLargeScreens() {
		// The large qualifier flips both flags, and the index button then leads to IndexScreen
		// rather than its portrait form.
		assertTrue(app.getResources().getBoolean(R.bool.large_screen));
		assertFalse(app.getResources().getBoolean(R.bool.small_screen));
		Listest toc = Robolectric.buildActivity(Listest.class).setup().get();
		toc.findViewById(R.id.button2).performClick();
		assertEquals("iiIndexAZ.htm", page(follow(toc, IndexScreen.class)));
	}

	@Test
	public void expandAndTapChildOpensPage() throws Exception {
		Listest toc = toc();
		ExpandableListView list = toc.getExpandableListView();
		// With group 1 open, the flat rows are group 0, group 1 and then its children, so flat row
		// 3 is child 1 of group 1.
		list.expandGroup(1);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(3);
		assertEquals("Get in", ((TextView) row).getText());
		list.performItemClick(row, 3, 0);
		assertEquals("Hungary_gein.htm", page(follow(toc, TravelAppPortrait.class)));

		// An anchored URL written into the array must reach the page screen whole.
		childrenURL(toc)[1][1] = "Hungary_gein.htm#air";
		list.performItemClick(row, 3, 0);
		assertEquals("Hungary_gein.htm#air", page(follow(toc, TravelAppPortrait.class)));
	}

	@Test
	public void toolbarButtonsOpenTheirScreens() {
		Listest toc = toc();
		toc.findViewById(R.id.button1).performClick();
		assertNull(shadowOf(toc).getNextStartedActivity());
		toc.findViewById(R.id.button2).performClick();
		assertEquals("iiIndexAZ.htm", page(follow(toc, IndexScreenPortrait.class)));
		toc.findViewById(R.id.button3).performClick();
		assertEquals("map_hungary.htm", page(follow(toc, MapScreenPortrait.class)));
		// Without a fix, the nearby button falls back to the country map and shows the no_location
		// toast.
		LocationService.lastLocation = null;
		toc.findViewById(R.id.button4).performClick();
		assertEquals("map_hungary.htm", page(follow(toc, MapScreenPortrait.class)));
		assertEquals(app.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
		toc.findViewById(R.id.button5).performClick();
		follow(toc, FavoritesPortrait.class);
	}

	@Test
	public void nearbyShowsTheNearestReferenceMap() {
		ActivityController<ListestPortrait> toc = Robolectric.buildActivity(ListestPortrait.class).setup();
		// The table of contents binds to LocationService on start and must unbind when destroyed,
		// which the end of this test checks.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size()); // to LocationService
		// Cleared so that the service's onCreate seeds the field from the shadow's last known GPS
		// fix.
		LocationService.lastLocation = null;
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The point 48.1, 20.8 lies under two kilometres from the Miskolc entry at 48.104, 20.778,
		// nearer than any other place.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(48.1, 20.8));
		Robolectric.setupService(LocationService.class);
		Intent nearby = new Intent(app, MapScreenPortrait.class).putExtra("type", "nearby");
		assertEquals("map_Miskolc.htm",
				page(Robolectric.buildActivity(MapScreenPortrait.class, nearby).setup().get()));

		// Once the looper idles, this fix reaches onLocationChanged; 46.9, 17.9 is about 15 km
		// from the Lake Balaton entry and far from the rest.
		shadowOf(manager).simulateLocation(place(46.9, 17.9));
		ShadowLooper.idleMainLooper();
		assertEquals("map_Lake_Balaton.htm",
				page(Robolectric.buildActivity(MapScreenPortrait.class, nearby).setup().get()));
		toc.destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	private static Location place(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void menuAndKeysOpenTheirScreens() {
		Listest toc = toc();
		shadowOf(toc).clickMenuItem(R.id.about);
		assertEquals("iiAboutApp.htm", page(follow(toc, TravelAppPortrait.class)));
		shadowOf(toc).clickMenuItem(R.id.howto);
		assertEquals("iiTravelInstructionsApps.htm", page(follow(toc, TravelAppPortrait.class)));

		// Search opens the A to Z index with findOnPage set, so TravelApp shows its find dialog;
		// peek leaves the intent in place for follow.
		toc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertTrue(shadowOf(toc).peekNextStartedActivity().getBooleanExtra("findOnPage", false));
		assertEquals("iiIndexAZ.htm", page(follow(toc, TravelAppPortrait.class)));

		// Back must start the home screen.
		toc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(toc).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void longPressShowsRowTitleAndPosition() {
		ExpandableListView list = toc().getExpandableListView();
		list.expandGroup(0);
		ShadowLooper.idleMainLooper();
		// With group 0 open, flat row 2 is its child 1, and the toast names the row's text and
		// then its child and group index.
		longPress(list, 2);
		assertEquals("Eat: Child 1 clicked in group 0", ShadowToast.getTextOfLatestToast());
		longPress(list, 0);
		assertEquals("Essentials: Group 0 clicked", ShadowToast.getTextOfLatestToast());
	}

	private static void longPress(ExpandableListView list, int flat) {
		// A long press must offer a context menu with exactly one item, which is then chosen.
		assertTrue(list.getChildAt(flat).showContextMenu());
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(1, items.getCount());
		shadowOf(items).performItemClick(0);
	}

	@Test
	public void firstStartHintShowsOnce() {
		toc();
		assertTrue(ShadowToast.showedToast(app.getString(R.string.toc_start_message)));
		// The second start must not show the hint again, since firstLaunch lives in the shared
		// application and not in the activity.
		toc();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void loadErrorsShowTheirDialog() throws Exception {
		// With the card removed, loadFavorites returns 1, which the table of contents must show as
		// the wrong-filesystem dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.onCreate();
		toc();
		assertEquals(app.getString(R.string.toc_wrong_filesystem),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileWriter w = new FileWriter(new File(app.getExternalFilesDir(null), "favorites"));
		// A line without a tab splits into one field, so loading throws, clears the list and
		// returns 2.
		w.write("no tab here\n");
		w.close();
		app.onCreate();
		toc();
		assertEquals(app.getString(R.string.toc_wrong_loading_favorites),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(app.getFavorites().isEmpty());
	}

	@Test
	public void resumeStopsDownloadsAndTracksPageView() {
		// killservice makes the resumed table of contents stop DownloadService, and its first
		// logged page view must end in /TOC.
		Intent i = new Intent(app, ListestPortrait.class).putExtra("killservice", true);
		Robolectric.buildActivity(ListestPortrait.class, i).setup();
		assertEquals(DownloadService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg.endsWith("/TOC"));
	}

	@Test
	public void favoritesAreSavedListedAndOpened() {
		Intent i = new Intent(app, TravelAppPortrait.class).putExtra("url", "about.htm");
		TravelApp screen = Robolectric.buildActivity(TravelAppPortrait.class, i).setup().get();
		String title = ((WebView) screen.findViewById(R.id.webview)).getTitle();
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertEquals(app.getString(R.string.add_favorite), menu.getItem(0).getTitle());
		screen.onOptionsItemSelected(menu.getItem(0));

		app.onCreate(); // a restart reads them back from the memory card
		assertEquals(0, app.getloadingErrorCode());
		Favorites favorites = Robolectric.buildActivity(FavoritesPortrait.class).setup().get();
		assertEquals(title, favorites.getListAdapter().getItem(0));
		shadowOf(favorites.getListView()).performItemClick(0);
		assertEquals("about.htm", page(follow(favorites, TravelAppPortrait.class)));
	}

	@Test
	public void everyNamedPageIsInTheAssets() throws Exception {
		// Collects every asset the app names: the two menu pages, each child URL without its
		// anchor, and each href in the A to Z index.
		StringBuilder names = new StringBuilder("iiAboutApp.htm iiTravelInstructionsApps.htm ");
		for (String[] group : childrenURL(toc()))
			for (String url : group)
				names.append(url.split("#")[0]).append(' ');
		// The capture runs up to the next >, so an index link works only when it is unquoted and
		// has no other attribute after it.
		Matcher links = Pattern.compile("href=([^>]+)").matcher(
				new Scanner(app.getAssets().open("iiIndexAZ.htm")).useDelimiter("\\A").next());
		while (links.find())
			names.append(links.group(1)).append(' ');
		// open throws on a missing asset, which fails the test on that name.
		for (String name : names.toString().trim().split(" "))
			app.getAssets().open(name).close();
	}
}
