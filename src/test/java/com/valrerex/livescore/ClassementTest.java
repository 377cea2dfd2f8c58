/*
 * Drives the standings part of the app under Robolectric: each test starts the app with demarrer,
 * reaches a sport's standings tab, opens a country's ranking screen and compares the rows the list
 * draws. The helpers chain together. sport switches sport through the action bar's popup grid.
 * classement launches the standings tab and waits for its list. pays taps a country row and waits
 * for the tabs. lignes lays the window out at 480 by 2000 so the list builds rows that can be
 * read. Several tests restart the sample server on edited JSON and restore it in a finally block,
 * so later tests see the original data.
 */
package com.valrerex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.services.WebServices;

import java.nio.file.Files;
import java.nio.file.Paths;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Serveur;

/** Standings tab, ranking screen, fixtures and round picker, tennis rankings and stars (jobs 50-60). */
@RunWith(RobolectricTestRunner.class)
public class ClassementTest extends Appli {

	/** The sport chosen in the action bar's grid (0 football, 1 tennis, 2 basketball). */
	static SportManager sport(SportManager s, int i) throws InterruptedException {
		// Child 2 of the second action bar opens a popup window. The latest popup's content is a
		// LinearLayout whose i-th child is a sport, so i = 2 picks basketball.
		s.getActionBar_2().getChildAt(2).performClick();
		((LinearLayout) shadowOf(s.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(i).performClick();
		// Choosing a sport starts a new SportManager, which suivant hands back after waiting up to
		// 5000 ms.
		return suivant(5000);
	}

	/** The standings tab of the sport, once its list shows. */
	static Activity classement(SportManager s) throws InterruptedException {
		// contenu gives the intent behind the tab tagged classement, and lancer starts it as an
		// activity of its own.
		Activity a = lancer(contenu(s, "classement"));
		// The list only appears once data arrives, so this polls for up to 10 s until a shown
		// ExpandableListView exists under the content view.
		assertTrue(attendre(() -> liste(a.findViewById(android.R.id.content)) != null, 10000));
		return a;
	}

	/** The ranking screen opened by a tap on a country row (1 = first), its tabs drawn. */
	static ClassementTabActivity pays(Activity cla, int ligne) throws InterruptedException {
		// Position 0 is the list's heading row (the drawn text starts with 'Classement'), so ligne
		// 1 is the first country.
		taper(cla, liste(cla.findViewById(android.R.id.content)), ligne);
		ClassementTabActivity tab = suivant(5000);
		// Waiting for the tabs and for a row containing '1 ' means the first ranked row is drawn
		// before callers read lignes.
		assertTrue(attendre(() -> onglets(tab).getChildCount() > 0 && lignes(tab).contains("1 "), 10000));
		return tab;
	}

	/**
	 * Tab i of a screen is child i of this RadioGroup.
	 */
	static RadioGroup onglets(Activity a) {
		return a.findViewById(R.id.segment_text);
	}

	/**
	 * Depth-first search for the first ExpandableListView that is shown, so hidden lists such as
	 * those of other tabs are skipped; returns null when none is shown.
	 */
	static ExpandableListView liste(View v) {
		if (v instanceof ExpandableListView && v.isShown())
			return (ExpandableListView) v;
		// The instanceof test in the loop condition guards the cast, so a plain View ends the loop
		// at once. A matching child is searched twice: once to test it and once to return it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (liste(((ViewGroup) v).getChildAt(i)) != null)
				return liste(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** The rows that the shown list draws on a tall screen, words separated by spaces. */
	static String lignes(Activity a) {
		View v = a.getWindow().getDecorView();
		// A fixed 480 by 2000 measure and layout makes the list create row views without a real
		// screen; rows lying past 2000 pixels would not be read.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 2000);
		// textes joins view texts with newlines; turning them into spaces gives one-line strings
		// such as 'Classement France Ligue 1 '.
		return liste(v) == null ? "" : textes(liste(v)).replace('\n', ' ');
	}

	/** A tap on a row of a list: the row's own click listener, else the list's item click. */
	static void taper(Activity a, ExpandableListView l, int position) {
		// Lays the window out first so that the row at this position exists as a child view.
		lignes(a);
		// Child views are indexed from the first visible position, so the flat position is
		// shifted; position 2 with first visible 0 is child 2.
		View ligne = l.getChildAt(position - l.getFirstVisiblePosition());
		// Rows with their own listener, such as fixtures headers that open the wheel dialog, don't
		// go through the list's item click, so both paths are needed.
		if (ligne.hasOnClickListeners())
			ligne.performClick();
		else
			l.performItemClick(ligne, position, l.getItemIdAtPosition(position));
	}

	/** A tap on a tab of a segmented control, then the list drawn. */
	static String onglet(Activity a, int i) throws InterruptedException {
		onglets(a).getChildAt(i).performClick();
		// The condition never holds, so attendre acts as a 1.5 s pause while the tab's list
		// reloads.
		attendre(() -> false, 1500);
		return lignes(a);
	}

	static View etoile(Activity a, int position) {
		// Layout before the lookup, so that the row and its Button01 star exist.
		lignes(a);
		ExpandableListView l = liste(a.getWindow().getDecorView());
		return l.getChildAt(position - l.getFirstVisiblePosition()).findViewById(R.id.Button01);
	}

	/** Taps a star and waits for the favourites API's answer to reach it. */
	static boolean etoiler(Activity a, int position) throws InterruptedException {
		etoile(a, position).performClick();
		// The star stays disabled while the request runs. Once it is enabled again, its selected
		// state is the outcome: true when the item became a favourite.
		attendre(() -> etoile(a, position).isEnabled(), 5000);
		return etoile(a, position).isSelected();
	}

	/** The favourite matches the server knows for the app's registration. */
	static String favorisServeur(Activity a, int sport) throws Exception {
		// Raw JSON from the sample server for one sport and this token; the tests compare it with
		// "[]" when nothing is left.
		return WebServices.performGet(WebServices.URL_PROD + "favoris.php5?idSport=" + sport + "&token=" + Cache.getRegistrationID(a));
	}

	/** The wheel dialog opened by a tap on a fixtures header, and the row it shows chosen. */
	static String roue(ClassementTabActivity tab, int position) throws InterruptedException {
		// Clearing the recorded dialogs means the wait below only succeeds on a dialog opened by
		// this tap.
		ShadowDialog.reset();
		taper(tab, liste(tab.findViewById(R.id.viewSousOnglet)), position);
		assertTrue(attendre(() -> ShadowDialog.getLatestDialog() != null, 5000));
		// Child 2 of the wheel is read as the entry it shows, e.g. 'Journée 12' for Ligue 1.
		return ((TextView) ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar)).getChildAt(2)).getText().toString();
	}

	/**
	 * Sets the latest dialog's wheel to index, confirms with the positive button, then pauses 2 s
	 * for the list to reload. The NBA case passes -1 and expects the day's list to stay as it was.
	 */
	static void valider(int index) throws InterruptedException {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.calendar)).setCurrentItem(index);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		attendre(() -> false, 2000);
	}

