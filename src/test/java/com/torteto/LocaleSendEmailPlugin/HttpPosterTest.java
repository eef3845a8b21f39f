/*
 * Plain JUnit tests of HttpPoster against a PostTestServer on a free port, started before and
 * stopped after each test. The server's echoed page shows exactly which pairs were sent.
 */
package com.torteto.LocaleSendEmailPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import posttestserver.PostTestServer;

public class HttpPosterTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		server = PostTestServer.start(0);
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSkipsEmptyKeysEncodesPairsAndKeepsTheQuery() {
		HttpPoster poster = new HttpPoster(base + "/p?a=b");
		poster.setK1("");
		poster.setV1("dropped");
		poster.setV2("no key");
		poster.setK3("k&3");
		poster.setV3("v=3 \u00fc");
		poster.setK5("k5");

		assertTrue(poster.postIt());
		// The expected page shows several things: the existing query a=b kept first, the empty-key
		// pair and the keyless v2 dropped, k&3 and its value surviving encoding, and k5 sent with
		// an empty value.
		assertEquals("GET /p\na=b\nk&3=v=3 \u00fc\nk5=\n", poster.getReturnString());
	}

	@Test
	public void nonSuccessAnswerIsAnError() {
		// With its only context removed the server answers 404 for every path, which postIt must
		// turn into false with the code in the message.
		server.removeContext("/");
		HttpPoster poster = new HttpPoster(base + "/missing");
		poster.setUsePost(true);

		assertFalse(poster.postIt());
		assertTrue(poster.getErrorMessage(), poster.getErrorMessage().contains("404"));
	}
}
