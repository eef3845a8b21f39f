/*
 * Handles the host's fire broadcast by sending the HTTP request described in the intent's extras,
 * which are the same extras the editor saved. For the matching action, it reads the URL, the pairs
 * and the flags, copies each non-null pair into a new HttpPoster, chooses POST or GET, and waits
 * for postIt's boolean result. Depending on the notifications flag, it may then show toasts, and
 * it always logs. Each call is wrapped in a FlurryAgent session that is ended on every return
 * path, with analytics errors ignored.
 */
package com.torteto.LocaleSendEmailPlugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

/**
 * This is the "fire" BroadcastReceiver for a Locale Plug-in.
 * 
 */
public final class FireReceiver extends BroadcastReceiver
{
	private static final boolean DEBUG_ENAB = true;
	
	/*
	 * @see android.content.BroadcastReceiver#onReceive(android.content.
	 * Context, android.content.Intent)
	 */
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		try{flurryStart();}catch(Exception e){}
		// Any other action skips all the request work, and the method only opens and closes the
		// analytics session.
		if ("com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction()))
		{

        String url = intent.getStringExtra(Constants.INTENT_EXTRA_URL);
	    String k1 = intent.getStringExtra(Constants.INTENT_EXTRA_K1);
	    String v1 = intent.getStringExtra(Constants.INTENT_EXTRA_V1);
	    String k2 = intent.getStringExtra(Constants.INTENT_EXTRA_K2);
	    String v2 = intent.getStringExtra(Constants.INTENT_EXTRA_V2);
	    String k3 = intent.getStringExtra(Constants.INTENT_EXTRA_K3);
	    String v3 = intent.getStringExtra(Constants.INTENT_EXTRA_V3);
	    String k4 = intent.getStringExtra(Constants.INTENT_EXTRA_K4);
	    String v4 = intent.getStringExtra(Constants.INTENT_EXTRA_V4);
	    String k5 = intent.getStringExtra(Constants.INTENT_EXTRA_K5);
	    String v5 = intent.getStringExtra(Constants.INTENT_EXTRA_V5);
	    String k6 = intent.getStringExtra(Constants.INTENT_EXTRA_K6);
	    String v6 = intent.getStringExtra(Constants.INTENT_EXTRA_V6);
	    String k7 = intent.getStringExtra(Constants.INTENT_EXTRA_K7);
	    String v7 = intent.getStringExtra(Constants.INTENT_EXTRA_V7);
	    String k8 = intent.getStringExtra(Constants.INTENT_EXTRA_K8);
	    String v8 = intent.getStringExtra(Constants.INTENT_EXTRA_V8);
        // All three flags default to false here. A setting without the POST extra is therefore
        // sent with GET.
        boolean post = intent.getBooleanExtra(Constants.INTENT_EXTRA_POST_CHECKED, false);
        boolean get = intent.getBooleanExtra(Constants.INTENT_EXTRA_GET_CHECKED, false);
        boolean notifications = intent.getBooleanExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, false);

        /*************************************************************
         *this is where we do the url posting & show a message to the user
         */
        
        if(TextUtils.isEmpty(url)){
        	// The session must be ended before this early return, because the closing call at the
        	// end of the method is skipped. A missing or empty URL sends nothing and shows no
        	// toast.
        	try{flurryEnd();}catch(Exception e){}
        	return;
        }
        // From here on, url is known to be non-empty.
        final HttpPoster poster = new HttpPoster(url);
        
        // Pairs missing from the intent are not set, so HttpPoster keeps whatever it holds for
        // them. A saved setting normally carries all sixteen, some possibly empty.
        if (k1 != null) poster.setK1(k1);
        if (v1 != null) poster.setV1(v1);
        if (k2 != null) poster.setK2(k2);
        if (v2 != null) poster.setV2(v2);
        if (k3 != null) poster.setK3(k3);
        if (v3 != null) poster.setV3(v3);
        if (k4 != null) poster.setK4(k4);
        if (v4 != null) poster.setV4(v4);
        if (k5 != null) poster.setK5(k5);
        if (v5 != null) poster.setV5(v5);
        if (k6 != null) poster.setK6(k6);
        if (v6 != null) poster.setV6(v6);
        if (k7 != null) poster.setK7(k7);
        if (v7 != null) poster.setV7(v7);
        if (k8 != null) poster.setK8(k8);
        if (v8 != null) poster.setV8(v8);

        //POST is used only when POST is checked and GET is not
        if(post && !get){
            // For example, post true and get false gives POST, while post true and get true gives
            // GET, as does post false and get false.
            poster.setUsePost(true);
        }else{
        	poster.setUsePost(false);
        }
        
        // onReceive does not continue until postIt returns its success flag. After that,
        // getErrorMessage and getReturnString describe the outcome.
        boolean success = poster.postIt();
        
        if(success){
        	// Toasts appear only when the user enabled notifications. Analytics and logging run
        	// either way.
        	if(notifications) {
               	Toast.makeText(context, "HTTP Poster: success - " + url,
                   	    Toast.LENGTH_LONG).show();
        	}
        	try{FlurryAgent.onEvent("postingSuccess", null);}catch(Exception e){}
        }else{
        	if(notifications) {
               	// On failure with notifications on, two toasts are shown: a fixed short message,
               	// then the poster's error message for longer.
               	Toast.makeText(context, "Error posting request",
                   	    Toast.LENGTH_SHORT).show();
        	}
        	if(notifications) {
               	Toast.makeText(context, poster.getErrorMessage(),
                   	    Toast.LENGTH_LONG).show();
        	}
       	    // The error is logged whether or not notifications are on.
       	    Log.d(Constants.LOG_KEY, "Error posting request " + poster.getErrorMessage());
       	    try{FlurryAgent.onEvent("postingError", null);}catch(Exception e){}
       	    
        }
       	// The server answer is logged after both success and failure.
       	Log.d(Constants.LOG_KEY, "Server answer:\n" + poster.getReturnString());
		}
        // Closes the session opened at the start of the method for the normal path and for a
        // non-matching action.
        try{flurryEnd();}catch(Exception e){}
	}
	

		/**
		 * Convenience method so as to off clog the code a bit in other methods
		 */
		private void flurryStart(){
			// Exceptions are swallowed here, and the caller wraps this call in another try as
			// well, so an analytics failure cannot stop the broadcast from being handled.
			try{FlurryAgent.onStartSession(null, Constants.FLURRY_API_KEY);}catch(Exception e){}
		}
		
		/**
		 * Convenience method so as to off clog the code a bit in other methods
		 */
		private void flurryEnd(){
			try{FlurryAgent.onEndSession(null);}catch(Exception e){}
		}
}
