// Stand-in for the Flurry analytics SDK: sessions, page views and events are sent nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setContinueSessionMillis(long millis) {
	}

	public static void onPageView() {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}
}
