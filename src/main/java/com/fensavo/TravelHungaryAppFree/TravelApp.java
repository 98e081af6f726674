package com.fensavo.TravelHungaryAppFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;


/**
 * Page screen: shows one guide page from the assets, at its anchor when one is given.
 */
public class TravelApp extends Activity {

	/**
	 * This prefix is stripped again when a page is saved as a favourite, so saved urls are
	 * relative to the assets.
	 */
	static final String ASSETS = "file:///android_asset/";
	WebView webview;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);

		webview = (WebView) findViewById(R.id.webview);
		// Links open in this screen, not in the browser.
		webview.setWebViewClient(new WebViewClient());

		Bundle b = getIntent().getExtras();
		// The "url" extra is required. Without any extras, b is null and this line throws.
		String url = ASSETS + b.getString("url");
		if (b.getString("anchor") != null)
			url += "#" + b.getString("anchor");
		webview.loadUrl(url);

		if (b.getBoolean("findOnPage", false))
			webview.showFindDialog(null, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This is the only item, so onOptionsItemSelected does not check which item was chosen.
		menu.add(R.string.add_favorite);
		return true;
	}

	/**
	 * The only item saves the shown page.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		((myApplication) getApplication()).addFavorite(webview.getTitle(),
				webview.getUrl().substring(ASSETS.length()));
		return true;
	}
}
