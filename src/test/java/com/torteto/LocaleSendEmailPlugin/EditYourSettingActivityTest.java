/*
 * Robolectric tests that start EditYourSettingActivity with the host's edit-setting action and
 * check three things. They check how it fills its views from the incoming extras, what result it
 * leaves on save, back and cancel, and what it starts for help. Each test builds a fresh activity
 * through open() and reads views by id or drives the menu through the activity's shadow. It then
 * asserts on the result code and intent that the shadow recorded.
 */
package com.torteto.LocaleSendEmailPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditYourSettingActivityTest {
	private static final String APP = "HTTP Request Plug-in";

	private static EditYourSettingActivity open(Intent intent) {
		// The edit action is set on every intent so the activity starts as the host would start
		// it; setup() then takes it through create, start, resume and visible.
		intent.setAction("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
		return Robolectric.buildActivity(EditYourSettingActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void opensWithBreadcrumbAndStoredSetting() {
		EditYourSettingActivity activity = open(new Intent()
				.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "A > B")
				.putExtra(Constants.INTENT_EXTRA_URL, "http://example.test/x")
				.putExtra(Constants.INTENT_EXTRA_K8, "key").putExtra(Constants.INTENT_EXTRA_V8, "value")
				.putExtra(Constants.INTENT_EXTRA_POST_CHECKED, false)
				.putExtra(Constants.INTENT_EXTRA_GET_CHECKED, true)
				.putExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, true));

		// The expected title is the incoming breadcrumb, then " > ", then the app name, and it
		// must appear in both the title view and the window title.
		String title = "A > B > " + APP;
		assertEquals(title, ((TextView) activity.findViewById(R.id.locale_ellipsizing_title_text)).getText().toString());
		assertEquals(title, activity.getTitle().toString());
		assertEquals("http://example.test/x", text(activity, R.id.url));
		assertEquals("key", text(activity, R.id.k8));
		assertEquals("value", text(activity, R.id.v8));
		assertFalse(checked(activity, R.id.RadioButtonPost));
		assertTrue(checked(activity, R.id.RadioButtonGet));
		assertTrue(checked(activity, R.id.CheckBoxNotifications));
	}

	@Test
	public void newSettingShowsAppNameAndPost() {
		// With no extras the URL field is empty, POST is selected and notifications start off.
		EditYourSettingActivity activity = open(new Intent());

		assertEquals(APP, activity.getTitle().toString());
		assertEquals("", text(activity, R.id.url));
		assertTrue(checked(activity, R.id.RadioButtonPost));
		assertFalse(checked(activity, R.id.RadioButtonGet));
		assertFalse(checked(activity, R.id.CheckBoxNotifications));
	}

	@Test
	public void saveReturnsEveryExtraBlurbAndReplaceKeys() {
		EditYourSettingActivity activity = open(new Intent());
		// The URL is longer than 40 characters, so the blurb check below proves the URL is cut to
		// its first 40.
		String url = "http://example.test/a-rather-long-path/that-goes-on";
		((EditText) activity.findViewById(R.id.url)).setText(url);
		((EditText) activity.findViewById(R.id.k3)).setText("k");
		((EditText) activity.findViewById(R.id.v3)).setText("v");
		((RadioButton) activity.findViewById(R.id.RadioButtonGet)).setChecked(true);

		ShadowActivity shadow = shadowOf(activity);
		// clickMenuItem reports whether the activity handled the item, so this also checks that
		// save is wired up.
		assertTrue(shadow.clickMenuItem(R.id.menu_save));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals(url, result.getStringExtra(Constants.INTENT_EXTRA_URL));
		assertEquals("k", result.getStringExtra(Constants.INTENT_EXTRA_K3));
		assertEquals("v", result.getStringExtra(Constants.INTENT_EXTRA_V3));
		// Fields left blank come back as empty strings, not as missing extras.
		assertEquals("", result.getStringExtra(Constants.INTENT_EXTRA_K1));
		assertFalse(result.getBooleanExtra(Constants.INTENT_EXTRA_POST_CHECKED, true));
		assertTrue(result.getBooleanExtra(Constants.INTENT_EXTRA_GET_CHECKED, false));
		// Only the presence of the notifications extra is checked, since the box was left at its
		// default.
		assertTrue(result.hasExtra(Constants.INTENT_EXTRA_NOTIFICATIONS));
		assertEquals(url.substring(0, 40), result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
		// The replace-keys extra is a space-separated list of extra names that starts with the URL
		// and K1 and ends with V8; the names between are not checked.
		String keys = result.getStringExtra("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS");
		assertTrue(keys.startsWith(Constants.INTENT_EXTRA_URL + " " + Constants.INTENT_EXTRA_K1 + " "));
		assertTrue(keys.endsWith(" " + Constants.INTENT_EXTRA_V8));
	}

	@Test
	public void backWithoutUrlFinishesWithCode15AndNoData() {
		// Opened with no extras, so the URL field is still empty when the activity finishes.
		EditYourSettingActivity activity = open(new Intent());
		// What the platform's Back ends in (Robolectric's onBackPressed skips the app's finish()).
		activity.finishAfterTransition();

		assertTrue(activity.isFinishing());
		// Code 15 with no data is what the activity is expected to leave when it finishes without
		// a URL.
		assertEquals(15, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void dontSaveCancels() {
		EditYourSettingActivity activity = open(new Intent().putExtra(Constants.INTENT_EXTRA_URL, "http://example.test/"));
		// Cancelling gives RESULT_CANCELED and no result intent, even though a URL was given.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_dontsave));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void helpStartsHostHelpWithUrlAndBreadcrumb() {
		EditYourSettingActivity activity = open(new Intent()
				.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "A > B"));
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));

		// getNextStartedActivity pops the intent the activity started; help carries the host help
		// action, a help URL and the breadcrumb extended with the app name.
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twofortyfouram.locale.intent.action.HELP", help.getAction());
		assertEquals("http://plugin-help.example/locale-http-poster-plug-in",
				help.getStringExtra("com.twofortyfouram.locale.intent.extra.HELP_URL"));
		assertEquals("A > B > " + APP, help.getStringExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB"));
		// Help leaves the editor open.
		assertFalse(activity.isFinishing());
	}
}
