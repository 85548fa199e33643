/*
 * Receives Google Cloud Messaging pushes and shows the "msg" text in the Popup activity;
 * registration, unregistration and errors are only logged.
 */
package com.zalsalio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * Last received message text; static, so each new message overwrites it for the whole process.
	 */
	static public String c2dm_msg = null;

    @SuppressWarnings("hiding")
    private static final String TAG = "===GCMIntentService===";

    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID); 
    }

    public void onReceive(Context context, Intent intent) {
    	Log.d("end", "111111111111111");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {

    	Log.d("end", "222222222222222");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {

    	Log.d("end", "3333333333333333");
    	Log.d("end", registrationId.toString());
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	
    	// Only the RECEIVE action carries a message; other actions are ignored.
    	if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) 
    	{
    		c2dm_msg = intent.getExtras().getString("msg");
    		
    		if(c2dm_msg != null)
    		{
    			// The text is handed to Popup through its static field instead of an Intent extra,
    			// so it is set before the activity starts.
    			Popup.GCM_msg = c2dm_msg;
    			
    			Intent i = new Intent(context, Popup.class);
    			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
    			// non-activity context such as this service.
    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		    context.startActivity(i);
    		}

    	}
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

}
