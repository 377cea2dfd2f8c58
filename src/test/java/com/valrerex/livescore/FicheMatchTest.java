/*
 * Tests the match sheet, FicheMatchActivity, opened either from the Results list or from a
 * push-style intent built by notif; ficheMarseilleLille captures the intent the list starts.
 * Before each test the server restarts on the sample data at the port taken from URL_PROD, and
 * donnees swaps one string in that data for tests that need a change. Screens are read by laying
 * the window out at 480 by 3000 and collecting texts. vue searches the visible view tree by class
 * and text, and toucher finds a list row by scanning the adapter's child views.
 */
package com.valrerex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valrerex.livescore.services.WebServices;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Serveur;

/** The match sheet: opened from a list or a push, its header per sport, tabs, stars and share button. */
@RunWith(RobolectricTestRunner.class)
public class FicheMatchTest extends Appli {

	/** The texts of the whole screen, laid out tall enough to hold every row. */
	static String ecran(Activity a) {
		View v = a.getWindow().getDecorView();
		// A 3000-pixel height lets every row of the sheet be laid out and read.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 3000);
		return textes(v);
	}

	/**
	 * True only when every given string appears on screen; with no strings it is true.
	 */
	static boolean montre(Activity a, String... t) {
		String e = ecran(a);
		for (String s : t)
			if (!e.contains(s))
				return false;
		return true;
	}

