package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.views.BandeauAnnonceurManager.Annonceur;

import java.util.ArrayList;
import java.util.LinkedList;

// Reads and updates cached sports data (rankings, calendars, favourites, live counts, ads settings)
// in the local SQLite database.
public class DataBaseCacheHelper {

	/******************************************************************/
	/**								Class vars						 **/
	/******************************************************************/

	private SQLiteDatabase db;

	// The context
	private final Context context;



	/**
	 * 
	 * classement
	 * 
	 */
	public ArrayList<Equipe> getListeDonneesClassement(long id_sport, long id_langue, long id_pays, long forme) {
		ArrayList<Equipe> liste = new ArrayList<Equipe>();

		Cursor c = db.query(true,
				"cla_liste_donnees",
				new String[] {
						"*"
				},
				"id_sport" + " = " + id_sport
				+ " and " + "id_pays" + " = " + id_pays
				+ " and " + "forme" + " = " + forme,

				null, null, null, null, null);

		// On an empty result moveToFirst fails and isFirst stays false, so the loop is skipped and
		// an empty list is returned.
		if (c != null) {
			c.moveToFirst();
		}

		if (c != null && c.isFirst()) {
			do {
				Equipe equipe = new Equipe();

				// Flags are stored as integers. Only 1 reads as true, and any other value reads as
				// false.
				equipe.setFavorites(c.getInt(c.getColumnIndex("favorite_equipe")) == 1 ? true:false);
				equipe.setId(c.getLong(c.getColumnIndex("id_equipe")));
				equipe.setNom(c.getString(c.getColumnIndex("libelle")));

				equipe.setIdChampionnat(c.getLong(c.getColumnIndex("id_champ")));
				equipe.setPoints(c.getInt(c.getColumnIndex("equipe_pts")));

				equipe.setVD(c.getInt(c.getColumnIndex("equipe_vd")));
				equipe.setDD(c.getInt(c.getColumnIndex("equipe_dd")));
				equipe.setND(c.getInt(c.getColumnIndex("equipe_nd")));
				equipe.setBPD(c.getInt(c.getColumnIndex("equipe_bpd")));
				equipe.setBCD(c.getInt(c.getColumnIndex("equipe_bcd")));
				equipe.setVE(c.getInt(c.getColumnIndex("equipe_ve")));
				equipe.setDE(c.getInt(c.getColumnIndex("equipe_de")));
				equipe.setNE(c.getInt(c.getColumnIndex("equipe_ne")));
				equipe.setBPE(c.getInt(c.getColumnIndex("equipe_bpe")));
				equipe.setBCE(c.getInt(c.getColumnIndex("equipe_bce")));
				equipe.setJ(c.getInt(c.getColumnIndex("equipe_j")));
				equipe.setPlace(c.getInt(c.getColumnIndex("equipe_place")));
				equipe.setIdCotes(c.getLong(c.getColumnIndex("equipe_id_cote")));
				equipe.setNBA(c.getInt(c.getColumnIndex("equipe_nba")) == 1 ? true:false);
				equipe.setIdCoteChampionnat(c.getLong(c.getColumnIndex("id_cote_champ")));

				equipe.setPointsDom(c.getInt(c.getColumnIndex("equipe_pts_dom")));
				equipe.setPointsExt(c.getInt(c.getColumnIndex("equipe_pts_ext")));
				equipe.setLibelleChampionnat(c.getString(c.getColumnIndex("libelle_champ")));
				equipe.setOrdreChampionnat(c.getInt(c.getColumnIndex("ordre_champ")));
				equipe.setToutesRondes(c.getInt(c.getColumnIndex("toutes_rondes")) == 1 ? true:false);

				liste.add(equipe);
			} while (c.moveToNext());
		}

		c.close();

		return liste;
	}




