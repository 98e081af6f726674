/*
 * Robolectric test used as a console entry point. It resolves the launcher activity from the
 * manifest and builds it through its full start-up. It then prints the top bar title, the message
 * of any alert dialog and the expandable table of contents, with groups marked + and their
 * children indented under them. It asserts nothing.
 */
package com.fensavo.TravelHungaryAppFree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;


/**
 * The start (mvn -q test -Dtest=Launch): opens the screen the manifest makes the launcher and
 * prints its table of contents.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/**
	 * Returns the class name of the activity that answers MAIN with the LAUNCHER category in this
	 * package; ListestTest checks it too.
	 */
	static String launcher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0).activityInfo.name;
	}

	@Test
	public void start() throws Exception {
		// asSubclass throws ClassCastException when the launcher is not a Listest, before any
		// activity is built.
		Listest toc = Robolectric.buildActivity(Class.forName(launcher())
				.asSubclass(Listest.class)).setup().get();
		System.out.println("Started " + launcher());
		System.out.println(((TextView) toc.findViewById(R.id.topbarTitle)).getText());
		if (ShadowAlertDialog.getLatestAlertDialog() != null)
			System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ExpandableListAdapter adapter = toc.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); ++g) {
			// Groups and children are maps, and the keys groupname and childname hold the shown
			// text.
			System.out.println("+ " + ((Map<?, ?>) adapter.getGroup(g)).get("groupname"));
			for (int c = 0; c < adapter.getChildrenCount(g); ++c)
				System.out.println("    " + ((Map<?, ?>) adapter.getChild(g, c)).get("childname"));
		}
	}
}
