package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import java.util.Iterator;

/**
 * Writes cached app data into the SQLite database that DatabaseHelper opens. The context is used
 * to reach the Cache singleton, which supplies every value written here.
 */
public class DataBaseCacheHelper {

    private SQLiteDatabase db;
    private final Context context;

	/**
	 * Opens the database file "Cache" at schema version 4. Any higher version triggers onUpgrade,
	 * which empties the whole cache.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context)	{
			super(context, "Cache", null, 4);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table res_liste_pays (_id integer primary key autoincrement, id_sport integer, date text, id_langue integer, id_pays integer, img text, libelle text, match integer, match_live integer, ordre integer, id_cote_champ integer, favoris_champ integer, date_creation integer); ");
			// The key is (_id, id_sport), so the same match id can appear once per sport. The
			// column declared "string" gets NUMERIC affinity in SQLite, so a value like "45" is
			// stored as the integer 45. img_pays has no type and keeps values as given.
			db.execSQL("create table res_liste_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (_id, id_sport)); ");
			db.execSQL("create table res_liste_all_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (_id, id_sport)); ");
			// Unlike the res_ tables, the key here is _id alone. A second row with the same match
			// id for another sport conflicts with the first.
			db.execSQL("create table dir_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ");
			// Odds are text here and in fm_prono, but real in fm_cotes. Readers must use the
			// matching cursor getter for each table.
			db.execSQL("create table pro_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, prono_st text, cote_1 text, cote_2 text, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ");
			db.execSQL("create table pro_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, match integer, ordre integer); ");
			db.execSQL("create table score (_id integer primary key autoincrement, id_sport integer, id_match integer, score_j1 integer, score_j2 integer, ordre integer, match_score integer); ");
			db.execSQL("create table onglet (_id integer primary key, id_sport integer, id_match integer, ordre_onglet integer, value_onglet integer); ");
			db.execSQL("create table fiche_match (_id integer primary key, id_sport integer, id_langue integer, img_pub text, url_pub text, score_playoff_j1 integer, id_cote_eqp_1 integer, eqp_1_favoris integer, id_cote_eqp_2 integer, eqp_2_favoris integer,score_playoff_j2 integer, time_refresh integer, etat integer, date_creation integer, temps_ecoule text, service integer, surface integer, double_match integer, eqp_1_nom text, eqp_2_nom text, favoris_match integer); ");
			db.execSQL("create table date_matchs (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ");
			db.execSQL("create table date_matchs_favoris (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ");
			// cote_1, cote_n and cote_2 are real, unlike the text odds columns of pro_liste_matchs
			// and fm_prono.
			db.execSQL("create table fm_cotes (_id integer primary key, id_match integer, id_sport integer,cote_logo text,cote_url text,cote_nom text,cote_1 real,cote_n real,cote_2 real,time_refresh integer,date_creation integer); ");
			db.execSQL("create table fm_compo (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ");
			db.execSQL("create table fm_comm (_id integer primary key, id_sport integer, id_match integer,comm_texte text,comm_img text,comm_url text,comm_tps text,time_refresh integer,date_creation integer);");
			db.execSQL("create table fm_stats (_id integer primary key, id_sport integer,forme_j1 text,forme_j2 text,but_j1 text,tirs_j1 text,tirs_cadres_j1 text,tir_non_cadres_j1 text,corners_j1 text,hors_jeu_j1 text,cj_j1 text,cr_j1 text,but_j2 text,tirs_j2 text,tirs_cadres_j2 text,tir_non_cadres_j2 text,corners_j2 text,hors_jeu_j2 text,cj_j2 text,cr_j2 text,aces_j1 text,double_fautes_j1 text,balle_break_j1 text,breaks_j1 text,jeux_j1 text,sets_j1 text,aces_j2 text,double_fautes_j2 text,balle_break_j2 text,breaks_j2 text,jeux_j2 text,sets_j2 text,two_pts_j1 text,three_pts_j1 text,lances_francs_j1 text,fautes_j1 text,rebonds_j1 text,two_pts_j2 text,three_pts_j2 text,lances_francs_j2 text,fautes_j2 text,rebonds_j2 text,time_refresh integer,date_creation integer, is_visible integer, stats_pub text); ");
			db.execSQL("create table fm_prono (_id integer primary key, id_sport integer,cote_1 text,cote_1_url text,cote_n text,cote_n_url text,cote_2 text,cote_2_url text,justification text,conseil text,prono_st text,time_refresh integer,date_creation integer); ");
			db.execSQL("create table histo (_id integer primary key, id_match integer, id_sport integer,date text,libelle_champ text,visitor integer,score_j1 integer,score_j2 integer);");
			db.execSQL("create table fm_tps_fort (_id integer primary key, id_match integer, id_sport integer,tfr_equipe integer,tfr_texte text,tfr_tps text,tfr_type integer,time_refresh integer,date_creation integer);");
			db.execSQL("create table cla_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, ordre integer); ");
			db.execSQL("create table cla_sous_categorie (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, id_champ integer, libelle text); ");
			db.execSQL("create table cla_liste_donnees (_id integer primary key autoincrement, id_equipe integer, id_sport integer, id_langue integer, id_pays integer, id_champ integer,equipe_pts integer,equipe_vd integer,equipe_dd integer,equipe_nd integer,equipe_bpd integer,equipe_bcd integer,equipe_ve integer,equipe_de integer,equipe_ne integer,equipe_bpe integer,equipe_bce integer,equipe_j integer,equipe_place integer,favoris_champ integer,favorite_equipe integer,equipe_id_cote integer,id_cote_champ integer,equipe_nba integer,equipe_pts_dom integer,equipe_pts_ext integer,libelle text,libelle_champ text,ordre_champ integer,forme integer, toutes_rondes integer);");
			db.execSQL("create table favoris (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ");
			db.execSQL("create table cla_calendrier (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, journee integer, id_ligue integer, journee_max integer, date_journee text, nba integer, nba_param text, journee_param text, date_nba text); ");
			db.execSQL("create table cla_classement_tennis (_id integer primary key autoincrement, equipe_id_cote integer, id_position integer, nom_joueur text, points integer, evolution integer, sexe integer, favorite_equipe integer);");

			//On créé la table de paramètres
			db.execSQL("create table parametres (_id integer primary key, intervalle_min integer, bandeau_tps_affichage integer, bandeau_url_pub text, bandeau_url_web text, bandeau_delai integer, interstitiel_tps_affichage integer, interstitiel_delai integer, interstitiel_url_pub text, interstitiel_url_web text, bandeau_pile_1 integer, bandeau_pile_2 integer, bandeau_pile_3 integer, interstitiel_pile_1 integer, interstitiel_pile_2 integer, interstitiel_pile_3 integer, bandeau_site_id text, bandeau_page_id text, bandeau_format_id text, interstitiel_site_id text, interstitiel_page_id text, interstitiel_format_id text, id_langue integer, date_creation integer);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS res_liste_pays");
			db.execSQL("DROP TABLE IF EXISTS pro_liste_pays");
			db.execSQL("DROP TABLE IF EXISTS res_liste_matchs");
			db.execSQL("DROP TABLE IF EXISTS res_liste_all_matchs");
			db.execSQL("DROP TABLE IF EXISTS score");
			db.execSQL("DROP TABLE IF EXISTS dir_liste_matchs");
			db.execSQL("DROP TABLE IF EXISTS pro_liste_matchs");
			db.execSQL("DROP TABLE IF EXISTS onglet");
			db.execSQL("DROP TABLE IF EXISTS fiche_match");
			db.execSQL("DROP TABLE IF EXISTS date_matchs");
			db.execSQL("DROP TABLE IF EXISTS date_matchs_favoris");
			db.execSQL("DROP TABLE IF EXISTS fm_comm");
			db.execSQL("DROP TABLE IF EXISTS fm_compo");
			db.execSQL("DROP TABLE IF EXISTS fm_cotes");
			db.execSQL("DROP TABLE IF EXISTS fm_prono");
			db.execSQL("DROP TABLE IF EXISTS fm_stats");

			db.execSQL("DROP TABLE IF EXISTS histo");
			db.execSQL("DROP TABLE IF EXISTS fm_tps_fort");

			db.execSQL("DROP TABLE IF EXISTS cla_liste_pays");
			db.execSQL("DROP TABLE IF EXISTS cla_sous_categorie");
			db.execSQL("DROP TABLE IF EXISTS cla_liste_donnees");
			db.execSQL("DROP TABLE IF EXISTS cla_calendrier");
			db.execSQL("DROP TABLE IF EXISTS cla_classement_tennis");

			db.execSQL("DROP TABLE IF EXISTS favoris");

			db.execSQL("DROP TABLE IF EXISTS parametres");
			// Runs after all drops so that each create starts from an absent table.
			onCreate(db);
		}
	}

	/**
	 * Keeps the parametres table to a single row with _id 1. Each call rewrites that whole row. A
	 * column not put in this call becomes NULL, even if an earlier call filled it. Example: a
	 * banner list of two entries leaves bandeau_pile_3 NULL.
	 */
	public void insertParametres(long id_langue) {
		try {
			// Both the banner and the interstitial settings must be present. If either is null,
			// nothing is written and the row from an earlier call stays as it was.
			if (Cache.getInstance(context).publiciteBandeau != null && Cache.getInstance(context).publiciteIntertitiel != null) {
		    	ContentValues initialValues = new ContentValues();
		    	
		        try {
		        	// The fixed id is what makes replace overwrite the previous settings instead
		        	// of adding rows.
		        	initialValues.put("_id", 1);
		        	
		        	initialValues.put("intervalle_min", Cache.getInstance(context).intervalMinimum);
		                    
		    		initialValues.put("bandeau_delai", Cache.getInstance(context).publiciteBandeau.getDelaiAvantAffichage());
		    		initialValues.put("bandeau_tps_affichage", Cache.getInstance(context).publiciteBandeau.getTempsAffichage());
		    		initialValues.put("bandeau_url_pub", Cache.getInstance(context).publiciteBandeau.getUrlImage());
		    		initialValues.put("bandeau_url_web", Cache.getInstance(context).publiciteBandeau.getUrlWeb());

					initialValues.put("interstitiel_delai", Cache.getInstance(context).publiciteIntertitiel.getDelaiAvantAffichage());
					initialValues.put("interstitiel_tps_affichage", Cache.getInstance(context).publiciteIntertitiel.getTempsAffichage());
					initialValues.put("interstitiel_url_pub", Cache.getInstance(context).publiciteIntertitiel.getUrlImage());
					initialValues.put("interstitiel_url_web", Cache.getInstance(context).publiciteIntertitiel.getUrlWeb());

		            // Slots are numbered from 1, so the first entry of the list goes to
		            // interstitiel_pile_1. The table has pile columns for slots 1 to 3 only.
		            int cpt = 1;
		            Iterator<BandeauAnnonceurManager.Annonceur> it = Cache.getInstance(context).pileAnnonceurInterstitiel.iterator();
		            while(it.hasNext()) {
		            	BandeauAnnonceurManager.Annonceur annonceur = it.next();
						initialValues.put("interstitiel_pile_" + cpt, annonceur.value);
		            	cpt++;
		            }

		            it = Cache.getInstance(context).pileAnnonceurBandeau.iterator();
		            // The counter restarts, so the banner list also fills from bandeau_pile_1
		            // whatever the length of the interstitial list.
		            cpt = 1;
		            while(it.hasNext()) {
						BandeauAnnonceurManager.Annonceur annonceur = it.next();
		            	initialValues.put("bandeau_pile_" + cpt, annonceur.value);

		            	cpt++;
		            }

					if(Cache.getInstance(context).publiciteBandeau != null) {
						initialValues.put("bandeau_site_id", Cache.getInstance(context).publiciteBandeau.getSiteId());
						initialValues.put("bandeau_format_id", Cache.getInstance(context).publiciteBandeau.getFormatId());
						initialValues.put("bandeau_page_id", Cache.getInstance(context).publiciteBandeau.getPageId());
					}

					if(Cache.getInstance(context).publiciteIntertitiel != null) {
						initialValues.put("interstitiel_site_id", Cache.getInstance(context).publiciteIntertitiel.getSiteId());
						initialValues.put("interstitiel_format_id", Cache.getInstance(context).publiciteIntertitiel.getFormatId());
						initialValues.put("interstitiel_page_id", Cache.getInstance(context).publiciteIntertitiel.getPageId());
					}

					initialValues.put("id_langue", id_langue);
					// Stored in milliseconds since the epoch, so readers can tell how old the
					// saved settings are.
					initialValues.put("date_creation", System.currentTimeMillis());
		                
					// replace works as INSERT OR REPLACE on the primary key. The old row with _id
					// 1 is deleted and this one is inserted in its place.
					db.replace("parametres", null, initialValues);
		
		        } catch (SQLiteConstraintException s) {
				}
			}
		} catch (SQLiteConstraintException s) {
		}
		
	}

}
