/*
 * Calls COMM's request methods directly against the running server, and each test registers new
 * users through login. SW.myPIN decides whose identity signs each request, so the tests switch it
 * to act as each side of an exchange.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** COMM against the running server replacement (started by .ci/run, address in res/values/settings.xml). */
@RunWith(RobolectricTestRunner.class)
public class CommServerTest {

	/** Registers a new user and signs the next requests as that user. */
	static String login() {
		return SW.myPIN = AppRun.newUser();
	}

	@Test
	public void textIMIsFetchedOnceByItsRecipientAndBecomesDelivered() {
		String to = login(), from = login();
		int id = COMM.sendSMSbyIMtokens(0, "null", from, to, "hola, 9&c3 que tal");
		assertTrue(id > 0);
		pin_id_state[] req = { new pin_id_state() };
		req[0].NUM_ELEMENTS = 1;
		req[0].ID = id;
		// Before the recipient fetches, the sender's status query for that ID returns 1.
		assertEquals(1, COMM.consultarESTAT_RISTRA_IM(req, from, false)[0].STATE_STATUS);

		SW.myPIN = to;
		missatgeIMrebut[] rebuts = COMM.consultarIMPENDENTSfull(to, false);
		assertEquals(1, rebuts[0].totals);
		assertEquals(from, rebuts[0].code_sender);
		assertEquals("hola, 9&c3 que tal", rebuts[0].missatge);
		// A second fetch returns totals 0: each IM is handed out only once.
		assertEquals(0, COMM.consultarIMPENDENTSfull(to, false)[0].totals);

		SW.myPIN = from;
		// After the fetch, the sender sees status 2.
		assertEquals(2, COMM.consultarESTAT_RISTRA_IM(req, from, false)[0].STATE_STATUS);
	}

	@Test
	public void unknownPinIsNotFound() {
		String me = login();
		assertEquals(0, COMM.consultarEXIST_USER(me, "UNKNOWN", 0).codi_existencia);
		// A send to an unknown PIN returns no positive ID.
		assertTrue(COMM.sendSMSbyIMtokens(0, "null", me, "UNKNOWN", "x") <= 0);
	}

	@Test
	public void gatewayRefusesASendWithoutCredits() {
		login();
		assertEquals(-69, COMM.sendSMSbyINET("600000001", "hola", "699999999").codiRetorn);
	}
}
