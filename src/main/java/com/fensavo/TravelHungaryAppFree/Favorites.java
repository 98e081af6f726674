/*
 * Lists the pages saved in myApplication by title and opens a tapped one in a page screen,
 * choosing TravelApp or TravelAppPortrait by screen size. Row positions match the favourites list,
 * because each title is added in list order, so a row's position indexes the { url, title } pair
 * directly.
 */
package com.fensavo.TravelHungaryAppFree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;


/**
 * Favourites screen: the saved pages by title; a tap opens the page.
 */
public class Favorites extends ListActivity {

	private ArrayList<String[]> favorites;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favorites = ((myApplication) getApplication()).getFavorites();

		ArrayList<String> titles = new ArrayList<String>();
		for (String[] favorite : favorites)
			titles.add(favorite[1]);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i;
		if (myApplication.isLargeScreen(getApplicationContext()))
			i = new Intent(this,TravelApp.class);
		else 
			i = new Intent(this,TravelAppPortrait.class);
		// Element 0 is the page's path relative to the assets, which TravelApp prefixes again
		// before loading.
		i.putExtra("url", favorites.get(position)[0]);
		startActivity(i);
	}
}
