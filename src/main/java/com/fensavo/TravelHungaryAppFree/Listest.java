/*
 * Shows the guide's table of contents as an expandable list of twelve groups, each with an icon
 * and child topics, built from parallel arrays. Tapping a child takes the page name at the same
 * group and child position and opens it in the page viewer. It picks the large-screen or portrait
 * class through myApplication.isLargeScreen. The options menu, search key and toolbar buttons open
 * the about page, the help page, the A-Z index, the map, the nearby map or favorites the same way.
 * Shared state lives in myApplication: the first-launch flag, loading error code, anchor, id,
 * foreground flag and activity lists. onCreate binds LocationService and onDestroy unbinds it,
 * while onResume can stop DownloadService or end the process based on intent extras.
 */
package com.fensavo.TravelHungaryAppFree;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class Listest extends ExpandableListActivity {
	
	/**
	 * Only used as the request code for startActivityForResult; onActivityResult does nothing with
	 * results, so the value matters only in being non-negative.
	 */
	private static final int RESULT_QUIT = 0;
	static AssetManager assetManager;
	LayoutInflater layoutInflater;
	
	ServiceConnection mConnection;
	

	/* GA */
	GoogleAnalyticsTracker tracker;
	


	/**
	 * One drawable per entry of groups, at the same index; getGroupView reads
	 * groupsIMGID[groupPosition], so a group without an icon here throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] groupsIMGID = new int[] {
			R.drawable.toc_essentials,
			R.drawable.toc_general,
			R.drawable.toc_city,
			R.drawable.toc_transport,
			R.drawable.toc_attractions,
			R.drawable.toc_other_city,
			R.drawable.toc_small_city,
			R.drawable.toc_landmarks,
			R.drawable.toc_byarea,
			R.drawable.toc_other_dests,
			R.drawable.toc_reference_map,
			R.drawable.toc_appendix
	};

	/**
	 * Group titles; createGroupList turns each into one adapter row, and getGroupView also writes
	 * the title directly from this array.
	 */
	private String[] groups = new String[] {
			"Essentials",
			"Hungary",
			"Budapest",
			"Budapest Transport",
			"Budapest Attractions",
			"Debrecen",
			"Miskolc",
			"Esztergom",
			"Cities",
			"Other Destinations",
			"Reference Maps",
			"Appendix"
	};
	
	
	
	/**
	 * Child titles per group; entry [g][c] must line up with childrenURL[g][c], because
	 * onChildClick uses the list positions to pick the page.
	 */
	private String[][] children = new String[][] {
		{
			"Phrasebook",
			"Eat",
			"Drink",
			"Sleep",
			"Stay Healthy",
			"Stay Safe",
			"Contact",
			"Respect",
			"Units Conversion",
			"Driving in Europe"
		},
		{
			"Hungary",
			"Get in",
			"Get around",
			"Geography",
			"Regions",
			"History",
			"Culture",
			"Buy"
		},
		{
			"Budapest",
			"History",
			"Eat",
			"Drink",
			"Sleep",
			"Stay safe",
			"Districts",
			"Danube Promenade",
			"Islands",
			"Streets",
			"Squares",
			"Get out",
		},
		{
			"Get in",
			"Get around",
			"BKV",
			"Airport",
			"Funicular",
			"Railway",
			"Metro"
		},
		{
			"Top 10",
			"Itinerary",
			"Buy",
			"Do",
			"Baths",
			"City Park",
			"Buildings",
			"Churches",
			"Monuments",
			"Parks & Open Spaces",
			"Bridges",
			"Bauhaus",
			"Music",
			"Theatre & Opera",
			"Museums",
			"Jewish Budapest"
		},
		{
			"Debrecen",
			"History",
			"Get in & Around",
			"See & Do",
			"Eat",
			"Sleep"
		},
		{
			"Miskolc",
			"History",
			"Get in & Around",
			"City Parts",
			"See, Do & Buy",
			"Eat",
			"Sleep"
		},
		{
			"Esztergom",
			"History",
			"Architecture",
			"Get in & Around",
			"See, Do & Buy",
			"Eat",
			"Sleep"
		},
		{
			"Cities",
			"\u00c9rd",
			"Gy\u00f6ngy\u00f6s",
			"Gyor",
			"Kecskem\u00e9t",
			"Koszeg",
			"Ny\u00edregyh\u00e1za",
			"P\u00e9cs",
			"Sopron",
			"Szeged",
			"Sz\u00e9kesfeh\u00e9rv\u00e1r",
			"Szeksz\u00e1rd",
			"Eger",
			"G\u00f6d\u00f6llo",
			"Salg\u00f3tarj\u00e1n",
			"Szentendre",
			"V\u00e1c",
			"Si\u00f3fok",
			"Visegr\u00e1d",
		},
		{
			"Other Destinations",
			"Aggtelek",
			"Holl\u00f3ko",
			"Lake Balaton",
			"Pannonhalma Archabbey",
			"Tokaj",
			"\u00dcllo5"
		},
		{
			"Hungary",
			"Regions of Hungary",
			"Budapest",
			"Budapest Metro",
			"Lake Balaton",
			"Transdanubian Medium Mountains",
			"City Park",
			"Debrecen",
			"Miskolc",
			"Esztergom"
		},
		{
			"How to Use This Travel Guide",
			"Useful Websites",
			"About"
		}
	};
	
	/**
	 * Page file names opened by onChildClick, index-aligned with children; for example group 3,
	 * child 6 (Budapest Transport, Metro) gives trans_Metro.htm. A name containing '#' is split
	 * into page and anchor.
	 */
	private String[][] childrenURL = new String[][] {
		{
			"Hungarian_phrasebook_phrase1.htm",
			
			"Hungary_eat.htm",
			"Hungary_drink.htm",
			"hungary_sleep.htm",
			"Hungary_stayhealthy.htm",
			"Hungary_staysafe.htm",
			"about_contact.htm",
			"hungary_respect.htm",
			"iiConversion_of_common_units.htm",
			"driving_in_europe_0index.htm",
		},
		{
			"Hungary.htm",
			"Hungary_gein.htm",
			"Hungary_gearound.htm",
			"Hungary_geo.htm",
			"Hungary_regions.htm",
			"Hungary_hist.htm",
			"hungary_Culture1.htm",
			"Hungary_buy.htm",
		},
		{
			"about.htm",
			"history.htm",
			"about_eat.htm",
			"about_drink.htm",
			"hotels.htm",
			"about_stay.htm",
			"districts.htm",
			"land_Danube_Promenade.htm",
			"distr_island.htm",
			"land_street.htm",
			"land_square.htm",
			"about_getout.htm",
			
		},
		{
			"trans_getin.htm",
			"trans_getaround.htm",
			"trans_BKV.htm",
			"trans_Airport.htm",
			"trans_Funicular.htm",
			"trans_rail.htm",
			"trans_Metro.htm",
		},
		{
			"attr_top10.htm",
			"attr_itinerary.htm",
			"about_buy2.htm",
			"attr_do.htm",
			"attr_bath.htm",
			"land_park.htm",
			"land_build.htm",
			"church.htm",
			"land_monuments.htm",
			"land_parks.htm",
			"land_bridge.htm",
			"cult_Bauhaus.htm",
			"cult_Music.htm",
			"cult_theater.htm",
			"museums.htm",
			"culture_Jews.htm",
		},
		{
			"Debrecen.htm",
			"Debrecen_history.htm",
			"Debrecen_transport.htm",
			"Debrecen_see.htm",
			"Debrecen_eat.htm",
			"Debrecen_Sleep.htm",
		},
		{
			"Miskolc_about.htm",
			"Miskolc_history.htm",
			"Miskolc_transport.htm",
			"Miskolc_cityparts.htm",
			"Miskolc_see.htm",
			"Miskolc_eat.htm",
			"Miskolc_sleep.htm",
		},
		{
			"Esztergom_about.htm",
			"Esztergom_history.htm",
			"Esztergom_architecture.htm",
			"Esztergom_trans.htm",
			"Esztergom_see.htm",
			"Esztergom_eat.htm",
			"Esztergom_sleep.htm",
		},
		{
			"c__.htm",
			"c_erd2.htm",
			"c_GyC3B6ngyC3B6s.htm",
			"c_GyC591r.htm",
			"c_KecskemC3A9t2.htm",
			"c_KC591szeg.htm",
			"c_NyC3ADregyhC3A1za.htm",
			"c_PC3A9cs.htm",
			"c_Sopron.htm",
			"c_Szeged.htm",
			"c_Szekesfehervar.htm",
			"c_SzekszC3A1rd.htm",
			"s_Eger.htm",
			"s_godolo.htm",
			"Salgotarjan.htm",
			"s_Szentendre.htm",
			"s_VC3A1c.htm",
			"s_Sofok.htm",
			"s_Visegrd.htm",
		},
		{
			"c__.htm",
			"other_Aggtelek2.htm",
			"other_HollC3B3kC591.htm",
			"other_Lake_Balaton.htm",
			"Pannonhalma_Archabbey.htm",
			"other_Tokaj.htm",
			"other_ullo5.htm",
		},
		{
			"map_hungary.htm",
			"map_hungary_reg.htm",
			"Map_budapest.htm",
			"map_Metro.htm",
			"map_Lake_Balaton.htm",
			"map_mountain.htm",
			"map_park.htm",
			"Map_Debrecen.htm",
			"map_Miskolc.htm",
			"Map_Esztergom.htm",
		},
		{
			"iiTravelInstructionsApps.htm",
			"iiWebsites.htm",
			"iiAboutApp.htm",
		}
		
	};


	
	
	/**
	 * Lets the anonymous listener and dialog code reach this activity as a Context.
	 */
	private final Context context = this;
	



	/**
	 * Builds the screen in this order: layout and title, list adapter, first-launch toast,
	 * loading-error dialog, service connection, toolbar listeners, then the service bind;
	 * mConnection must exist before doBindService uses it.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		TextView tv = (TextView) findViewById(R.id.topbarTitle);
		tv.setText(getString(R.string.app_name));

		// Kept in a field because newGroupView inflates rows after onCreate has returned.
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		
		
	
		
		
		
		// The adapter maps the 'groupname' and 'childname' keys from createGroupList and
		// createChildList onto the row TextViews; the group overrides below then set the title
		// again and add the icon.
		SimpleExpandableListAdapter expListAdapter =
				new SimpleExpandableListAdapter(
						this,
						createGroupList(), 
						R.layout.group_row,
						new String[] { "groupname" }, 
						new int[] { R.id.groupname },
						createChildList(), 
						R.layout.child_row,
						new String[] { "childname" }, 
						new int[] { R.id.childname }
				)
				{
				  @Override
				  public View getGroupView(int groupPosition, boolean isExpanded,
						  						  View convertView, ViewGroup parent) 
				  {
					  
				    // The superclass fills the text from the map list; the title is then set again
				    // straight from groups, and the icon comes from groupsIMGID at the same
				    // position.
				    View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
				    ((TextView)v.findViewById(R.id.groupname)).setText(groups[groupPosition]);
				    ((ImageView)v.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(groupsIMGID[groupPosition]));
				    return v;
				  }
				  
				   @Override
				  public View newGroupView (boolean isLastChild, ViewGroup parent) {
					   // Inflates a fresh group row without attaching it to parent; the list
					   // attaches the returned view itself.
					   return layoutInflater.inflate(R.layout.group_row, null,false);
				  }
				  
				};
		
		// Registering the list makes a long press on any row go through onCreateContextMenu and
		// onContextItemSelected.
		setListAdapter(expListAdapter);
		registerForContextMenu(getExpandableListView());
		

		
		// The flag is cleared right after the toast, so the next onCreate that reads it skips the
		// toast.
		if (((myApplication) getApplication()).getFirstLaunch())
		{
			Toast.makeText(context, getString(R.string.toc_start_message),
					Toast.LENGTH_LONG).show();

			((myApplication) getApplication()).setFirstLaunch(false);
		}
		
		
		// Zero or less shows no dialog; 1 selects the filesystem message and 2 the favorites
		// message, while any other positive code shows the dialog with an empty message.
		int loading = ((myApplication) getApplication()).getloadingErrorCode();
		
		String message = "";
		if (loading > 0) {
			
		switch (loading) {
			case 1:
				message = getString(R.string.toc_wrong_filesystem);
				break;
				
			case 2:
				message = getString(R.string.toc_wrong_loading_favorites);
				break;
			}
		
		// The dialog cannot be cancelled with Back, so the user must press OK, whose listener adds
		// nothing to the default dismiss.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder
				.setMessage(message)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							}

						}).setCancelable(false).create().show();
		}
		
		
		


		// Both callbacks are empty, so the service's binder is never used here; the bind itself
		// still creates LocationService through BIND_AUTO_CREATE.
		mConnection = new ServiceConnection() {
             public void onServiceConnected(ComponentName className, 
                     IBinder service) {
                 // This is called when the connection with the service has been
                 // established.
             }

             public void onServiceDisconnected(ComponentName className) {
                 // This is called when the connection with the service has been
                 // unexpectedly disconnected -- that is, its process crashed.
             }
         };


		
		// All five toolbar buttons share one listener, which switches on the view id.
		findViewById(R.id.button1).setOnClickListener(mToolbarListener);
		findViewById(R.id.button2).setOnClickListener(mToolbarListener);
		findViewById(R.id.button3).setOnClickListener(mToolbarListener);
		findViewById(R.id.button4).setOnClickListener(mToolbarListener);
		findViewById(R.id.button5).setOnClickListener(mToolbarListener);
		doBindService();

}
	
	/**
	 * Writes nothing into outState and does not call the superclass.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	
	
	}

	

	/**
	 * Picks the page from the tapped positions; for example group 1, child 2 gives
	 * Hungary_gearound.htm. Two marker values open the map screen in map or nearby mode, and
	 * anything else opens the page viewer.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		
		String url = childrenURL[groupPosition][childPosition];
		Intent i = new Intent();
		
		// The map case stores an empty id in the application and the nearby case stores 'nearby',
		// each alongside the matching 'type' extra.
		if(url.equals("[[[map]]]")) {
			
			if (myApplication.isLargeScreen(getApplicationContext()))
				i = new Intent(this,MapScreen.class);
			else 
				i = new Intent(this,MapScreenPortrait.class);
			i.putExtra("type", "map");
			((myApplication) getApplication()).setId("");
			this.startActivity(i);
		} else
			if(url.equals("[[[nearby]]]")) {
			
			if (myApplication.isLargeScreen(getApplicationContext()))
				i = new Intent(this,MapScreen.class);
			else 
				i = new Intent(this,MapScreenPortrait.class);
			i.putExtra("type", "nearby");
			((myApplication) getApplication()).setId("nearby");
			this.startActivity(i);
		} else
		{
			if (myApplication.isLargeScreen(getApplicationContext()))
				i = new Intent(this,TravelApp.class);
			else 
				i = new Intent(this,TravelAppPortrait.class);
			
			// For 'page.htm#sec' the viewer gets url 'page.htm' and anchor 'sec', and the anchor
			// is also stored in the application; text after a second '#' is dropped because only
			// the first two split parts are read.
			if (url.contains("#")) {
				String [] arUrl = url.split("#");
				url = arUrl[0];
				String anchor = arUrl[1];
				i.putExtra("anchor", anchor);
				((myApplication) getApplication()).setAnchor(anchor);
			}
			
			i.putExtra("url", url);
			startActivityForResult(i, RESULT_QUIT);
		}
		
		
        // Returning true marks the click as handled.
        return true;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	@Override 
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change that reaches this activity forces portrait orientation from
		// then on.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Builds one single-key map per group title under 'groupname', in the same order as groups.
	 */
	private List<HashMap<String, String>> createGroupList() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		for( int i = 0 ; i < groups.length ; ++i ) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put( "groupname", groups[i] );
		result.add( m );
		}
		return result;
	}
	/**
	 * Builds one list per group, each holding one 'childname' map per child title, so list
	 * positions match children and childrenURL.
	 */
	private List<ArrayList<HashMap<String, String>>> createChildList() {
		ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<ArrayList<HashMap<String, String>>>();
		for( int i = 0 ; i < children.length ; ++i ) {
		ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();
		for( int n = 0 ; n < children[i].length ; ++n ) {
			HashMap<String, String> child = new HashMap<String, String>();
			child.put( "childname", children[i][n] );
			secList.add( child );
			}
		result.add( secList );
		}
		return result;
	}
	
