/*
 * Lets the user edit an HTTP request setting: a URL, up to eight key/value pairs, a POST or GET
 * choice and a notification checkbox. On first creation it pre-fills the fields from the launching
 * intent's extras. When the activity ends, the overridden finish reads the fields back and returns
 * them as extras on a result intent, together with a short display blurb and the list of extras
 * eligible for variable replacement. The Save and Don't save menu items both end by calling
 * finish; Don't save first sets isCancelled so finish takes the cancel path. A FlurryAgent session
 * spans onCreate to onDestroy, and each outcome is reported as an event whose failures are
 * ignored.
 */
package com.torteto.LocaleSendEmailPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

/**
 * This is the "Edit Setting" activity for a Locale Plug-in.
 */
public final class EditYourSettingActivity extends Activity
{
    /**
     * Only the Don't save menu item sets this to true. Any other call to finish, such as the
     * default Back handling, takes the save path.
     */
    private boolean isCancelled = false;

	@Override
	public void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);
		
		//start flurry
		flurryStart();

		/*
		 * A special feature that displays an estimated breadcrumb in the title bar
		 */
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// requestWindowFeature must run before setContentView, and the custom title layout is
		// applied after it, so these three calls must keep this order.
		setContentView(R.layout.main);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.locale_ellipsizing_title);

		// The host may pass a breadcrumb describing where the user came from. If it is absent, the
		// title is just the plugin name.
		String breadCrumbTitle = getIntent().getStringExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB");
		if (null == breadCrumbTitle)
		{
			breadCrumbTitle = getString(R.string.Locale_HTTP_Request_Plugin);
		}
		else
		{
			// For example, a breadcrumb "A > B" becomes "A > B > " followed by the plugin name
			// string.
			breadCrumbTitle = String.format("%s%s%s", breadCrumbTitle, " > ", getString(R.string.Locale_HTTP_Request_Plugin));
		}
		final TextView titleText = findViewById(R.id.locale_ellipsizing_title_text);

		titleText.setText(breadCrumbTitle);
		setTitle(breadCrumbTitle);

		// icicle is null only on a fresh start. After a restore, the views bring back their own
		// saved text and checked states, so reloading from the intent here would overwrite the
		// user's unsaved edits.
		if (icicle == null)
		{
            String url = getIntent().getStringExtra(Constants.INTENT_EXTRA_URL);
		    String k1 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K1);
		    String v1 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V1);
		    String k2 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K2);
		    String v2 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V2);
		    String k3 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K3);
		    String v3 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V3);
		    String k4 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K4);
		    String v4 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V4);
		    String k5 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K5);
		    String v5 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V5);
		    String k6 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K6);
		    String v6 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V6);
		    String k7 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K7);
		    String v7 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V7);
		    String k8 = getIntent().getStringExtra(Constants.INTENT_EXTRA_K8);
		    String v8 = getIntent().getStringExtra(Constants.INTENT_EXTRA_V8);
            // When the extra is absent, POST defaults to checked and GET to unchecked, so a new
            // setting opens with POST selected.
            boolean post = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_POST_CHECKED, true);
            boolean get = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_GET_CHECKED, false);
            boolean notify = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, false);

            // Each null check keeps the layout's initial text for a field the saved setting does
            // not include.
            if (url != null)	((EditText) findViewById(R.id.url)).setText(url);
		    if (k1 != null)			((EditText) findViewById(R.id.k1)).setText(k1);
		    if (v1 != null)			((EditText) findViewById(R.id.v1)).setText(v1);
		    if (k2 != null)			((EditText) findViewById(R.id.k2)).setText(k2);
		    if (v2 != null)			((EditText) findViewById(R.id.v2)).setText(v2);
		    if (k3 != null)			((EditText) findViewById(R.id.k3)).setText(k3);
		    if (v3 != null)			((EditText) findViewById(R.id.v3)).setText(v3);
		    if (k4 != null)			((EditText) findViewById(R.id.k4)).setText(k4);
		    if (v4 != null)			((EditText) findViewById(R.id.v4)).setText(v4);
		    if (k5 != null)			((EditText) findViewById(R.id.k5)).setText(k5);
		    if (v5 != null)			((EditText) findViewById(R.id.v5)).setText(v5);
		    if (k6 != null)			((EditText) findViewById(R.id.k6)).setText(k6);
		    if (v6 != null)			((EditText) findViewById(R.id.v6)).setText(v6);
		    if (k7 != null)			((EditText) findViewById(R.id.k7)).setText(k7);
		    if (v7 != null)			((EditText) findViewById(R.id.v7)).setText(v7);
		    if (k8 != null)			((EditText) findViewById(R.id.k8)).setText(k8);
		    if (v8 != null)			((EditText) findViewById(R.id.v8)).setText(v8);
		    ((RadioButton) findViewById(R.id.RadioButtonPost)).setChecked(post);
		    ((RadioButton) findViewById(R.id.RadioButtonGet)).setChecked(get);
		    ((CheckBox) findViewById(R.id.CheckBoxNotifications)).setChecked(notify);
            
		    Log.d(Constants.LOG_KEY, "Loaded previous settings.");
		}
	}
	
	
    /**
     * finish is overridden so that every way of leaving the screen sets a result first. setResult
     * only takes effect if it is called before super.finish, which is why that call comes last.
     */
    @Override
    public void finish() {    	
    	// There are three outcomes: cancelled gives RESULT_CANCELED, an empty URL gives result
    	// code 15 with no data, and anything else gives RESULT_OK with the settings intent.
    	if(isCancelled){
    		//ignore any failure reporting the event to flurry
    		try{FlurryAgent.onEvent("cancelled", null);}catch(Exception e){}
    		
    		//we're not saving anything. exit.
            setResult(Activity.RESULT_CANCELED);
    	}else{	
    		//ignore any failure reporting the event to flurry
    		try{FlurryAgent.onEvent("saving", null);}catch(Exception e){}
    		
            //Get the settings to store 
            String url = ((EditText) findViewById(R.id.url)).getText().toString();
            // Empty fields come back as empty strings, not null, so after a save the receiver sees
            // all sixteen pair extras present, even blank ones.
            String k1 = ((EditText) findViewById(R.id.k1)).getText().toString();
            String v1 = ((EditText) findViewById(R.id.v1)).getText().toString();
            String k2 = ((EditText) findViewById(R.id.k2)).getText().toString();
            String v2 = ((EditText) findViewById(R.id.v2)).getText().toString();
            String k3 = ((EditText) findViewById(R.id.k3)).getText().toString();
            String v3 = ((EditText) findViewById(R.id.v3)).getText().toString();
            String k4 = ((EditText) findViewById(R.id.k4)).getText().toString();
            String v4 = ((EditText) findViewById(R.id.v4)).getText().toString();
            String k5 = ((EditText) findViewById(R.id.k5)).getText().toString();
            String v5 = ((EditText) findViewById(R.id.v5)).getText().toString();
            String k6 = ((EditText) findViewById(R.id.k6)).getText().toString();
            String v6 = ((EditText) findViewById(R.id.v6)).getText().toString();
            String k7 = ((EditText) findViewById(R.id.k7)).getText().toString();
            String v7 = ((EditText) findViewById(R.id.v7)).getText().toString();
            String k8 = ((EditText) findViewById(R.id.k8)).getText().toString();
            String v8 = ((EditText) findViewById(R.id.v8)).getText().toString();
            // Both radio states are saved as they are. The receiver, not this activity, decides
            // what the combination means.
            boolean postWasChecked = ((RadioButton) findViewById(R.id.RadioButtonPost)).isChecked();
            boolean getWasChecked = ((RadioButton) findViewById(R.id.RadioButtonGet)).isChecked();
            boolean notifyWasChecked = ((CheckBox) findViewById(R.id.CheckBoxNotifications)).isChecked();

            //check that we have at least a URL to post to
            if(url.length() == 0){
            	//ignore any failure reporting the event to flurry
        		try{FlurryAgent.onEvent("messageNullSoNoSave", null);}catch(Exception e){}
            	
            	//we're not saving anything. exit.
                setResult(15);
            }else{
            	// Reached only when the URL field is non-empty. A blank URL takes the branch above
            	// and returns code 15, which is neither RESULT_OK nor RESULT_CANCELED, and no
            	// intent.
            	final Intent resultIntent = new Intent();
            
	            /*
		         * This extra is the data to ourselves: either for the Activity or the
		         * BroadcastReceiver.
		         */
	
		        resultIntent.putExtra(Constants.INTENT_EXTRA_URL, url);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K1, k1);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V1, v1);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K2, k2);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V2, v2);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K3, k3);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V3, v3);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K4, k4);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V4, v4);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K5, k5);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V5, v5);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K6, k6);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V6, v6);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K7, k7);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V7, v7);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_K8, k8);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_V8, v8);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_POST_CHECKED, postWasChecked);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_GET_CHECKED, getWasChecked);
	            resultIntent.putExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, notifyWasChecked);
	            
	           	
		        /*
		         * This is the blurb concisely describing what your setting's state is. This
		         * is simply used for display in the UI.
		         */
		        
		        //Only the first 40 characters of the url are shown in the blurb
	        	if (url.length() > 40){
	        		// The full URL has already been stored as an extra above, so truncating the
	        		// local variable here only shortens the blurb. For example, a 55-character URL
	        		// is shown as its first 40 characters.
	        		url = url.substring(0, 40);
	        	}
		        // The blurb is for display only; the receiver reads the URL from its own extra.
		        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", url);
	            
		        /*
		         * For compatibility with Tasker Plug-ins, list the extras in which
		         * variables should be replaced.
		         */
		        resultIntent.putExtra("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS", Constants.INTENT_EXTRA_URL+" "+
		        															Constants.INTENT_EXTRA_K1+" "+
		        															Constants.INTENT_EXTRA_V1+" "+
		        															Constants.INTENT_EXTRA_K2+" "+
		        															Constants.INTENT_EXTRA_V2+" "+
		        															Constants.INTENT_EXTRA_K3+" "+
		        															Constants.INTENT_EXTRA_V3+" "+
		        															Constants.INTENT_EXTRA_K4+" "+
		        															Constants.INTENT_EXTRA_V4+" "+
		        															Constants.INTENT_EXTRA_K5+" "+
		        															Constants.INTENT_EXTRA_V5+" "+
		        															Constants.INTENT_EXTRA_K6+" "+
		        															Constants.INTENT_EXTRA_V6+" "+
		        															Constants.INTENT_EXTRA_K7+" "+
		        															Constants.INTENT_EXTRA_V7+" "+
		        															Constants.INTENT_EXTRA_K8+" "+
		        															Constants.INTENT_EXTRA_V8); //$NON-NLS-1$
		        
		        // Event reporting failures are swallowed so that analytics can never stop the
		        // result from being set.
		        try{FlurryAgent.onEvent("saveSuccess", null);}catch(Exception e){}
		        
		        Log.d(Constants.LOG_KEY, "Settings saved");
	
		        // The host keeps this intent's extras and hands them back to the fire receiver
		        // later.
		        setResult(RESULT_OK, resultIntent);
            }
    	}
    	
    	//end activity
        super.finish();
    }
    

    /**
     * Inflates the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Returning true below is what makes the inflated menu appear.
        super.onCreateOptionsMenu(menu);
        
        getMenuInflater().inflate(R.menu.menu, menu);
        
        return true;
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item)
    {
        // Each handled item returns true so the framework stops dispatching it.
        switch (item.getItemId())
        {
        	case R.id.menu_help:
        	{
        		// Asks the host to show help, passing the current title as the breadcrumb so the
        		// help screen can show where it came from.
        		final Intent helpIntent = new Intent("com.twofortyfouram.locale.intent.action.HELP");
        		
        		//add help url and bread crumb title
        		helpIntent.putExtra("com.twofortyfouram.locale.intent.extra.HELP_URL", "http://plugin-help.example/locale-http-poster-plug-in");
        		helpIntent.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", getTitle().toString());
        		
        		FlurryAgent.onEvent("help", null);
        		
        		startActivity(helpIntent);
        		
        		return true;
        	}
            // Save simply calls finish with isCancelled still false, so the save path runs.
            case R.id.menu_save:
            {
            	//trigger the current activities onFinish method.
            	this.finish();
                return true;
            }
            case R.id.menu_dontsave:
            {
            	// The flag must be set before finish is called, because finish reads it to choose
            	// the cancel path.
            	isCancelled = true;
            	//trigger the current activities onFinish method.
            	this.finish();
                return true;
            }
        }

        // Items not handled above go to the default handling.
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the FlurryAgent session that flurryStart opened in onCreate.
        flurryEnd();
    }
    
    /**
	 * Convenience method so as to off clog the code a bit in other methods
	 */
	private void flurryStart(){
		// Exceptions are swallowed so that an analytics failure cannot stop the screen from
		// opening.
		try{FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);}catch(Exception e){}
	}
	
	/**
	 * Convenience method so as to off clog the code a bit in other methods
	 */
	private void flurryEnd(){
		try{FlurryAgent.onEndSession(this);}catch(Exception e){}
	}
	
}
