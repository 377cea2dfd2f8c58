package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.JoueurTennis;

import java.util.ArrayList;

/**
 * Writes downloaded lists into local cache tables, one table per method. Every public insert
 * assumes open() has already set db; calling one before open() throws a NullPointerException. Rows
 * are only appended here, nothing is deleted or replaced.
 */
public class DataBaseCacheHelper { 

	
	private static final String KEY_SEXE = "sexe";
	private static final String KEY_ORDRE_PAYS = "ordre_pays";
	private static final String KEY_LIBELLE_PAYS = "libelle_pays";
	private static final String KEY_IMG_PAYS = "img_pays";
	private static final String KEY_ID_PAYS = "id_pays";
	private static final String KEY_ID_EQUIPE = "id_equipe";
	private static final String KEY_POINTS = "points";
	private static final String KEY_NOM_JOUEUR = "nom_joueur";
	private static final String KEY_POSITION = "id_position";
	private final static String KEY_NOM_GROUP = "nom_groupe";
	private static final String KEY_ID_LANGUE= "id_langue";
	private static final String KEY_ORDRE = "ordre";
	private static final String KEY_IMG = "img";
	private static final String KEY_LIBELLE = "libelle";
	private static final String KEY_LIBELLE_DATE = "libelle_date";
	private static final String KEY_ID_EQUIPE_1= "id_eqp_1";
	private static final String KEY_ID_EQUIPE_2= "id_eqp_2";
	private static final String KEY_SCORE_J1= "score_j1";
	private static final String KEY_SCORE_J2= "score_j2";
	private static final String KEY_SCORE_PLAYOFF_J1= "score_playoff_j1";
	private static final String KEY_SCORE_PLAYOFF_J2= "score_playoff_j2";
	private static final String KEY_JOURNEE= "journee";
	private static final String KEY_JOURNEE_MAX= "journee_max";
	private static final String KEY_IMG_CHAMP= "img_champ";
	private static final String KEY_ID_LIGUE= "id_ligue";
	private static final String KEY_LIBELLE_CHAMP= "libelle_champ";
	private static final String KEY_SURFACE= "surface";
	private static final String KEY_TFR_TYPE = "tfr_type";
	private static final String KEY_TFR_TPS = "tfr_tps";
	private static final String KEY_TFR_EQUIPE = "tfr_equipe";
	private static final String KEY_TFR_TEXTE = "tfr_texte";
	private static final String KEY_JUSTIFICATION = "justification";
	private static final String KEY_PRONO_ST = "prono_st";
	private static final String KEY_SERVICE = "service";
	private static final String KEY_IMG_PUB = "img_pub";
	private static final String KEY_URL_PUB = "url_pub";
	private static final String KEY_INTERVALLE_MIN = "intervalle_min";
	private static final String KEY_STATS_PUB = "stats_pub";
	private static final String KEY_TIME_REFRESH = "time_refresh";
	private static final String KEY_NOMBRE_MATCHS= "nb_match";
	private static final String KEY_ID_MATCH= "id_match";
	private static final String KEY_TEMPS_ECOULE= "temps_ecoule";
	private static final String KEY_PHASE_COMPET= "phase_compet";
	private static final String KEY_MATCH_LIVE= "match_live";
	private static final String KEY_VISITEUR= "visitor";
	private static final String KEY_NBA= "nba";
	private static final String KEY_NBA_PARAM= "nba_param";
	private static final String KEY_TOUTES_RONDES= "toutes_rondes";
	private static final String KEY_MATCH= "match";
	private static final String KEY_MATCH_SCORE= "match_score";
	private static final String KEY_ORDRE_MATCH= "ordre_match";
	private static final String KEY_ORDRE_CHAMP= "ordre_champ";

	private static final String KEY_JOUEUR_1_NOM= "j1_nom";
	private static final String KEY_JOUEUR_2_NOM= "j2_nom";
	private static final String KEY_JOUEUR_1_NUM= "j1_num";
	private static final String KEY_JOUEUR_2_NUM= "j2_num";
	private static final String KEY_JOUEUR_1_ACTION= "j1_action";
	private static final String KEY_JOUEUR_1_TERRAIN= "j1_terrain";
	private static final String KEY_JOUEUR_2_ACTION= "j2_action";
	private static final String KEY_JOUEUR_2_TERRAIN= "j2_terrain";

