/*
 * Robolectric tests of the WebServices JSON readers against a local Serveur loaded with DONNEES:
 * one country, championship 101 with a standings table, two teams and three matches. One test
 * reads today's match list and one reads the standings. The third takes a match from the list and
 * reads its lineup and then its statistics tab, which fills the head-to-head history. The server
 * runs for the whole class, and each test starts and ends with a destroyed Cache.
 */
package com.valrerex.livescore.services;

import static org.junit.Assert.*;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.views.Onglet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/** JSON readers fed by the replacement server: a day's matches with scores, a standings table. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

	/**
	 * Integer division drops the time of day, for example 129600000 ms / 86400000 = 1 day, then 1
	 * × 86400000 + 43200000 gives that day's 12:00.
	 */
	private static final long MIDI = System.currentTimeMillis() / 86400000 * 86400000 + 43200000; // today 12:00 UTC, the server's kick-off
	/**
	 * Match 12 carries 'jour':-7 and is absent from the list asserted for today, but it shows up
	 * in the head-to-head history as the 1#1 draw; match 11 has no scores and two lineup rows.
	 */
	private static final String DONNEES = "{'pays':[{'id':1,'nom':'France','img':'france','ordre':1}],"
			+ "'championnats':[{'id':101,'sport':1,'pays':1,'cote':5101,'nom':'Ligue 1','ordre':1,'classement':["
			+ "{'e':1002,'dom':[0,1,1,1,3],'ext':[1,0,1,2,2]},{'e':1001,'dom':[2,0,0,5,1],'ext':[1,1,0,3,2]}]}],"
			+ "'equipes':[{'id':1001,'nom':'Paris','cote':6001},{'id':1002,'nom':'Lyon','cote':6002}],"
			+ "'matchs':[{'id':10,'championnat':101,'e1':1001,'e2':1002,'etat':3,'scores':['2#1'],'heure':'12:00'},"
			+ "{'id':11,'championnat':101,'e1':1002,'e2':1001,'etat':1,'heure':'12:00','compo':[['Dupont#9##','Durand#10#0#2'],['Martin#7#0#0']]},"
			+ "{'id':12,'championnat':101,'e1':1002,'e2':1001,'etat':3,'scores':['1#1'],'jour':-7}]}";
	private ValreRex app;

	@BeforeClass
	public static void demarrer() throws Exception {
		WebServices.URL_PROD = Serveur.start(DONNEES, 0) + "/meas/";
	}

	@AfterClass
	public static void arreter() {
		Serveur.stop();
	}

	@Before
	public void init() {
		Cache.destroy();
		app = (ValreRex) RuntimeEnvironment.getApplication();
	}

	@After
	public void fin() {
		Cache.destroy(); // no Cache of this test's Application left to the next class
	}

	@Test
	public void listeDesMatchsAvecScores() {
		String jour = new SimpleDateFormat("yyyy-MM-dd").format(new Date(MIDI));
		ArrayList<String> r = new ArrayList<String>();
		for (Match m : WebServices.getListeDesMatchs(app, 1, 2057, '0', -1, jour, false)) {
			String s = m.getId() + " " + m.getEquipe1().getNom() + "-" + m.getEquipe2().getNom() + " " + m.getEtat() + " "
					+ m.getLibelleChampionnat() + " " + (m.getDebut().getTime() == MIDI);
			for (int i = 0; m.getScore() != null && i < m.getScore().size(); i++) // no score before kick-off
				s += " " + m.getScore().get(i).getScoreJ1() + "#" + m.getScore().get(i).getScoreJ2();
			r.add(s);
		}
		// Match 11 has state 1 and no score suffix, and match 12 is not listed.
		assertEquals("[10 Paris-Lyon 3 Ligue 1 true 2#1, 11 Lyon-Paris 1 Ligue 1 true]", r.toString());
	}

	@Test
	public void classement() {
		ArrayList<String> r = new ArrayList<String>();
		for (Equipe e : WebServices.getListeDonneesClassement(app, 2057, 1, 1, 0))
			r.add(e.getPlace() + " " + e.getNom() + " " + e.getPoints() + " (" + e.getPointsDom() + "+" + e.getPointsExt() + ") " + e.getJ() + " "
					+ e.getVD() + e.getND() + e.getDD() + " " + e.getBPE() + "-" + e.getBCE() + " " + e.getIdCotes() + " " + e.getLibelleChampionnat());
		// As the expected string shows, Paris's dom 2,0,0 gives "200" and 6 points (2 wins × 3),
		// and its ext 1,1,0 gives 4 (3 + 1), so 10 points over 4 games. The goals 3-2 are ext's
		// last two numbers. Paris ranks first on points even though Lyon comes first in the data.
		assertEquals("[1 Paris 10 (6+4) 4 200 3-2 6001 Ligue 1, 2 Lyon 4 (1+3) 4 011 2-2 6002 Ligue 1]", r.toString());
	}

	@Test
	public void compositionEtConfrontationsDeLaFiche() {
		// Index 1 is match 11 (Lyon-Paris), given the list order asserted in
		// listeDesMatchsAvecScores.
		Match m = WebServices.getListeDesMatchs(app, 1, 2057, '0', -1, new SimpleDateFormat("yyyy-MM-dd").format(new Date(MIDI)), false).get(1); // Lyon-Paris
		WebServices.getFicheMatchCompo(app, 2057, m, false, new Onglet(3, "compo", 3), 1);
		assertEquals(2, m.getListeJoueurs().size()); // a player's trailing fields may be empty
		assertEquals("Dupont", m.getListeJoueurs().get(0).getJ1().getNom());
		// The statistics call fills the history from the two past Lyon–Paris meetings: match 12, a
		// draw, and match 10, a 2-1 win for Paris.
		WebServices.getFicheMatchStats(app, 1, 2057, m, false, new Onglet(2, "stats", 2));
		String r = "";
		for (Historique h : m.getHistorique()) // a draw has no winner
			r += h.getEquipe1().getNom() + (h.getEquipe1().isGagnant() ? "*" : "") + "-" + h.getEquipe2().getNom() + (h.getEquipe2().isGagnant() ? "*" : "") + " ";
		assertEquals("Lyon-Paris Paris*-Lyon ", r);
		assertFalse(m.getEquipe1().isGagnant() || m.getEquipe2().isGagnant()); // the past matches leave this one's teams alone
	}
}
