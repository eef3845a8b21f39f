/*
 * Holds the string keys shared by the settings editor and the fire receiver: the intent extra
 * names under which a saved setting travels, the log tag, and the FlurryAgent key. The editor
 * writes extras under these names and the receiver reads them back under the same names. Changing
 * a value therefore stops existing saved settings from being read.
 */
package com.torteto.LocaleSendEmailPlugin;

/**
 * Utility class with a place to store shared string constants
 * 
 */
final class Constants {
	// Intent constants for passing the relevant settings through the Locale API
	protected static final String INTENT_EXTRA_URL = "com.torteto.LocaleSendEmailPlugin.extra.URL";
	/**
	 * K1 to K8 and V1 to V8 form eight key/value pairs, where Kn belongs with Vn. Both classes
	 * walk them in the same order, so adding a ninth pair needs a new constant here and matching
	 * code in the editor and the receiver.
	 */
	protected static final String INTENT_EXTRA_K1 = "com.torteto.LocaleSendEmailPlugin.extra.K1";
	protected static final String INTENT_EXTRA_V1 = "com.torteto.LocaleSendEmailPlugin.extra.V1";
	protected static final String INTENT_EXTRA_K2 = "com.torteto.LocaleSendEmailPlugin.extra.K2";
	protected static final String INTENT_EXTRA_V2 = "com.torteto.LocaleSendEmailPlugin.extra.V2";
	protected static final String INTENT_EXTRA_K3 = "com.torteto.LocaleSendEmailPlugin.extra.K3";
	protected static final String INTENT_EXTRA_V3 = "com.torteto.LocaleSendEmailPlugin.extra.V3";
	protected static final String INTENT_EXTRA_K4 = "com.torteto.LocaleSendEmailPlugin.extra.K4";
	protected static final String INTENT_EXTRA_V4 = "com.torteto.LocaleSendEmailPlugin.extra.V4";
	protected static final String INTENT_EXTRA_K5 = "com.torteto.LocaleSendEmailPlugin.extra.K5";
	protected static final String INTENT_EXTRA_V5 = "com.torteto.LocaleSendEmailPlugin.extra.V5";
	protected static final String INTENT_EXTRA_K6 = "com.torteto.LocaleSendEmailPlugin.extra.K6";
	protected static final String INTENT_EXTRA_V6 = "com.torteto.LocaleSendEmailPlugin.extra.V6";
	protected static final String INTENT_EXTRA_K7 = "com.torteto.LocaleSendEmailPlugin.extra.K7";
	protected static final String INTENT_EXTRA_V7 = "com.torteto.LocaleSendEmailPlugin.extra.V7";
	protected static final String INTENT_EXTRA_K8 = "com.torteto.LocaleSendEmailPlugin.extra.K8";
	protected static final String INTENT_EXTRA_V8 = "com.torteto.LocaleSendEmailPlugin.extra.V8";
	/**
	 * POST and GET are stored as two separate radio-button booleans, not as one method value. The
	 * receiver uses POST only when the first is true and the second is false.
	 */
	protected static final String INTENT_EXTRA_POST_CHECKED = "com.torteto.LocaleSendEmailPlugin.extra.RadioButtonPost";
	protected static final String INTENT_EXTRA_GET_CHECKED = "com.torteto.LocaleSendEmailPlugin.extra.RadioButtonGet";
	protected static final String INTENT_EXTRA_NOTIFICATIONS = "com.torteto.LocaleSendEmailPlugin.extra.CheckBoxNotifications";
	

	// Logging keys
	protected static final String LOG_KEY = "HTTP_POSTER";
	
	//Flurry API key
	protected static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	
	/**
	 * Throwing here, rather than only making the constructor private, also blocks creating an
	 * instance through reflection.
	 */
	private Constants() {
		throw new UnsupportedOperationException("Constants(): Cannot instantiate Constants");
	}
}
