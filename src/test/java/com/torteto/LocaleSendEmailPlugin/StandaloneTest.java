/*
 * Robolectric tests of the Standalone activity. They check how its fields start, from the
 * AppSettings shared preferences or from defaults. They also check how Post runs the request
 * behind a wait dialog and shows either the page in the WebView or a toast, and how Save and Clear
 * change the fields. The post helper waits in real time, because the request runs on a background
 * thread, and idles the main looper until the dialog is dismissed.
 */
package com.torteto.LocaleSendEmailPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import posttestserver.PostTestServer;

@RunWith(RobolectricTestRunner.class)
public class StandaloneTest {

	private static Standalone open() {
		// Each call builds a new activity, so a second open() reads whatever an earlier one saved.
		return Robolectric.buildActivity(Standalone.class).setup().get();
	}

	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	private static CompoundButton box(Activity activity, int id) {
		return (CompoundButton) activity.findViewById(id);
	}

	/** Presses Post, checks the wait dialog, then lets the request finish. */
	private static void post(Standalone activity) throws InterruptedException {
		activity.findViewById(R.id.ButtonPost).performClick();
		// The latest dialog is the progress dialog that Post just showed; its title and message
		// are checked before it goes away.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Please wait", shadowOf(dialog).getTitle().toString());
		assertEquals("Posting Request", shadowOf((ProgressDialog) dialog).getMessage().toString());
		// The request runs on a real thread, so each round sleeps 25 ms and then idles the main
		// looper to run the posted completion. After 200 rounds, about five seconds, the loop
		// gives up, and the assert below fails if the dialog is still showing.
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}

	@Test
	public void opensWithSavedFieldsOrDefaults() {
		// With no saved preferences, GET is selected and show-result is on.
		Standalone fresh = open();
		assertEquals("", field(fresh, R.id.url).getText().toString());
		assertTrue(box(fresh, R.id.RadioButtonGet).isChecked());
		assertFalse(box(fresh, R.id.RadioButtonPost).isChecked());
		assertTrue(box(fresh, R.id.CheckBoxResult).isChecked());

		// Writes the preference keys the activity reads, then opens a second activity to see them
		// applied; mode post selects the POST radio button.
		RuntimeEnvironment.getApplication().getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
				.putString("url", "http://example.test/").putString("k2", "key").putString("v7", "value")
				.putString("mode", "post").putBoolean("showResult", false).commit();
		Standalone saved = open();
		assertEquals("http://example.test/", field(saved, R.id.url).getText().toString());
		assertEquals("key", field(saved, R.id.k2).getText().toString());
		assertEquals("value", field(saved, R.id.v7).getText().toString());
		assertTrue(box(saved, R.id.RadioButtonPost).isChecked());
		assertFalse(box(saved, R.id.RadioButtonGet).isChecked());
		assertFalse(box(saved, R.id.CheckBoxResult).isChecked());
	}

	@Test
	public void postShowsThePageOrASuccessToast() throws Exception {
		HttpServer server = PostTestServer.start(0);
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/standalone";
			Standalone activity = open();
			field(activity, R.id.url).setText(url);
			field(activity, R.id.k1).setText("k1");
			// The value contains % and #, which must survive both the request encoding and the
			// display.
			field(activity, R.id.v1).setText("50% #1");
			post(activity);
			WebView webview = (WebView) activity.findViewById(R.id.webview);
			// The page is handed over as it came, so '%' and '#' show literally.
			assertEquals("GET /standalone\nk1=50% #1\n", shadowOf(webview).getLastLoadDataWithBaseURL().data);

			// Switching to POST with show-result off makes the second run end in a success toast
			// that names the URL instead of loading a page.
			box(activity, R.id.RadioButtonPost).setChecked(true);
			box(activity, R.id.CheckBoxResult).setChecked(false);
			post(activity);
			assertEquals("HTTP Poster: success - " + url, ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedPostShowsTheTwoErrorToasts() throws Exception {
		Standalone activity = open();
		// A string with no scheme fails when the URL is parsed, before any connection is made, so
		// this test needs no server.
		field(activity, R.id.url).setText("no url at all");
		post(activity);

		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Error posting request"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("no protocol"));
	}

	@Test
	public void saveKeepsTheFieldsForTheNextStart() {
		Standalone activity = open();
		field(activity, R.id.url).setText("http://example.test/saved");
		field(activity, R.id.k8).setText("k8");
		field(activity, R.id.v8).setText("v8");
		box(activity, R.id.RadioButtonPost).setChecked(true);
		box(activity, R.id.CheckBoxResult).setChecked(false);
		// Save writes the fields to the preferences, and the next open() must read them back.
		activity.findViewById(R.id.ButtonSave).performClick();

		Standalone next = open();
		assertEquals("http://example.test/saved", field(next, R.id.url).getText().toString());
		assertEquals("k8", field(next, R.id.k8).getText().toString());
		assertEquals("v8", field(next, R.id.v8).getText().toString());
		assertTrue(box(next, R.id.RadioButtonPost).isChecked());
		assertFalse(box(next, R.id.RadioButtonGet).isChecked());
		assertFalse(box(next, R.id.CheckBoxResult).isChecked());
	}

	@Test
	public void clearEmptiesTheFieldsAndSelectsPost() {
		Standalone activity = open();
		field(activity, R.id.url).setText("http://example.test/");
		field(activity, R.id.v5).setText("v5");
		// Clear also selects POST and turns show-result off, unlike the fresh-start defaults of
		// GET with show-result on.
		activity.findViewById(R.id.ButtonClear).performClick();

		assertEquals("", field(activity, R.id.url).getText().toString());
		assertEquals("", field(activity, R.id.v5).getText().toString());
		assertTrue(box(activity, R.id.RadioButtonPost).isChecked());
		assertFalse(box(activity, R.id.RadioButtonGet).isChecked());
		assertFalse(box(activity, R.id.CheckBoxResult).isChecked());
	}
}
