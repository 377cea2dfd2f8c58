/*
 * Exercises favourites and push messages end to end against the sample server. Stars in the match
 * list and on the sheet change both the server's subscriptions (read per token with
 * Serveur.abonnements) and the local favourites database, and the management screen removes
 * several at once. A registration error leads to an add-account prompt at the next start. Push
 * intents are broadcast and the notifications they post are checked for title, text, target, sound
 * and vibration. quitter is called before pushes so that the process appears to be in the
 * background.
 */
package com.valrerex.livescore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livescore.entities.MyFavoris;
import com.valrerex.livescore.views.TogglePreferenceST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import server.Serveur;

@RunWith(RobolectricTestRunner.class)
public class FavorisPushTest extends Appli {

	static String token(Context c) {
		// The registration token the app keeps in its default preferences, or null when absent.
		return c.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_PRIVATE).getString("REGISTRATION", null);
	}

	/** "type:id" of the local favourites of a sport. */
	static List<String> favoris(ValreRex app, int sport) {
		List<String> r = new ArrayList<String>();
		// Team and championship favourites are collected first, then matches. The type codes seen
		// in the assertions are 1101 for a match and 1102 for a championship.
		for (MyFavoris f : app.getDataFavoritesHelper().getListeFavoris(sport)) r.add(f.getType() + ":" + f.getId());
		for (MyFavoris f : app.getDataFavoritesHelper().getMatchFavoris(sport)) r.add(f.getType() + ":" + f.getId());
		return r;
	}

	/** The list of the screen, once loaded (no loader shown). */
	static ExpandableListView liste(Activity a) throws InterruptedException {
		ExpandableListView l = trouver(a.getWindow().getDecorView(), ExpandableListView.class);
		// More than one child means rows beyond the heading are drawn, and no ProgressBar anywhere
		// in the window means loading ended.
		assertTrue(attendre(() -> l.getChildCount() > 1 && trouver(a.getWindow().getDecorView(), ProgressBar.class) == null, 10000));
		return l;
	}

	/** The match list of France (Ligue 1), reached from the Results tab. */
	static ExpandableListView listeFrance(SportManager sport) throws Exception {
		ExpandableListView l = liste(onglet(sport));
		// Row 1 of the Results tab is France; the click opens its match list, returned once
		// loaded.
		l.performItemClick(l.getChildAt(1), 1, l.getItemIdAtPosition(1));
		return liste(suivant(5000));
	}

	@Test
	public void etoilesDesListes() throws Exception {
		SportManager sport = demarrer();
		ValreRex app = (ValreRex) sport.getApplication();
		String tid = token(sport);
		ExpandableListView m = listeFrance(sport);
		// In the France list, child 1 is the first match with its Button01 star, and child 0 is
		// the league heading with its Favoris star.
		View etoileMatch = m.getChildAt(1).findViewById(R.id.Button01), etoileChamp = m.getChildAt(0).findViewById(R.id.Favoris);
		assertFalse(etoileMatch.isSelected());
		etoileMatch.performClick();
		assertTrue(attendre(etoileMatch::isSelected, 5000));
		etoileChamp.performClick();
		assertTrue(attendre(etoileChamp::isSelected, 5000));
		// Server subscriptions use mid, cid and eid prefixes for match, championship and team ids.
		assertEquals(Set.of("mid:10002", "cid:5101"), Serveur.abonnements(tid));
		assertTrue(favoris(app, 1).containsAll(List.of("1101:10002", "1102:5101")));
		// opened again (from the cache), the list shows both stars
		m = listeFrance(sport);
		assertTrue(m.getChildAt(1).findViewById(R.id.Button01).isSelected());
		assertTrue(m.getChildAt(0).findViewById(R.id.Favoris).isSelected());
		View etoile = m.getChildAt(1).findViewById(R.id.Button01);
		etoile.performClick();
		// An unstar is complete only when the star is both unselected and enabled again.
		assertTrue(attendre(() -> !etoile.isSelected() && etoile.isEnabled(), 5000));
		assertEquals(Set.of("cid:5101"), Serveur.abonnements(tid));
		assertFalse(favoris(app, 1).contains("1101:10002"));
		// without a registration id nothing is sent: a registration starts instead
		sport.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_PRIVATE).edit().remove("REGISTRATION").commit();
		sport.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
		etoile.performClick();
		// A new token appearing within 5 s shows that the tap started a registration.
		assertTrue(attendre(() -> token(sport) != null, 5000));
		// For one second, neither a toast nor a selected star may appear, since nothing is sent.
		assertFalse(attendre(() -> ShadowToast.getLatestToast() != null || etoile.isSelected(), 1000));
		assertEquals(Set.of("cid:5101"), Serveur.abonnements(tid));
		// The old token keeps only its championship, and the new token has nothing.
		assertEquals(Set.of(), Serveur.abonnements(token(sport)));
	}

	@Test
	public void serveurDesFavorisInjoignable() throws Exception {
		String url = GCMIntentService.URL;
		// The saved URL is put back in finally, so later tests reach the real stub.
		GCMIntentService.URL = "http://127.0.0.1:1/favoris.php?"; // nothing answers there
		try {
			SportManager sport = demarrer();
			// Registration can't reach the server, so it is never marked as registered there.
			assertFalse(attendre(() -> GCMRegistrar.isRegisteredOnServer(sport), 2000)); // the token is sent again at the next start
			View etoile = listeFrance(sport).getChildAt(1).findViewById(R.id.Button01);
			etoile.performClick();
			// After the failed request, the star comes back enabled but unselected, and nothing is
			// stored locally.
			assertTrue(attendre(etoile::isEnabled, 5000));
			assertFalse(etoile.isSelected());
			assertFalse(favoris((ValreRex) sport.getApplication(), 1).contains("1101:10002"));
		} finally {
			GCMIntentService.URL = url;
		}
	}

	@Test
	public void gererLesFavoris() throws Exception {
		SportManager sport = demarrer();
		ValreRex app = (ValreRex) sport.getApplication();
		String tid = token(sport);
		ExpandableListView m = listeFrance(sport);
		View etoileMatch = m.getChildAt(1).findViewById(R.id.Button01), etoileChamp = m.getChildAt(0).findViewById(R.id.Favoris);
		etoileMatch.performClick();
		etoileChamp.performClick();
		assertTrue(attendre(() -> etoileMatch.isSelected() && etoileChamp.isSelected(), 5000));
		// Opens the sheet of the starred match.
		m.performItemClick(m.getChildAt(1), 1, m.getItemIdAtPosition(1));
		FicheMatchActivity fiche = suivant(5000);
		// FavorisJ1 is the home team's star, shown once the header has loaded; starring it adds
		// eid:6002.
		View etoileEquipe = fiche.findViewById(R.id.FavorisJ1);
		assertTrue(attendre(() -> etoileEquipe.getVisibility() == View.VISIBLE, 10000));
		etoileEquipe.performClick();
		assertTrue(attendre(etoileEquipe::isSelected, 5000));
		assertEquals(Set.of("mid:10002", "cid:5101", "eid:6002"), Serveur.abonnements(tid));

		// Menu item 1208 opens GestionFavoris.
		shadowOf(sport).clickMenuItem(1208);
		GestionFavoris gestion = suivant(5000);
		ExpandableListView l = liste(gestion);
		// The three sections hold championships, teams and matches; the match row begins with a
		// date the '../..' pattern accepts, then both teams.
		assertTrue(textes(l).matches("Mes championnats\nFrance - Ligue 1\nMes équipes\nMarseille\nMes matchs\n../..\nMarseille\nLille\n"));
		Dialog avant = ShadowDialog.getLatestDialog();
		gestion.findViewById(R.id.Valider).performClick(); // nothing ticked: nothing to send, the screen stays
		// With nothing ticked, no dialog opens, so the latest dialog is still the earlier one.
		assertSame(avant, ShadowDialog.getLatestDialog());
		((CheckBox) l.getChildAt(3).findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) l.getChildAt(5).findViewById(R.id.checkBox1)).setChecked(true);
		// Rows 3 (the team) and 5 (the match) are ticked, so validating removes both on the server
		// and locally, leaving only championship 5101.
		gestion.findViewById(R.id.Valider).performClick();
		assertTrue(attendre(gestion::isFinishing, 5000));
		assertEquals(Set.of("cid:5101"), Serveur.abonnements(tid));
		assertEquals(List.of("1102:5101"), favoris(app, 1));
		assertEquals(1, shadowOf(gestion).getResultCode());
		// Result code 1 is passed back to SportManager's pending request, and no toast may follow.
		shadowOf(sport).receiveResult(shadowOf(sport).getNextStartedActivityForResult().intent, 1, null);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void inscriptionPush() throws Exception {
		SportManager sport = demarrer();
		String tid = token(sport);
		assertEquals(GCMRegistrar.getRegistrationId(sport), tid);
		assertTrue(GCMRegistrar.isRegisteredOnServer(sport));
		Map<String, String> p = Serveur.profil(tid);
		// The profile sent at registration holds these a, bt and idSport values.
		assertEquals(List.of("st", "31", "1"), List.of(p.get("a"), p.get("bt"), p.get("idSport")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// a registration error, then the next start offers to add an account
		sport.startService(new Intent("com.google.android.c2dm.intent.REGISTRATION").setClassName(sport, GCMIntentService.class.getName())
				.putExtra("error", GCMIntentService.ACCOUNT_MISSING));
		// The next start reacts to the stored error with the erreur_gmail dialog.
		demarrer();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals(sport.getString(R.string.erreur_gmail), shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's handler run before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(sport.getApplication()).getNextStartedActivity().getAction());
	}

	/** A push message as the messaging service delivers it (extras: key, value, ...); the notification posted under id or null. */
	static Notification pousser(Context c, int id, String... extras) throws InterruptedException {
		// The category is the package name. Extras come in key-value pairs, so an odd count
		// overruns the array.
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(c.getPackageName());
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		c.sendBroadcast(i);
		ShadowNotificationManager nm = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE));
		// Waits up to 2 s; if nothing is posted under this id, for instance with notifications
		// switched off, null is returned.
		attendre(() -> nm.getNotification(id) != null, 2000);
		return nm.getNotification(id);
	}

	static String texte(Context c, Notification n) {
		// The notification's custom view is inflated into a throwaway parent so its R.id.text can
		// be read.
		return ((TextView) n.contentView.apply(c, new FrameLayout(c)).findViewById(R.id.text)).getText().toString();
	}

	/** The user has left the app: its process is in the background. */
	static void quitter(Context c) {
		// A single process record with cached importance replaces the shadow ActivityManager's
		// process list.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(c.getPackageName(), 1, null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
	}

	/** Title, text and target (screen, sport, tab) of a notification; the target as the PendingIntent holds it. */
	static Intent verifier(Context c, Notification n, String titre, String texte, Class<?> ecran, int sport, int onglet) {
		assertNotNull(titre, n);
		assertEquals(titre, n.tickerText);
		assertEquals(texte, texte(c, n));
		// The PendingIntent's saved intent gives the target screen and extras; currentItem reads
		// -1 when absent.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ecran.getName(), i.getComponent().getClassName());
		assertEquals(sport, i.getIntExtra("sport", 0));
		assertEquals(onglet, i.getIntExtra("currentItem", -1));
		return i;
	}

	@Test
	public void messagesPush() throws Exception {
		Context c = demarrer().getApplication();
		quitter(c);
		String m = "Marseille - Lille";
		// Each push is posted under its matchid, e.g. matchid 8 under id 8. A gf message with
		// action 3 targets SportManager with no tab index.
		verifier(c, pousser(c, 8, "type", "gf", "sport", "3", "matchid", "8", "action", "3", "titre", "Info", "message", "Nouveau"), "Info", "Nouveau", SportManager.class, 3, -1);
		verifier(c, pousser(c, 1, "type", "d", "sport", "1", "match", m, "matchid", "1"), "Coup d'envoi : " + m, "Coup d'envoi de " + m, SportManager.class, 1, 4);
		// A goal's title and text are built from the team, score, player and minute.
		Intent but = verifier(c, pousser(c, 2, "type", "b", "sport", "1", "match", m, "matchid", "2", "equipe", "Marseille", "score", "1-0", "nomJoueur", "Dupont", "tempsDeJeu", "23"),
				"But pour Marseille !", m + " : 1-0, but de Dupont (Marseille) (23') ", SportManager.class, 1, 4);
		// For sport 2, type b becomes a set message.
		verifier(c, pousser(c, 3, "type", "b", "sport", "2", "match", "L. Moreau - J. Smith", "matchid", "3", "equipe", "L. Moreau", "score", "6-4"),
				"Set pour L. Moreau", "L. Moreau - J. Smith : 6-4, set pour L. Moreau", SportManager.class, 2, 4);
		verifier(c, pousser(c, 4, "type", "f", "sport", "1", "match", m, "matchid", "4", "gagnant", "Marseille", "score", "2-1"),
				"Fin du match " + m, m + " : victoire de Marseille (2-1)", SportManager.class, 1, 4);
		// An empty winner gives the draw text.
		verifier(c, pousser(c, 5, "type", "f", "sport", "3", "match", m, "matchid", "5", "gagnant", "", "score", "1-1"), "Fin du match " + m, m + ":match nul 1-1", SportManager.class, 3, 4);
		// each notification keeps its own target: the goal's, after a basketball message
		assertEquals(1, shadowOf(shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2).contentIntent).getSavedIntent().getIntExtra("sport", 0));
		for (String t : new String[] { "c", "cf" })
			verifier(c, pousser(c, t.length() + 5, "type", t, "sport", "1", "matchid", "" + (t.length() + 5), "titre", t, "message", "Paris"), t, "Paris", SportManager.class, 1, 4);
		// Type g with action 5 targets the match sheet rather than SportManager.
		Intent fiche = verifier(c, pousser(c, 10002, "type", "g", "sport", "1", "matchid", "10002", "action", "5", "titre", "A voir", "message", m), "A voir", m, FicheMatchActivity.class, 1, -1);
		// the targets: the sport's favourites tab, which clears the notifications; the match sheet
		SportManager sport = (SportManager) lancer(but);
		// Opening the goal's target shows the favourites tab and clears every notification.
		assertEquals("favoris", sport.getTabHost().getCurrentTabTag());
		assertEquals(0, shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		FicheMatchActivity f = (FicheMatchActivity) lancer(fiche);
		assertTrue(attendre(() -> textes(f.getWindow().getDecorView()).contains("Marseille\n"), 10000));
	}

	/** Switches the settings' toggles of these keys, then Back (which saves and closes the screen). */
	static void reglages(SportManager sport, String... cles) throws Exception {
		shadowOf(sport).clickMenuItem(1203);
		Parametres p = suivant(5000);
		// laid out tall enough for every row: a toggle saves its changes once its row is shown
		p.getListView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		p.getListView().layout(0, 0, 480, 3000);
		for (String cle : cles)
			((TogglePreferenceST) p.findPreference(cle)).getToggleButton().performClick();
		// Back is sent as a key event so the screen takes its save-and-close path.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(attendre(p::isFinishing, 5000));
	}

	@Test
	public void reglagesDesAlertes() throws Exception {
		SportManager sport = demarrer();
		Context c = sport.getApplication();
		// every alert off, at the first save: the server is told
		reglages(sport, "resultat", "set_but", "coup_envoi", "carton_rouge", "pronostics");
		// Once all five alerts are off, the server profile's bt becomes 0.
		assertEquals("0", Serveur.profil(token(sport)).get("bt"));
		quitter(c);
		Notification n = pousser(c, 1, "type", "d", "sport", "1", "match", "Paris - Lyon", "matchid", "1");
		// By default a notification vibrates with this pattern and plays the raw notif_favoris
		// sound.
		assertArrayEquals(new long[] { 0, 100, 25, 100 }, n.vibrate);
		assertEquals(Uri.parse("android.resource://" + c.getPackageName() + "/" + R.raw.notif_favoris), n.sound);
		reglages(sport, "vibration", "alertesSons");
		n = pousser(c, 2, "type", "d", "sport", "1", "match", "Paris - Lyon", "matchid", "2");
		// With vibration and sound toggled off, both fields are null.
		assertNull(n.vibrate);
		assertNull(n.sound);
		reglages(sport, "notification");
		// With notifications off, nothing is posted and pousser returns null.
		assertNull(pousser(c, 3, "type", "d", "sport", "1", "match", "Paris - Lyon", "matchid", "3"));
	}
}
