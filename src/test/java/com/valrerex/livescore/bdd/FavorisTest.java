/*
 * Robolectric test of the favourites database, read back through the Cache's per-sport favourites.
 * It adds a match, a team and a championship, loads favourites for sports 1 and 2, and checks that
 * they are found only under sport 1. It then deletes them and checks that a reload finds none. A
 * local Serveur with empty data runs for the whole class, and the Cache is destroyed around the
 * test.
 */
package com.valrerex.livescore.bdd;

import static org.junit.Assert.*;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants;

import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Serveur;

/** Favourites database: a match, a team and a championship added, listed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavorisTest {

	@BeforeClass
	public static void demarrer() throws Exception {
		Serveur.start("{'pays':[],'championnats':[],'equipes':[],'matchs':[]}", 0); // crash reports stay local
	}

	@AfterClass
	public static void arreter() {
		Serveur.stop();
	}

	@After
	public void fin() {
		Cache.destroy(); // no Cache of this test's Application left to the next class
	}

	@Test
	public void ajouteListeEtSupprime() {
		// Drops any Cache left over, so getInstance below builds one for this test's Application.
		Cache.destroy();
		ValreRex app = (ValreRex) RuntimeEnvironment.getApplication();
		DataBaseFavoritesHelper favoris = app.getDataFavoritesHelper();
		Cache cache = Cache.getInstance(app);
		Sport foot = cache.getSportInstance(1), tennis = cache.getSportInstance(2);
		Date debut = new Date();
		// The trailing 1 ties the favourite to sport 1: the tennis check below finds nothing.
		assertTrue(favoris.addMatchFavoris("10", debut.getTime(), "Paris", "Lyon", 1));
		assertTrue(favoris.addFavoris("6001", String.valueOf(Constants.TypeFavoris.equipe), debut.getTime(), "Paris", 1));
		assertTrue(favoris.addFavoris("5101", String.valueOf(Constants.TypeFavoris.championnat), debut.getTime(), "Ligue 1", 1));
		cache.loadMyFavorites(app, foot);
		// Loading the second sport must not leak sport 1's favourites into it.
		cache.loadMyFavorites(app, tennis);
		assertEquals("[true, true, true]", trouves(cache, foot, debut));
		assertEquals("Paris", cache.containsEquipeFavoris(6001, foot).getLibelle());
		assertEquals("[false, false, false]", trouves(cache, tennis, debut));
		assertTrue(favoris.deleteMatchFavoris(10));
		assertTrue(favoris.deleteFavoris(6001));
		assertTrue(favoris.deleteFavoris(5101));
		// Only foot is reloaded, because only its favourites were stored.
		cache.loadMyFavorites(app, foot);
		assertEquals("[false, false, false]", trouves(cache, foot, debut));
	}

	/**
	 * Gives "[match, team, championship]" as found flags; the team counts as found when a non-null
	 * favourite comes back.
	 */
	private static String trouves(Cache cache, Sport sport, Date debut) {
		return Arrays.asList(cache.containsMatchFavoris(10, sport, debut), cache.containsEquipeFavoris(6001, sport) != null,
				cache.containsChampionnatFavoris(5101, sport)).toString();
	}
}
