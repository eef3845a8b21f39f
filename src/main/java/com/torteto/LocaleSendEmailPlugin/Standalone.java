/*
 * Runs a form screen that sends an HTTP request built from a URL, eight key/value text pairs, a
 * POST/GET choice and a show-result checkbox. On a fresh start onCreate fills the form from the
 * "AppSettings" preferences. The Save button writes the form back under the same keys, and Clear
 * resets it. Post copies the fields into a new HttpPoster and runs its postIt through a
 * LongRunningActionDispatcher. The dispatcher then calls onLongRunningActionFinished, which reads
 * the shared fields poster, posted and longRunningState to show the returned HTML or a toast.
 * Analytics calls are each wrapped in try/catch.
 */
package com.torteto.LocaleSendEmailPlugin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.concurrent.Callable;

/**
 * Implements the callback interface so the dispatcher created in setPostOptionsAndPost can report
 * completion back to this activity.
 */
public final class Standalone extends Activity implements
		LongRunningActionCallback<Void> {

	private Button saveButton;
	private Button clearButton;
	private Button postButton;
	/**
	 * Written by the background callable from postIt and read in the completion callback, so it
	 * only means something after a post has finished.
	 */
	boolean posted = false;

	private RadioButton post;
	private RadioButton get;
	private CheckBox result;

	WebView webview;

	private EditText url;

	private EditText k1;
	private EditText k2;
	private EditText k3;
	private EditText k4;
	private EditText k5;
	private EditText k6;
	private EditText k7;
	private EditText k8;

	private EditText v1;
	private EditText v2;
	private EditText v3;
	private EditText v4;
	private EditText v5;
	private EditText v6;
	private EditText v7;
	private EditText v8;

	/**
	 * Replaced on every Post press; the callback reads the return string or error message from
	 * whichever instance was created last.
	 */
	HttpPoster poster;
	SharedPreferences settings;

	private LongRunningActionDispatcher<Void> dispatcher;
	/**
	 * Tags which long-running action is pending; only the value 2, set before posting, is handled
	 * in the callback, so any other value only produces the log line.
	 */
	private int longRunningState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flurryStart();
		setContentView(R.layout.standalone);
		setTitle(getString(R.string.Locale_HTTP_Request_Plugin));

		// Get buttons and set listeners on them.

		saveButton = findViewById(R.id.ButtonSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				saveSettings();
			}
		});

		clearButton = findViewById(R.id.ButtonClear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				clearFields();
			}
		});

		postButton = findViewById(R.id.ButtonPost);
		postButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPostOptionsAndPost();
             }
        });

    	url = findViewById(R.id.url);
    	
        k1 = findViewById(R.id.k1);
        k2 = findViewById(R.id.k2);
        k3 = findViewById(R.id.k3);
        k4 = findViewById(R.id.k4);
        k5 = findViewById(R.id.k5);
        k6 = findViewById(R.id.k6);
        k7 = findViewById(R.id.k7);
        k8 = findViewById(R.id.k8);
        
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        v7 = findViewById(R.id.v7);
        v8 = findViewById(R.id.v8);
        
        post = findViewById(R.id.RadioButtonPost);
        get = findViewById(R.id.RadioButtonGet);
        result = findViewById(R.id.CheckBoxResult);

    	// When the activity is being restored this block is skipped and settings stays null, which
    	// saveSettings handles by fetching the preferences itself.
    	if(savedInstanceState == null) {
	    	try {
	    		settings = getSharedPreferences("AppSettings", MODE_PRIVATE);
	    	} catch (NullPointerException e) {
	    		Log.d("HTTP_POSTER","NullPointer exception when trying to access shared Prefs.(This is normal at first start of Plug-In)");
	    	}
	
	    	// Missing keys default to empty strings, so a first start shows an empty form.
	    	String urlS = settings.getString("url", "");
	    	String k1S = settings.getString("k1", "");
	    	String v1S = settings.getString("v1", "");
	    	String k2S = settings.getString("k2", "");
	    	String v2S = settings.getString("v2", "");
	    	String k3S = settings.getString("k3", "");
	    	String v3S = settings.getString("v3", "");
	    	String k4S = settings.getString("k4", "");
	    	String v4S = settings.getString("v4", "");
	    	String k5S = settings.getString("k5", "");
	    	String v5S = settings.getString("v5", "");
	    	String k6S = settings.getString("k6", "");
	    	String v6S = settings.getString("v6", "");
	    	String k7S = settings.getString("k7", "");
	    	String v7S = settings.getString("v7", "");
	    	String k8S = settings.getString("k8", "");
	    	String v8S = settings.getString("v8", "");
	    	String modeS = settings.getString("mode", "");
	    	boolean postB = false;
	    	boolean getB = false;
	    	// Any stored mode other than "post" selects GET, including the empty default; for
	    	// example a never-saved mode "" gives getB true and postB false.
	    	if((modeS != null) && (modeS.equals("post")))
        		postB = true;
        	else
        		getB = true;
	    	// Showing the result defaults to on when it was never saved.
	    	boolean resultB = settings.getBoolean("showResult", true);
	    	
	    	if(urlS != null) 
	    		url.setText(urlS);
	    	
	    	if(k1S != null) 
	    		k1.setText(k1S);
	    	if(v1S != null) 
	    		v1.setText(v1S);
	    	
	    	if(k2S != null) 
	    		k2.setText(k2S);
	    	if(v2S != null) 
	    		v2.setText(v2S);
	    	
	    	if(k3S != null) 
	    		k3.setText(k3S);
	    	if(v3S != null) 
	    		v3.setText(v3S);
	    	
	    	if(k4S != null) 
	    		k4.setText(k4S);
	    	if(v4S != null) 
	    		v4.setText(v4S);
	    	
	    	if(k5S != null) 
	    		k5.setText(k5S);
	    	if(v5S != null) 
	    		v5.setText(v5S);
	    	
	    	if(k6S != null) 
	    		k6.setText(k6S);
	    	if(v6S != null) 
	    		v6.setText(v6S);
	    	
	    	if(k7S != null) 
	    		k7.setText(k7S);
	    	if(v7S != null) 
	    		v7.setText(v7S);
	    	
	    	if(k8S != null) 
	    		k8.setText(k8S);
	    	if(v8S != null) 
	    		v8.setText(v8S);
	    	
	    	post.setChecked(postB);
        	get.setChecked(getB);
        	result.setChecked(resultB);

	    	Log.d("HTTP_POSTER","Loaded settings.");
    	}
    }	    	

	private void setPostOptionsAndPost() {
		poster = new HttpPoster(url.getText().toString());
        
        if(k1.getText().toString() != null)
        	poster.setK1(k1.getText().toString());
        if(v1.getText().toString() != null)
        	poster.setV1(v1.getText().toString());
        
        if(k2.getText().toString() != null)
        	poster.setK2(k2.getText().toString());
        if(v2.getText().toString() != null)
        	poster.setV2(v2.getText().toString());
        
        if(k3.getText().toString() != null)
        	poster.setK3(k3.getText().toString());
        if(v3.getText().toString() != null)
        	poster.setV3(v3.getText().toString());
        
        if(k4.getText().toString() != null)
        	poster.setK4(k4.getText().toString());
        if(v4.getText().toString() != null)
        	poster.setV4(v4.getText().toString());
        
        if(k5.getText().toString() != null)
        	poster.setK5(k5.getText().toString());
        if(v5.getText().toString() != null)
        	poster.setV5(v5.getText().toString());
        
        if(k6.getText().toString() != null)
        	poster.setK6(k6.getText().toString());
        if(v6.getText().toString() != null)
        	poster.setV6(v6.getText().toString());
        
        if(k7.getText().toString() != null)
        	poster.setK7(k7.getText().toString());
        if(v7.getText().toString() != null)
        	poster.setV7(v7.getText().toString());
        
        if(k8.getText().toString() != null)
        	poster.setK8(k8.getText().toString());
        if(v8.getText().toString() != null)
        	poster.setV8(v8.getText().toString());
        
        // POST is used only when POST is checked and GET is not; every other combination of the
        // two buttons sends a GET.
        if(post.isChecked() && !get.isChecked())
          	poster.setUsePost(true);
        else
        	poster.setUsePost(false);
       
		// Must be set before dispatching so the callback takes the case 2 branch for this request.
		longRunningState = 2;
		
		Log.d("HTTP_POSTER", "Requesting...");

		// A new dispatcher per request, with this activity as both the context and the completion
		// callback.
		dispatcher = new LongRunningActionDispatcher<Void>(this, this);
		dispatcher.startLongRunningAction(new Callable<Void>() {
			public Void call() throws Exception {
				// The callable's type is Void, so the success flag is passed back through the
				// posted field rather than as the result.
				posted = poster.postIt();
				return null;
			}
		}, "Please wait", "Posting Request");
	}

	/**
	 * An exception from the action is only logged and no message is shown to the user; without
	 * one, state 2 branches on posted.
	 */
	public void onLongRunningActionFinished(Void pResult, Exception error) {
		if (error != null) {
			Log.d("HTTP_POSTER",
					"Error in long running task. state=" + longRunningState);
		} else {
			Log.d("HTTP_POSTER",
					"Long running Task finished state=" + longRunningState);
			switch (longRunningState) {
			case 2:
				if (posted) {
					if(result.isChecked()) {
						// The web view is looked up and configured on each successful post that
						// asks for the result.
						webview = findViewById(R.id.webview);
						WebSettings webSettings = webview.getSettings();
						webSettings.setSavePassword(true);
						webSettings.setSaveFormData(true);
						webSettings.setJavaScriptEnabled(true);
						webSettings.setSupportZoom(false);
						// The response body is rendered as UTF-8 HTML with no base URL.
						webview.loadDataWithBaseURL(null, poster.getReturnString(), "text/html", "utf-8", null);
					} else Toast.makeText(this, "HTTP Poster: success - " + url.getText(),
							Toast.LENGTH_LONG).show();
					// Analytics failures are swallowed so they cannot interrupt the result
					// display.
					try {
						FlurryAgent.onEvent("StandalonePostingSuccess", null);
					} catch (Exception e) {}
				} else {
					// Two toasts in a row: a short generic one, then a longer one with the
					// poster's own message.
					Toast.makeText(this, "Error posting request",
							Toast.LENGTH_SHORT).show();
					Toast.makeText(this, poster.getErrorMessage(),
							Toast.LENGTH_LONG).show();
					try {
						FlurryAgent.onEvent("StandalonePostingError", null);
					} catch (Exception e) {}
				}
				break;
			}

		}
	}

	/**
	 * Stores every form value under the same keys onCreate reads, so a later fresh start restores
	 * them; it always returns true.
	 */
	public boolean saveSettings() {

		// Settings are only loaded on a fresh start, not after a state restore.
		if (settings == null)
			settings = getSharedPreferences("AppSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("url", url.getText().toString());
		editor.putString("k1", k1.getText().toString());
		editor.putString("k2", k2.getText().toString());
		editor.putString("k3", k3.getText().toString());
		editor.putString("k4", k4.getText().toString());
		editor.putString("k5", k5.getText().toString());
		editor.putString("k6", k6.getText().toString());
		editor.putString("k7", k7.getText().toString());
		editor.putString("k8", k8.getText().toString());
		editor.putString("v1", v1.getText().toString());
		editor.putString("v2", v2.getText().toString());
		editor.putString("v3", v3.getText().toString());
		editor.putString("v4", v4.getText().toString());
		editor.putString("v5", v5.getText().toString());
		editor.putString("v6", v6.getText().toString());
		editor.putString("v7", v7.getText().toString());
		editor.putString("v8", v8.getText().toString());
		// If neither radio button is checked, no mode is written and the previously stored mode
		// stays in place.
		if(post.isChecked())
			editor.putString("mode", "post");
		else if (get.isChecked())
			editor.putString("mode", "get");
		editor.putBoolean("showResult", result.isChecked());
		// commit writes the preferences synchronously; its boolean result is not checked.
		editor.commit();

		Log.d("HTTP_POSTER", "Settings saved.");
		try {
			FlurryAgent.onEvent("saveSuccess", null);
		} catch (Exception e) {}
		return true;
	}

	/**
	 * Resets the form to empty text, POST mode and result display off; the stored preferences are
	 * unchanged until Save is pressed.
	 */
	private void clearFields() {
		url.setText("");

		k1.setText("");
		v1.setText("");

		k2.setText("");
		v2.setText("");

		k3.setText("");
		v3.setText("");

		k4.setText("");
		v4.setText("");

		k5.setText("");
		v5.setText("");

		k6.setText("");
		v6.setText("");

		k7.setText("");
		v7.setText("");

		k8.setText("");
		v8.setText("");
		
		post.setChecked(true);
        get.setChecked(false);
        result.setChecked(false);
	}
	
	/**
	 * Ends the analytics session started in onCreate.
	 */
	@Override
    protected void onDestroy() {
            super.onDestroy();
            flurryEnd();
    }

    /**
     * Any exception is swallowed so analytics cannot stop the activity from being created.
     */
    private void flurryStart() {
    	try {
    		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	} catch (Exception e) {}
    }

    private void flurryEnd() {
    	try {
    		FlurryAgent.onEndSession(this);
    	} catch (Exception e) {}
    }
    
}