@Override
public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenuInfo menuInfo) {
	
	// Every long-pressed row gets the same header and the same single menu item.
	menu.setHeaderTitle(getString(R.string.toc_app_menu));
	menu.add(R.string.toc_app_menu_item);
}

/**
 * Reads the long-pressed row's title and position from the menu info and shows them in a short
 * toast, e.g. 'Drink: Child 2 clicked in group 0'. Returns false for any position type other than
 * child or group.
 */
@Override
public boolean onContextItemSelected(MenuItem item) {
	ExpandableListContextMenuInfo info =
			(ExpandableListContextMenuInfo) item.getMenuInfo();
	
			
	// A child row is the title's TextView; a group row holds it beside the icon.
	TextView titleView = (TextView) (info.targetView instanceof TextView ? info.targetView
			: info.targetView.findViewById(R.id.groupname));
	String title = titleView.getText().toString();
	
	
	// The packed position encodes both the row kind and its indices; the child index is read only
	// for child rows.
	int type =
		ExpandableListView.getPackedPositionType(info.packedPosition);
	if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) 
		{
		int groupPos =
				ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int childPos =
				ExpandableListView.getPackedPositionChild(info.packedPosition);
		
		  // Just display the information for what the user long-pressed.
		  	Toast.makeText(this, title+": Child " + childPos
		  								+ " clicked in group " + groupPos,
		  								Toast.LENGTH_SHORT).show();
		  	return true;
		}
	else 
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
		{
			int groupPos =
					ExpandableListView.getPackedPositionGroup(info.packedPosition);
			
			
			  // Just display the information for what the user long-pressed.
			  	Toast.makeText(this, title+": Group " + groupPos
			  								+ " clicked",
			  								Toast.LENGTH_SHORT).show();
		  	return true;
		} 
	
	return false;
}