	@Test
	public void lesPaysOuvrentLeurClassement() throws Exception {
		SportManager foot = demarrer();
		Activity cla = classement(foot);
		// Heading row first, then one row per country with its league.
		assertEquals("Classement France Ligue 1 England Premier League ", lignes(cla));
		ClassementTabActivity tab = pays(cla, 2);
		// The second country row carries categorieId 2 to the ranking screen.
		assertEquals(2, tab.getIntent().getLongExtra("categorieId", 0));
		assertTrue(lignes(tab), lignes(tab).startsWith("Premier League # Pts J G N P +/- 1 Arsenal 28 12 9 1 2 15 "));
		// sport(foot, 2) switches to basketball, whose standings list France Pro A and USA NBA.
		Activity basket = classement(sport(foot, 2));
		assertEquals("Classement France Pro A USA NBA ", lignes(basket));
		// Basketball tables show a win percentage instead of points: Boston, 12 wins in 17 games,
		// gives 70.6, drawn as 71; Chicago, 6 in 13, gives 46.
		assertEquals("NBA # % Vict. J G P +/- 1 Boston 71 17 12 5 90 2 New York 59 17 10 7 10 3 Chicago 46 13 6 7 -50 4 Miami 41 17 7 10 -50 ", lignes(pays(basket, 2)));
	}

