/*
 * Fetches the instance-ID token for the GCM scope on the IntentService worker thread, logs it,
 * stores SENT_TOKEN_TO_SERVER as true on success or false on any exception, and in both cases
 * sends REGISTRATION_COMPLETE through LocalBroadcastManager.
 */
package com.pelrovo.sms_mazaa;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push token, records in the default preferences whether that worked, and
 * tells the app through a local REGISTRATION_COMPLETE broadcast.
 */
public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
			Log.i(TAG, "Registration token: " + token);
			sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
			sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
		}
		// Sent after either branch, so a receiver learns the outcome only from the stored flag.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
	}
}