@Override
public boolean onCreateOptionsMenu(Menu menu) {

	// Inflates R.menu.menu; returning true lets the menu be shown.
	MenuInflater mi = getMenuInflater();
	mi.inflate(R.menu.menu, menu);
	return true;
}

/**
 * About and how-to open fixed pages in the viewer and return true. Exit hands over to the
 * application's killApp before the default handling, and any other item goes straight to the
 * superclass.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	boolean b = true;
	if  (item.getItemId() == R.id.about) {
		Intent i;
		if (myApplication.isLargeScreen(getApplicationContext()))
			i = new Intent(this,TravelApp.class);
		else 
			i = new Intent(this,TravelAppPortrait.class);
		i.putExtra("url", "iiAboutApp.htm");
		startActivityForResult(i, RESULT_QUIT);
	}
	else if  (item.getItemId() == R.id.exit) {
		((myApplication) getApplication()).killApp();
			b = super.onOptionsItemSelected(item);
	}
	else if (item.getItemId() == R.id.howto) {
		Intent i;
		if (myApplication.isLargeScreen(getApplicationContext()))
			i = new Intent(this,TravelApp.class);
		else 
			i = new Intent(this,TravelAppPortrait.class);
		i.putExtra("url", "iiTravelInstructionsApps.htm");
		startActivityForResult(i, RESULT_QUIT);
		}

	else {
	
			b = super.onOptionsItemSelected(item);
		
		}
	
	return b;
}

/**
 * Set by doBindService, so doUnbindService calls unbindService only after a bind, and only once.
 */
