package com.fensavo.TravelHungaryAppFree;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;


/**
 * Map screen: type "map" shows the map of Hungary, type "nearby" the reference map nearest to
 * the last known location.
 */
public class MapScreen extends TravelApp {

	/**
	 * Order matters: MAPS[k] shows the place in PLACES[k].
	 */
	private static final String[] MAPS = new String[] {
			"Map_budapest.htm",
			"map_Lake_Balaton.htm",
			"Map_Debrecen.htm",
			"map_Miskolc.htm",
			"Map_Esztergom.htm"
	};

	/** Parallel to MAPS: the latitude and longitude of the place each map shows. */
	private static final double[][] PLACES = new double[][] {
			{ 47.498, 19.040 },
			{ 46.830, 17.730 },
			{ 47.532, 21.627 },
			{ 48.104, 20.778 },
			{ 47.793, 18.740 }
	};

	@Override public void onCreate(Bundle savedInstanceState) {
		String url = "map_hungary.htm";
		Location here = LocationService.lastLocation;
		// Any other type, including none, shows the map of Hungary.
		if ("nearby".equals(getIntent().getStringExtra("type"))) {
			if (here == null)
				Toast.makeText(this, getString(R.string.no_location), Toast.LENGTH_LONG).show();
			else
				url = MAPS[nearest(here)];
		}
		// This must come before super.onCreate, which reads "url" from the intent extras. putExtra
		// also creates the extras when the intent has none.
		getIntent().putExtra("url", url);
		super.onCreate(savedInstanceState);
	}

	private static int nearest(Location here) {
		int best = 0;
		// distanceBetween writes the distance in metres into distance[0].
		float[] distance = new float[1];
		float bestDistance = Float.MAX_VALUE;
		for (int k = 0; k < PLACES.length; ++k) {
			Location.distanceBetween(here.getLatitude(), here.getLongitude(),
					PLACES[k][0], PLACES[k][1], distance);
			// Strict less-than means that on a tie the earlier entry wins. For example, (48.1,
			// 20.8) picks Miskolc.
			if (distance[0] < bestDistance) {
				bestDistance = distance[0];
				best = k;
			}
		}
		return best;
	}
}
