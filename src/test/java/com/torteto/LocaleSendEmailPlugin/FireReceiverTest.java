/*
 * Robolectric tests that send the host's fire-setting broadcast to this app's receiver and check
 * what reaches a local PostTestServer and which toasts appear. @Before starts a fresh server on a
 * free port for each test, and @After stops it. The server's echoed page is read back from log
 * lines under Constants.LOG_KEY, because the receiver logs the answer instead of returning it.
 */
package com.torteto.LocaleSendEmailPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import posttestserver.PostTestServer;

@RunWith(RobolectricTestRunner.class)
public class FireReceiverTest {
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		server = PostTestServer.start(0);
		// Port 0 takes a free port, so the actual port is read back to build the URL.
		url = "http://localhost:" + server.getAddress().getPort() + "/fire";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Sends the broadcast as the host does, to the receiver that the manifest registers. */
	private static void fire(String url, boolean post, boolean get, boolean notifications) {
		Intent intent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(Constants.INTENT_EXTRA_URL, url)
				.putExtra(Constants.INTENT_EXTRA_K1, "k1").putExtra(Constants.INTENT_EXTRA_V1, "v 1")
				.putExtra(Constants.INTENT_EXTRA_K8, "k8").putExtra(Constants.INTENT_EXTRA_V8, "v8")
				.putExtra(Constants.INTENT_EXTRA_POST_CHECKED, post)
				.putExtra(Constants.INTENT_EXTRA_GET_CHECKED, get)
				.putExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, notifications);
		// Idling the main looper after the broadcast lets the receiver run, along with anything it
		// posts, before the test asserts.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String serverAnswer() {
		String answer = null;
		// The last log line starting with Server answer: wins; null means no such line was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constants.LOG_KEY))
			if (item.msg.startsWith("Server answer:"))
				answer = item.msg;
		return answer;
	}

	@Test
	public void firePostsThePairsAndShowsSuccess() {
		fire(url, true, false, true);

		// The server decodes the form body, so v 1, sent as v+1, comes back with its space.
		assertEquals("Server answer:\nPOST /fire\nk1=v 1\nk8=v8\n", serverAnswer());
		assertEquals("HTTP Poster: success - " + url, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fireUsesGetUnlessOnlyPostIsChecked() {
		// With both POST and GET checked the receiver uses GET, and with notifications off no
		// toast appears even on success.
		fire(url, true, true, false);
		assertEquals("Server answer:\nGET /fire\nk1=v 1\nk8=v8\n", serverAnswer());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void refusedConnectionShowsTheTwoErrorToasts() {
		// Stopping the server before firing makes the connection fail, which should give a generic
		// error toast and then one with the exception text.
		server.stop(0);
		fire(url, true, false, true);

		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Error posting request"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
	}

	@Test
	public void emptyUrlSendsNothing() {
		// An empty URL should send no request and show no toast.
		fire("", true, false, true);
		assertEquals(null, serverAnswer());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
