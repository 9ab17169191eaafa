/*
 * Writes one contact through ContactsDataSource into the accepted-contacts table, then reads the
 * table back and checks that the name, PIN and phone land in the matching contacteEDLite fields.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsDataSourceTest {

	@Test
	public void storedContactIsReadBackFromItsTable() {
		ContactsDataSource bd = new ContactsDataSource(RuntimeEnvironment.getApplication(), threadsIM_SQLiteHelper.TABLE_CONTACTS_ACCEPT);
		bd.createContacteBD(null, false, "null", 0, "Anna", "600111222", 0, true, 7, 1, "PIN1",
				0, "anna@example.org", true, false, false, 0, 0, 0, "", "", "");
		contacteEDLite[] rows = bd.getContacte();
		assertEquals(1, rows.length);
		assertEquals("Anna", rows[0].nom);
		assertEquals("PIN1", rows[0].PIN);
		assertEquals("600111222", rows[0].telefon);
	}
}