boolean mIsBound = false;

/**
 * Binds to LocationService, creating it if needed, through the connection built in onCreate.
 */
void doBindService() {
	Log.d(null,"dobindservice()");
    // Establish a connection with the service.
    bindService(new Intent(this, 
            LocationService.class), mConnection, Context.BIND_AUTO_CREATE);
    mIsBound = true;

}

/**
 * Clears mIsBound after unbinding, so a second call does nothing.
 */
void doUnbindService() {
	
    if (mIsBound) {
        // Detach our existing connection.
        unbindService(mConnection);
        mIsBound = false;
    }

}
	



/**
 * The search key opens the A-Z index file in the page viewer with find-on-page turned on, and
 * consumes the event; every other key reaches the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	boolean b = true;
	
	
	
	  if (keyCode == KeyEvent.KEYCODE_SEARCH) {		   
		    Intent i;
			if (myApplication.isLargeScreen(getApplicationContext()))
				i = new Intent(this,TravelApp.class);
			else 
				i = new Intent(this,TravelAppPortrait.class);
			i.putExtra("findOnPage", true);
			i.putExtra("url", ((myApplication) 
					getApplication()).getIndexAZFile());
			startActivityForResult(i, RESULT_QUIT);

		    return true;
		}
	  
	  
	  else {
		  
		  // Back sends the user to the home screen before the default handling.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  	// Starts the launcher's home screen in a new task before the superclass handles Back.
		  	Intent setIntent = new Intent(Intent.ACTION_MAIN);
		  	setIntent.addCategory(Intent.CATEGORY_HOME);
		  	setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(setIntent);
		  }
		  
		  b = super.onKeyDown(keyCode, event);
	  }
	
	return b;
}

/**
 * Shared toolbar listener; the field i is reused and assigned in each case before it is started.
 * button1 does nothing, button2 opens the index screen on the A-Z file, button3 and button4 open
 * the map in map or nearby mode, and button5 opens favorites.
 */