	@Test
	public void chaqueTableSuitSaRegle() throws Exception {
		ClassementTabActivity tab = pays(classement(demarrer()), 2);
		// Football ranking screens have five tabs: general, home, away, form and fixtures.
		assertEquals("Général Domicile Extérieur Forme Calendrier ", textes(onglets(tab)).replace('\n', ' '));
		String entete = "Premier League # Pts J G N P +/- ";
		// Each tab has its own order and figures. Home plus away gives the general table: Arsenal
		// has 15 + 13 = 28 points, 6 + 6 = 12 games and a difference of 10 + 5 = 15.
		assertEquals(entete + "1 Arsenal 15 6 5 0 1 10 2 Chelsea 14 6 4 2 0 8 3 Liverpool 13 6 4 1 1 7 4 Everton 6 6 1 3 2 -2 ", onglet(tab, 1));
		assertEquals(entete + "1 Arsenal 13 6 4 1 1 5 2 Liverpool 10 6 3 1 2 2 3 Chelsea 8 6 2 2 2 0 4 Everton 4 6 1 1 4 -8 ", onglet(tab, 2));
		assertEquals(entete + "1 Arsenal 13 5 4 1 0 7 2 Liverpool 10 5 3 1 1 4 3 Chelsea 7 5 2 1 2 0 4 Everton 2 5 0 2 3 -6 ", onglet(tab, 3));
		// Going back to tab 0 last checks that the general table is rebuilt after the other tabs.
		assertEquals(entete + "1 Arsenal 28 12 9 1 2 15 2 Liverpool 23 12 7 2 3 9 3 Chelsea 22 12 6 4 2 8 4 Everton 10 12 2 4 6 -10 ", onglet(tab, 0));
	}

	@Test
	public void leCalendrierChangeDeJournee() throws Exception {
		SportManager foot = demarrer();
		ClassementTabActivity tab = pays(classement(foot), 1);
		// Tab 4 is France's fixtures, with the played scores.
		assertTrue(onglet(tab, 4).contains("Paris 2 - 1 Lyon Marseille 1 - 0 Lille "));
		// Position 1 is the round header; tapping it opens the wheel on the current round.
		assertEquals("Journée 12", roue(tab, 1));
		// Index 12 moves to a round whose matches are listed without scores.
		valider(12);
		assertTrue(lignes(tab), lignes(tab).endsWith("Lyon - Marseille Lille - Paris "));
		// Position 2 is the first match of the chosen round; it opens the match sheet with match
		// 10003 serialized in the intent.
		taper(tab, liste(tab.findViewById(R.id.viewSousOnglet)), 2);
		Activity fiche = suivant(5000);
		assertEquals(FicheMatchActivity.class, fiche.getClass());
		assertEquals(10003, ((Match) fiche.getIntent().getSerializableExtra("match")).getId());
		// NBA: by date, the wheel on the header's day
		ClassementTabActivity nba = pays(classement(sport(foot, 2)), 2);
		// For the NBA, tab 1 lists matches by date rather than by round.
		String jour = onglet(nba, 1);
		assertTrue(jour, jour.contains("Boston"));
		roue(nba, 1);
		valider(-1);
		assertEquals(jour, lignes(nba));
	}

