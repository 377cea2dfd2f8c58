/*
 * Shows an interstitial ad screen, then opens SportManager with the preferred sport and finishes.
 * onCreate builds the ad manager over the root layout. onResume gives it cached ad data, starts it
 * and launches a background task that polls it. The main activity opens when that task ends or is
 * cancelled, or at once if no fresh task is available.
 */
package com.valrerex.livescore;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.views.InterstitielAnnonceurManager;

public class InterstitielActivity extends Activity {

	private AsyncInterstitielTask asyncTask;
	
	private InterstitielAnnonceurManager annonceurManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitiel_view);

		this.annonceurManager = new InterstitielAnnonceurManager(this, Cache.getInstance(getApplicationContext()).publiciteIntertitiel);
		this.annonceurManager.setVue((RelativeLayout) this.findViewById(R.id.root));
		this.annonceurManager.initAnnonceur();
		this.asyncTask = new AsyncInterstitielTask();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("InterstitielActivity", "onResume");
		// asyncTask is null after onPause cancelled it, and an AsyncTask can run only once, so
		// returning here goes straight to the main activity.
		if (this.asyncTask == null || this.asyncTask.getStatus().equals(AsyncTask.Status.RUNNING) || this.annonceurManager == null) {
			this.startMainActivity();
		} else {
			this.annonceurManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteIntertitiel);
			this.annonceurManager.setPile(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
			this.annonceurManager.startManager();
			// From Honeycomb on, execute() runs tasks one at a time on a single thread, so the
			// thread pool keeps this busy-wait from holding up other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			} else {
				this.asyncTask.execute((Void) null);
			}
		}
	}

	private void startMainActivity() {
		Intent mainIntent = new Intent(this, SportManager.class);
		mainIntent.putExtra("sport", DataHelper.getSportPrefere(getApplicationContext()));
		this.startActivity(mainIntent);
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// cancel(true) ends the polling loop and triggers onCancelled, which opens the main
		// activity.
		if (this.asyncTask != null && !this.asyncTask.isCancelled() && this.asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			this.asyncTask.cancel(true);
			this.asyncTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (this.annonceurManager != null) {
			this.annonceurManager.destroy();
		}
		super.onDestroy();
	}

	public class AsyncInterstitielTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {
			if (annonceurManager != null) {
				// Stops when the manager is inactive, the task is cancelled, or an ad has loaded
				// and 5000 ms have passed since startTime. For example, an ad loaded at 1200 ms
				// still waits until 5000 ms.
				while (annonceurManager.isActif() && !isCancelled() && (!annonceurManager.isAdLoaded() || ((System.currentTimeMillis() - annonceurManager.startTime) < 5000))) {
					// wait
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			startMainActivity();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			startMainActivity();
		}
	}
}
