// Stand-in for Google's GCM client GCMBroadcastReceiver: passes the messaging service's intents to <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(GCMRegistrar.toIntentService(context, intent));
	}
}
