/*
 * Splash screen that shows the installed version name and, on its first resume, runs one
 * background task. That task settles the push-subscription state from saved preferences in
 * startLoading and bumps a usage counter. It then asks Cache for parameters and favorites and
 * polls until Cache reports the application loaded and DELAY_SPLASHSCREEN has passed. Only then,
 * back on the UI thread, does it open InterstitielActivity and finish this screen.
 */
package com.valrerex.livescore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.helper.DataHelper;

import java.util.Date;

public class Main extends Activity {

	/**
	 * Minimum splash time in milliseconds, counted from the start of doInBackground. The check
	 * runs only after each one-second sleep, so with loading already done the loop leaves at about
	 * 4000 ms.
	 */
	private final static long	DELAY_SPLASHSCREEN	= 3500;

	/** The loading task, started once on the first onResume. */
	private AsyncLoadDataTask	loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_st);
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.Version)).setText("Version " + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cache.newInstance(this.getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Main", "onStart");
		FlurryAgent.onStartSession(getApplicationContext(), getString(R.string.flurry_key_st));
	}

	@Override
	protected void onStop() {
		Log.d("Main", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.d("Main", "onResume");
		super.onResume();
		FlurryAgent.onPageView();
		// onResume runs again each time the screen returns to the foreground; without this guard a
		// second task would run and open InterstitielActivity again.
		if (loadTask != null) {
			return;
		}
		loadTask = new AsyncLoadDataTask();
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool keeps this
		// long polling task from blocking other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		} else {
			loadTask.execute((Void) null);
		}
	}

	private void startLoading() {
		SharedPreferences pref = this.getSharedPreferences("com.valrerex.livescore_preferences",
				MODE_APPEND);
		String code = pref.getString("REGISTRATION", null);
		String date = pref.getString("date", null);
		String version = pref.getString("version", null);
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The branches are tried in order and at most one runs. A changed saved version (e.g.
		// "1.2" saved, "1.3" installed) forces a resubscription. A fresh install has no saved
		// version, so it falls through to the missing isFirst check. Otherwise a date other than
		// today, a missing REGISTRATION or an AUTHENTICATION_FAILED callback asks for a normal
		// subscription.
		if (version != null && !pinfo.versionName.equals(version)) {
			Log.d("Main", "Version differente");
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("version", pinfo.versionName);
			editor.commit();

			editor.putBoolean("isFirst", true);
			editor.commit();

			GCMIntentService.forceSouscrireGCM(this);
		} else if (!pref.contains("isFirst")) {
			Log.d("Main", "1er demarrage");
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("version", pinfo.versionName);
			editor.commit();

			editor.putInt("idLangue", Cache.getInstance(getApplicationContext()).idLangue);
			editor.commit();
			GCMIntentService.forceSouscrireGCM(this);
		} else if (date == null || !DataHelper.isToday(date)) {
			Log.d("Main", "Date differente");
			GCMIntentService.souscrireGCM(this);
		} else if (code == null || pref.getString("GCMCallBack", "").equals("AUTHENTICATION_FAILED")) {
			Log.d("Main", "GCMCallBack Authentification echoué");
			GCMIntentService.souscrireGCM(this);
		}

		// The AVIS counter rises by one on every launch, while DATE keeps the first launch time in
		// epoch milliseconds because -1 marks it as unset.
		SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
		if (prefAvis.getLong("DATE", -1) == -1) {
			editor.putLong("DATE", new Date().getTime());
			editor.commit();
		}
	}

	@Override
	protected void onPause() {
		Log.d("Main", "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.d("Main", "onRestart");
		super.onRestart();
	}

	public class AsyncLoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... response) {
			long debut = System.currentTimeMillis();

			startLoading();
			Cache.loadSTParameters((ValreRex) getApplication(), Main.this);
			Cache.loadAllFavorites(getApplicationContext(), (ValreRex) getApplication());
			while (!Cache.isApplicationLoaded() || System.currentTimeMillis() - debut < DELAY_SPLASHSCREEN) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			startActivity(new Intent(getApplicationContext(), InterstitielActivity.class));
			// Finishing removes the splash from the back stack, so Back from the next screen does
			// not return here.
			finish();
		}
	}
}
