package com.valrerex.livescore.bdd;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorScoreByOrdre;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Pronostic;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Reads and deletes the cached copies of server lists in the local SQLite tables. Each successful
 * read of a timed list also stores the rows' creation time in Cache for the matching view.
 */
public class DataBaseCacheHelper {

	private SQLiteDatabase db;

	private final Context context;

	/**
	 * Ids of 0 or less return false without touching the table. The flag chooses list-specific
	 * scores (1) or the others (0), and only that set is removed.
	 */
	private boolean deleteAllScoreForMatch(long id, boolean isSpecifiqueBasketListeMatch) {
		if (id > 0)
			return db.delete("score", "id_match = " + id + " and " + "match_score" + (isSpecifiqueBasketListeMatch ? " = 1" : " = 0"), null) > 0;
		return false;
	}

	public boolean deleteListePaysResultat(int idSport, String date) {

		// The transaction is marked successful only after the delete returns.
		db.beginTransaction();
		int lines = db.delete("res_liste_pays", "id_sport = " + idSport + " and date = ?", new String[] { String.valueOf(date) });

		db.setTransactionSuccessful();
		db.endTransaction();

		return lines > 0;
	}

	public boolean deleteAllListePaysPronostic(int idSport) {
		return db.delete("pro_liste_pays", "id_sport=" + idSport, null) > 0;
	}

	public boolean deleteListeMatchsResultat(long idSport, long idPaysChamps, String date) {
		return db.delete("res_liste_matchs", "id_sport=" + idSport + " and date = ?", new String[] { String.valueOf(date) }) > 0;
	}

	public boolean deleteListeAllMatchsResultat(long idSport, long idPaysChamps, String date) {
		return db.delete("res_liste_all_matchs", "id_sport=" + idSport + " and date = ?", new String[] { String.valueOf(date) }) > 0;
	}

	public boolean viderFavoris(long idSport, String date) {
		// With a null date every favourite of the sport is deleted, whatever its date, and no
		// selection argument is passed.
		return db.delete("favoris", "id_sport=" + idSport + (date != null ? " and date = ?" : ""), date != null ? new String[] { date } : null) > 0;
	}

	public boolean deleteListeMatchsPronostics(long idSport, long idPaysChamps) {
		return db.delete("pro_liste_matchs", "id_sport=" + idSport, null) > 0;
	}

	public boolean deleteListeMatchsDirect(long idSport) {
		return db.delete("dir_liste_matchs", "id_sport=" + idSport, null) > 0;
	}

	public ArrayList<Categorie> getListePaysResultat(long idSport, long idLangue, String date, long time, long deltaT) throws SQLException {
		long date_cache = -1;
		ArrayList<Categorie> list = new ArrayList<Categorie>();
		// Only rows created less than deltaT before time are still valid
		Cursor c = db.query(true, "res_liste_pays", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and date = ?" + " and " + deltaT + " - (" + time
				+ " - date_creation) > 0", new String[] { String.valueOf(date) }, null, null, null, null);
		// Example: time 1000 and deltaT 300 keep rows whose date_creation is above 700. A row
		// created exactly at 700 is rejected here, while the match lists below keep it because
		// they use ">= delai".
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				// -1 marks "not read yet", so only the first row's creation time is kept, even if
				// later rows differ.
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}

				Categorie categorie = new Categorie();
				categorie.setId(c.getLong(c.getColumnIndex("id_pays")));
				categorie.setIdSport(idSport);
				categorie.setIdCote(c.getLong(c.getColumnIndex("id_cote_champ")));
				categorie.setFavorites(c.getInt(c.getColumnIndex("favoris_champ")) == 1);
				categorie.setImg(c.getString(c.getColumnIndex("img")));
				categorie.setLibelle(c.getString(c.getColumnIndex("libelle")));
				categorie.setMatchs(c.getInt(c.getColumnIndex("match")));
				categorie.setMatchsLive(c.getInt(c.getColumnIndex("match_live")));
				categorie.setOrdre(c.getInt(c.getColumnIndex("ordre")));

				list.add(categorie);
			} while (c.moveToNext());