	private static final String KEY_J1_CORNERS= "corners_j1";
	private static final String KEY_J2_CORNERS= "corners_j2";
	private static final String KEY_J1_CJ= "cj_j1";
	private static final String KEY_J2_CJ= "cj_j2";
	private static final String KEY_J1_CR= "cr_j1";
	private static final String KEY_J2_CR= "cr_j2";
	private static final String KEY_J1_HORS_JEU= "hors_jeu_j1";
	private static final String KEY_J2_HORS_JEU= "hors_jeu_j2";
	private static final String KEY_SPORT = "id_sport";
	private static final String KEY_VALUE_ONGLET = "value_onglet";
	private static final String KEY_ORDRE_ONGLET = "ordre_onglet";
	
	private static final String KEY_J1_TIRS= "tirs_j1";
	private static final String KEY_J1_TIRS_CADRES= "tirs_cadres_j1";
	private static final String KEY_J1_TIRS_NON_CADRES= "tir_non_cadres_j1";
	private static final String KEY_J1_BALLE_BREAK= "balle_break_j1";
	private static final String KEY_J1_FAUTES= "fautes_j1";
	private static final String KEY_J1_ACES= "aces_j1";
	private static final String KEY_J1_DOUBLE_FAUTES= "double_fautes_j1";
	private static final String KEY_J1_JEUX= "jeux_j1";
	private static final String KEY_J1_SETS= "sets_j1";
	private static final String KEY_J1_BREAKS= "breaks_j1";
	private static final String KEY_J2_TIRS= "tirs_j2";
	private static final String KEY_J2_TIRS_CADRES= "tirs_cadres_j2";
	private static final String KEY_J2_TIRS_NON_CADRES= "tir_non_cadres_j2";
	private static final String KEY_J2_BALLE_BREAK= "balle_break_j2";
	private static final String KEY_J2_FAUTES= "fautes_j2";
	private static final String KEY_J2_ACES= "aces_j2";
	private static final String KEY_J2_DOUBLE_FAUTES= "double_fautes_j2";
	private static final String KEY_J2_JEUX= "jeux_j2";
	private static final String KEY_J2_SETS= "sets_j2";
	private static final String KEY_J2_BREAKS= "breaks_j2";
	
	private static final String KEY_J1_THREE_PTS= "three_pts_j1";
	private static final String KEY_J2_THREE_PTS= "three_pts_j2";
	private static final String KEY_J1_TWO_PTS= "two_pts_j1";
	private static final String KEY_J2_TWO_PTS= "two_pts_j2";
	private static final String KEY_J1_REBONDS= "rebonds_j1";
	private static final String KEY_J2_REBONDS= "rebonds_j2";
	private static final String KEY_J1_LANCES_FRANCS= "lances_francs_j1";
	private static final String KEY_J2_LANCES_FRANCS= "lances_francs_j2";
	private static final String KEY_J1_BUT= "but_j1";
	private static final String KEY_J2_BUT= "but_j2";

	private static final String KEY_INTERSTITIEL_PILE_1 = "interstitiel_pile_1";
	private static final String KEY_INTERSTITIEL_PILE_2 = "interstitiel_pile_2";
	private static final String KEY_INTERSTITIEL_PILE_3 = "interstitiel_pile_3";
	private static final String KEY_INTERSTITIEL_TPS_AFFICHAGE = "interstitiel_tps_affichage";
	private static final String KEY_INTERSTITIEL_DELAI_AVANT_AFFICHAGE = "interstitiel_delai";
	private static final String KEY_INTERSTITIEL_SITE_ID = "interstitiel_site_id";
	private static final String KEY_INTERSTITIEL_PAGE_ID = "interstitiel_page_id";
	private static final String KEY_INTERSTITIEL_FORMAT_ID = "interstitiel_format_id";
	private static final String KEY_INTERSTITIEL_URL_PUB = "interstitiel_url_pub";
	private static final String KEY_INTERSTITIEL_PILE = "interstitiel_pile_";
	private static final String KEY_INTERSTITIEL_URL_WEB = "interstitiel_url_web";
	private static final String KEY_JOURNEE_PARAM = "journee_param";
	

	private static final String TAG = "DataBaseFavoritesHelper";


	private final Context context; 

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;


	public DataBaseCacheHelper(Context ctx)   {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}


	public boolean isOpen(){
		// A helper that was never opened has no db yet, so this reports false instead of throwing.
		return db!= null ? db.isOpen(): false;
	}


	/** Open the Database. Create if it isn't already there.*/
	public synchronized DataBaseCacheHelper open() throws SQLException
	{
		// The same field is reassigned on every open(), so close() followed by open() gives a
		// fresh handle on this helper.
		db = DBHelper.getWritableDatabase();
		return this; 

	}

