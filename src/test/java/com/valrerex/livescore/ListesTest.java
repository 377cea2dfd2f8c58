package com.valrerex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.views.NavigationView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import server.Serveur;

/** Results, date picker, live, predictions, match list, favourites and the empty screens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ListesTest extends Appli {

	/** Days fixed (jour: offset from today, at midday UTC), so the counts hold whatever the hour. */
	static final String MATCHS = "[{id:1,championnat:101,jour:0,heure:'12:00',e1:1001,e2:1003,etat:2,scores:['1#0'],temps:'35'},"
			+ "{id:2,championnat:101,jour:0,heure:'12:05',e1:1002,e2:1004,etat:3,scores:['2#2']},"
			+ "{id:3,championnat:102,jour:0,heure:'12:10',e1:1011,e2:1012,etat:1,prono:{code:'100'}},"
			+ "{id:4,championnat:102,jour:-1,heure:'12:00',e1:1013,e2:1014,etat:3,scores:['3#0']},"
			+ "{id:5,championnat:101,jour:2,heure:'12:00',e1:1003,e2:1001,etat:1,prono:{code:'001'}},"
			+ "{id:6,championnat:201,jour:0,heure:'12:00',e1:2001,e2:2002,etat:2,scores:['6#4','3#2'],temps:'Set 2'},"
			+ "{id:7,championnat:202,jour:1,heure:'12:00',e1:2011,e2:2012,etat:1,prono:{code:'100'}},"
			+ "{id:8,championnat:302,jour:1,heure:'12:00',e1:3011,e2:3012,etat:1,prono:{code:'100'}},"
			+ "{id:9,championnat:302,jour:1,heure:'13:00',e1:3013,e2:3014,etat:1,prono:{code:'110'}},"
			+ "{id:10,championnat:302,jour:1,heure:'14:00',e1:3012,e2:3013,etat:1,prono:{code:''}},"
			+ "{id:11,championnat:301,jour:0,heure:'12:00',e1:3001,e2:3002,etat:2,scores:['20#18','25#22'],temps:'Q2'}]";

	/** The server on data.json with these matches (and without the basketball championships). */
	static void donnees(String matchs, boolean sansBasket) throws Exception {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
		d.put("matchs", new JSONArray(matchs));
		JSONArray c = d.getJSONArray("championnats"), garde = new JSONArray();
		for (int i = 0; i < c.length(); i++)
			if (!sansBasket || c.getJSONObject(i).getInt("sport") != 3)
				garde.put(c.get(i));
		Serveur.start(d.put("championnats", garde).toString(), 0);
	}

	/** The favourite sport, as the settings store it. */
	static void sportPrefere(int id) {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.Preference.PARAMETRE_APP, 0).edit().putInt("sport", id).commit();
	}

	/** A refresh interval of 1 s, as the settings' slider sets it when the server allows it. */
	static void intervalleCourt(Activity a) {
		Cache.getInstance(a).intervalMinimum = 1;
		Cache.getInstance(a).interval = 1000;
	}

	static String ecran(Activity a) {
		return textes(a.getWindow().getDecorView());
	}

	static boolean voit(Activity a, String texte) throws InterruptedException {
		return attendre(() -> ecran(a).contains(texte), 15000);
	}

	/** A tap on the screen's date bar: the wheel dialog of the days offered, once loaded. */
	static AlertDialog calendrier(Activity a) throws InterruptedException {
		AlertDialog avant = ShadowAlertDialog.getLatestAlertDialog();
		trouver(a.getWindow().getDecorView(), NavigationView.class).performClick();
		assertTrue(attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != avant, 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The days on the wheel, one a line; the day at index is chosen and confirmed. */
	static String jours(AlertDialog d, int index) {
		WheelView roue = d.findViewById(R.id.calendar);
		ArrayWheelAdapter<?> jours = (ArrayWheelAdapter<?>) roue.getViewAdapter();
		String r = "";
		for (int i = 0; i < jours.getItemsCount(); i++)
			r += jours.getItem(i) + "\n";
		roue.setCurrentItem(index);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return r;
	}

	/** The shown row of the activity's list whose texts hold texte. */
	static View ligne(Activity a, String texte) {
		ExpandableListView l = trouver(a.getWindow().getDecorView(), ExpandableListView.class);
		for (int i = 0; i < l.getChildCount(); i++)
			if (textes(l.getChildAt(i)).contains(texte))
				return l.getChildAt(i);
		throw new AssertionError("no row " + texte + " in " + ecran(a));
	}

	/** A tap on the row, as the list passes it to its listeners; tapped again while a reload redraws the list under it. */
	static void toucher(Activity a, String texte) throws InterruptedException {
		attendre(() -> {
			ExpandableListView l = trouver(a.getWindow().getDecorView(), ExpandableListView.class);
			View v = ligne(a, texte);
			int p = l.getFirstVisiblePosition() + l.indexOfChild(v);
			l.performItemClick(v, p, l.getItemIdAtPosition(p));
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		}, 5000);
	}

	static Intent prochaine() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void resultatsDuJour() throws Exception {
		donnees(MATCHS, false);
		SportManager sport = demarrer();
		intervalleCourt(sport);
		Activity res = onglet(sport);
		// countries of the day: live count, then match count; the total row
		assertTrue(ecran(sport), voit(sport, "France\n1\n2\nEngland\n0\n1\nTous les matchs\n1\n3\n"));
		// today: reloaded on its interval, after a pause too
		donnees(MATCHS.replace("e2:1004,etat:3", "e2:1004,etat:2"), false);
		assertTrue(voit(sport, "France\n2\n2\n"));
		new Instrumentation().callActivityOnPause(res);
		new Instrumentation().callActivityOnResume(res);
		donnees(MATCHS.replace("e2:1003,etat:2", "e2:1003,etat:3"), false);
		assertTrue(voit(sport, "France\n0\n2\n"));
		toucher(sport, "England");
		ListeMatchsActivity l = suivant(5000);
		assertEquals(0, l.getIntent().getIntExtra("onglet", -1));
		assertTrue(voit(l, "Arsenal"));
		assertFalse(ecran(l).contains("Paris"));
	}

	@Test
	public void calendrierDesJoursAvecMatchs() throws Exception {
		donnees(MATCHS, false);
		SportManager sport = demarrer();
		ResultatActivity res = (ResultatActivity) onglet(sport);
		assertTrue(voit(sport, "Tous les matchs"));
		String jours = jours(calendrier(sport), 0);
		// yesterday, today, the day after tomorrow, with their match counts
		assertTrue(jours, jours.matches(".*  \\(1\\)\nAujourd'hui  \\(3\\)\n.*  \\(1\\)\n"));
		assertTrue(voit(sport, "England\n0\n1\nTous les matchs\n0\n1\n"));
		assertFalse(res.refreshManager.isThreadManagerAlive());
		assertFalse(ecran(sport).contains("Aujourd'hui"));
		// the match list of a country: its own days
		toucher(sport, "England");
		ListeMatchsActivity l = suivant(5000);
		assertTrue(voit(l, "Liverpool"));
		jours = jours(calendrier(l), 1);
		assertTrue(jours, jours.matches(".*  \\(1\\)\nAujourd'hui  \\(1\\)\n"));
		assertTrue(voit(l, "Arsenal"));
		assertFalse(ecran(l).contains("Liverpool"));
	}

	@Test
	public void directSeulementEnJeuEtRafraichi() throws Exception {
		donnees(MATCHS, false);
		SportManager sport = demarrer();
		intervalleCourt(sport);
		DirectActivity direct = (DirectActivity) lancer(contenu(sport, "direct"));
		assertTrue(voit(direct, "Paris"));
		assertTrue(ecran(direct), ecran(direct).contains("France : Ligue 1\n"));
		for (String hors : new String[] { "Marseille", "Arsenal", "Liverpool" })
			assertFalse(hors, ecran(direct).contains(hors));
		donnees(MATCHS.replace("'1#0'],temps:'35'", "'2#0'],temps:'36'"), false);
		assertTrue(voit(direct, "36\nParis\n2\n-\n0\nLyon\n"));
		// the match ends on the server: its row leaves at the next refresh
		donnees(MATCHS.replace("etat:2,scores:['1#0'],temps:'35'", "etat:3,scores:['2#0']"), false);
		assertTrue(ecran(direct), attendre(() -> !ecran(direct).contains("Paris"), 10000));
		// basketball: the match's total, loaded and refreshed
		sportPrefere(3);
		SportManager basket = demarrer();
		intervalleCourt(basket);
		DirectActivity b = (DirectActivity) lancer(contenu(basket, "direct"));
		assertTrue(ecran(b), voit(b, "Villeurbanne\n45\n-\n40\nMonaco\n"));
		donnees(MATCHS.replace("'25#22']", "'25#22','10#8']"), false);
		assertTrue(ecran(b), voit(b, "Villeurbanne\n55\n-\n48\nMonaco\n"));
	}

	@Test
	public void pronostics() throws Exception {
		donnees(MATCHS, false);
		SportManager sport = demarrer();
		Activity prono = lancer(contenu(sport, "prono"));
		assertTrue(ecran(prono), voit(prono, "France\n1\nEngland\n1\nTous les matchs\n2\n"));
		toucher(prono, "France");
		ListeMatchsActivity l = suivant(5000);
		assertEquals(2, l.getIntent().getIntExtra("onglet", -1));
		assertTrue(voit(l, "Lyon"));
		assertTrue(ecran(l).contains("Pronostics") && !ecran(l).contains("Arsenal"));
		// tennis: the matches themselves, a tap opens the sheet
		sportPrefere(2);
		Activity tennis = lancer(contenu(demarrer(), "prono"));
		assertTrue(voit(tennis, "A. Petit"));
		toucher(tennis, "A. Petit");
		assertEquals(7, ((Match) prochaine().getSerializableExtra("match")).getId());
	}

	@Test
	public void listeDesMatchsDuJour() throws Exception {
		donnees(MATCHS, false);
		SportManager sport = demarrer();
		onglet(sport);
		assertTrue(voit(sport, "Tous les matchs"));
		intervalleCourt(sport);
		toucher(sport, "Tous les matchs");
		ListeMatchsActivity l = suivant(5000);
		assertTrue(voit(l, "Arsenal"));
		assertTrue(ecran(l).contains("Résultats"));
		donnees(MATCHS.replace("'1#0'],temps:'35'", "'2#0'],temps:'36'"), false);
		assertTrue(voit(l, "36\nParis\n2\n-\n0\nLyon\n"));
		toucher(l, "Marseille");
		Intent fiche = prochaine();
		assertEquals(FicheMatchActivity.class.getName(), fiche.getComponent().getClassName());
		assertEquals(2, ((Match) fiche.getSerializableExtra("match")).getId());
	}

	/** A country's long list is written to the cache database whole, while the screen sorts it. */
	@Test
	public void laListeDUnPaysVaEnCache() throws Exception {
		String matchs = "";
		for (int i = 1; i <= 300; i++)
			matchs += ",{id:" + i + ",championnat:102,jour:0,heure:'12:00',e1:1013,e2:1014,etat:3,scores:['1#0']}";
		donnees("[" + matchs.substring(1) + "]", false);
		SportManager sport = demarrer();
		onglet(sport);
		assertTrue(voit(sport, "England"));
		toucher(sport, "England");
		ListeMatchsActivity l = suivant(5000);
		assertTrue(voit(l, "Liverpool"));
		SQLiteDatabase cache = SQLiteDatabase.openDatabase(l.getDatabasePath("Cache").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertTrue(attendre(() -> DatabaseUtils.longForQuery(cache, "select count(*) from res_liste_matchs", null) == 300, 5000));
	}

	@Test
	public void favorisEtoilesDansLesListes() throws Exception {
		donnees(MATCHS, false);
		SportManager sport = demarrer();
		onglet(sport);
		assertTrue(voit(sport, "Tous les matchs"));
		toucher(sport, "Tous les matchs");
		ListeMatchsActivity l = suivant(5000);
		assertTrue(voit(l, "Arsenal"));
		View ligue1 = ligne(l, "Ligue 1").findViewById(R.id.Favoris), arsenal = ligne(l, "Arsenal").findViewById(R.id.Button01), marseille = ligne(l, "Marseille").findViewById(R.id.Button01);
		ligue1.performClick();
		arsenal.performClick();
		marseille.performClick();
		assertTrue(attendre(() -> ligue1.isSelected() && arsenal.isSelected() && marseille.isSelected(), 10000));
		intervalleCourt(l);
		Activity favoris = lancer(contenu(sport, "favoris"));
		assertTrue(voit(favoris, "Arsenal"));
		assertTrue(ecran(favoris).contains("Paris") && ecran(favoris).contains("Marseille"));
		// the days with favourites, titled; the day after tomorrow, then today again
		AlertDialog d = calendrier(favoris);
		assertEquals(favoris.getString(R.string.date_matchs_favoris), shadowOf(d).getTitle().toString());
		assertEquals(2, jours(d, 1).split("\n").length);
		assertTrue(attendre(() -> ecran(favoris).contains("Lyon") && !ecran(favoris).contains("Arsenal"), 10000));
		jours(calendrier(favoris), 0);
		assertTrue(voit(favoris, "Arsenal"));
		ligne(favoris, "Arsenal").findViewById(R.id.Button01).performClick();
		assertTrue(attendre(() -> !ecran(favoris).contains("Arsenal"), 10000));
		assertTrue(ecran(favoris), ecran(favoris).contains("Ligue 1") && !ecran(favoris).contains("Premier League"));
		ligne(favoris, "Ligue 1").findViewById(R.id.Favoris).performClick();
		assertTrue(attendre(() -> !ecran(favoris).contains("Paris"), 10000));
		assertTrue(ecran(favoris).contains("Ligue 1") && ecran(favoris).contains("Marseille")); // kept by its own star
		// neither comes back at the next refreshes
		assertFalse(attendre(() -> ecran(favoris).contains("Arsenal") || ecran(favoris).contains("Paris"), 4000));
		// Ligue 1 starred again, the periodic refresh held: Paris comes back from the tab's list, and stays at a refresh
		Cache.getInstance(favoris).interval = 600000;
		attendre(() -> false, 3000);
		ligne(favoris, "Ligue 1").findViewById(R.id.Favoris).performClick();
		assertTrue(attendre(() -> ecran(favoris).contains("Paris"), 10000));
		((CustomActivity) favoris).refreshManager.startThreadExecutant();
		assertFalse(attendre(() -> !ecran(favoris).contains("Paris"), 4000));
	}

	@Test
	public void ecransVides() throws Exception {
		donnees("[]", true);
		sportPrefere(3);
		SportManager sport = demarrer();
		onglet(sport);
		assertTrue(voit(sport, sport.getString(R.string.pas_matchs_resultat)));
		assertTrue(voit(lancer(contenu(sport, "direct")), sport.getString(R.string.pas_matchs_direct)));
		assertTrue(voit(lancer(contenu(sport, "prono")), sport.getString(R.string.pas_matchs_prono)));
		assertTrue(voit(lancer(contenu(sport, "favoris")), "Aucun favori"));
	}

	/** The row view taken again by the list's adapter for the match of that id. */
	static View reprise(ExpandableListView liste, long id, View ligne) {
		ExpandableListAdapter a = liste.getExpandableListAdapter();
		for (int i = 0; i < a.getChildrenCount(0); i++)
			if (((Match) a.getChild(0, i)).getId() == id)
				return a.getChildView(0, i, false, ligne, liste);
		throw new AssertionError("no match " + id);
	}

	/** A prediction row taken again for another match shows that match's logos only. */
	@Test
	public void logosDePronosticSurUneLigneReprise() throws Exception {
		donnees(MATCHS, false);
		sportPrefere(3);
		Activity prono = lancer(contenu(demarrer(), "prono"));
		assertTrue(voit(prono, "USA"));
		toucher(prono, "USA");
		ListeMatchsActivity l = suivant(5000);
		assertTrue(voit(l, "Chicago"));
		ExpandableListView liste = trouver(l.getWindow().getDecorView(), ExpandableListView.class);
		View ligne = reprise(liste, 9, ligne(l, "Boston")); // "100" (one logo) taken again for "110" (two)
		ImageView logo1 = ligne.findViewById(R.id.logoCote1);
		assertTrue(logo1 != null && logo1.getVisibility() == View.VISIBLE && logo1.getDrawable() != null);
		ligne = reprise(liste, 10, ligne); // no prediction
		assertEquals(null, ((ImageView) ligne.findViewById(R.id.logoCote2)).getDrawable());
	}
}