			// The cache timestamp changes only when at least one fresh row was found. An empty
			// result leaves the previous value in place.
			updateTimeCache((int) idSport, date_cache, time, Vue.TypeVue.RESULTAT);
		}
		c.close();

		return list;

	}

	/**
	 * An absent entry for vue in timeCacheByView makes this throw NullPointerException.
	 */
	private void updateTimeCache(int idSport, long date_cache, long time, Vue.TypeVue vue) {
		Cache.getInstance(context).getSportInstance(idSport).timeCacheByView.get(vue).dateCache = date_cache;
	}

	/**
	 * No age condition applies, so every stored row for the sport and language is returned.
	 */
	public ArrayList<Categorie> getPronosticsPays(int idSport, int idLangue) {
		ArrayList<Categorie> list = new ArrayList<Categorie>();
		Cursor c = db.query(true, "pro_liste_pays", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		if (c != null && c.isFirst()) {
			do {

				Categorie categorie = new Categorie();
				categorie.setId(c.getLong(c.getColumnIndex("id_pays")));
				categorie.setIdSport(idSport);
				categorie.setImg(c.getString(c.getColumnIndex("img")));
				categorie.setLibelle(c.getString(c.getColumnIndex("libelle")));
				categorie.setMatchs(c.getInt(c.getColumnIndex("match")));
				categorie.setOrdre(c.getInt(c.getColumnIndex("ordre")));
				list.add(categorie);

			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	public ArrayList<Match> getListeDesMatchsResultat(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) {
		// Example: time 1000 and deltaT 300 give delai 700, so rows created at 700 or later are
		// returned.
		long delai = time - deltaT;
		long date_cache = -1;
		Match match;
		ArrayList<Match> list = new ArrayList<Match>();
		Cursor c = db.query(true, "res_liste_matchs", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and id_pays = " + idPaysChamps + " and date = ?"
				+ " and date_creation >= " + delai, new String[] { String.valueOf(date) }, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				match = getMatchFromCursor(c, idSport, false);
				list.add(match);
			} while (c.moveToNext());
			updateTimeCache((int) idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_RES);
		}
		c.close();

		return list;
	}

	public ArrayList<Match> getAllListeDesMatchsResultat(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) {
		long delai = time - deltaT;
		long date_cache = -1;
		Match match;
		ArrayList<Match> list = new ArrayList<Match>();
		Cursor c = db.query(true, "res_liste_all_matchs", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and id_pays = " + idPaysChamps + " and date"
				+ " = ?" + " and date_creation >= " + delai, new String[] { String.valueOf(date) }, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				match = getMatchFromCursor(c, idSport, false);
				list.add(match);
			} while (c.moveToNext());
			updateTimeCache((int) idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_RES_ALL);
		}
		c.close();

		return list;
	}

	public ArrayList<Match> getListeDesMatchsDirect(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) {
		long delai = time - deltaT;
		long date_cache = -1;
		Match match;
		ArrayList<Match> list = new ArrayList<Match>();
		// Rows are filtered by sport, language and age only. No country or date condition is
		// applied.
		Cursor c = db.query(true, "dir_liste_matchs", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and date_creation >= " + delai, null, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				match = getMatchFromCursor(c, idSport, false);
				list.add(match);
			} while (c.moveToNext());

			updateTimeCache((int) idSport, date_cache, time, Vue.TypeVue.DIRECT);
		}
		c.close();

		return list;
	}

	public ArrayList<Match> getFavoris(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) {
		long delai = time - deltaT;
		long date_cache = -1;
		Match match;
		ArrayList<Match> list = new ArrayList<Match>();
		Cursor c = db.query(true, "favoris", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and date_creation >= " + delai + " and date = ?", new String[] { String.valueOf(date) }, null,
				null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				match = getMatchFromCursor(c, idSport, false);
				list.add(match);
			} while (c.moveToNext());
			updateTimeCache((int) idSport, date_cache, time, Vue.TypeVue.FAVORIS);
		}
		c.close();
		return list;
	}

	/**
	 * Empties every cache table, including favoris and parametres. There is no transaction, so a
	 * failure part-way leaves the earlier tables already emptied.
	 */
	public void viderBase() {

		db.execSQL("DELETE FROM res_liste_pays");
		db.execSQL("DELETE FROM pro_liste_pays");
		db.execSQL("DELETE FROM res_liste_matchs");
		db.execSQL("DELETE FROM res_liste_all_matchs");
		db.execSQL("DELETE FROM score");
		db.execSQL("DELETE FROM dir_liste_matchs");
		db.execSQL("DELETE FROM pro_liste_matchs");
		db.execSQL("DELETE FROM onglet");
		db.execSQL("DELETE FROM fiche_match");
		db.execSQL("DELETE FROM date_matchs");
		db.execSQL("DELETE FROM date_matchs_favoris");
		db.execSQL("DELETE FROM fm_comm");
		db.execSQL("DELETE FROM fm_compo");
		db.execSQL("DELETE FROM fm_cotes");
		db.execSQL("DELETE FROM fm_prono");
		db.execSQL("DELETE FROM fm_stats");
		db.execSQL("DELETE FROM histo");
		db.execSQL("DELETE FROM fm_tps_fort");
		db.execSQL("DELETE FROM cla_liste_pays");
		db.execSQL("DELETE FROM cla_sous_categorie");
		db.execSQL("DELETE FROM cla_liste_donnees");
		db.execSQL("DELETE FROM cla_calendrier");
		db.execSQL("DELETE FROM cla_classement_tennis");
		db.execSQL("DELETE FROM favoris");
		db.execSQL("DELETE FROM parametres");

	}

	/**
	 * The cursor must sit on a row that has every column read below. isClassement adds the NBA and
	 * matchday columns and is false at every call shown here.
	 */
	private Match getMatchFromCursor(Cursor c, long idSport, boolean isClassement) {
		Match match;
		match = new Match();
		match.setId(c.getLong(c.getColumnIndex("_id")));
		match.setIdPays(c.getLong(c.getColumnIndex("id_pays")));
		match.setImgPays(c.getString(c.getColumnIndex("img_pays")));
		match.setLibellePays(c.getString(c.getColumnIndex("libelle_pays")));
		match.setLibelleChampionnat(c.getString(c.getColumnIndex("libelle_champ")));
		match.setIdChampionnat(c.getLong(c.getColumnIndex("id_champ")));
		match.setIdCoteChampionnat(c.getLong(c.getColumnIndex("id_cote_champ")));
		match.setTempsEcoule(c.getString(c.getColumnIndex("temps_ecoule")));
		match.setEtat(c.getInt(c.getColumnIndex("etat")));
		if (isClassement) {
			match.setNBA(c.getInt(c.getColumnIndex("nba")) == 1);
			match.setNBAParams(c.getString(c.getColumnIndex("nba_param")));
			match.setJournee(c.getInt(c.getColumnIndex("journee")));
			match.setJourneeMax(c.getInt(c.getColumnIndex("journee_max")));
			match.setDateJournee(c.getString(c.getColumnIndex("date_journee")));
		}
		match.setDebut(new Date(c.getLong(c.getColumnIndex("debut"))));
		match.setNomGroup(c.getString(c.getColumnIndex("nom_groupe")));
		match.setPhaseCompetition(c.getString(c.getColumnIndex("phase_compet")));
		match.setEquipe1(new Equipe(c.getLong(c.getColumnIndex("id_eqp_1")), c.getString(c.getColumnIndex("eqp_1_nom")), "", null, c.getLong(c.getColumnIndex("id_cote_eqp_1"))));
		match.setEquipe2(new Equipe(c.getLong(c.getColumnIndex("id_eqp_2")), c.getString(c.getColumnIndex("eqp_2_nom")), "", null, c.getLong(c.getColumnIndex("id_cote_eqp_2"))));

		match.getEquipe1().setFavorites(c.getInt(c.getColumnIndex("eqp_1_favoris")) == 1);
		match.getEquipe1().setGagnant(c.getInt(c.getColumnIndex("eqp_1_gagnant")) == 1);
		match.getEquipe1().setImg(c.getString(c.getColumnIndex("eqp_1_img")));
		match.getEquipe2().setFavorites(c.getInt(c.getColumnIndex("eqp_2_favoris")) == 1);
		match.getEquipe2().setImg(c.getString(c.getColumnIndex("eqp_2_img")));
		match.getEquipe2().setGagnant(c.getInt(c.getColumnIndex("eqp_2_gagnant")) == 1);
		// No score is stored for matches in state 1 or 4; sport 3 uses the list-specific scores
		if (match.getEtat() == 1 || match.getEtat() == 4) {
			match.setScore(null);
		} else {
			// This runs one extra score query for every match row read.
			match.setScore(getScore(match.getId(), idSport, idSport == 3));
		}
		match.setFavoritesChampionnat(c.getInt(c.getColumnIndex("favoris_champ")) == 1);
		match.setFavorites(c.getInt(c.getColumnIndex("favoris_match")) == 1);
		match.setOrdreChampionnat(c.getInt(c.getColumnIndex("ordre_champ")));
		match.setOrdrePays(c.getInt(c.getColumnIndex("ordre_pays")));
		match.setOrdreMatch(c.getInt(c.getColumnIndex("ordre_match")));
		// Only sport 2 rows are expected to carry the service and double_match columns.
		if (idSport == 2) {
			match.setService(c.getInt(c.getColumnIndex("service")));
			match.setDoubleMatch(c.getInt(c.getColumnIndex("double_match")));
		}
		return match;
	}

	/**
	 * Returns an empty list, never null, when the match has no stored scores.
	 */
	private ArrayList<Score> getScore(long id, long idSport, boolean isSpecifiqueListeMatch) {
		Score score;
		ArrayList<Score> list = new ArrayList<Score>();
		Cursor c = db.query(true, "score", new String[] { "*" }, "id_sport = " + idSport + " and " + "id_match" + " = " + id + " and " + "match_score" + " = " + (isSpecifiqueListeMatch ? "1" : "0"), null, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				score = new Score(c.getInt(c.getColumnIndex("score_j1")), c.getInt(c.getColumnIndex("score_j2")), c.getInt(c.getColumnIndex("ordre")));
				list.add(score);
			} while (c.moveToNext());
		}
		c.close();
		// Scores are ordered by their ordre value, so the row order from the database does not
		// matter.
		Collections.sort(list, new ComparatorScoreByOrdre());
		return list;
	}

	/**
	 * No age condition applies. Rows must also carry prono_st, cote_1 and cote_2 besides the match
	 * columns.
	 */
	public ArrayList<Match> getListeDesMatchsPronostics(long idSport, long idPaysChamps, long idLangue) {
		Match match;
		ArrayList<Match> list = new ArrayList<Match>();
		Cursor c = db.query(true, "pro_liste_matchs", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and id_pays = " + idPaysChamps, null, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				match = getMatchFromCursor(c, idSport, false);
				match.setPronostiqueSportrend(c.getString(c.getColumnIndex("prono_st")));
				match.setCote1(new Pronostic(c.getString(c.getColumnIndex("cote_1")), "", "", ""));
				match.setCote2(new Pronostic(c.getString(c.getColumnIndex("cote_2")), "", "", ""));
				list.add(match);
			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	/**
	 * Fills the given match in place and reports whether the stored sheet can be shown. The match
	 * must already carry both Equipe objects.
	 */
	public boolean getFicheDeMatch(long idSport, long idLangue, Match match, long time) {
		boolean isStored = false;
		long dateCreation = 0;
		Cursor c = db.query(true, "fiche_match", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and _id = " + match.getId(), null, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			isStored = true;
			// The sheet always reads the general scores (match_score = 0), even for sport 3, whose
			// list rows use the list-specific ones.
			match.setScore(getScore(match.getId(), idSport, false));
			match.setTempsEcoule(c.getString(c.getColumnIndex("temps_ecoule")));
			match.setEtat(c.getInt(c.getColumnIndex("etat")));
			match.setPub(new Publicite(c.getString(c.getColumnIndex("img_pub")), 0, 0, c.getString(c.getColumnIndex("url_pub"))));
			match.setOnglets(getOnglets(match.getId(), idSport));
			match.getEquipe1().setNom(c.getString(c.getColumnIndex("eqp_1_nom")));
			match.getEquipe2().setNom(c.getString(c.getColumnIndex("eqp_2_nom")));

			if (idSport == 2) {
				match.setService(c.getInt(c.getColumnIndex("service")));
				match.setSurface(c.getInt(c.getColumnIndex("surface")));

			} else if (idSport == 3) {
				// Playoffs are set only when both playoff scores are non-zero. A 0-2 series counts
				// as no playoffs and leaves scorePlayoffs untouched.
				if (c.getInt(c.getColumnIndex("score_playoff_j1")) == 0 || c.getInt(c.getColumnIndex("score_playoff_j2")) == 0) {
					match.setPlayoffs(false);
				} else {
					match.setScorePlayoffs(new Score(c.getInt(c.getColumnIndex("score_playoff_j1")), c.getInt(c.getColumnIndex("score_playoff_j2"))));
					match.setPlayoffs(true);
				}

			}

			// Stars are stripped after the names are read from the row. A null eqp_1_nom or
			// eqp_2_nom makes this throw.
			match.getEquipe1().setNom(match.getEquipe1().getNom().replace("*", ""));
			match.getEquipe2().setNom(match.getEquipe2().getNom().replace("*", ""));

			match.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			dateCreation = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();

		// Example: time 1000, time_refresh 60 and date_creation 950 give 940 <= 950, so the sheet
		// is fresh and its creation time is recorded. time_refresh must be in the same unit as
		// time.
		if (isStored && (time - match.getTimeRefresh()) <= dateCreation) {
			updateTimeCache((int) idSport, dateCreation, time, Vue.TypeVue.FICHE_MATCH);
		}
		// The stored sheet is usable if it never expires, is still fresh, or the match is in state 3
		return (isStored && (match.getTimeRefresh() == 0 || ((time - match.getTimeRefresh()) <= dateCreation || match.getEtat() == 3)));
	}

}