	@Test
	public void sansJourneeLaRoueResteDisponible() throws Exception {
		String donnees = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
		// The port is taken from URL_PROD so the edited server answers where the app already
		// points.
		int port = Integer.parseInt(WebServices.URL_PROD.replaceAll(".*:(\\d+)/.*", "$1"));
		// Setting journees to 0 leaves the championship with no round to pick.
		Serveur.start(donnees.replace("\"journees\": 30", "\"journees\": 0"), port);
		try {
			SportManager foot = demarrer();
			ClassementTabActivity proA = pays(classement(sport(foot, 2)), 1);
			onglet(proA, 1);
			// Tapping twice checks that the header still answers after the first toast, with the
			// same message each time.
			for (int i = 0; i < 2; i++) {
				ShadowToast.reset();
				taper(proA, liste(proA.findViewById(R.id.viewSousOnglet)), 1);
				attendre(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
				assertEquals("Aucune date pour ce championnat.", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			Serveur.start("stubs/server/data.json", port);
		}
	}

	@Test
	public void lesChampionnatsDUnPaysDansLeurOrdre() throws Exception {
		String donnees = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
		// Moves the league with cote 5102 to country 1 and changes the ordre value of the entry
		// with 38 rounds from 1 to 3. France's row then joins its two leagues with a comma, in
		// their order.
		Serveur.start(donnees.replace("\"pays\": 2, \"cote\": 5102", "\"pays\": 1, \"cote\": 5102").replace("\"ordre\": 1, \"journees\": 38", "\"ordre\": 3, \"journees\": 38"), 0);
		try {
			assertEquals("Classement France Premier League, Ligue 1 ", lignes(classement(demarrer())));
		} finally {
			Serveur.start("stubs/server/data.json", 0);
		}
	}

	@Test
	public void lesClassementsTennis() throws Exception {
		// With no ATP ranking, the WTA tab is the only one and is shown checked.
		String donnees = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
		// Replaces the first array starting with entry 2001 by an empty one, leaving no ATP
		// ranking.
		Serveur.start(donnees.replaceFirst("\\[\\{\"e\": 2001.*\\],", "[],"), 0);
		try {
			Activity wta = classement(sport(demarrer(), 1));
			assertEquals("WTA\n", textes(onglets(wta)));
			// Even when it is the only tab, it must be checked, and its rows drawn.
			assertTrue(((android.widget.RadioButton) onglets(wta).getChildAt(0)).isChecked() && lignes(wta).startsWith("WTA 1 A. Petit"));
		} finally {
			Serveur.start("stubs/server/data.json", 0);
		}
		Activity tennis = classement(sport(demarrer(), 1));
		assertEquals("ATP WTA ", textes(onglets(tennis)).replace('\n', ' '));
		// Each row has rank, name and points, then an optional signed number such as +1 or -1.
		assertEquals("ATP 1 L. Moreau 9850 2 J. Smith 8120 +1 3 P. Garcia 7600 -1 4 K. Novak 5400 +2 ", lignes(tennis));
		assertEquals("WTA 1 A. Petit 10200 2 S. Rossi 7450 +1 3 M. Brown 7300 -1 4 E. Weber 4800 ", onglet(tennis, 1));
		// The first 21 characters cover the heading and the first row after returning to ATP.
		assertEquals("ATP 1 L. Moreau 9850 ", onglet(tennis, 0).substring(0, 21));
	}

	@Test
	public void lesEtoilesSuiventLesFavoris() throws Exception {
		SportManager foot = demarrer();
		ClassementTabActivity tab = pays(classement(foot), 1);
		// Row 1 of the general table is the first team. Starring it makes the server list that
		// team's matches 10001 and 10004, but not 10002.
		assertTrue(etoiler(tab, 1));
		assertTrue(favorisServeur(tab, 1).matches("\\[\\{\"M1\":10001,.*\\{\"M1\":10004,.*\\]") && !favorisServeur(tab, 1).contains("10002"));
		// Row 0 is the league heading; its star adds the championship, whose match 10002 then
		// appears too.
		assertTrue(etoiler(tab, 0));
		assertTrue(favorisServeur(tab, 1).contains("10002"));
		Cache cache = Cache.getInstance(tab);
		// Both choices are kept in the local cache: team 6001 and championship 5101.
		assertTrue(cache.containsEquipeFavoris(6001, cache.getSportInstance(1)) != null && cache.containsChampionnatFavoris(5101, cache.getSportInstance(1)));
		// Reopening the same intent must show both stars from the stored favourites, and the third
		// row unstarred.
		ClassementTabActivity encore = (ClassementTabActivity) lancer(tab.getIntent());
		assertTrue(attendre(() -> lignes(encore).contains("Paris"), 5000));
		assertTrue(etoile(encore, 0).isSelected() && etoile(encore, 1).isSelected() && !etoile(encore, 2).isSelected());
		assertFalse(etoiler(encore, 0));
		assertFalse(etoiler(encore, 1));
		// Unstarring both leaves the server with no favourites and removes the team from the
		// cache.
		assertEquals("[]", favorisServeur(tab, 1));
		assertTrue(cache.containsEquipeFavoris(6001, cache.getSportInstance(1)) == null);
		Activity tennis = classement(sport(foot, 1));
		// Tennis tab 1 is the WTA ranking; row 1 is a player, and starring it adds match 20004 for
		// sport 2.
		onglet(tennis, 1);
		assertTrue(etoiler(tennis, 1));
		assertTrue(favorisServeur(tennis, 2).contains("\"M1\":20004"));
		assertFalse(etoiler(tennis, 1));
		assertEquals("[]", favorisServeur(tennis, 2));
	}
}