	/**
	 * 
	 * calendrier
	 * 
	 */
	public ArrayList<Match> getCalendrier(long id_sport, long id_langue, long id_pays, long id_champ, String journees, String date_NBA,boolean isNBA) {
		ArrayList<Match> liste = new ArrayList<Match>();

		String param = "";
		String valeurParam;

		// The filter value has the form "<id_champ>_<value>". With id_champ 12 and journees "5" it
		// is "12_5", while an empty value (or "-1" for journees) selects the rows keyed "ALL".
		// Both string arguments must be non-null, since equals is called on them.
		if(isNBA){
			param += " and " + "date_nba" + " = ?";
			if(!date_NBA.equals("")){
				valeurParam = id_champ + "_" + date_NBA; 
			}else{
				valeurParam = "ALL";
			}	
		}else{	
			param += " and " + "journee_param" + " = ?";
			if(!journees.equals("") && !journees.equals("-1")){
				valeurParam = id_champ + "_" + journees; 
			}else{
				valeurParam = "ALL";
			}
		}


		Cursor c = db.query(true,
				"cla_calendrier",
				new String[] {
						"*"
				},
				"id_sport" + " = " + id_sport
				+ " and " + "id_langue" + " = " + id_langue
				+ " and " + "id_pays" + " = " + id_pays
				+ param,

				new String[] {
						valeurParam
				}, null, null, null, null);

		if (c != null) {
			c.moveToFirst();
		}

		if (c != null && c.isFirst()) {
			do {
				Match match = getMatchFromCursor(c, id_sport, true);

				liste.add(match);
			} while (c.moveToNext());
		}

		c.close();

		return liste;
	}


	public ArrayList<JoueurTennis> getClassementTennis(int sexe){
		ArrayList<JoueurTennis> liste = new ArrayList<JoueurTennis>();

		// Rows are returned in ascending id_position order, so the list follows the ranking.
		Cursor c = db.query(true,
				"cla_classement_tennis",
				new String[] {
						"*"
				},
				"sexe" + " = " + sexe,
				null, null, null, "id_position",
				null);

		if (c != null) {
			c.moveToFirst();
		}

		if (c != null && c.isFirst()) {
			do {
				JoueurTennis joueur = new JoueurTennis();
				joueur.setIdCote(c.getLong(c.getColumnIndex("equipe_id_cote")));
				joueur.setPosition(c.getInt(c.getColumnIndex("id_position")));
				joueur.setNom(c.getString(c.getColumnIndex("nom_joueur")));
				joueur.setPoints(c.getInt(c.getColumnIndex("points")));
				joueur.setEvolution(c.getInt(c.getColumnIndex("evolution")));
				// Sex is not read from the row; the requested value is set, which matches the
				// filter.
				joueur.setSexe(sexe);

				joueur.setFavoris(c.getInt(c.getColumnIndex("favorite_equipe")) == 1 ? true:false);

				liste.add(joueur);
			} while (c.moveToNext());
		}

		c.close();
		return liste;
	}



	/**********************
	 *  FAVORIS       	  *
	 **********************/

	public void majFavorisChamp(long id_cote_champ, boolean favoris) {
		ContentValues champsValues = new ContentValues();

		champsValues.put("favoris_champ", favoris ? 1 : 0);

		// update table RESULTATS PAYS
		db.update("res_liste_pays", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);

		// update table RESULTATS MATCHS
		db.update("res_liste_matchs", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);
		// update table RESULTATS ALL MATCHS
		db.update("res_liste_all_matchs", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);

		// update table DIRECT MATCHS
		db.update("dir_liste_matchs", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);

		// update table PROCHAMENT MATCHS
		db.update("pro_liste_matchs", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);

		// update table CALENDRIER MATCHS
		db.update("cla_calendrier", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);

		// update classement
		db.update("cla_liste_donnees", champsValues, "id_cote_champ" +" = " + id_cote_champ, null);


	}