	/** Close the Database.*/
	public synchronized void close() {
		if ( db != null ) {
			db.close();
		}
	}
	
	//#########################################################################################//
	//##################################  LISTE DES PAYS  #####################################//
	//#########################################################################################//

	public long insertListePaysResultat(ArrayList<Categorie> liste,int idLangue, String date) {
		long retour = -1;

		// The transaction starts even for a null or empty list; it then commits nothing and the
		// method returns -1.
		db.beginTransaction();
		try {
			if(liste!=null && liste.size()>0){
				// Taken once before the loop, so every row of one call shares the same
				// date_creation value.
				long time = System.currentTimeMillis();
				for(Categorie cat :liste){
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_ID_PAYS, cat.getId());
					initialValues.put("id_cote_champ", cat.getIdCote());
					// SQLite has no boolean column type, so flags are stored as 1 or 0, here and
					// in the other inserts.
					initialValues.put("favoris_champ", cat.isFavorites()? 1: 0);
					initialValues.put(KEY_IMG, cat.getImg());
					initialValues.put("date", date);
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					initialValues.put(KEY_MATCH, cat.getMatchs());
					initialValues.put(KEY_MATCH_LIVE, cat.getMatchsLive());
					initialValues.put(KEY_SPORT, cat.getIdSport());
					initialValues.put("date_creation", time); 
					initialValues.put(KEY_ORDRE, cat.getOrdre()); 
					// SQLiteDatabase.insert returns the new row id, or -1 when that row fails.
					// Only the last row's result survives in retour, so a failure on an earlier
					// row does not show in the return value.
					retour = db.insert("res_liste_pays", null, initialValues); 

				}
				
			}
			db.setTransactionSuccessful();

		}catch(SQLiteConstraintException sqle){
			// Returning here skips setTransactionSuccessful, so the finally block's endTransaction
			// rolls back every row written in this call.
			return -1;
		}finally{
			db.endTransaction();
		}
		return retour;
	}


	// TENNIS
	public long insertClassementTennis(ArrayList<JoueurTennis> liste , int sexe) {
		long retour = -1;

		// A null list returns -1 before any transaction is opened. An empty list opens and commits
		// an empty transaction and also returns -1.
		if(liste != null) {
			db.beginTransaction();
			try {

				for(JoueurTennis item : liste) {
					ContentValues initialValues = new ContentValues();
					initialValues.put("equipe_id_cote", item.getIdCote());
					initialValues.put("favorite_equipe", item.isFavoris()? 1: 0); 
					initialValues.put("evolution", item.getEvolution()); 
					initialValues.put(KEY_NOM_JOUEUR, item.getNom()); 
					initialValues.put(KEY_POINTS, item.getPoints()); 
					// The stored sex comes from each player, not from the sexe argument.
					initialValues.put(KEY_SEXE, item.getSexe()); 
					initialValues.put(KEY_POSITION, item.getPosition()); 

					retour = db.insert("cla_classement_tennis", null, initialValues); 
				}
				db.setTransactionSuccessful();
			}catch(SQLiteConstraintException sqle){
				return -1;
			}finally{
				db.endTransaction();
			}
		}
		return retour;
	}




	public long insertListePaysClassement(ArrayList<Categorie> liste, int idSport, int idLangue) {

		long retour = -1;

		db.beginTransaction();
		try {
			if(liste!= null ){
				for(Categorie cat : liste){
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, cat.getId());
					initialValues.put(KEY_IMG, cat.getImg());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					initialValues.put(KEY_ORDRE, cat.getOrdre()); 
					retour = db.insert("cla_liste_pays", null, initialValues); 
					// Sub-categories are written inside this method's transaction, so a rollback
					// here also removes them. The value returned by insertSousCategorie is not
					// used.
					insertSousCategorie(cat,idSport,idLangue);
				}
			}
			db.setTransactionSuccessful();
		}catch(SQLiteConstraintException sqle){
			return -1;
		}finally{
			db.endTransaction();
		}
		// This is the row id of the last cla_liste_pays insert; sub-category inserts do not change
		// it.
		return retour;
	}



	/*
	 *Permet d'inserer toutes les sous catégories
	 */
	private long insertSousCategorie(Categorie categorie, int idSport, int idLangue){

		// The method opens no transaction of its own. It relies on the caller's transaction, or
		// each insert commits on its own.
		ArrayList<Categorie> sousCategorie = categorie.getSousCategorie();
		long retour = -1;
		try {
			if(sousCategorie != null ){
				for(Categorie cat : categorie.getSousCategorie()){

					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					// Each row links the child championship (id_champ) to its parent's id. With a
					// parent 12 holding children 40 and 41, it writes (12, 40) and (12, 41).
					initialValues.put(KEY_ID_PAYS, categorie.getId());
					initialValues.put("id_champ",cat.getId());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());

					retour = db.insert("cla_sous_categorie", null, initialValues); 
				}

			}
		}catch(SQLiteConstraintException sqle){
			// Catching here keeps the caller's loop going. If the exception does reach this point,
			// the caller can still mark its transaction successful and commit the rows written so
			// far.
			return -1;
		}

		return retour;
	}



	//#########################################################################################//
	//#################################DONNEES CLASSEMENTS ####################################//
	//#########################################################################################//


	public long insertListeDonneesClassement(ArrayList<Equipe> liste, long idSport, long idPays, long forme) {
		long retour = -1;

		// Same rule as the tennis insert: a null list returns -1 with no transaction, while an
		// empty list commits nothing and returns -1.
		if(liste != null) {
			db.beginTransaction();
			try {
				for(Equipe equipe : liste){
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_EQUIPE, equipe.getId());
					// Sport, country and forme come from the arguments, so every team in one call
					// gets the same values for them. Only the championship and team fields vary
					// per row.
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, idPays);
					initialValues.put("id_champ", equipe.getIdChampionnat());
					initialValues.put("equipe_pts", equipe.getPoints());
					initialValues.put("equipe_vd", equipe.getVD());
					initialValues.put("equipe_dd", equipe.getDD());
					initialValues.put("equipe_nd", equipe.getND());
					initialValues.put("equipe_bpd", equipe.getBPD());
					initialValues.put("equipe_bcd", equipe.getBCD());
					initialValues.put("equipe_ve", equipe.getVE());
					initialValues.put("equipe_de", equipe.getDE());
					initialValues.put("equipe_ne", equipe.getNE());
					initialValues.put("equipe_bpe", equipe.getBPE());
					initialValues.put("equipe_bce", equipe.getBCE());
					initialValues.put("equipe_j", equipe.getJ());
					initialValues.put("equipe_place", equipe.getPlace());
					initialValues.put("favoris_champ", equipe.isFavoritesChampionnat()? 1: 0);
					initialValues.put("favorite_equipe", equipe.isFavorites()? 1: 0);
					initialValues.put("equipe_id_cote", equipe.getIdCotes());
					initialValues.put("id_cote_champ", equipe.getIdCoteChampionnat());
					initialValues.put("equipe_nba", equipe.isNBA()? 1: 0);
					initialValues.put("equipe_pts_dom", equipe.getPointsDom());
					initialValues.put("equipe_pts_ext", equipe.getPointsExt());
					initialValues.put(KEY_LIBELLE, equipe.getNom());
					initialValues.put(KEY_LIBELLE_CHAMP, equipe.getLibelleChampionnat());
					initialValues.put(KEY_ORDRE_CHAMP, equipe.getOrdreChampionnat());
					initialValues.put("forme", forme);
					// Stored as 1 or 0 like the other flags.
					initialValues.put(KEY_TOUTES_RONDES, equipe.isToutesRondes() ? 1 : 0);

					retour = db.insert("cla_liste_donnees", null, initialValues); 
				}
				db.setTransactionSuccessful();
			}catch(SQLiteConstraintException sqle){
				// Returning here rolls back the whole batch, because the transaction never reached
				// setTransactionSuccessful.
				return -1;
			}finally{
				db.endTransaction();
			}
		}
		return retour;
	}




	//#########################################################################################//
	//#########################LISTE REGROUPEMENT POUR PRONOSTIC###############################//
	//#########################################################################################//


	public long insertListePaysPronostic(ArrayList<Categorie> liste , long idSport, int idLangue) {

		long retour = -1;

		if(liste != null) {

			db.beginTransaction();
			try {
				for(Categorie cat: liste){
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_ID_PAYS, cat.getId());
					initialValues.put(KEY_IMG, cat.getImg());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					initialValues.put(KEY_MATCH, cat.getMatchs());
					// The sport is taken from the argument here, not from each category as in
					// insertListePaysResultat.
					initialValues.put(KEY_SPORT, idSport);

					initialValues.put(KEY_ORDRE, cat.getOrdre()); 
					retour = db.insert("pro_liste_pays", null, initialValues); 

				}
				db.setTransactionSuccessful();
			}catch(SQLiteConstraintException sqle){
				return -1;
			}finally{
				db.endTransaction();
			}

		}
		// The result is -1 for a null or empty list or a rolled-back batch; otherwise it is the
		// last insert's row id.
		return retour;
	}
}
