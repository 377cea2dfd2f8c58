/*
 * Drives the app under Robolectric from its start through the settings screen, the menu items,
 * Back on the main screen and the rate prompt, checking what each action stores, sends to the stub
 * server or asks Android to start. Each test starts the app afresh with the inherited helpers and
 * reads results back later: the sport and alerts from the server's profile and from a second
 * start, the prompt's state from its preferences. Every action that starts a screen is followed by
 * exactly one demande(), since that call empties the queue of started intents.
 */
package com.valrerex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.Map;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.views.TogglePreferenceST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Serveur;

/** Settings, menus and Back, and the rate prompt, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ReglagesTest extends Appli {

	/**
	 * A single key-down Back event, passed straight to onKeyDown of the settings screen and of the
	 * main screen.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/** Lets the windows draw as time passes (dialogs take clicks once laid out). */
	private static void idle() {
		// The main looper is paused under Robolectric, so this moves its clock one second and runs
		// whatever is due by then; posted clicks, dialog layout and activity starts only happen
		// after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The activity the app asked for last, null if none. */
	private static Intent demande() {
		idle();
		// getNextStartedActivity also removes the intent from the queue, so two calls never return
		// the same start and a click that starts nothing yields null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void lesParametresSontGardesEnvoyesEtRepris() throws Exception {
		SportManager sport = demarrer();
		// 1203 is the item that opens the settings, as the later menu check asserts.
		shadowOf(sport).clickMenuItem(1203);
		Parametres param = suivant(5000);
		ListView liste = param.getListView();
		// The row is found by the Preference object itself, so the test does not depend on the
		// order of the settings list.
		liste.performItemClick(null, position(liste, param, "sport"), 0);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // tennis
		int pos = position(liste, param, "carton_rouge");
		// Scrolling to the row gives it a child view; its child index is the adapter position
		// minus the first visible position.
		liste.setSelection(pos);
		idle();
		// The toggle starts ON, so the single click below turns red-card alerts off.
		assertEquals("Cartons rouges\nON\n", textes(liste.getChildAt(pos - liste.getFirstVisiblePosition())));
		liste.getChildAt(pos - liste.getFirstVisiblePosition()).findViewById(R.id.toggleButton1).performClick();
		// Back finishes the settings screen, and the profile is read only once it is finishing,
		// after which the server is expected to hold the new values.
		param.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(attendre(param::isFinishing, 5000));
		Map<String, String> profil = Serveur.profil(Cache.getRegistrationID(param));
		assertEquals("23", profil.get("bt")); // every alert but bit 3, red cards
		assertEquals("2", profil.get("idSport"));
		// A second start must pick up the stored sport: the Results tab's intent carries sport 2.
		SportManager tennis = demarrer();
		assertEquals(2, contenu(tennis, "resultat").getIntExtra("sport", 0));
		shadowOf(tennis).clickMenuItem(1203);
		param = suivant(5000);
		assertEquals(param.getString(R.string.tennis), param.findPreference("sport").getTitle());
		// Only the clicked toggle changed: red cards read back off while predictions stay on.
		assertFalse(((TogglePreferenceST) param.findPreference("carton_rouge")).getToggleButton().isChecked());
		assertTrue(((TogglePreferenceST) param.findPreference("pronostics")).getToggleButton().isChecked());
	}

	/**
	 * Returns the adapter index whose item is the very Preference for the key, comparing
	 * references; an unknown key fails the test with the key as message.
	 */
	private static int position(ListView liste, Parametres param, String cle) {
		ListAdapter a = liste.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) == param.findPreference(cle))
				return i;
		throw new AssertionError(cle);
	}

	@Test
	public void lesMenusMenentOuIlsDisentEtRetourVideLeCache() throws Exception {
		SportManager sport = demarrer();
		int[] boutons = { R.id.image2, R.id.image3, R.id.image1 }; // Facebook, mail, Twitter
		Intent[] invite = new Intent[3];
		for (int i = 0; i < 3; i++) {
			// The share dialog is opened again for each of the three buttons, and the latest
			// dialog is the one clicked.
			shadowOf(sport).clickMenuItem(1202);
			idle();
			ShadowDialog.getLatestDialog().findViewById(boutons[i]).performClick();
			invite[i] = demande();
		}
		assertEquals(FacebookActivity.class.getName(), invite[0].getComponent().getClassName());
		assertEquals(sport.getString(R.string.text_facebook), invite[0].getStringExtra("message"));
		assertEquals(Intent.ACTION_SEND, invite[1].getAction());
		assertEquals(sport.getString(R.string.sujet_email), invite[1].getStringExtra(Intent.EXTRA_SUBJECT));
		assertNull(invite[2]); // no Twitter app here
		assertEquals(sport.getString(R.string.erreur_twitter), ShadowToast.getTextOfLatestToast());
		shadowOf(sport).clickMenuItem(1201);
		assertTrue(demande().getDataString().endsWith("details?id=com.valrerex.livescore"));
		shadowOf(sport).clickMenuItem(1204);
		assertTrue(demande().getDataString().endsWith("about.php?LCID=" + Cache.getInstance(sport).idLangue));
		shadowOf(sport).clickMenuItem(1209);
		Intent bug = demande().getParcelableExtra(Intent.EXTRA_INTENT); // through a chooser
		assertEquals("text/plain", bug.getType());
		String sujet = bug.getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(sujet, sujet.contains("[" + Build.MANUFACTURER + " " + Build.MODEL + "][Android " + Build.VERSION.RELEASE + "]"));
		shadowOf(sport).clickMenuItem(1208);
		assertEquals(GestionFavoris.class.getName(), demande().getComponent().getClassName());
		shadowOf(sport).clickMenuItem(1203);
		assertEquals(Parametres.class.getName(), demande().getComponent().getClassName());

		// the other screens: the match list of the first country on the Results tab
		onglet(sport);
		// Searching under the tab content keeps the lookup on the Results tab's own list.
		ExpandableListView liste = trouver(sport.findViewById(android.R.id.tabcontent), ExpandableListView.class);
		assertTrue(attendre(() -> liste.getCount() > 2, 10000)); // its countries loaded, not only "Tous les matchs"
		idle();
		liste.performItemClick(null, 1, 0);
		Activity matchs = suivant(5000);
		shadowOf(matchs).clickMenuItem(1204);
		WebViewActivity apropos = (WebViewActivity) lancer(demande());
		String url = shadowOf(trouver(apropos.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("about.php?LCID=" + Cache.getInstance(sport).idLangue));
		// A volume key reaches onKeyDown without closing the page.
		apropos.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(apropos.isFinishing()); // only Back closes the page

		ValreRex app = (ValreRex) sport.getApplication();
		long langue = Cache.getInstance(app).idLangue;
		// Before Back, the parameters cached for this language are still valid.
		assertTrue(app.getDataCacheHelper().getParametres(langue, System.currentTimeMillis()));
		// Back alone does not finish the main screen; it shows a confirmation dialog, and its
		// positive button finishes the screen and leaves no valid cached parameters behind.
		sport.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		idle();
		assertFalse(sport.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(sport.isFinishing());
		assertFalse(app.getDataCacheHelper().getParametres(langue, System.currentTimeMillis()));
	}

	@Test
	public void lAvisEstDemandeApresAssezDUsagesEtDeJours() throws Exception {
		SharedPreferences avis = RuntimeEnvironment.getApplication().getSharedPreferences("AVIS", 0);
		long ilYA4Jours = System.currentTimeMillis() - 4 * 86400000L;
		// Sixty uses and a first date four days old are enough for the prompt to show on the next
		// screen.
		avis.edit().putLong("DATE", ilYA4Jours).putInt("AVIS_NBRE_UTILISATION", 60).commit();
		SportManager sport = demarrer();
		onglet(sport);
		idle();
		AlertDialog plusTard = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(plusTard);
		// The neutral button resets the use count to 0 and the date to now, which is why the next
		// screen does not ask.
		plusTard.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(0, avis.getInt("AVIS_NBRE_UTILISATION", -1));
		assertTrue(avis.getLong("DATE", 0) > ilYA4Jours);
		lancer(contenu(sport, "direct"));
		assertSame(plusTard, ShadowAlertDialog.getLatestAlertDialog()); // not asked again so soon

		// Restoring the same count and date brings the prompt back on the next screen.
		avis.edit().putLong("DATE", ilYA4Jours).putInt("AVIS_NBRE_UTILISATION", 60).commit();
		lancer(contenu(sport, "direct"));
		idle();
		// The positive button opens the store page and sets never-ask.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://market.android.com/details?id=com.valrerex.livescore", demande().getDataString());
		assertTrue(avis.getBoolean("AVIS_NEVER_ASK", false));

		// With only never-ask cleared, the next screen shows the prompt once more.
		avis.edit().putBoolean("AVIS_NEVER_ASK", false).commit();
		lancer(contenu(sport, "direct"));
		idle();
		AlertDialog jamais = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button sets never-ask, so the following screen shows no new dialog.
		jamais.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(avis.getBoolean("AVIS_NEVER_ASK", false));
		lancer(contenu(sport, "direct"));
		assertSame(jamais, ShadowAlertDialog.getLatestAlertDialog());
	}
}