private OnClickListener mToolbarListener = new OnClickListener() {
     
	Intent i;
	
	public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button1:
            	break;

            case R.id.button2:            	
		        

				if (myApplication.isLargeScreen(getApplicationContext()))
					i = new Intent(Listest.this,IndexScreen.class);
				else 
					i = new Intent(Listest.this,IndexScreenPortrait.class);
				i.putExtra("url", ((myApplication) 
						getApplication()).getIndexAZFile());
				context.startActivity(i);
		    
	            	break; 

            case R.id.button3: 

	            if (myApplication.isLargeScreen(getApplicationContext()))
					i = new Intent(Listest.this,MapScreen.class);
				else 
					i = new Intent(Listest.this,MapScreenPortrait.class);
				// Same type and id pairing as the map marker in onChildClick.
				i.putExtra("type", "map");
				((myApplication) getApplication()).setId("");
				context.startActivity(i); 
				
	            break; 


            case R.id.button4: 
	            if (myApplication.isLargeScreen(getApplicationContext()))
					i = new Intent(Listest.this,MapScreen.class);
				else 
					i = new Intent(Listest.this,MapScreenPortrait.class);
				i.putExtra("type","nearby");
				((myApplication) getApplication()).setId("nearby");
				context.startActivity(i); 
				
	            break; 
	            
            case R.id.button5: 
            	if (myApplication.isLargeScreen(getApplicationContext()))
					i = new Intent(Listest.this,Favorites.class);
				else 
					i = new Intent(Listest.this,FavoritesPortrait.class);
				
            	
				// Favorites is opened with no extras.
				context.startActivity(i); 
				
	            break; 


        }
        
    }
    
};