	/**
	 * With ordre_eqp 1 the team is matched on the first-team columns, and with any value other
	 * than 1 or -1 on the second-team columns. With -1 the side is unknown, so each column pair is
	 * updated against its own id column.
	 */
	public void majFavorisEquipe(long id_cote_eqp, int ordre_eqp, boolean favoris) {

		// All updates of this call commit together. An exception skips setTransactionSuccessful,
		// so endTransaction rolls everything back, and the exception is not rethrown.
		try {
			db.beginTransaction();


			if(ordre_eqp != -1){
				ContentValues equipeValues = new ContentValues();

				equipeValues.put(ordre_eqp == 1 ? "eqp_1_favoris" : "eqp_2_favoris", favoris ? 1 : 0);

				// FICHE MATCH
				db.update("fiche_match", equipeValues, (ordre_eqp == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + id_cote_eqp, null);
				// update table DIRECT MATCHS
				db.update("dir_liste_matchs", equipeValues, (ordre_eqp == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + id_cote_eqp, null);

				// update table RESULTATS MATCHS
				db.update("res_liste_matchs", equipeValues, (ordre_eqp == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + id_cote_eqp, null);

				// update table RESULTATS ALL MATCHS
				db.update("res_liste_all_matchs", equipeValues, (ordre_eqp == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + id_cote_eqp, null);

				// update table PROCHAMENT MATCHS
				db.update("pro_liste_matchs", equipeValues, (ordre_eqp == 1 ? "id_cote_eqp_1" : "id_cote_eqp_2") + " = " + id_cote_eqp, null);
			}else{
				ContentValues equipe1Values = new ContentValues();
				ContentValues equipe2Values = new ContentValues();

				equipe1Values.put("eqp_1_favoris", favoris ? 1 : 0);
				equipe2Values.put("eqp_2_favoris", favoris ? 1 : 0);

				// FICHE MATCH
				db.update("fiche_match", equipe1Values, "id_cote_eqp_1" + " = " + id_cote_eqp, null);
				// update table DIRECT MATCHS
				db.update("dir_liste_matchs", equipe1Values, "id_cote_eqp_1" + " = " + id_cote_eqp, null);

				// update table RESULTATS MATCHS
				db.update("res_liste_matchs", equipe1Values, "id_cote_eqp_1" + " = " + id_cote_eqp, null);
				db.update("res_liste_all_matchs", equipe1Values, "id_cote_eqp_1" + " = " + id_cote_eqp, null);

				// update table PROCHAMENT MATCHS
				db.update("pro_liste_matchs", equipe1Values, "id_cote_eqp_1" + " = " + id_cote_eqp, null);


				// FICHE MATCH
				db.update("fiche_match", equipe2Values, "id_cote_eqp_2" + " = " + id_cote_eqp, null);
				// update table DIRECT MATCHS
				db.update("dir_liste_matchs", equipe2Values, "id_cote_eqp_2" + " = " + id_cote_eqp, null);

				// update table RESULTATS MATCHS
				db.update("res_liste_matchs", equipe2Values, "id_cote_eqp_2" + " = " + id_cote_eqp, null);
				db.update("res_liste_all_matchs", equipe2Values, "id_cote_eqp_2" + " = " + id_cote_eqp, null);

				// update table PROCHAMENT MATCHS
				db.update("pro_liste_matchs", equipe2Values, "id_cote_eqp_2" + " = " + id_cote_eqp, null);
			}


			//update table classement
			ContentValues classementValues = new ContentValues();
			classementValues.put("favorite_equipe", favoris ? 1 : 0);
			// The ranking tables are keyed by equipe_id_cote and are updated whatever the value of
			// ordre_eqp.
			db.update("cla_liste_donnees", classementValues, "equipe_id_cote" + " = " + id_cote_eqp, null);

			//update table classement tennis
			db.update("cla_classement_tennis", classementValues, "equipe_id_cote" + " = " + id_cote_eqp, null);

			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			db.endTransaction(); 
		}
	}



	/**
	 * Update un match via le Favoris
	 */
	public void majFavorisMatch(long id_cote_match, boolean favoris) {
		ContentValues matchValues = new ContentValues();

		matchValues.put("favoris_match", favoris ? 1 : 0);

		// update table RESULTATS MATCHS
		db.update("res_liste_matchs", matchValues, "_id" + " = " + id_cote_match, null);

		// update table RESULTATS ALL MATCHS
		db.update("res_liste_all_matchs", matchValues, "_id" + " = " + id_cote_match, null);


		// update table DIRECT MATCHS
		db.update("dir_liste_matchs", matchValues, "_id" + " = " + id_cote_match, null);

		// update table PROCHAMENT MATCHS
		db.update("pro_liste_matchs", matchValues, "_id" + " = " + id_cote_match, null);

		// update table FICHE MATCHS
		db.update("fiche_match", matchValues, "_id" + " = " + id_cote_match, null);
	}


	/**
	 * Supprimer tous les match/equipe/champ favoris
	 * @param id_sport Sport ID
	 */
	public void supprimerTousLesFavoris(long id_sport, boolean matchsFavoris, boolean equipeFavoris, boolean champsFavoris){
		// The three flags are independent, and each one clears only rows of the given sport. An
		// exception propagates, and the missing setTransactionSuccessful rolls back every update
		// made so far.
		db.beginTransaction();
		try {
			// Supprimer les favoris des championnats et de la liste des resultats et leurs matchs
			if(champsFavoris){
				// delete table RESULTATS PAYS
				ContentValues champsValues = new ContentValues();
				champsValues.put("favoris_champ", 0);
				db.update("res_liste_pays", champsValues, "id_sport" + " = " + id_sport, null);
				// delete de la table RESULTATS MATCHS
				db.update("res_liste_matchs", champsValues, "id_sport" + " = " + id_sport, null);
				db.update("res_liste_all_matchs", champsValues, "id_sport" + " = " + id_sport, null);
				// delete de la table DIRECT MATCHS
				db.update("dir_liste_matchs", champsValues, "id_sport" + " = " + id_sport, null);
				//delete de la table PROCHAIN MATCHS
				db.update("pro_liste_matchs", champsValues, "id_sport" + " = " + id_sport, null);

				//delete de la table CALENDRIER
				db.update("cla_calendrier", champsValues, "id_sport" + " = " + id_sport, null);

				// update classement
				ContentValues champsValuesClassement = new ContentValues();
				champsValuesClassement.put("favoris_champ", 0);
				db.update("cla_liste_donnees", champsValuesClassement, "id_sport" + " = " + id_sport, null);

			}

			// Supprimer les favoris des equipes
			if(equipeFavoris){
				// Both team columns are cleared, because a favourite team may appear on either
				// side of a match.
				ContentValues equipeValues = new ContentValues();
				equipeValues.put("eqp_1_favoris", 0);
				equipeValues.put("eqp_2_favoris", 0);
				// delete de la table FICHE MATCHS
				db.update("fiche_match", equipeValues, "id_sport" + " = " + id_sport, null);
				// delete de la table DIRECT MATCHS
				db.update("dir_liste_matchs", equipeValues, "id_sport" + " = " + id_sport, null);
				// delete de la table RESULTAT MATCHS
				db.update("res_liste_matchs", equipeValues, "id_sport" + " = " + id_sport, null);
				db.update("res_liste_all_matchs", equipeValues, "id_sport" + " = " + id_sport, null);
				// delete de la table PROCHAIN MATCHS
				db.update("pro_liste_matchs", equipeValues, "id_sport" + " = " + id_sport, null);

				ContentValues equipeValuesClassement = new ContentValues();
				equipeValuesClassement.put("favorite_equipe", 0);
				db.update("cla_liste_donnees", equipeValuesClassement, "id_sport" + " = " + id_sport, null);
			}

			// Supprimer les matchs favoris des listes de matchs et de la fiche match
			if(matchsFavoris){

				ContentValues matchValues = new ContentValues();
				matchValues.put("favoris_match", 0);

				// delet de la table RESULATS MATCHS
				db.update("res_liste_matchs", matchValues, "id_sport" + " = " + id_sport, null);
				db.update("res_liste_all_matchs", matchValues, "id_sport" + " = " + id_sport, null);

				// delet de la table DIRECT MATCHS
				db.update("dir_liste_matchs", matchValues, "id_sport" + " = " + id_sport, null);

				// delet de la table PROCHAMENT MATCHS
				db.update("pro_liste_matchs", matchValues, "id_sport" + " = " + id_sport, null);

				// delet de la table FICHE MATCHS
				db.update("fiche_match", matchValues, "id_sport" + " = " + id_sport, null);
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}



	/********************************************************************************************************************************************************/
	/*********************************************************************** MAJ MATCH **********************************************************************/
	/********************************************************************************************************************************************************/

	/**
	 * Update des matchs dans les listes correspondantes
	 */
	public void majListeMatchs(ArrayList<Match> listeMatchs, long idSport, long idPaysChamp, long idLangue, String dateAnneeUTC) {
		// All matches are written in one transaction. A null list commits an empty transaction.
		db.beginTransaction();
		try {
			if(listeMatchs != null){
				for(Match match : listeMatchs){
					//table RESULTATS MATCHS
					ContentValues valuesResMatch = this.getMatchRefreshContentValues(match, idSport, idPaysChamp, -1, idLangue, dateAnneeUTC, false);					
					db.update("res_liste_matchs", 
							valuesResMatch, 
							"_id" + " = " + match.getId() + " AND " + "id_sport" + " = " + idSport, null);

					//table RESULTATS ALL MATCHS
					db.update("res_liste_all_matchs", 
							this.getMatchRefreshContentValues(match, idSport, -1, -1, idLangue, dateAnneeUTC, false), 
							"_id" + " = " + match.getId() + " AND " + "id_sport" + " = " + idSport, null);

					//table DIRECT MATCHS
					db.update("dir_liste_matchs", 
							valuesResMatch, 
							"_id" + " = " + match.getId(), null);

					// Update des matchs dans la table favoris
					db.update("favoris", 
							valuesResMatch, 
							"_id" + " = " + match.getId(), null);

					// Update des matchs dans les tables de fiche match (3 = tennis)
					db.update("fiche_match", 
							getFicheMatchContentValues(match, idSport, idLangue, false, idSport == 3L), 
							"_id" + " = " + match.getId(), null);

				}

			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}



	/**
	 * Met a jour le nombre de matchs en direct d'un pays.
	 */
	public void majNombreMatchsPays(long idSport, long idPaysChamp, long idLangue){
		// Get nombre de match en direct
		Integer nbMatchsLive = getCountLive(idPaysChamp, idSport);

		// A result of -1 leaves the stored count unchanged. A count of 0 is still written.
		if(nbMatchsLive != -1){
			ContentValues valuesMatch = new ContentValues();
			// The count is stored as text in match_live.
			valuesMatch.put("match_live", nbMatchsLive.toString());
			db.update("res_liste_pays", 
					valuesMatch, 
					"id_pays" + " = " + idPaysChamp, null);
		}
	}

	/**
	 * Retourne le nombre de match en direct dans un pays.
	 * @param id_pays L'id du pays.
	 * @param id_sport L'id du sport.
	 * @return le nombre de matchs, ou -1 si aucun resultat
	 */
	private Integer getCountLive(long id_pays, long id_sport) {

		// COUNT(*) returns one row even when no match is live, so 0 is reported then; -1 is left
		// only when the cursor has no row.
		Cursor c = db.query(true,
				"dir_liste_matchs",
				new String[] {
						"COUNT(*) AS NB_MATCH_LIVE"
				},
				"id_sport" + " = " + id_sport
				+ " and " + "id_pays" + " = " + id_pays,

				null, null, null, null, null);

		// Stays -1 when the query yields no row.
		int count = -1;

		if (c != null) {
			c.moveToFirst();
		}

		if (c != null && c.isFirst()) {
			count = c.getInt(c.getColumnIndex("NB_MATCH_LIVE"));
		}

		c.close();
		return new Integer(count);
	}


	/**
	 * Effacer le classement du tennis
	 */
	public  boolean deleteClassementTennis(int sexe){
		// Returns true only if at least one row was deleted.
		return db.delete("cla_classement_tennis", "sexe" + "=" + sexe, null) > 0;
	}


	/**
	 * Returns false only when no row for this language was created within the last hour; a row
	 * that is found is copied into the shared Cache before true is returned.
	 */
	public boolean getParametres(long idLangue, long timeStamp){
		// parametres valables 1H
		long delai = timeStamp - 3600000L;
		boolean isOk = true;
		Cursor c = db.query(true,
				"parametres",
				new String[] {
						"*"
				},
				"id_langue" + " = " + idLangue
				+ " and " + "date_creation" + " >= " + delai,

				null, null, null, null, null);

		if (c != null) {
			c.moveToFirst();
		}

		if (c != null){
			if (c.isFirst()) {
				Cache.getInstance(context).intervalMinimum = c.getInt(c.getColumnIndex("intervalle_min"));


				// interval refresh					
				if((Cache.getInstance(context).interval / 1000) < Cache.getInstance(context).intervalMinimum){
					Cache.getInstance(context).interval = Cache.getInstance(context).intervalMinimum * 1000;
				}

				// Publicite
				Cache.getInstance(context).publiciteBandeau = new Publicite(c.getString(c.getColumnIndex("bandeau_url_pub")), 
						c.getInt(c.getColumnIndex("bandeau_delai")), 
						c.getInt(c.getColumnIndex("bandeau_tps_affichage")), 
						c.getString(c.getColumnIndex("bandeau_url_web")));
				Cache.getInstance(context).publiciteIntertitiel = new Publicite(c.getString(c.getColumnIndex("interstitiel_url_pub")), 
						c.getInt(c.getColumnIndex("interstitiel_delai")), 
						c.getInt(c.getColumnIndex("interstitiel_tps_affichage")), 
						c.getString(c.getColumnIndex("interstitiel_url_web")));


				// Both stacks are rebuilt on every successful read, so entries from an earlier
				// call are replaced, not appended to.
				Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<Annonceur>();
				Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<Annonceur>();

				// Each stack always gets exactly three entries, in column order pile_1 to pile_3.
				// An entry is null when the stored id is not 1, 2 or 3.
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex("bandeau_pile_1"))));
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex("bandeau_pile_2"))));
				Cache.getInstance(context).pileAnnonceurBandeau.add(getAnnonceur(c.getInt(c.getColumnIndex("bandeau_pile_3"))));

				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex("interstitiel_pile_1"))));
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex("interstitiel_pile_2"))));
				Cache.getInstance(context).pileAnnonceurInterstitiel.add(getAnnonceur(c.getInt(c.getColumnIndex("interstitiel_pile_3"))));


				Cache.getInstance(context).publiciteBandeau.setSiteId(c.getString(c.getColumnIndex("bandeau_site_id")));
				Cache.getInstance(context).publiciteBandeau.setPageId(c.getString(c.getColumnIndex("bandeau_page_id")));
				Cache.getInstance(context).publiciteBandeau.setFormatId(c.getString(c.getColumnIndex("bandeau_format_id")));

				Cache.getInstance(context).publiciteIntertitiel.setSiteId(c.getString(c.getColumnIndex("interstitiel_site_id")));
				Cache.getInstance(context).publiciteIntertitiel.setPageId(c.getString(c.getColumnIndex("interstitiel_page_id")));
				Cache.getInstance(context).publiciteIntertitiel.setFormatId(c.getString(c.getColumnIndex("interstitiel_format_id")));
			}else{
				isOk = false;
			}

		}

		c.close();
		return isOk;
	}


	/**
	 * Maps a stored advertiser id to its enum value: 1, 2 and 3 are mapped, and any other id gives
	 * null.
	 */
	private Annonceur getAnnonceur(int id){
		Annonceur ann = null;
		switch (id) {
		case 1:
			ann = Annonceur.ADMOB;
			break;
		case 2:
			ann = Annonceur.SMART_AD_SERVEUR;
			break;
		case 3:
			ann = Annonceur.INTERNE;
			break;
		}
		return ann; 
	}
}
