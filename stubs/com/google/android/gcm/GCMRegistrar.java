// Stand-in for Google's GCM client GCMRegistrar: keeps the registration state and hands the app a generated registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	private static final long DUREE_PAR_DEFAUT = 7L * 24 * 60 * 60 * 1000;

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** Delivers a new registration id to the app's GCMIntentService, as the messaging service would. */
	public static void register(Context context, String... senderIds) {
		context.startService(toIntentService(context, new Intent(ACTION_REGISTRATION)
				.putExtra("registration_id", UUID.randomUUID().toString())));
	}

	public static void onDestroy(Context context) {
	}

	/** The stored id, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("id", "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/** Setting the flag starts its lifespan (7 days unless set otherwise). */
	public static void setRegisteredOnServer(Context context, boolean flag) {
		long expiration = System.currentTimeMillis() + prefs(context).getLong("duree", DUREE_PAR_DEFAUT);
		prefs(context).edit().putBoolean("inscrit", flag).putLong("expiration", expiration).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		SharedPreferences p = prefs(context);
		return p.getBoolean("inscrit", false) && System.currentTimeMillis() <= p.getLong("expiration", -1);
	}

	public static void setRegisterOnServerLifespan(Context context, long lifespan) {
		prefs(context).edit().putLong("duree", lifespan).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("id", regId).commit();
	}

	/** Addresses the intent to <package>.GCMIntentService. */
	static Intent toIntentService(Context context, Intent intent) {
		return intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
	}
}