/**
 * Marks the app as in the foreground once the screen starts; onResume sets the flag again and
 * onPause clears it.
 */
@Override 
protected void onStart() {
	super.onStart();

	((myApplication) getApplication())
		.setIsInForeground(true);
}

@Override 
protected void onResume() {
	super.onResume();
	
	
	// Adds this activity to instances only when the list is empty or its last entry belongs to a
	// different component, so repeated resumes do not stack this screen; if the last entry is
	// null, nothing is added.
	if ((myApplication.instances.size()==0) ||
			(myApplication.instances.get
		(myApplication.instances.size()-1)!=null &&
		!myApplication.instances.get
		(myApplication.instances.size()-1)
		.getComponentName().equals(getComponentName())))
	
	myApplication.instances.add(this);
	
	
	// Added on every resume, so allInstances can hold this activity more than once.
	myApplication.allInstances.add(this);
	
	
	
	
	((myApplication) getApplication())
		.setSomeVariable("");
	((myApplication) getApplication())
		.setIsInForeground(true);
	
	
	boolean killapp = false;
	boolean killservice;
	// With extras, 'killservice' and 'exit' (both default false) come from the launching intent;
	// without extras only DownloadService.killService decides, and the app is not exited.
	Bundle b = getIntent().getExtras();
	if (b!=null) {
		killservice = b.getBoolean("killservice",false);
		killapp = b.getBoolean("exit",false);
	} else {
		killservice = DownloadService.killService;
	}
	
	
	
	// Exit is checked before the service flag, and killApp stops DownloadService itself.
	if (killapp)
		this.killApp();
	
	
	if (killservice)
		stopService(new Intent(this,DownloadService.class));
	
	
	
	/* GA Google Analytics */
	tracker = ((myApplication) getApplication())
			.getTracker();
	if (tracker!=null)
		tracker.trackPageView("/TOC");
	
	
	
     
}

/**
 * Removes the download notification, stops DownloadService, then ends the whole process with exit
 * code 0, so nothing after the call runs.
 */
private void killApp() {	
	DownloadService.killNotif();
	stopService(new Intent(this,DownloadService.class));
	System.runFinalizersOnExit(true);
 	System.exit(0);
} 

/**
 * Clears the foreground flag on every pause; the finishing check only logs.
 */
@Override protected void onPause() {
	super.onPause();
	
	((myApplication) getApplication())
	.setIsInForeground(false);
	
	if (isFinishing()) {
	    Log.d("Listest onPause", "isFinishing");
	   
	
	}
	}

@Override protected void onStop() {
	super.onStop();
	
	
	}



/**
 * Unbinds LocationService on destroy; doUnbindService skips this if no bind happened.
 */
@Override protected void onDestroy() {
	super.onDestroy();
	doUnbindService();
	
}

}
