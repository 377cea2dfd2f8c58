package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes match lists, match sheets, scores, tabs and calendar dates into the local cache tables.
 * Building a row's values is not side-effect free: scores and tabs are written to their own tables
 * while the match row is still being prepared.
 */
public class DataBaseCacheHelper {

	/**
	 * Every method uses this directly, so it must be an open database before any call.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Returns the row id of the last replaced match, or -1 when the list is null or empty or a
	 * constraint exception rolls the batch back.
	 */
	public long insertListeMatchsPronostics(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue) {

		long retour = -1;
		db.beginTransaction();
		try {
			if (listeMatchs != null) {
				for (Match match : listeMatchs) {
					// This call already writes the match's scores inside a nested transaction. If
					// that inner transaction ends unsuccessfully, the whole batch is rolled back
					// when the outer transaction ends.
					ContentValues values = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, null, true);
					values.put("prono_st", match.getPronostiqueSportrend());
					// replace deletes any row with the same key and reinserts it, so columns left
					// out of values go back to their defaults.
					retour = db.replace("pro_liste_matchs", null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return -1;
		} finally {
			// Nous refermons le tout 
			db.endTransaction();
		}
		return retour;
	}
	
	
	// FICHE MATCH
	public long insertFicheMatch(Match match, long idSport, long idLangue) {
		long retour = -1;

		try {
			// newCache is always true here, so time_refresh, surface and date_creation are
			// rewritten on every call. The scores are written with match_score 0, separate from
			// the list-match scores of sport 3.
			ContentValues values = getFicheMatchContentValues(match, idSport, idLangue, true, false);
			// There is no enclosing transaction, so scores and tabs already written by the
			// previous line stay even if this replace fails.
			retour = db.replace("fiche_match", null, values);

		} catch (SQLiteConstraintException e) {

		}
		return retour;
	}
	
	/**
	 * Sport 2 adds service, double_match and, for a new cache, surface. Sport 3 adds playoff
	 * scores only when they are present.
	 */
	private ContentValues getFicheMatchContentValues(Match match, long idSport, long idLangue, boolean newCache, boolean isSpecifiqueBasketListeMatch) {
		ContentValues values = new ContentValues();
		values.put("_id", match.getId());
		if(match.getPub() != null) {
			values.put("url_pub", match.getPub().getUrlWeb());
			values.put("img_pub", match.getPub().getUrlImage());
		}
		
		values.put("temps_ecoule", match.getTempsEcoule());

		if(newCache) {
			values.put("time_refresh", match.getTimeRefresh());
		}
			
		values.put("favoris_match", (match.isFavorites() ? 1 : 0));
		values.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		values.put("id_cote_eqp_2",  match.getEquipe2().getIdCotes());
		values.put("eqp_1_favoris", (match.getEquipe1().isFavorites() ? 1 : 0));
		values.put("eqp_2_favoris", (match.getEquipe2().isFavorites() ? 1 : 0));
		values.put("eqp_1_nom", match.getEquipe1().getNom());
		values.put("eqp_2_nom", match.getEquipe2().getNom());
		values.put("etat", match.getEtat());

		// Score
		if(match.getScore() != null && match.getScore().size() > 0) {
			// For a sheet the flag comes from the caller; the list builders pass idSport == 3
			// instead.
			insertScore(match, idSport, isSpecifiqueBasketListeMatch);
		}
		if(match.getOnglets() != null && match.getOnglets().size() > 0)
			insertOnglets(match, idSport);
		
		if(idSport == 2) {
			values.put("service", match.getService());
			values.put("double_match", (match.isDoubleMatch() ? 1 : 0));
			
			if(newCache) {
				values.put("surface", match.getSurface());
			}
		} else if(idSport == 3 && match.getScorePlayoffs() != null) {
			values.put("score_playoff_j1", match.getScorePlayoffs().getScoreJ1());
			values.put("score_playoff_j2", match.getScorePlayoffs().getScoreJ2());
		}
		
		values.put("id_langue", idLangue);
		values.put("id_sport", idSport);
		if (newCache) {
			values.put("date_creation", System.currentTimeMillis());
		}
		return values;
	}
	
	private void insertOnglets(Match match, long idSport) {
		if (match.getOnglets() != null) {
			
			// Copying into a TreeMap sorts by key, so tabs are inserted in ascending ordre_onglet.
			TreeMap<Integer, Integer> onglets = new TreeMap<Integer, Integer>(match.getOnglets());
			
			// On démarre la transaction
			db.beginTransaction();
			try {
				
				Set<Map.Entry<Integer, Integer>> setOnglets = onglets.entrySet();
				Iterator<Map.Entry<Integer, Integer>> it = setOnglets.iterator();
				Map.Entry<Integer, Integer> entry;
				ContentValues initialValues;
				
				while(it.hasNext()) {
					entry = it.next();
					initialValues = new ContentValues();
					initialValues.put("id_match", match.getId());
					initialValues.put("id_sport", idSport);
					initialValues.put("ordre_onglet", entry.getKey());
					initialValues.put("value_onglet", entry.getValue());
					// Plain insert with no prior delete, so each call adds a new set of tab rows
					// for the match.
					db.insert("onglet", null, initialValues);
				}
				db.setTransactionSuccessful();
			} catch (SQLiteConstraintException e) {

			} finally {
				db.endTransaction();
			}
		}
	}
	
	// DIRECT
	public long insertListeMatchsDirect(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date) {
		
		long retour = -1;
		
		db.beginTransaction();
		try {
			// With a null or empty list the transaction still commits with nothing written, and -1
			// is returned.
			if (listeMatchs != null && listeMatchs.size() > 0) {
				for (Match match : listeMatchs) {
					ContentValues values = getMatchContentValues(match, idSport, idPaysChamps,-1, idLangue, null, true);
					retour = db.replace("dir_liste_matchs", null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return -1;
		} finally {
			// Nous refermons le tout 
			db.endTransaction();
		}
		return retour;
	}
	
	/**
	 * Insertion du calendrier
	 */
	public long insertCalendrier(ArrayList<Match> listeMatchs, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA) {
		
		long retour = -1;
		
		db.beginTransaction();
		try {
			if (listeMatchs != null) {
				for (Match match : listeMatchs) {
					ContentValues values = getMatchContentValues(match, idSport, idPays, idLigue, idLangue, null, true);
					values.put("journee", match.getJournee());
					values.put("journee_max", match.getJourneeMax());
					values.put("date_journee", match.getDateJournee());

					values.put("nba", (match.isNBA() ? 1 : 0));
					values.put("nba_param", match.getNBAParams());	
					
					// Only one of date_nba or journee_param is set per row. For example idLigue 5
					// with journees "3" gives "5_3". A null, empty or "-1" value gives "ALL".
					if(isNBA) {
						// Par date
						if(dateNBA == null || dateNBA.equals("") )
							values.put("date_nba", "ALL");
						else
							values.put("date_nba", idLigue + "_" + dateNBA);
					}
					else {
						if(journees == null || journees.equals("") || journees.equals("-1"))
							values.put("journee_param", "ALL");
						else
							values.put("journee_param", idLigue + "_" + journees);
					}
					retour = db.replace("cla_calendrier", null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return -1;
		} finally {
			// Nous refermons le tout 
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Unlike getMatchContentValues, this writes no language, sport, order or date columns.
	 */
	private ContentValues getMatchRefreshContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean newCache) {
		
		ContentValues values = new ContentValues();
		values.put("_id", match.getId());
		values.put("img_champ", match.getImgChampionnat());
		values.put("img_pays", match.getImgPays());
		values.put("id_pays", idPaysChamps);
		values.put("libelle_pays", match.getLibellePays());
		values.put("libelle_champ", match.getLibelleChampionnat());
		values.put("id_champ", match.getIdChampionnat());
		values.put("id_cote_champ", match.getIdCoteChampionnat());
		values.put("temps_ecoule", match.getTempsEcoule());

		values.put("etat", match.getEtat());
		
		values.put("debut", match.getDebut().getTime());
		values.put("nom_groupe", match.getNomGroup());
		values.put("phase_compet", match.getPhaseCompetition());
		
		values.put("id_eqp_1", match.getEquipe1().getId());
		values.put("eqp_1_nom", match.getEquipe1().getNom());
		values.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		values.put("eqp_1_favoris", (match.getEquipe1().isFavorites() ? 1 : 0));
		values.put("eqp_1_gagnant", match.getEquipe1().isGagnant());
		values.put("eqp_1_img", match.getEquipe1().getImg());
		
		values.put("id_eqp_2", match.getEquipe2().getId());
		values.put("eqp_2_nom", match.getEquipe2().getNom());
		values.put("id_cote_eqp_2", match.getEquipe2().getIdCotes());

		values.put("eqp_2_favoris", (match.getEquipe2().isFavorites() ? 1 : 0));
		values.put("eqp_2_img", match.getEquipe2().getImg());
		values.put("eqp_2_gagnant", match.getEquipe2().isGagnant());
		
		// Score
		if(match.getScore() != null && match.getScore().size() > 0) {
			insertScore(match, idSport,(idSport == 3));
		}
		
		values.put("favoris_champ", (match.isFavoritesChampionnat() ? 1 : 0));
		values.put("favoris_match", match.isFavorites());
		
		if(idSport == 2) {
			values.put("service", match.getService());
			values.put("double_match", match.isDoubleMatch());
		}

		if(newCache) {
			values.put("date_creation", System.currentTimeMillis());
		}
		return values;
	}
	
	/**
	 * getDebut(), getEquipe1() and getEquipe2() are dereferenced without checks, so they must be
	 * non-null.
	 */
	private ContentValues getMatchContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean newCache) {
		
		ContentValues values = new ContentValues();
		values.put("_id", match.getId());
		values.put("img_champ", match.getImgChampionnat());
		values.put("img_pays", match.getImgPays());
		values.put("id_pays", idPaysChamps);
		values.put("libelle_pays", match.getLibellePays());
		values.put("libelle_champ", match.getLibelleChampionnat());
		values.put("id_champ", match.getIdChampionnat());
		values.put("id_cote_champ", match.getIdCoteChampionnat());
		values.put("temps_ecoule", match.getTempsEcoule());

		values.put("etat", match.getEtat());
		
		values.put("debut", match.getDebut().getTime());
		values.put("nom_groupe", match.getNomGroup());
		values.put("phase_compet", match.getPhaseCompetition());
		
		values.put("id_eqp_1", match.getEquipe1().getId());
		values.put("eqp_1_nom", match.getEquipe1().getNom());
		values.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		values.put("eqp_1_favoris", (match.getEquipe1().isFavorites() ? 1 : 0));
		values.put("eqp_1_gagnant", match.getEquipe1().isGagnant());
		values.put("eqp_1_img", match.getEquipe1().getImg());
		
		values.put("id_eqp_2", match.getEquipe2().getId());
		values.put("eqp_2_nom", match.getEquipe2().getNom());
		values.put("id_cote_eqp_2", match.getEquipe2().getIdCotes());

		values.put("eqp_2_favoris", (match.getEquipe2().isFavorites() ? 1 : 0));
		values.put("eqp_2_img", match.getEquipe2().getImg());
		values.put("eqp_2_gagnant", match.getEquipe2().isGagnant());
		
		// Score
		if(match.getScore() != null && match.getScore().size() > 0) {
			insertScore(match, idSport,(idSport == 3));
		}
		
		values.put("favoris_champ", (match.isFavoritesChampionnat() ? 1 : 0));
		values.put("favoris_match", match.isFavorites());
		
		values.put("ordre_champ", match.getOrdreChampionnat());
		values.put("ordre_pays", match.getOrdrePays());
		values.put("ordre_match", match.getOrdreMatch());
		
		if(idSport == 2) {
			values.put("service", match.getService());
			values.put("double_match", match.isDoubleMatch());
		}

		values.put("id_langue", idLangue);
		values.put("id_sport", idSport);
		
		if(date != null)
			values.put("date", date);
		
		if(newCache) {
			values.put("date_creation", System.currentTimeMillis());
		}
		return values;
	}
	
	/**
	 * Old scores are removed with the same basket flag before the new ones go in, so list-match
	 * rows and sheet rows for one match do not overwrite each other.
	 */
	private void insertScore(Match match, long idSport, boolean isSpecifiqueBasketListeMatch) {
		
		// On supprime les score du match si existant
		deleteAllScoreForMatch(match.getId(), isSpecifiqueBasketListeMatch);
		
		// On démarre la transaction
		db.beginTransaction();
		try {
			
			Iterator<Score> it = match.getScore().iterator();
			Score score;
			ContentValues initialValues;
			
			while(it.hasNext()) {
				score = it.next();
				initialValues = new ContentValues();
				
				initialValues.put("id_match", match.getId());
				initialValues.put("id_sport", idSport);
				initialValues.put("score_j1", score.getScoreJ1());
				initialValues.put("score_j2", score.getScoreJ2());
				initialValues.put("ordre", score.getOrdre());
				// 1 marks scores written from a list (sport 3), 0 marks scores written from the
				// match sheet.
				initialValues.put("match_score", (isSpecifiqueBasketListeMatch?1:0));
				
				db.insert("score", null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {

		} finally {
			db.endTransaction();
		}
	}

	
	
	// DATE CALENDRIER
	
	public boolean deleteDateMatchs(long idSport, long idPays) {
		
		// On déclare la variable de retour
		boolean retour = false;
		
		try {
			// Both ids are longs, so the concatenated clause can only hold digits and a sign.
			// Returns false when no row matched.
			int result_delete = db.delete("date_matchs", "id_sport = " + idSport + " and id_pays = " + idPays, null);
			// La suppression a fonctionné
			if (result_delete > 0) {
				retour = true;
			}
		} catch (SQLiteConstraintException e) {

		}
		
		// On retourne le résultat
		return retour;
		
	}
	
	public boolean deleteDateMatchsFavoris(long idSport) {
		
		// On déclare la variable de retour
		boolean retour = false;
		
		try {
			int result_delete = db.delete("date_matchs_favoris", "id_sport = " + idSport, null);
			// La suppression a fonctionné
			if (result_delete > 0) {
				retour = true;
			}
		} catch (SQLiteConstraintException e) {

		}
		
		// On retourne le résultat
		return retour;
	}
	
	public boolean deleteDateMatchsUSA(long idSport, String idLigues) {
		
		// On déclare la variable de retour
		boolean retour = false;
		
		try {
			// idLigues is bound as a LIKE pattern: without % or _ it matches the whole value
			// (ASCII case-insensitive), with them it acts as a wildcard.
			int result_delete = db.delete("date_matchs", "id_sport = " + idSport + " and id_champ LIKE ?", new String[] { String.valueOf(idLigues) });
			// La suppression a fonctionné
			if (result_delete > 0) {
				retour = true;
			}
		} catch (SQLiteConstraintException e) {

		}
		
		// On retourne le résultat
		return retour;
	}
	
	/**
	 * Returns true only when the last insert produced a positive row id. An empty list commits and
	 * still returns false.
	 */
	public boolean insertDateMatchs(ArrayList<DateCalendrier> listeDates, long idSport, long idPays) {
		
		// On déclare la variable de retour
		long retour = -1;
		
		// On démarre la transaction
		db.beginTransaction();
		try {
			// On insere la liste des dates
			if (listeDates != null) {
				for (DateCalendrier date : listeDates) {
					ContentValues initialValues = new ContentValues();
					initialValues.put("id_pays", idPays);
					initialValues.put("id_sport", idSport);
					initialValues.put("libelle_date", date.getDate());
					initialValues.put("nb_match", date.getNbMatch());
					// insert returns -1 on failure instead of throwing, so only the last row
					// decides the result.
					retour = db.insert("date_matchs", null, initialValues);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			// Nous refermons le tout 
			db.endTransaction();
		}
		// On retourne le résultat
		return (retour > 0);
	}

	public boolean insertDateMatchsFavoris(ArrayList<DateCalendrier> listeDates, long idSport, long idPays) {

		// On déclare la variable de retour
		long retour = -1;
		
		// On démarre la transaction
		db.beginTransaction();
		try {
			// On insere la liste des dates
			if (listeDates != null) {
				for (DateCalendrier date : listeDates) {
					ContentValues initialValues = new ContentValues();
					initialValues.put("id_pays", idPays);
					initialValues.put("id_sport", idSport);
					initialValues.put("libelle_date", date.getDate());
					initialValues.put("nb_match", date.getNbMatch());
					retour = db.insert("date_matchs_favoris", null, initialValues);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			// Nous refermons le tout 
			db.endTransaction();
		}
		// On retourne le résultat
		return (retour > 0);
	}
	
	public boolean insertDateMatchsUSA(ArrayList<DateCalendrier> listeDates, long idSport, String idLigues) {
		
		// On déclare la variable de retour
		long retour = -1;
		
		// On démarre la transaction
		db.beginTransaction();
		try {
			// On insere la liste des dates
			if (listeDates != null) {
				for (DateCalendrier date : listeDates) {
					ContentValues initialValues = new ContentValues();
					// USA dates are keyed by the league string in id_champ rather than by country,
					// which matches the filter in deleteDateMatchsUSA.
					initialValues.put("id_champ", idLigues);
					initialValues.put("id_sport", idSport);
					initialValues.put("libelle_date", date.getDate());
					// There is no match count for these dates, so an empty string is stored.
					initialValues.put("nb_match", "");
					retour = db.insert("date_matchs", null, initialValues);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			// Nous refermons le tout 
			db.endTransaction();
		}
		// On retourne le résultat
		return (retour > 0);
	}
}
