package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

/** The main screen: action bar of the other screens, drawer, tabs and their counters. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static braralio start() {
		return Robolectric.buildActivity(braralio.class).setup().get();
	}

	static Intent clickRow(braralio main, int pos) {
		main.llistaMAIN.performItemClick(null, pos, pos);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void profileOpensWithHomeAsUpThatClosesIt() {
		start();
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		assertTrue((p.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
		p.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(p.isFinishing());
	}

	@Test
	public void homeShowsTheDrawerWhoseEntriesOpenTheirScreens() {
		braralio main = start();
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		ShadowLooper.idleMainLooper();
		assertFalse(main.mNavigationDrawerFragment.isHidden());
		ListView entries = (ListView) ((ViewGroup) main.mNavigationDrawerFragment.getView()).getChildAt(3);
		Class<?>[] screens = { showProfile.class, menuOpcions.class, showManagerView.class, showGanarSpoorisExtra.class, showCreateGroup.class };
		for (int i = 0; i < screens.length; i++) {
			entries.performItemClick(null, i, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(SW.START_FROM_NAVIGATION_DRAWER, started.getIntExtra("StartFrom", -1));
		}
		ShadowLooper.idleMainLooper();
		assertTrue(main.mNavigationDrawerFragment.isHidden());
	}

	@Test
	public void groupsTabOpensAChannelProfileOrTheChatOfASubscribedOne() throws Exception {
		String me = CommServerTest.login();
		COMM.subscribeOpenGroup(me, "C0000002", "anna" + me, 0, 2, "Ocio");
		braralio main = start();
		braralio.bdOPENGROUPS = new OPENGroupsDataSource(main, threadsIM_SQLiteHelper.TABLE_OPEN_GROUPS);
		main.findViewById(R.id.tab_groups).performClick();
		for (int i = 0; i < 100 && main.llistaMAIN.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		Intent profile = clickRow(main, 0);
		assertEquals(showOpenGroupProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(SW.START_FROM_OPENGROUP_LIST, profile.getIntExtra("StartFrom", -1));
		assertEquals(0, profile.getIntExtra("StartPosItem", -1));
		assertEquals(braralioListActivity.class.getName(), clickRow(main, 1).getComponent().getClassName());
		assertEquals("C0000002", SW.lastUSER_IM.PIN);
		assertEquals(1, SW.lastUSER_IM.IS_OPEN_GROUP);
		assertEquals("anna" + me, SW.lastUSER_IM.ALIAS_USER);
	}

	@Test
	public void tabCounterSetFromAWorkerThreadAndClearedWhenNothingIsUnread() throws Exception {
		org.robolectric.android.controller.ActivityController<braralio> c = Robolectric.buildActivity(braralio.class).setup();
		braralio main = c.get();
		Thread t = new Thread() { public void run() { SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_CHATS, 2); } };
		t.start();
		t.join();
		ShadowLooper.idleMainLooper();
		assertEquals("Chats (2)", main.botonsTAB[SW.ID_TAB_MAIN_VIEW_CHATS].getText().toString());
		braralio.unreadCountIM = 4;
		c.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("Chats", main.botonsTAB[SW.ID_TAB_MAIN_VIEW_CHATS].getText().toString());
		assertEquals(0, main.getSharedPreferences("braralio", 0).getInt("badge", -1));
	}
}
