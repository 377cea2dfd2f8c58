/*
 * Checks the app's start: demarrer runs it up to SportManager, whose tabs and stored registration
 * are then inspected. The sport grid in the action bar is shown to start a new SportManager for
 * the chosen sport, and the splash screen is shown to open the interstitial only once even after a
 * pause and resume.
 */
package com.valrerex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valrerex.livescore.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemarrageTest extends Appli {

	@Test
	public void mainMeneAuxOngletsDuSport() throws Exception {
		SportManager sport = demarrer();
		// Every one of the five tab tags must yield an intent.
		for (String tag : new String[] { "resultat", "direct", "prono", "classement", "favoris" })
			assertNotNull(tag, contenu(sport, tag));
		// Football, sport 1, is the sport at start.
		assertEquals(1, contenu(sport, "resultat").getIntExtra("sport", 0));
		// Start stores a registration id under REGISTRATION in the default preferences.
		assertNotNull(sport.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_PRIVATE).getString("REGISTRATION", null));
		ValreRex app = (ValreRex) sport.getApplication();
		// The parameters fetched at start must be found in the data cache for the current language
		// and time.
		assertTrue(app.getDataCacheHelper().getParametres(Cache.getInstance(app).idLangue, System.currentTimeMillis()));
	}

	@Test
	public void laGrilleChangeDeSport() throws Exception {
		SportManager sport = demarrer();
		sport.getActionBar_2().getChildAt(2).performClick();
		PopupWindow grille = shadowOf(sport.getApplication()).getLatestPopupWindow();
		((LinearLayout) grille.getContentView()).getChildAt(1).performClick();
		SportManager tennis = suivant(5000);
		assertEquals(2, tennis.getIntent().getIntExtra("sport", 0));
		assertEquals(2, contenu(tennis, "resultat").getIntExtra("sport", 0));
	}

	@Test
	public void leSplashNOuvreQuUneFoisLaPub() throws Exception {
		Robolectric.buildActivity(Main.class).setup().pause().resume(); // the screen turned off and on during the splash
		// The splash may take up to 30 s before the interstitial starts.
		assertTrue(suivant(30000) instanceof InterstitielActivity);
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled. The test fails if
		// another interstitial start shows up within 6 s.
		assertFalse(attendre(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& i[0].getComponent().getClassName().equals(InterstitielActivity.class.getName()), 6000));
	}
}
