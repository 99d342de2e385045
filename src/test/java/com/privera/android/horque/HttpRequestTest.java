package com.privera.android.horque;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The engine's HTTP JSON request, answered back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	@Test
	public void jsonRequestAnswerGoesBackToTheEngine() throws Exception {
		GameHost.start();

		// The last argument lists header names and values in pairs.
		HorqueActivity.HTTPSendJSONRequest(7, StandInServer.start().url("/engine/score"), "{\"score\":120}",
				"secret", null, new String[] { "X-Game", "rawsniper" });

		String answer = GameHost.awaitSent("OnHttpResponse 7 ");
		assertNotNull(answer);
		assertTrue(answer, answer.startsWith("OnHttpResponse 7 200 "));
		JSONObject json = new JSONObject(answer.substring("OnHttpResponse 7 200 ".length()));
		assertEquals("POST", json.getString("method"));
		assertEquals(120, json.getJSONObject("received").getInt("score"));
	}

	@Test
	public void unreachableServerAnswersStatusZero() throws Exception {
		GameHost.start();

		// Nothing answers on port 1, so status 0 with an empty body is expected, keeping the space
		// after it.
		HorqueActivity.HTTPSendJSONRequest(8, "http://127.0.0.1:1/none", "", "", null, null);

		assertEquals("OnHttpResponse 8 0 ", GameHost.awaitSent("OnHttpResponse 8 "));
	}
}
