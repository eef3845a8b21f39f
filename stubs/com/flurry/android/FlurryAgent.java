/*
 * Stand-in for the Flurry analytics service, which is not rebuilt here: the served Flurry
 * packages no longer have these members. It sends nothing anywhere, never throws and takes a
 * null context.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}
}
