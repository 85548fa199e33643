/*
 * Stand-in for the GCM client library's GCMRegistrar (no registry serves that library), with the
 * push service's stand-in inside register(): only the members that the app calls. The id is kept
 * in SharedPreferences.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	// The push service hands its intents to the app's GCMIntentService, which must be declared.
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(serviceName(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceName(context).getClassName() + " in the manifest");
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	// Asks the push service for an id; its stand-in answers at once with a new one.
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setComponent(serviceName(context));
		intent.putExtra("registration_id", UUID.randomUUID().toString());
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static ComponentName serviceName(Context context) {
		return new ComponentName(context, context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