	/** The first shown view of the class (holding the text, if one is given). */
	@SuppressWarnings("unchecked")
	static <T extends View> T vue(View v, Class<T> c, String texte) {
		// Invisible or gone views are skipped along with their whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// When texte is given, c must be a TextView type, since the view is cast to read its text.
		if (c.isInstance(v) && (texte == null || ((TextView) v).getText().toString().equals(texte)))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = vue(((ViewGroup) v).getChildAt(i), c, texte);
				if (t != null)
					return t;
			}
		return null;
	}

	static TextView texte(Activity a, String t) {
		// Layout first, so that the views exist before the search.
		ecran(a);
		return vue(a.getWindow().getDecorView(), TextView.class, t);
	}

	/** Taps the first row of the screen's list that shows the text. */
	static void toucher(Activity a, String texte) throws Exception {
		ExpandableListView l = vue(a.getWindow().getDecorView(), ExpandableListView.class, null);
		// Waits until an adapter is set and one of its child rows holds the text.
		assertTrue(texte, attendre(() -> l.getExpandableListAdapter() != null && ligne(l, texte) >= 0, 10000));
		// No view is passed; the item click only needs the flat position.
		l.performItemClick(null, ligne(l, texte), 0);
	}

	static int ligne(ExpandableListView l, String texte) {
		// Only child rows are scanned, not group headers. Each child view is built fresh from the
		// adapter, and the group/child pair is converted to a flat position; -1 means no match.
		for (int g = 0; g < l.getExpandableListAdapter().getGroupCount(); g++)
			for (int c = 0; c < l.getExpandableListAdapter().getChildrenCount(g); c++)
				if (textes(l.getExpandableListAdapter().getChildView(g, c, false, null, l)).contains(texte))
					return l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		return -1;
	}

	/** From the start: Results tab, France, then the Lille match's row; gives the sheet's intent. */
	static Intent ficheMarseilleLille() throws Exception {
		SportManager sport = demarrer();
		// Results tab, then the France row, then the Lille match in the next screen.
		toucher(onglet(sport), "France");
		toucher(suivant(10000), "Lille");
		Intent[] i = new Intent[1];
		// The intent is read from the shadow application's started activities rather than launched
		// here.
		assertTrue(attendre(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
		return i[0];
	}

	/** The sheet as a push opens it: the intent that GCMIntentService builds. */
	static FicheMatchActivity notif(int sport, int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FicheMatchActivity.class);
		// The same extras as a push: matchId, sport and the isNotif flag.
		i.putExtra("matchId", id);
		i.putExtra("sport", sport);
		i.putExtra("isNotif", true);
		return (FicheMatchActivity) lancer(i);
	}

	/** Taps a tab of the sheet and waits for its texts. */
	static void onglet(Activity fiche, String titre, String... t) throws Exception {
		texte(fiche, titre).performClick();
		assertTrue(titre, attendre(() -> montre(fiche, t), 10000));
	}

	/** The server's sample data with one change, on the address the app took when its classes were loaded. */
	static void donnees(String de, String par) throws Exception {
		String d = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
		// The text to replace must be present, so a change in the sample data fails here rather
		// than silently.
		assertTrue(d.contains(de));
		// The port of URL_PROD keeps the server where the app's loaded classes already point.
		Serveur.start(d.replace(de, par), URI.create(WebServices.URL_PROD).getPort());
	}

	/** Each test starts on the sample data, with no subscriptions. */
	@Before
	public void donneesDOrigine() throws Exception {
		// Passing the same empty string for both arguments keeps the data as read.
		donnees("", "");
	}

	@Test
	public void ouverteDepuisUneListeOuUneNotification() throws Exception {
		FicheMatchActivity fiche = (FicheMatchActivity) lancer(ficheMarseilleLille());
		// The header shows teams, the score with two spaces around the dash, the minute and the
		// Temps forts section.
		assertTrue(attendre(() -> montre(fiche, "Marseille - Lille", "1  -  0", "36", "Temps forts", "Dupont"), 10000));
		FicheMatchActivity push = notif(1, 10001);
		assertTrue(attendre(() -> montre(push, "Paris - Lyon", "2  -  1"), 10000));
		FicheMatchActivity inconnu = notif(1, 99999);
		// An unknown match id makes the sheet finish.
		assertTrue(attendre(inconnu::isFinishing, 10000));
	}

	@Test
	public void enTeteParSport() throws Exception {
		demarrer();
		FicheMatchActivity tennis = notif(2, 20001);
		// Tennis shows the round, sets won, the current set and the games per set.
		assertTrue(attendre(() -> montre(tennis, "L. Moreau - J. Smith", "Quarter-final", "1 - 0", "Set 2", "6\n3\n"), 10000));
		// The service marker is shown for one player and kept invisible for the other.
		assertEquals(View.VISIBLE, tennis.findViewById(R.id.serviceJ1).getVisibility());
		assertEquals(View.INVISIBLE, tennis.findViewById(R.id.serviceJ2).getVisibility());
		FicheMatchActivity basket = notif(3, 30001);
		assertTrue(attendre(() -> montre(basket, "Villeurbanne - Monaco", "52 - 51", "Q3\n", "22\n20\n42\n10\n"), 10000));
		FicheMatchActivity avant = notif(1, 10003);
		// Match 10003 is tomorrow; its day of month must appear between spaces, with its 21:00
		// kick-off.
		String jour = new SimpleDateFormat("d").format(new Date(System.currentTimeMillis() + 86400000L));
		assertTrue(attendre(() -> montre(avant, "Lyon - Marseille", " " + jour + " ", "21:00"), 10000));
	}

	@Test
	public void onglets() throws Exception {
		// Adds a video link as an extra #-separated field of the goal event.
		donnees("Goal for Marseille by Dupont#23", "Goal for Marseille by Dupont#23#https://video.example/10002");
		Intent intent = ficheMarseilleLille();
		FicheMatchActivity fiche = (FicheMatchActivity) lancer(intent);
		assertTrue(attendre(() -> montre(fiche, "23\nDupont\n30\nLeroy"), 10000));
		onglet(fiche, "Résumé", "Goal for Marseille by Dupont", "Yellow card for Leroy (Lille)");
		View ligne = texte(fiche, "Goal for Marseille by Dupont");
		// The click listener sits on a parent row, so the loop climbs from the text view until one
		// has it.
		while (!ligne.hasOnClickListeners())
			ligne = (View) ligne.getParent();
		ligne.performClick();
		assertEquals("https://video.example/10002", shadowOf(fiche).getNextStartedActivity().getStringExtra("URL"));
		// The head-to-head date is expected 60 days before today, as dd/MM/yyyy.
		String h2h = LocalDate.now().minusDays(60).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		onglet(fiche, "Stats", "6\nTirs\n4", "Forme", "W  \nL  \nW  \nD  \nW", h2h);
		onglet(fiche, "Compos", "1\nMartin\nLeroy\n1\n9\nDupont\nRoux\n10");
		onglet(fiche, "Cotes", "Bookmaker One\n1.35\n4.80\n8.50", "Bookmaker Two\n1.40\n4.60\n8.00");
		// The best price of each column is coloured the same: 1.40 beats 1.35 for a home win,
		// while 4.80 and 8.50 lead the other two columns.
		int vert = texte(fiche, "1.40").getCurrentTextColor();
		assertEquals(vert, texte(fiche, "4.80").getCurrentTextColor());
		assertEquals(vert, texte(fiche, "8.50").getCurrentTextColor());
		assertNotEquals(vert, texte(fiche, "1.35").getCurrentTextColor());
		Serveur.stop(); // the same sheet again, from the cache database
		FicheMatchActivity cache = (FicheMatchActivity) lancer(intent);
		assertTrue(attendre(() -> montre(cache, "1  -  0", "23\nDupont\n30\nLeroy"), 10000));
		onglet(cache, "Stats", "6\nTirs\n4", h2h);
		// Data restarted unchanged; the future match 10003 offers a Prono tab.
		donneesDOrigine();
		FicheMatchActivity avant = notif(1, 10003);
		assertTrue(attendre(() -> montre(avant, "Prono"), 10000));
		onglet(avant, "Prono", "Draw or Marseille win", "Marseille are in form away from home.");
	}

	@Test
	public void enDirectLaFicheSeRafraichitAussiApresUnePause() throws Exception {
		ActivityController<FicheMatchActivity> c = Robolectric.buildActivity(FicheMatchActivity.class, ficheMarseilleLille()).setup();
		FicheMatchActivity fiche = c.get();
		assertTrue(attendre(() -> montre(fiche, "1  -  0", "23\nDupont\n30\nLeroy"), 10000));
		String tps = "\"scores\": [\"1#0\"], \"gagnant\": 0,\n\t\t\t\"tpsForts\": [[\"1#Dupont#23\"";
		// Adds a Payet event after Dupont's in the live match's data.
		donnees(tps, tps + ", \"1#Payet#40\"");
		// A full pause, stop, start and resume must reload the sheet with the new event.
		c.pause().stop().start().resume();
		assertTrue(attendre(() -> montre(fiche, "1  -  0", "Payet"), 5000));
		// This change comes with no lifecycle call, so the sheet must reload on its own within 45
		// s.
		donnees(tps, tps.replace("1#0", "2#0") + ", \"1#Payet#40\", \"1#Thauvin#41\"");
		assertTrue(attendre(() -> montre(fiche, "2  -  0", "Thauvin"), 45000));
	}

	@Test
	public void etoilesDeLEnTete() throws Exception {
		FicheMatchActivity fiche = (FicheMatchActivity) lancer(ficheMarseilleLille());
		assertTrue(attendre(() -> montre(fiche, "1  -  0"), 10000));
		String tid = fiche.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_PRIVATE).getString("REGISTRATION", null);
		// The view with id 1601 and the two team stars are each toggled.
		View[] etoiles = { fiche.findViewById(1601), fiche.findViewById(R.id.FavorisJ1), fiche.findViewById(R.id.FavorisJ2) };
		// The first pass stars all three and the second unstars them; the server's match 10002
		// follows each pass.
		for (boolean choisie : new boolean[] { true, false }) {
			for (View e : etoiles) {
				assertEquals(!choisie, e.isSelected());
				e.performClick();
				assertTrue(attendre(() -> e.isSelected() == choisie && e.isEnabled(), 10000));
			}
			assertEquals(choisie, favoris(tid).contains("\"M1\":10002"));
		}
		assertEquals("[]", favoris(tid));
		// a team starred where it plays away shows starred where it plays at home (list and sheet from the cache)
		FicheMatchActivity avant = notif(1, 10003);
		// In match 10003 Marseille plays away, so its star is FavorisJ2.
		View marseille = avant.findViewById(R.id.FavorisJ2);
		assertTrue(attendre(() -> montre(avant, "Lyon - Marseille") && marseille.getVisibility() == View.VISIBLE, 10000));
		marseille.performClick();
		assertTrue(attendre(() -> marseille.isSelected() && marseille.isEnabled(), 10000));
		FicheMatchActivity domicile = (FicheMatchActivity) lancer(ficheMarseilleLille());
		assertTrue(attendre(() -> montre(domicile, "1  -  0"), 10000));
		// In Marseille - Lille, Marseille is at home, so its star there is FavorisJ1.
		assertTrue(domicile.findViewById(R.id.FavorisJ1).isSelected());
	}

	/** The server's favourite matches of a token. */
	static String favoris(String tid) throws Exception {
		// Favourites of sport 1 for this token, as raw JSON text.
		try (InputStream in = new URL(WebServices.URL_PROD + "favoris.php5?idSport=1&token=" + tid).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void partage() throws Exception {
		FicheMatchActivity fiche = (FicheMatchActivity) lancer(ficheMarseilleLille());
		assertTrue(attendre(() -> montre(fiche, "1  -  0"), 10000));
		// Child 2 of the sheet's action bar starts FacebookActivity with a message extra.
		fiche.getActionBar_2().getChildAt(2).performClick();
		Intent i = shadowOf(fiche).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), i.getComponent().getClassName());
		// The expected start is 35 minutes ago, but no earlier than midnight UTC of today.
		long debut = Math.max(System.currentTimeMillis() - 35 * 60000L, System.currentTimeMillis() / 86400000L * 86400000L); // kept within today (UTC) by the server
		String jour = new SimpleDateFormat("dd/MM/yyyy").format(new Date(debut));
		// Filling the time slot with '%' lets the template split into the text before and after
		// it. The message must then match with an HH:mm time in that slot.
		String[] modele = fiche.getString(R.string.text_facebook_match, "Marseille - Lille", jour, "%").split("%");
		assertTrue(i.getStringExtra("message"), i.getStringExtra("message").matches(Pattern.quote(modele[0]) + "\\d\\d:\\d\\d" + Pattern.quote(modele[1])));
		FicheMatchActivity fin = notif(1, 10001);
		assertTrue(attendre(() -> montre(fin, "2  -  1"), 10000));
		fin.getActionBar_2().getChildAt(2).performClick();
		// A finished match uses the text_facebook_match_fin template with the final score.
		assertEquals(fin.getString(R.string.text_facebook_match_fin, "Paris - Lyon", "2 - 1"), shadowOf(fin).getNextStartedActivity().getStringExtra("message"));
	}
}
