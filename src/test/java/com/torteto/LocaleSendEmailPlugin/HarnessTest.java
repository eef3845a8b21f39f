/*
 * Runs the Test harness's main against a PostTestServer on port 8888 while System.out is captured.
 * For both POST and GET, it then checks that the plain-HTTP run printed the echoed page and the
 * HTTPS run printed an SSL error.
 */
package com.torteto.LocaleSendEmailPlugin;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import posttestserver.PostTestServer;

public class HarnessTest {

	@Test
	public void harnessPrintsTheEchoedPagesAndTheHttpsErrors() throws Exception {
		// The harness's URLs name port 8888, so this test needs that port free.
		HttpServer server = PostTestServer.start(8888);
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			com.torteto.LocaleSendEmailPlugin.Test.main(new String[0]);
		} finally {
			// System.out is restored before the server stops, even when main throws.
			System.setOut(console);
			server.stop(0);
		}
		String out = printed.toString("UTF-8");
		String pairs = "k1=v1\nk2=v2\nk3=v3\nk4=v4\nk5=v5\nk6=v6\nk7=v7\nk8=v8\n";
		for (String method : new String[] { "POST", "GET" }) {
			assertTrue(out, out.contains("Testing " + method + " to http://localhost:8888/posttestserver\n"
					+ "HTTP Poster: success.\n" + method + " /posttestserver\n" + pairs));
			assertTrue(out, out.contains("Testing " + method + " to https://localhost:8888/posttestserver\n"
					+ "Error posting request\njavax.net.ssl."));
		}
	}
}
