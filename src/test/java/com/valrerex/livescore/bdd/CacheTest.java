/*
 * Robolectric tests of the cache database, run against a local Serveur whose parameters carry a
 * banner value taken from DONNEES. Each test starts with a destroyed Cache and with
 * CacheServices.timeLastCall reset to -1. It then writes through CacheServices and waits for the
 * named write thread with attendre. Next, dater rewrites date_creation directly in the "Cache"
 * SQLite file to move rows across a freshness limit. demarrer starts the class's server with
 * bandeau_a; parametresGardesUneHeure points URL_PROD at a bandeau_b server and then back at a
 * bandeau_a one.
 */
package com.valrerex.livescore.bdd;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.ItemEquipe;
import com.valrerex.livescore.entities.JoueurFoot;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.services.CacheServices;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.services.WebServices;
import com.valrerex.livescore.views.Onglet;
import com.valrerex.livescore.views.Vue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Serveur;

/** Cache database: a day's match list, a match sheet tab, the server parameters (1 h). */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	/**
	 * Server data with empty lists and one parametres object; its single %s is filled by serveur()
	 * with the value the parameters test expects back from publiciteBandeau.getUrlImage().
	 */
	private static final String DONNEES = "{'pays':[],'championnats':[],'equipes':[],'matchs':[],'parametres':{'M1':30,'M2':'%s','M3':0,'M4':10,"
			+ "'M5':'','M6':'','M7':5,'M8':'','M10':[''],'M11':[''],'M12':'0','M13':'','M15':'','M16':'0','M18':'0'}}";
	private ValreRex app;

	@BeforeClass
	public static void demarrer() throws Exception {
		serveur("bandeau_a");
	}

	@AfterClass
	public static void arreter() {
		Serveur.stop();
	}

	private static void serveur(String bandeau) throws Exception {
		// Each call starts a server with the given banner and repoints WebServices.URL_PROD at it,
		// so only calls made afterwards see the new data.
		WebServices.URL_PROD = Serveur.start(String.format(DONNEES, bandeau), 0) + "/meas/";
	}

	@Before
	public void init() {
		// Both resets run before every test, so no cache instance or static call time from an
		// earlier test carries over.
		Cache.destroy();
		CacheServices.timeLastCall = -1;
		app = (ValreRex) RuntimeEnvironment.getApplication();
	}

	@After
	public void fin() {
		Cache.destroy(); // no Cache of this test's Application left to the next class
	}

	@Test
	public void listeDuJourLueTantQueFraiche() throws Exception {
		ArrayList<Match> liste = new ArrayList<Match>();
		liste.add(match(10, "Paris", "Lyon", 2, 1));
		liste.add(match(11, "Lille", "Nice", 0, 0));
		CacheServices.majListeMatchs(app, liste, 1, 2057, '0', -1, "2024-05-01", new Vue());
		// The write runs on the thread held in taskListeMatchs; reading before joining it could
		// find the table still empty.
		attendre("taskListeMatchs");
		assertEquals("[10 Paris-Lyon 2#1, 11 Lille-Nice 0#0]", lire("2024-05-01").toString());
		// A day with nothing stored gives an empty list.
		assertEquals("[]", lire("2024-05-02").toString());
		// lire passes a 60000 ms limit: rows aged 59000 ms are still returned, while rows aged
		// 61000 ms are not.
		dater("res_liste_all_matchs", 59000);
		assertEquals(2, lire("2024-05-01").size());
		dater("res_liste_all_matchs", 61000);
		assertEquals("[]", lire("2024-05-01").toString());
	}

	@Test
	public void compositionRelueEntiere() {
		Match m = new Match();
		m.setId(10);
		m.getListeJoueurs().add(new ItemEquipe(new JoueurFoot("Alpha", 9, 1, 0), new JoueurFoot("Beta", 7, 1, 1)));
		m.getListeJoueurs().add(new ItemEquipe(new JoueurFoot("Gamma", 0, 0, 2), new JoueurFoot("Delta", 12, 0, 0)));
		Onglet onglet = new Onglet(3, "compo", 3);
		// The refresh time is stored with the lineup and asserted back on a fresh tab, showing it
		// comes from the database.
		onglet.setTimeRefresh(30000);
		CacheServices.majFicheMatchCompo(app, 1, m, onglet);
		Match lu = new Match();
		lu.setId(10);
		Onglet ongletLu = new Onglet(3, "compo", 3);
		// Both the match and the tab read into are new objects, so everything asserted afterwards
		// was restored from storage.
		assertTrue(CacheServices.getFicheMatchCompo(app, 1, 2057, lu, ongletLu, System.currentTimeMillis()));
		assertEquals("[Alpha 9 1 0 / Beta 7 1 1, Gamma 0 0 2 / Delta 12 0 0]", joueurs(lu));
		assertEquals(30000, ongletLu.getTimeRefresh());
	}

	@Test
	public void parametresGardesUneHeure() throws Exception {
		ProxyServices.getParametres(app, app, 2057);
		// The first call finds no stored parameters and fetches them on the taskParametre thread.
		attendre("taskParametre");
		assertEquals("bandeau_a", Cache.getInstance(app).publiciteBandeau.getUrlImage());
		serveur("bandeau_b");
		// 3590000 ms is 59 min 50 s, still under the one-hour limit.
		dater("parametres", 3590000);
		// Clearing the field shows that the next assertion reloads the banner rather than finding
		// it left in memory.
		Cache.getInstance(app).publiciteBandeau = null;
		ProxyServices.getParametres(app, app, 2057);
		assertEquals("bandeau_a", Cache.getInstance(app).publiciteBandeau.getUrlImage()); // from the database, no call
		// 3610000 ms is 1 h 10 s, past the limit, so the call goes to the server, which now serves
		// bandeau_b.
		dater("parametres", 3610000);
		ProxyServices.getParametres(app, app, 2057);
		attendre("taskParametre");
		assertEquals("bandeau_b", Cache.getInstance(app).publiciteBandeau.getUrlImage());
		// Repoints URL_PROD at a bandeau_a server, as demarrer left it.
		serveur("bandeau_a");
	}

	/**
	 * Team ids are derived from the match id, for example 100 and 101 for match 10, so each match
	 * gets distinct teams.
	 */
	private static Match match(long id, String e1, String e2, int b1, int b2) {
		Match m = new Match();
		m.setId(id);
		m.setEtat(3);
		m.setDebut(new Date());
		m.setEquipe1(new Equipe(id * 10, e1, "", null, 0));
		m.setEquipe2(new Equipe(id * 10 + 1, e2, "", null, 0));
		m.getScore().add(new Score(b1, b2, 0));
		return m;
	}

	private ArrayList<String> lire(String jour) {
		ArrayList<String> r = new ArrayList<String>();
		for (Match m : CacheServices.getListeDesMatchs(app, 1, 2057, '0', -1, jour, System.currentTimeMillis(), 60000)) {
			String s = m.getId() + " " + m.getEquipe1().getNom() + "-" + m.getEquipe2().getNom();
			for (Score x : m.getScore())
				s += " " + x.getScoreJ1() + "#" + x.getScoreJ2();
			r.add(s);
		}
		// Sorting makes the assertions independent of the order rows come back in.
		Collections.sort(r);
		return r;
	}

	private static String joueurs(Match m) {
		ArrayList<String> r = new ArrayList<String>();
		for (ItemEquipe i : m.getListeJoueurs())
			r.add(joueur(i.getJ1()) + " / " + joueur(i.getJ2()));
		return r.toString();
	}

	private static String joueur(JoueurFoot j) {
		return j.getNom() + " " + j.getNumMaillot() + " " + j.getTerrain() + " " + j.getAction();
	}

	/** Ages the stored rows of a table: creation date = now - age (ms). */
	private void dater(String table, long age) {
		// Opens the app's "Cache" database file directly, so the dates change without going
		// through the app's own code.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Cache").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Every row of the table gets the same age.
		db.execSQL("update " + table + " set date_creation = ?", new Object[] { System.currentTimeMillis() - age });
		db.close();
	}

	/** Waits for the cache write thread the app started. */
	private static void attendre(String tache) throws Exception {
		// The field is a static Thread; a null one makes the join throw, and after a 10 s timeout
		// the join returns and leaves the assertions to fail.
		Field f = CacheServices.class.getDeclaredField(tache);
		f.setAccessible(true);
		((Thread) f.get(null)).join(10000);
	}
}
