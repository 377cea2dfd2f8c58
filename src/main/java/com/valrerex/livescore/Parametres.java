/*
 * Builds the settings list from R.xml.preferences and keeps the sport list's title in step with
 * its numeric value, also copying that value as an int into parameters_valrerex. Back is
 * intercepted: saveParametres blocks the screen with a progress dialog and sends the registration
 * id and sport from a worker thread. It then dismisses the dialog and finishes through a UI-thread
 * Handler. Each resume also bumps the same AVIS usage counter that Main updates.
 */
package com.valrerex.livescore;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.views.TogglePreferenceST;

/**
 * Settings screen. Toggle states are read from "parameters_valrerex". On Back, the chosen
 * sport is sent through GCMIntentService before the screen closes.
 */
public class Parametres extends PreferenceActivity {

	private SharedPreferences preferences;

	private TogglePreferenceST vibration, alertes, resultat, setBut, coupEnvoi, notification, pronostics;
	private ListPreference sportPrefere;

	private ProgressDialog myProgressDialog;

	/**
	 * Created with the activity on the UI thread, so runnables posted to it from the worker thread
	 * in saveParametres run on the UI thread.
	 */
	private Handler uiThreadCallback = new Handler();

	/**
	 * Static, so it can be read without an instance; each onCreate replaces it with the newest
	 * screen's toggle.
	 */
	public static TogglePreferenceST cartonRouge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		preferences = getSharedPreferences("parameters_valrerex", MODE_APPEND);

		sportPrefere = (ListPreference) findPreference("sport");
		// The list value must be a numeric string for parseInt; ids 1 to 4 and 8 get a title, and
		// any other id keeps the title from the XML.
		switch (Integer.parseInt(sportPrefere.getValue())) {
		case 1:
			sportPrefere.setTitle(getString(R.string.football));
			break;
		case 2:
			sportPrefere.setTitle(getString(R.string.tennis));
			break;
		case 3:
			sportPrefere.setTitle(getString(R.string.basket));
			break;
		case 4:
			sportPrefere.setTitle(getString(R.string.rugby));
			break;
		case 8:
			sportPrefere.setTitle("Handball");
			break;
		default:
			break;
		}

		sportPrefere.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				switch (Integer.parseInt(newValue.toString())) {
				case 1:
					sportPrefere.setTitle(getString(R.string.football));
					break;
				case 2:
					sportPrefere.setTitle(getString(R.string.tennis));
					break;
				case 3:
					sportPrefere.setTitle(getString(R.string.basket));
					break;
				case 4:
					sportPrefere.setTitle(getString(R.string.rugby));
					break;
				case 8:
					sportPrefere.setTitle("Handball");
					break;
				default:
					break;
				}
				// Copies the choice as an int under the list's key, e.g. picking "3" stores 3 and
				// shows the basket title; returning true lets the list keep the new value too.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(sportPrefere.getKey(), Integer.parseInt(newValue.toString()));
				editor.commit();
				return true;
			}
		});

		vibration = (TogglePreferenceST) findPreference("vibration");
		vibration.setImageView(R.drawable.son);
		// A missing key reads as true, so on a fresh install every toggle starts checked.
		vibration.getToggleButton().setChecked(preferences.getBoolean(vibration.getKey(), true));

		alertes = (TogglePreferenceST) findPreference("alertesSons");
		alertes.setImageView(R.drawable.son);
		alertes.getToggleButton().setChecked(preferences.getBoolean(alertes.getKey(), true));

		notification = (TogglePreferenceST) findPreference("notification");
		notification.setImageView(R.drawable.notification_push);
		notification.getToggleButton().setChecked(preferences.getBoolean(notification.getKey(), true));

		resultat = (TogglePreferenceST) findPreference("resultat");
		resultat.getToggleButton().setChecked(preferences.getBoolean(resultat.getKey(), true));

		setBut = (TogglePreferenceST) findPreference("set_but");
		setBut.getToggleButton().setChecked(preferences.getBoolean(setBut.getKey(), true));

		coupEnvoi = (TogglePreferenceST) findPreference("coup_envoi");
		coupEnvoi.getToggleButton().setChecked(preferences.getBoolean(coupEnvoi.getKey(), true));

		cartonRouge = (TogglePreferenceST) findPreference("carton_rouge");
		cartonRouge.getToggleButton().setChecked(preferences.getBoolean(cartonRouge.getKey(), true));

		pronostics = (TogglePreferenceST) findPreference("pronostics");
		pronostics.getToggleButton().setChecked(preferences.getBoolean(pronostics.getKey(), true));

		resultat.setImageView(R.drawable.resultats);
		setBut.setImageView(R.drawable.but_set);
		coupEnvoi.setImageView(R.drawable.resultats);
		cartonRouge.setImageView(R.drawable.carton_rouge);
		pronostics.setImageView(R.drawable.conseil_tout_paris);

		resultat.setPosition(0);
		setBut.setPosition(1);
		coupEnvoi.setPosition(2);
		cartonRouge.setPosition(3);
		pronostics.setPosition(4);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the screen is not closed at once; saveParametres
		// finishes it after the update.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			saveParametres();
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	public void saveParametres() {
		// ProgressDialog.show already displays the dialog; cancelable false keeps the user from
		// closing it while the update runs.
		myProgressDialog = ProgressDialog.show(this, "", getString(R.string.chargement), true, false);
		myProgressDialog.show();

		final Runnable runInUIThread = new Runnable() {
			@Override
			public void run() {
				myProgressDialog.dismiss();
				finish();
			}
		};

		// The update runs off the UI thread, while dismiss and finish must happen on it, hence the
		// post back through uiThreadCallback.
		Thread thread = new Thread() {
			@Override
			public void run() {
				GCMIntentService.udpateParametres(Parametres.this, Cache.getRegistrationID(getApplicationContext()),
						Integer.parseInt(sportPrefere.getValue()));
				uiThreadCallback.post(runInUIThread);
			}
		};
		thread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
