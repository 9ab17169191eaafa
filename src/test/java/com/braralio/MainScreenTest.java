package com.braralio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.view.MenuItem;

/** The main screen: action bar of the other screens, drawer, tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void profileOpensWithHomeAsUpThatClosesIt() {
		Robolectric.buildActivity(braralio.class).setup();
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		assertTrue((p.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
		MenuItem home = new org.robolectric.fakes.RoboMenuItem(android.R.id.home);
		p.onOptionsItemSelected(home);
		assertTrue(p.isFinishing());
	}
}
