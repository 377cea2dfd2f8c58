/*
 * Caches server data for a sports scores app in a local SQLite database: match lists, match sheets
 * with their tabs, country and championship lists, rankings, calendars, favourites and ad
 * settings. DataBaseCacheHelper owns a private SQLiteOpenHelper that creates 25 tables and, on
 * upgrade, drops and recreates them all. open() must run first, because every query goes through
 * the db handle it sets. Writers turn entities into ContentValues, mostly one transaction per
 * list, and refresh tables either by delete-then-insert or by replace on the primary key. Readers
 * rebuild entities from cursors, judge freshness from date_creation and record the cache date in
 * the Cache singleton.
 */
package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorScoreByOrdre;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Commentaire;
import com.valrerex.livescore.entities.Cote;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Detail;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Forme;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.ItemEquipe;
import com.valrerex.livescore.entities.JoueurFoot;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Pronostic;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.entities.Statistique;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import com.valrerex.livescore.views.BandeauAnnonceurManager.Annonceur;
import com.valrerex.livescore.views.Onglet;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

// Local SQLite cache of the server data: schema, inserts, reads, updates and deletes.
public class DataBaseCacheHelper {

// Constant declarations that describe the cache database: table creation statements, table names,
// the database name and version, and the column key names used for storing and reading cached data.


	private static final String DATABASE_NAME = "Cache";
	/**
	 * The version that counts is the literal 4 given to SQLiteOpenHelper in DatabaseHelper.
	 * Raising it makes onUpgrade drop and rebuild every table, discarding all cached rows; that is
	 * how a schema change reaches existing installs.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Table names. The methods below spell these names as string literals in their SQL, so
	 * renaming a table means changing every query, the create statements, viderBase and onUpgrade
	 * as well as the constant.
	 */
	private static final String DATABASE_TABLE_ONGLET = "onglet";
	private static final String DATABASE_TABLE_FICHE_MATCH = "fiche_match";
	private static final String DATABASE_TABLE_FICHE_MATCH_COTES = "fm_cotes";
	private static final String DATABASE_TABLE_FICHE_MATCH_PRONO = "fm_prono";
	private static final String DATABASE_TABLE_FICHE_MATCH_COMPO = "fm_compo";
	private static final String DATABASE_TABLE_FICHE_MATCH_COMMS = "fm_comm";
	private static final String DATABASE_TABLE_FICHE_MATCH_TPS_FORT = "fm_tps_fort";
	private static final String DATABASE_TABLE_FICHE_MATCH_STATS = "fm_stats";
	/**
	 * The match-sheet history table is plain histo, without the fm_ prefix of its sibling sheet
	 * tables. insertFicheMatchHisto, getHistorique, viderBase and onUpgrade all use that exact
	 * name.
	 */
	private static final String DATABASE_TABLE_FICHE_MATCH_HISTO = "histo";

	private static final String DATABASE_TABLE_DIR_LISTE_MATCHS ="dir_liste_matchs";
	private static final String DATABASE_TABLE_PRO_LISTE_MATCHS ="pro_liste_matchs";
	private static final String DATABASE_TABLE_RES_LISTE_MATCHS ="res_liste_matchs";
	/**
	 * Shares its schema with res_liste_matchs, including the (_id, id_sport) key, but is filled,
	 * read and purged by its own methods. majListeMatchs and the favourite updates touch both
	 * tables.
	 */
	private static final String DATABASE_TABLE_RES_LISTE_ALL_MATCHS ="res_liste_all_matchs";

	/**
	 * Favourite matches, stored with the same columns as the other match lists. Each row carries
	 * the date it was fetched for, which getFavoris and viderFavoris filter on.
	 */
	private static final String DATABASE_TABLE_FAV_LISTE_MATCHS ="favoris";

	/**
	 * Calendar dates per sport and country. The USA variants reuse this table with id_champ
	 * holding a league key instead of id_pays.
	 */
	private static final String DATABASE_TABLE_DATE_MATCHS ="date_matchs";

	private static final String DATABASE_TABLE_DATE_MATCHS_FAVORIS ="date_matchs_favoris";

	/**
	 * Country lists for the prognosis and result views. Only the result list keeps a date, a live
	 * count and date_creation.
	 */
	private static final String DATABASE_TABLE_PRO_LISTE_PAYS ="pro_liste_pays";
	private static final String DATABASE_TABLE_RES_LISTE_PAYS ="res_liste_pays";

	private static final String DATABASE_TABLE_CLA_SOUS_CATEGORIE ="cla_sous_categorie";
	private static final String DATABASE_TABLE_CLA_LISTE_PAYS ="cla_liste_pays";
	private static final String DATABASE_TABLE_CLA_LISTE_DONNEES ="cla_liste_donnees";
	private static final String DATABASE_TABLE_CLA_CALENDRIER ="cla_calendrier";

	/**
	 * Holds a single row with _id 1, which insertParametres replaces whatever the language.
	 */
	private static final String DATABASE_TABLE_PARAMETRES ="parametres";

	/**
	 * Score rows for both match lists and match sheets. The match_score flag separates the two
	 * sets stored for one match.
	 */
	private static final String DATABASE_TABLE_SCORE ="score";

	private static final String DATABASE_TABLE_CLA_CLASSEMENT_TENNIS = "cla_classement_tennis";


	/**
	 * Tab rows per match: ordre_onglet holds a key and value_onglet its value from
	 * Match.getOnglets. _id gets no value on insert, so SQLite assigns a rowid and one match can
	 * own several rows.
	 */
	private static final String DATABASE_CREATE_ONGLET =
			"create table onglet (_id integer primary key, id_sport integer, id_match integer, ordre_onglet integer, value_onglet integer); ";

	/**
	 * One row per match, keyed on the match id in _id. It holds the sheet header (ad, team names,
	 * state, playoff score, tennis fields) plus time_refresh and date_creation, which
	 * getFicheDeMatch uses to judge freshness.
	 */
	private static final String DATABASE_CREATE_FICHE_MATCH =
			"create table fiche_match (_id integer primary key, id_sport integer, id_langue integer, img_pub text, url_pub text, score_playoff_j1 integer, id_cote_eqp_1 integer, eqp_1_favoris integer, id_cote_eqp_2 integer, eqp_2_favoris integer,score_playoff_j2 integer, time_refresh integer, etat integer, date_creation integer, temps_ecoule text, service integer, surface integer, double_match integer, eqp_1_nom text, eqp_2_nom text, favoris_match integer); ";

	/**
	 * The odds columns are real, so getFicheMatchCotes can compare them with getFloat. _id is left
	 * to SQLite, so a match holds one row per Cote item.
	 */
	private static final String DATABASE_CREATE_FM_COTES =
			"create table fm_cotes (_id integer primary key, id_match integer, id_sport integer,cote_logo text,cote_url text,cote_nom text,cote_1 real,cote_n real,cote_2 real,time_refresh integer,date_creation integer); ";

	/**
	 * Keyed on the match id in _id, so replace keeps one prognosis row per match. The odds are
	 * kept here as text, together with their links.
	 */
	private static final String DATABASE_CREATE_FM_PRONO =
			"create table fm_prono (_id integer primary key, id_sport integer,cote_1 text,cote_1_url text,cote_n text,cote_n_url text,cote_2 text,cote_2_url text,justification text,conseil text,prono_st text,time_refresh integer,date_creation integer); ";

	/**
	 * One row per lineup line: the j1_ columns hold the player from the first side and the j2_
	 * columns the player from the second.
	 */
	private static final String DATABASE_CREATE_FM_COMPO =
			"create table fm_compo (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";

	/**
	 * Commentary lines of a match, one row each. time_refresh and date_creation are repeated on
	 * every row.
	 */
	private static final String DATABASE_CREATE_FM_COMMS =
			"create table fm_comm (_id integer primary key, id_sport integer, id_match integer,comm_texte text,comm_img text,comm_url text,comm_tps text,time_refresh integer,date_creation integer);";

	/**
	 * Key events of a match, one row each, with the event's team, text, game time and type.
	 */
	private static final String DATABASE_CREATE_FM_TPS_FORT =
			"create table fm_tps_fort (_id integer primary key, id_match integer, id_sport integer,tfr_equipe integer,tfr_texte text,tfr_tps text,tfr_type integer,time_refresh integer,date_creation integer);";

	/**
	 * One wide row per match id, with the forme columns plus a group of statistics columns for
	 * each sport family. insertFicheMatchStats fills only the group matching the sport; the other
	 * groups stay NULL.
	 */
	private static final String DATABASE_CREATE_FM_STATS =
			"create table fm_stats (_id integer primary key, id_sport integer,forme_j1 text,forme_j2 text,but_j1 text,tirs_j1 text,tirs_cadres_j1 text,tir_non_cadres_j1 text,corners_j1 text,hors_jeu_j1 text,cj_j1 text,cr_j1 text,but_j2 text,tirs_j2 text,tirs_cadres_j2 text,tir_non_cadres_j2 text,corners_j2 text,hors_jeu_j2 text,cj_j2 text,cr_j2 text,aces_j1 text,double_fautes_j1 text,balle_break_j1 text,breaks_j1 text,jeux_j1 text,sets_j1 text,aces_j2 text,double_fautes_j2 text,balle_break_j2 text,breaks_j2 text,jeux_j2 text,sets_j2 text,two_pts_j1 text,three_pts_j1 text,lances_francs_j1 text,fautes_j1 text,rebonds_j1 text,two_pts_j2 text,three_pts_j2 text,lances_francs_j2 text,fautes_j2 text,rebonds_j2 text,time_refresh integer,date_creation integer, is_visible integer, stats_pub text); ";

	/**
	 * Past meetings between the two teams of a match. visitor tells getHistorique which way round
	 * to set the teams, and only one score pair is kept per meeting.
	 */
	private static final String DATABASE_CREATE_FM_HISTO =
			"create table histo (_id integer primary key, id_match integer, id_sport integer,date text,libelle_champ text,visitor integer,score_j1 integer,score_j2 integer);";

	//Dir
	private static final String DATABASE_CREATE_DIRECT_LISTE_MATCHS =
			"create table dir_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ";

	//Pro
	private static final String DATABASE_CREATE_PRONOSTIC_LISTE_MATCHS =
			"create table pro_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, prono_st text, cote_1 text, cote_2 text, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ";

	//Res
	private static final String DATABASE_CREATE_RESULTAT_LISTE_ALL_MATCHS =
			"create table res_liste_all_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (_id, id_sport)); ";

	//Res
	private static final String DATABASE_CREATE_RESULTAT_LISTE_MATCHS =
			"create table res_liste_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (_id, id_sport)); ";

	//Fav
	private static final String DATABASE_CREATE_FAV_LISTE_MATCHS =
			"create table favoris (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ";


	//Dir
	private static final String DATABASE_CREATE_DATE_MATCHS =
			"create table date_matchs (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ";

	//Fav
	private static final String DATABASE_CREATE_DATE_MATCHS_FAVORIS =
			"create table date_matchs_favoris (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ";

	//Pro
	private static final String DATABASE_CREATE_PRONOSTIC =
			"create table pro_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, match integer, ordre integer); ";
	//Res
	private static final String DATABASE_CREATE_RESULTAT =
			"create table res_liste_pays (_id integer primary key autoincrement, id_sport integer, date text, id_langue integer, id_pays integer, img text, libelle text, match integer, match_live integer, ordre integer, id_cote_champ integer, favoris_champ integer, date_creation integer); ";

	//Cla
	private static final String DATABASE_CREATE_CLA_SOUS_CATEGORIE =
			"create table cla_sous_categorie (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, id_champ integer, libelle text); ";

	//Cla
	private static final String DATABASE_CREATE_CLA_LISTE_PAYS =
			"create table cla_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, ordre integer); ";

	//Cla
	private static final String DATABASE_CREATE_CLA_LISTE_DONNEES =
			"create table cla_liste_donnees (_id integer primary key autoincrement, id_equipe integer, id_sport integer, id_langue integer, id_pays integer, id_champ integer,equipe_pts integer,equipe_vd integer,equipe_dd integer,equipe_nd integer,equipe_bpd integer,equipe_bcd integer,equipe_ve integer,equipe_de integer,equipe_ne integer,equipe_bpe integer,equipe_bce integer,equipe_j integer,equipe_place integer,favoris_champ integer,favorite_equipe integer,equipe_id_cote integer,id_cote_champ integer,equipe_nba integer,equipe_pts_dom integer,equipe_pts_ext integer,libelle text,libelle_champ text,ordre_champ integer,forme integer, toutes_rondes integer);";

	/**
	 * Same match columns as the list tables, plus calendar fields. journee_param or date_nba holds
	 * the lookup key that insertCalendrier, deleteCalendrier and getCalendrier build as
	 * league_value or 'ALL'. Since _id alone is the key, a match keeps a single calendar row,
	 * whichever key it was last stored under.
	 */
	private static final String DATABASE_CREATE_CLASSEMENT_CALENDRIER =
			"create table cla_calendrier (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, journee integer, id_ligue integer, journee_max integer, date_journee text, nba integer, nba_param text, journee_param text, date_nba text); ";

	//Tennis
	private static final String DATABASE_CREATE_CLA_CLASSEMENT_TENNIS =
			"create table cla_classement_tennis (_id integer primary key autoincrement, equipe_id_cote integer, id_position integer, nom_joueur text, points integer, evolution integer, sexe integer, favorite_equipe integer);";

	//Score
	private static final String DATABASE_CREATE_SCORE =
			"create table score (_id integer primary key autoincrement, id_sport integer, id_match integer, score_j1 integer, score_j2 integer, ordre integer, match_score integer); ";

	//Parametres
	private static final String DATABASE_CREATE_PARAMETRES =
			"create table parametres (_id integer primary key, intervalle_min integer, bandeau_tps_affichage integer, bandeau_url_pub text, bandeau_url_web text, bandeau_delai integer, interstitiel_tps_affichage integer, interstitiel_delai integer, interstitiel_url_pub text, interstitiel_url_web text, bandeau_pile_1 integer, bandeau_pile_2 integer, bandeau_pile_3 integer, interstitiel_pile_1 integer, interstitiel_pile_2 integer, interstitiel_pile_3 integer, bandeau_site_id text, bandeau_page_id text, bandeau_format_id text, interstitiel_site_id text, interstitiel_page_id text, interstitiel_format_id text, id_langue integer, date_creation integer);";

	/**
	 * One hour expressed in seconds. getParametres applies its one-hour window directly as 3600000
	 * milliseconds.
	 */
	private final static int DELAI_PARAMETRES = 3600; //delai de rafraichissement du cache des paramètres

	/**
	 * Column names used as ContentValues keys by some methods. Most queries spell the same names
	 * as literals, so a column rename has to change the create statements, these constants and
	 * those literals together.
	 */
	private static final String KEY_BANDEAU_DELAI_AVANT_AFFICHAGE = "bandeau_delai";
	private static final String KEY_BANDEAU_FORMAT_ID = "bandeau_format_id";
	private static final String KEY_BANDEAU_PAGE_ID = "bandeau_page_id";
	/**
	 * Prefix completed with 1, 2 or 3 to name the three pile columns. insertParametres builds the
	 * same names by appending its counter to a literal prefix.
	 */
	private static final String KEY_BANDEAU_PILE = "bandeau_pile_";
	private static final String KEY_BANDEAU_PILE_1 = "bandeau_pile_1";
	private static final String KEY_BANDEAU_PILE_2 = "bandeau_pile_2";
	private static final String KEY_BANDEAU_PILE_3 = "bandeau_pile_3";
	private static final String KEY_BANDEAU_SITE_ID = "bandeau_site_id";
	private static final String KEY_BANDEAU_TPS_AFFICHAGE = "bandeau_tps_affichage";
	private static final String KEY_BANDEAU_URL_PUB = "bandeau_url_pub";
	private static final String KEY_BANDEAU_URL_WEB = "bandeau_url_web";
	private static final String KEY_COMM_IMG = "comm_img";
	private static final String KEY_COMM_TEXTE = "comm_texte";
	private static final String KEY_COMM_TPS = "comm_tps";
	private static final String KEY_COMM_URL = "comm_url";
	private static final String KEY_CONSEIL = "conseil";
	private static final String KEY_COTE_1 = "cote_1";
	private static final String KEY_COTE_1_URL = "cote_1_url";
	private static final String KEY_COTE_2 = "cote_2";
	private static final String KEY_COTE_2_URL = "cote_2_url";
	private static final String KEY_COTE_LOGO = "cote_logo";
	private static final String KEY_COTE_N = "cote_n";
	private static final String KEY_COTE_NOM = "cote_nom";
	private static final String KEY_COTE_N_URL = "cote_n_url";
	private static final String KEY_COTE_URL = "cote_url";
	private static final String KEY_DATE = "date";
	private static final String KEY_DATE_CREATION = "date_creation";
	private static final String KEY_DATE_JOURNEE = "date_journee";
	private static final String KEY_DATE_NBA = "date_nba";
	private static final String KEY_DEBUT = "debut";
	private static final String KEY_DOUBLE_MATCH = "double_match";
	private static final String KEY_EQUIPE_1_FAVORITE = "eqp_1_favoris";
	private static final String KEY_EQUIPE_1_GAGNANT = "eqp_1_gagnant";
	private static final String KEY_EQUIPE_1_IMG = "eqp_1_img";
	private static final String KEY_EQUIPE_1_NOM = "eqp_1_nom";
	private static final String KEY_EQUIPE_2_FAVORITE = "eqp_2_favoris";
	private static final String KEY_EQUIPE_2_GAGNANT = "eqp_2_gagnant";
	private static final String KEY_EQUIPE_2_IMG = "eqp_2_img";
	private static final String KEY_EQUIPE_2_NOM = "eqp_2_nom";
	private static final String KEY_EQUIPE_BCD = "equipe_bcd";
	private static final String KEY_EQUIPE_BCE = "equipe_bce";
	private static final String KEY_EQUIPE_BPD = "equipe_bpd";
	private static final String KEY_EQUIPE_BPE = "equipe_bpe";
	private static final String KEY_EQUIPE_DD = "equipe_dd";
	private static final String KEY_EQUIPE_DE = "equipe_de";
	private static final String KEY_EQUIPE_J = "equipe_j";
	private static final String KEY_EQUIPE_NBA = "equipe_nba";
	private static final String KEY_EQUIPE_ND = "equipe_nd";
	private static final String KEY_EQUIPE_NE = "equipe_ne";
	private static final String KEY_EQUIPE_PLACE = "equipe_place";
	private static final String KEY_EQUIPE_PTS = "equipe_pts";
	private static final String KEY_EQUIPE_PTS_DOM = "equipe_pts_dom";
	private static final String KEY_EQUIPE_PTS_EXT = "equipe_pts_ext";
	private static final String KEY_EQUIPE_VD = "equipe_vd";
	private static final String KEY_EQUIPE_VE = "equipe_ve";
	private static final String KEY_ETAT = "etat";
	private static final String KEY_EVOLUTION = "evolution";
	private static final String KEY_FAVORITE_CHAMP = "favoris_champ";
	private static final String KEY_FAVORITE_EQUIPE = "favorite_equipe";
	private static final String KEY_FAVORITE_MATCH = "favoris_match";
	private static final String KEY_FORME = "forme";
	/**
	 * Names the fm_stats column that stores Forme.isPubVisible as 1 or 0.
	 */
	private static final String KEY_FORME_IS_VISIBLE = "is_visible";
	private static final String KEY_FORME_J1 = "forme_j1";
	private static final String KEY_FORME_J2 = "forme_j2";
	/**
	 * In the match tables, _id carries the server's match id rather than a generated rowid. Both
	 * replace and the favourite updates key on it.
	 */
	private static final String KEY_ID = "_id";
	private static final String KEY_ID_CHAMP = "id_champ";
	private static final String KEY_ID_COTE_CHAMP = "id_cote_champ";
	/**
	 * The rankings tables identify a team or a player by this column. majFavorisEquipe matches it
	 * against the same cote id used in the match tables.
	 */
	private static final String KEY_ID_COTE_EQUIPE = "equipe_id_cote";
	private static final String KEY_ID_COTE_EQUIPE_1 = "id_cote_eqp_1";
	private static final String KEY_ID_COTE_EQUIPE_2 = "id_cote_eqp_2";



	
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
	/**
	 * Stored as text; insertDateMatchsUSA writes an empty string here.
	 */
	private static final String KEY_NOMBRE_MATCHS= "nb_match";
	private static final String KEY_ID_MATCH= "id_match";
	private static final String KEY_TEMPS_ECOULE= "temps_ecoule";
	private static final String KEY_PHASE_COMPET= "phase_compet";
	/**
	 * Number of cached direct matches for a country, refreshed by majNombreMatchsPays.
	 */
	private static final String KEY_MATCH_LIVE= "match_live";
	/**
	 * Holds 1 or 0 from Historique.isVisitor; getHistorique swaps the two teams when it is 0.
	 */
	private static final String KEY_VISITEUR= "visitor";
	private static final String KEY_NBA= "nba";
	private static final String KEY_NBA_PARAM= "nba_param";
	private static final String KEY_TOUTES_RONDES= "toutes_rondes";
	private static final String KEY_MATCH= "match";
	/**
	 * 1 marks score rows written for sport 3 from the list paths and from majListeMatchs' sheet
	 * update. 0 marks the sheet scores from insertFicheMatch and the list scores of other sports.
	 */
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
	/**
	 * Tab value stored against ordre_onglet; getOnglets rebuilds the map from the pair.
	 */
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
	/**
	 * Prefix for the interstitial pile columns, completed the same way as KEY_BANDEAU_PILE.
	 */
	private static final String KEY_INTERSTITIEL_PILE = "interstitiel_pile_";
	private static final String KEY_INTERSTITIEL_URL_WEB = "interstitiel_url_web";
	/**
	 * Holds the league_journee key or 'ALL' that selects a calendar set.
	 */
	private static final String KEY_JOURNEE_PARAM = "journee_param";
	

	private static final String TAG = "DataBaseFavoritesHelper";


	/**
	 * Needed to reach the Cache singleton, which several readers and insertParametres read or
	 * update.
	 */
	private final Context context; 

	/**
	 * Creates the schema on first open and rebuilds it on upgrade; kept for the lifetime of this
	 * object.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Null until open() runs. Reads and writes dereference it directly, so any call made before
	 * open() throws NullPointerException.
	 */
	private SQLiteDatabase db;


	/**
	 * Only builds the open helper; the database file is not opened or created until open().
	 */
	public DataBaseCacheHelper(Context ctx)   {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}


	public boolean isOpen(){
		// Reports false before the first open() and after close(), because close() keeps the
		// closed handle rather than clearing it.
		return db!= null ? db.isOpen(): false;
	}


	/** Open the Database. Create if it isn't already there.*/
	public synchronized DataBaseCacheHelper open() throws SQLException
	{
		// The first call creates the file and runs onCreate; a stored version older than 4 runs
		// onUpgrade instead. open() and close() are both synchronized on this object, so they do
		// not interleave with each other; the query methods are not synchronized.
		db = DBHelper.getWritableDatabase();
		// Returning this lets a caller chain open() with the first query.
		return this; 

	}

	/** Close the Database.*/
	public synchronized void close() {
		// The null check covers close() being called before any open(). The field keeps the closed
		// handle, so isOpen() then reports false.
		if ( db != null ) {
			db.close();
		}
	}
	
	//#########################################################################################//
	//##################################  LISTE DES PAYS  #####################################//
	//#########################################################################################//

	public long insertListePaysResultat(ArrayList<Categorie> liste,int idLangue, String date) {
		// Adds one res_liste_pays row per Categorie and returns the last row id, or -1 for a null
		// or empty list or a constraint exception. The sport is taken from each Categorie; the
		// date and the shared date_creation let getListePaysResultat find and age the batch. Rows
		// already stored for the same sport and date stay unless deleteListePaysResultat runs
		// first.
		long retour = -1;

		// All rows commit together: endTransaction in the finally block commits only if
		// setTransactionSuccessful was reached, and otherwise rolls the batch back.
		db.beginTransaction();
		try {
			if(liste!=null && liste.size()>0){
				// Read once, so every row of the batch carries the same date_creation. The reader
				// takes the first row's value as the cache date of the whole list.
				long time = System.currentTimeMillis();
				for(Categorie cat :liste){
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_ID_PAYS, cat.getId());
					initialValues.put("id_cote_champ", cat.getIdCote());
					// Booleans are stored as 1 or 0 and read back by comparing with 1.
					initialValues.put("favoris_champ", cat.isFavorites()? 1: 0);
					initialValues.put(KEY_IMG, cat.getImg());
					initialValues.put("date", date);
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					initialValues.put(KEY_MATCH, cat.getMatchs());
					initialValues.put(KEY_MATCH_LIVE, cat.getMatchsLive());
					initialValues.put(KEY_SPORT, cat.getIdSport());
					initialValues.put("date_creation", time); 
					initialValues.put(KEY_ORDRE, cat.getOrdre()); 
					retour = db.insert("res_liste_pays", null, initialValues); 

				}
				
			}
			db.setTransactionSuccessful();

		}catch(SQLiteConstraintException sqle){
			// Returning from the catch still runs the finally block, which ends the transaction
			// without the success mark, so none of this call's rows are kept.
			return -1;
		}finally{
			db.endTransaction();
		}
		return retour;
	}


	// TENNIS
	public long insertClassementTennis(ArrayList<JoueurTennis> liste , int sexe) {
		// Appends one cla_classement_tennis row per player and returns the last row id, or -1 for
		// a null list or a constraint exception. The stored sexe is each player's own getSexe().
		// Rows already stored stay unless deleteClassementTennis runs first for that sexe.
		long retour = -1;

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
					initialValues.put(KEY_SEXE, item.getSexe()); 
					initialValues.put(KEY_POSITION, item.getPosition()); 

					// Insert order does not matter, because getClassementTennis sorts by
					// id_position.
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


	/**
	 * Stores the classement country list and each country's sub-categories in one transaction, so
	 * countries and their championships are committed or rolled back together. Returns the last
	 * cla_liste_pays row id, or -1. deleteListePaysClassement clears both tables by sport before a
	 * reload.
	 */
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
					// Runs inside this method's open transaction; insertSousCategorie starts none
					// of its own.
					insertSousCategorie(cat,idSport,idLangue);
				}
			}
			db.setTransactionSuccessful();
		}catch(SQLiteConstraintException sqle){
			return -1;
		}finally{
			db.endTransaction();
		}
		return retour;
	}


	/*
	 *Permet d'inserer toutes les sous catégories
	 */
	private long insertSousCategorie(Categorie categorie, int idSport, int idLangue){

		// Writes one cla_sous_categorie row per child of categorie: id_pays is the parent's id and
		// id_champ the child's id, the link getSousCategorie follows back from a country. Returns
		// the last row id, or -1 when there are no children or a constraint exception stops the
		// loop.
		ArrayList<Categorie> sousCategorie = categorie.getSousCategorie();
		long retour = -1;
		try {
			if(sousCategorie != null ){
				for(Categorie cat : categorie.getSousCategorie()){

					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, categorie.getId());
					initialValues.put("id_champ",cat.getId());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());

					retour = db.insert("cla_sous_categorie", null, initialValues); 
				}

			}
		}catch(SQLiteConstraintException sqle){
			return -1;
		}

		return retour;
	}


	//#########################################################################################//
	//#################################DONNEES CLASSEMENTS ####################################//
	//#########################################################################################//


	public long insertListeDonneesClassement(ArrayList<Equipe> liste, long idSport, long idPays, long forme) {
		// Appends one cla_liste_donnees row per team, tagged with sport, country and the forme
		// value. The same three values key deleteListeDonneesClassement and
		// getListeDonneesClassement, so rows stored under one forme are never returned for
		// another. No language is written, and the reader does not filter on one. Returns the last
		// row id or -1.
		long retour = -1;

		if(liste != null) {
			db.beginTransaction();
			try {
				for(Equipe equipe : liste){
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_EQUIPE, equipe.getId());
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
					// toutes_rondes and the other flags go in as 1 or 0 and are read back with ==
					// 1.
					initialValues.put(KEY_TOUTES_RONDES, equipe.isToutesRondes() ? 1 : 0);

					retour = db.insert("cla_liste_donnees", null, initialValues); 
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


	//#########################################################################################//
	//#########################LISTE REGROUPEMENT POUR PRONOSTIC###############################//
	//#########################################################################################//


	public long insertListePaysPronostic(ArrayList<Categorie> liste , long idSport, int idLangue) {

		// Appends one pro_liste_pays row per Categorie for the given sport and language. Returns
		// the last row id, or -1 for a null list or a constraint exception. Rows stored earlier
		// stay unless deleteAllListePaysPronostic runs first.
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
		return retour;
	}


    /**
     * Stores the prognosis tab of a match sheet as one fm_prono row keyed on the match id. It
     * records the tab's refresh delay and the current time for the freshness check in
     * getFicheMatchProno. Returns the row id from replace, or -1 for a null match or a constraint
     * exception.
     */
    public long insertFicheMatchProno(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;
        if(resultat != null)
        {
            try
            {
                ContentValues values = new ContentValues();
                // With _id set to the match id, replace removes any earlier row with that id
                // before inserting, so a match keeps one prognosis row.
                values.put("_id", resultat.getId());
                values.put("id_sport", idSport);

                // A null cote leaves its two columns out. Because replace writes a whole new row,
                // those columns become NULL instead of keeping older values.
                if(resultat.getCote1() != null)
                {
                    values.put("cote_1", resultat.getCote1().getCote());
                    values.put("cote_1_url", resultat.getCote1().getUrlSiteBookMaker());
                }
                if(resultat.getCoteN() != null)
                {
                    values.put("cote_n", resultat.getCoteN().getCote());
                    values.put("cote_n_url", resultat.getCoteN().getUrlSiteBookMaker());
                }
                if(resultat.getCote2() != null)
                {
                    values.put("cote_2", resultat.getCote2().getCote());
                    values.put("cote_2_url", resultat.getCote2().getUrlSiteBookMaker());
                }

                values.put("justification", resultat.getJustification());
                values.put("conseil", resultat.getConseil());
                values.put("prono_st", resultat.getPronostiqueSportrend());
                // getFicheMatchProno copies this value back into the Onglet and tests it against
                // date_creation, so both must come from the same tab.
                values.put("time_refresh", onglet.getTimeRefresh());
                values.put("date_creation", System.currentTimeMillis());

                retour = db.replace("fm_prono", null, values);

            }catch(SQLiteConstraintException e){retour = -1;}

        }

        return retour;
    }

    /**
     * Appends one fm_compo row per lineup line and returns the last row id, or -1 when the list is
     * empty or a constraint exception rolls the batch back. Older rows of the match are not
     * cleared here; deleteFicheMatchCompo has to run first, otherwise the lineup is read back
     * twice.
     */
    public long insertFicheMatchCompo(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;

        if(resultat.getListeJoueurs() != null)
        {
            db.beginTransaction();
            try
            {
                for(ItemEquipe item : resultat.getListeJoueurs())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    // Each ItemEquipe pairs one player of each side, so getJ1() and getJ2() must
                    // both be set.
                    values.put("j1_nom", item.getJ1().getNom());
                    values.put("j1_num", item.getJ1().getNumMaillot());
                    values.put("j1_action", item.getJ1().getAction());
                    values.put("j1_terrain", item.getJ1().getTerrain());
                    values.put("j2_num", item.getJ2().getNumMaillot());
                    values.put("j2_nom", item.getJ2().getNom());
                    values.put("j2_action", item.getJ2().getAction());
                    values.put("j2_terrain", item.getJ2().getTerrain());
                    values.put("time_refresh", onglet.getTimeRefresh());
                    // Taken per row, so the rows of one batch can differ slightly; the readers
                    // keep the value of the last row they read.
                    values.put("date_creation", System.currentTimeMillis());

                    retour = db.insert("fm_compo", null, values);
                }

                db.setTransactionSuccessful();

            }catch(SQLiteConstraintException e){retour = -1;}
            finally{db.endTransaction();}

        }

        return retour;
    }

    /**
     * Appends one fm_comm row per commentary line. As with the lineup, older rows of the match
     * remain until deleteFicheMatchCommentaires runs. Returns the last row id, or -1 for a null
     * list or a constraint exception.
     */
    public long insertFicheMatchCommentaires(Match resultat, int idSport, Onglet onglet)
    {

        long retour = -1;

        if(resultat.getCommentaire() != null)
        {
            db.beginTransaction();
            try
            {
                for(Commentaire item : resultat.getCommentaire())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("comm_img", item.getImg());
                    values.put("comm_tps", item.getTempsDeJeu());
                    values.put("comm_texte", item.getTexte());
                    values.put("comm_url", item.getUrl());
                    values.put("time_refresh", onglet.getTimeRefresh());
                    values.put("date_creation", System.currentTimeMillis());

                    retour = db.insert("fm_comm", null, values);

                }

                db.setTransactionSuccessful();

            }catch(SQLiteConstraintException e){retour = -1;}
            finally{db.endTransaction();}
        }

        return retour;
    }

    /**
     * Replaces the stored history of a match: old histo rows are deleted first, then one row per
     * Historique is added in a single transaction. Returns the last row id, or -1 when there is no
     * history or a constraint exception rolls the batch back.
     */
    public long insertFicheMatchHisto(Match resultat, int idSport)
    {
        // Runs before the null check, so a match whose history is null ends up with none stored.
        deleteFicheMatchHisto(resultat, idSport);

        long retour = -1;

        if(resultat.getHistorique() != null)
        {
            db.beginTransaction();
            try
            {
                for(Historique item : resultat.getHistorique())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("date", item.getDateDebut());
                    values.put("libelle_champ", item.getLibelleChampionnat());
                    // Stored as 1 or 0. getHistorique puts the match's second team first when the
                    // value is 0.
                    values.put("visitor", item.isVisitor());
                    // Only the first Score of each meeting is kept, and getScore().get(0) requires
                    // that list to hold at least one entry.
                    values.put("score_j1", ((Score) item.getScore().get(0)).getScoreJ1());
                    values.put("score_j2", ((Score) item.getScore().get(0)).getScoreJ2());

                    retour = db.insert("histo", null, values);

                }

                db.setTransactionSuccessful();

            }catch(SQLiteConstraintException e){retour = -1;}
            finally {db.endTransaction();}

        }

        return retour;
    }

    /**
     * Returns the last fm_tps_fort row id, or -1 when the match has no details or a constraint
     * exception rolls back the inserts; in that case the old rows are already gone.
     */
    public long insertFicheMatchTpsForts(Match resultat, int idSport, Onglet onglet)
    {
        // This clears the match's fm_tps_fort rows before the null check below, so the new
        // details replace the stored ones.
        deleteFicheMatchTpsForts(resultat, idSport);

        long retour = -1;

        if(resultat.getListeDetails() != null)
        {
            db.beginTransaction();
            try
            {
                for(Detail item : resultat.getListeDetails())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("tfr_equipe", item.getEquipe());
                    values.put("tfr_texte", item.getTexte());
                    values.put("tfr_tps", item.getTempsDeJeu());
                    values.put("tfr_type", item.getType());
                    values.put("time_refresh", onglet.getTimeRefresh());
                    values.put("date_creation", System.currentTimeMillis());

                    retour = db.insert("fm_tps_fort", null, values);
                }
                db.setTransactionSuccessful();
            }catch(SQLiteConstraintException e){retour = -1;}
            finally{db.endTransaction();}

        }

        return retour;
    }

    /**
     * Removes one calendar set of a country, selected by the same key insertCalendrier stored. For
     * isNBA, date_nba equals league_date or 'ALL'; otherwise journee_param equals league_journee
     * or 'ALL'. For idLigue 12 and journees "5" the key is 12_5, while "" or "-1" selects 'ALL'.
     * Returns true when at least one row was removed.
     */
    public boolean deleteCalendrier(long idSport, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA)
    {
        String req = "";
        String[] args = null;

        if(isNBA)
        {
            // dateNBA is compared with "" directly, so it must not be null here. An empty value
            // selects the 'ALL' set, as insertCalendrier writes it for an empty date.
            if(!dateNBA.equals(""))
            {
                req += " and date_nba = ?";
                // Only the keyed cases need a bound argument; the 'ALL' cases put the literal in
                // the SQL and leave args null.
                args = new String[]{idLigue + "_" + dateNBA};
            }
            else
                req += " and date_nba = 'ALL'";
        }
        else
        {
            // journees must not be null here; "" and "-1" both select the 'ALL' set.
            if(journees.equals("") || journees.equals("-1"))
                req += " and journee_param = 'ALL'";
            else
            {
                req += " and journee_param = ?";
                args = new String[]{idLigue + "_" + journees};
            }
        }

        // Language is not part of the filter, so the set is removed for every language.
        return db.delete("cla_calendrier", "id_sport=" + idSport + " and id_pays = " + idPays + req, args) > 0;
    }

    /**
     * Returns true when at least one event row of the match was removed; insertFicheMatchTpsForts
     * calls this before writing.
     */
    public boolean deleteFicheMatchTpsForts(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_tps_fort", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;
        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    /**
     * Removes the standings stored for one sport, country and forme, the same three values
     * insertListeDonneesClassement tagged them with. Returns true when rows were removed.
     */
    public boolean deleteListeDonneesClassement(long idSport, long idPays, long forme)
    {
        boolean retour = false;

        try
        {
            retour = db.delete("cla_liste_donnees", "id_sport = " + idSport
                    + " and id_pays = " + idPays+ " and forme = " + forme, null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}
        return retour;
    }

    /**
     * Returns true when history rows were removed. insertFicheMatchHisto calls this before
     * writing, so the history is never doubled.
     */
    public boolean deleteFicheMatchHisto(Match resultat, int idSport)
    {
        boolean retour = false;

        try
        {
            retour = db.delete("histo", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    /**
     * Sub-categories go first, then countries, both for every language of the sport. The result
     * reflects only the cla_liste_pays delete.
     */
    public boolean deleteListePaysClassement(int idSport)
    {
        boolean retour = false;
        try
        {
            db.delete("cla_sous_categorie", "id_sport = " + idSport, null);
            retour = db.delete("cla_liste_pays", "id_sport = " + idSport, null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return retour;
    }

    /**
     * Clears the commentary rows of one match and sport; returns true when any were removed.
     */
    public boolean deleteFicheMatchCommentaires(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_comm", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    /**
     * Clears the odds rows of one match and sport; returns true when any were removed.
     * insertFicheMatchCotes appends, so this has to run before a reload.
     */
    public boolean deleteFicheMatchCotes(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_cotes", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    /**
     * Clears the lineup rows of one match and sport; returns true when any were removed.
     */
    public boolean deleteFicheMatchCompo(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_compo", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    /**
     * Appends one fm_cotes row per Cote item and returns the last row id, or -1 for a null list or
     * a constraint exception. The odds land in real columns, which getFicheMatchCotes compares to
     * find the best value of each outcome.
     */
    public long insertFicheMatchCotes(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;

            if(resultat.getListeCotes() != null)
            {
                db.beginTransaction();
                try
                {
                    for(Cote item : resultat.getListeCotes())
                    {
                        ContentValues values = new ContentValues();

                        values.put("cote_logo", item.getLogo());
                        values.put("cote_url", item.getUrl());
                        values.put("cote_nom", item.getNom());
                        values.put("cote_1", item.getCote1());
                        values.put("cote_n", item.getCoteN());
                        values.put("cote_2", item.getCote2());
                        values.put("id_sport", idSport);
                        values.put("id_match", resultat.getId());
                        values.put("time_refresh", onglet.getTimeRefresh());
                        values.put("date_creation", System.currentTimeMillis());

                        retour = db.insert("fm_cotes", null, values);
                    }
                    db.setTransactionSuccessful();

                }catch(SQLiteConstraintException e){retour = -1;}
                finally {db.endTransaction();}

            }

        return retour;
    }

    /**
     * Stores the form and statistics tab as one fm_stats row keyed on the match id, filling the
     * column group of the sport, then rewrites the match history. Returns the replace row id, or
     * -1 on a constraint exception.
     */
    public long insertFicheMatchStats(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;
        try
        {
            ContentValues values = new ContentValues();

            values.put("id_sport", idSport);
            // With _id as the key, replace rewrites the whole row, so any group not filled this
            // time ends up NULL.
            values.put("_id", resultat.getId());
            values.put("time_refresh", onglet.getTimeRefresh());
            values.put("date_creation", System.currentTimeMillis());

            // Without a Forme, the forme and is_visible columns stay NULL in the new row.
            if(resultat.getForme() != null)
            {
                values.put("forme_j1", resultat.getForme().getFormeEquipe1());
                values.put("forme_j2", resultat.getForme().getFormeEquipe2());
                values.put("is_visible", resultat.getForme().isPubVisible() ? 1 : 0);
            }

            // Sports 1, 4 and 8 share the goals, shots, corners and cards group; sport 2 uses the
            // aces, breaks, games and sets group; sport 3 uses the two-point, three-point, free
            // throw, fouls and rebounds group. Any other sport stores only form and timing.
            // getFicheMatchStats reads with the same grouping.
            switch (idSport)
            {
                case 1:
                case 4:
                case 8:

                    if(resultat.getStats() != null)
                    {
                        values.put("but_j1", resultat.getStats().getEquipe1().getBut());
                        values.put("tirs_j1", resultat.getStats().getEquipe1().getTirs());
                        values.put("tirs_cadres_j1", resultat.getStats().getEquipe1().getTirsCadres());
                        values.put("tir_non_cadres_j1", resultat.getStats().getEquipe1().getTirsNonCadres());
                        values.put("corners_j1", resultat.getStats().getEquipe1().getCorners());
                        values.put("hors_jeu_j1", resultat.getStats().getEquipe1().getHorsJeu());
                        values.put("cj_j1", resultat.getStats().getEquipe1().getCJ());
                        values.put("cr_j1", resultat.getStats().getEquipe1().getCR());
                        values.put("but_j2", resultat.getStats().getEquipe2().getBut());
                        values.put("tirs_j2", resultat.getStats().getEquipe2().getTirs());
                        values.put("tirs_cadres_j2", resultat.getStats().getEquipe2().getTirsCadres());
                        values.put("tir_non_cadres_j2", resultat.getStats().getEquipe2().getTirsNonCadres());
                        values.put("corners_j2", resultat.getStats().getEquipe2().getCorners());
                        values.put("hors_jeu_j2", resultat.getStats().getEquipe2().getHorsJeu());
                        values.put("cj_j2", resultat.getStats().getEquipe2().getCJ());
                        values.put("cr_j2", resultat.getStats().getEquipe2().getCR());
                        values.put("stats_pub", resultat.getStats().getPub());
                    }
                break;

                case 2:

                    if(resultat.getStats() != null)
                    {
                        values.put("aces_j1", resultat.getStats().getEquipe1().getAces());
                        values.put("double_fautes_j1", resultat.getStats().getEquipe1().getDoubleFautes());
                        values.put("balle_break_j1", resultat.getStats().getEquipe1().getBalleBreak());
                        values.put("breaks_j1", resultat.getStats().getEquipe1().getBreaks());
                        values.put("jeux_j1", resultat.getStats().getEquipe1().getJeux());
                        values.put("sets_j1", resultat.getStats().getEquipe1().getSets());
                        values.put("aces_j2", resultat.getStats().getEquipe2().getAces());
                        values.put("double_fautes_j2", resultat.getStats().getEquipe2().getDoubleFautes());
                        values.put("balle_break_j2", resultat.getStats().getEquipe2().getBalleBreak());
                        values.put("breaks_j2", resultat.getStats().getEquipe2().getBreaks());
                        values.put("jeux_j2", resultat.getStats().getEquipe2().getJeux());
                        values.put("sets_j2", resultat.getStats().getEquipe2().getSets());
                        values.put("stats_pub", resultat.getStats().getPub());

                    }

                break;

                case 3:

                    if(resultat.getStats() != null)
                    {
                        values.put("two_pts_j1",resultat.getStats().getEquipe1().getTwoPts());
                        values.put("three_pts_j1",resultat.getStats().getEquipe1().getThreePts());
                        values.put("lances_francs_j1",resultat.getStats().getEquipe1().getLancersFrancs());
                        values.put("fautes_j1",resultat.getStats().getEquipe1().getFautes());
                        values.put("rebonds_j1", resultat.getStats().getEquipe1().getRebonds());
                        values.put("two_pts_j2",resultat.getStats().getEquipe2().getTwoPts());
                        values.put("three_pts_j2",resultat.getStats().getEquipe2().getThreePts());
                        values.put("lances_francs_j2",resultat.getStats().getEquipe2().getLancersFrancs());
                        values.put("fautes_j2",resultat.getStats().getEquipe2().getFautes());
                        values.put("rebonds_j2", resultat.getStats().getEquipe2().getRebonds());
                        values.put("stats_pub", resultat.getStats().getPub());
                    }

                break;

                default:break;
            }

            // replace returns the new rowid, here the match id, or -1. For match 4512 it returns
            // 4512 and the history is rewritten; a failed write or a match id of 0 or below skips
            // that step.
            retour = db.replace("fm_stats", null, values);
            if(retour > 0)
                insertFicheMatchHisto(resultat, idSport);

        }catch(SQLiteConstraintException e){retour = -1;}

        return retour;
    }

    /**
     * Stores the result list of a day by replace, one row per match and sport as the (_id,
     * id_sport) key allows. Each row is tagged with the country, language and date that
     * getListeDesMatchsResultat filters on. Returns the last row id, or -1 on a constraint
     * exception; a null or empty list still commits an empty transaction.
     */
    public long insertListeMatchsResultat(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
    {
        long retour = -1;

        db.beginTransaction();
        try
        {
            if(listeMatchs != null)
            {
                for(Match resultat : listeMatchs)
                {
                    // Building the values also rewrites the match's score rows, with match_score
                    // set for sport 3, inside this same transaction.
                    ContentValues values = getMatchContentValues(resultat, idSport, idPaysChamps, -1, idLangue, date, true);
                    // replace first deletes the row with the same _id and id_sport, so storing a
                    // day again refreshes each match without duplicates.
                    retour = db.replace("res_liste_matchs", null, values);
                }
            }

            db.setTransactionSuccessful();

        }catch(SQLiteConstraintException e){retour = -1;}
        finally {db.endTransaction();}

        return retour;
    }

    /**
     * Same as insertListeMatchsResultat, but into res_liste_all_matchs, which
     * getAllListeDesMatchsResultat reads.
     */
    public long insertListeAllMatchsResultat(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
    {
        long retour = -1;

        db.beginTransaction();
        try
        {
            if(listeMatchs != null)
            {
                for(Match resultat : listeMatchs)
                {
                    ContentValues values = getMatchContentValues(resultat, idSport, idPaysChamps, -1, idLangue, date, true);
                    retour = db.replace("res_liste_all_matchs", null, values);
                }
            }

            db.setTransactionSuccessful();

        }catch(SQLiteConstraintException e){retour = -1;}
        finally {db.endTransaction();}

        return retour;
    }

    /**
     * Stores favourite matches by replace keyed on _id alone, so a match seen again replaces its
     * earlier favourite row. Returns the last row id, or -1 for a null list or a constraint
     * exception.
     */
    public long insertFavoris(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
    {
        long retour = -1;

        db.beginTransaction();
        try
        {
            if(listeMatchs != null)
            {
                // iterate over a copy so the caller's list may change meanwhile
                ArrayList<Match> tampon = new ArrayList<>(listeMatchs);

                for(Match resultat : tampon)
                {
                    ContentValues values = getMatchContentValues(resultat, idSport, idPaysChamps, -1, idLangue, date, true);
                    retour = db.replace("favoris", null, values);
                }

                tampon.clear();

                // Marked only when a list was given. With a null list the transaction ends without
                // the mark and nothing is written.
                db.setTransactionSuccessful();
            }

        }catch(SQLiteConstraintException e){retour = -1;}
        finally {db.endTransaction();}

        return retour;
    }


	
	/**
	 * Stores the prognosis list by replace keyed on the match id, adding prono_st to the shared
	 * match values. The date is passed as null, so no date column is written. Returns the last row
	 * id, or -1 after a constraint exception rolls the batch back.
	 */
	public long insertListeMatchsPronostics(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue) {

		long retour = -1;
		db.beginTransaction();
		try {
			if (listeMatchs != null) {
				for (Match match : listeMatchs) {
					ContentValues values = getMatchContentValues(match, idSport, idPaysChamps, -1, idLangue, null, true);
					values.put("prono_st", match.getPronostiqueSportrend());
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
		// Writes the sheet header of a match by replace keyed on its id. Building the values also
		// rewrites its sheet scores (match_score 0) and its tabs. Returns the row id, or -1 when
		// the write fails.
		long retour = -1;

		try {
			ContentValues values = getFicheMatchContentValues(match, idSport, idLangue, true, false);
			retour = db.replace("fiche_match", null, values);

		} catch (SQLiteConstraintException e) {

		}
		return retour;
	}
	
	/**
	 * Builds the fiche_match row and, as side effects, rewrites the match's score rows and tab
	 * rows. With newCache false, as majListeMatchs passes, time_refresh, surface and date_creation
	 * are left out, so an update keeps the stored values and does not extend the sheet's
	 * freshness. isSpecifiqueBasketListeMatch picks which match_score set of scores is replaced.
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
		// getEquipe1() and getEquipe2() are dereferenced, so both teams must be set on the match.
		values.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		values.put("id_cote_eqp_2",  match.getEquipe2().getIdCotes());
		values.put("eqp_1_favoris", (match.getEquipe1().isFavorites() ? 1 : 0));
		values.put("eqp_2_favoris", (match.getEquipe2().isFavorites() ? 1 : 0));
		values.put("eqp_1_nom", match.getEquipe1().getNom());
		values.put("eqp_2_nom", match.getEquipe2().getNom());
		values.put("etat", match.getEtat());

		// Score
		if(match.getScore() != null && match.getScore().size() > 0) {
			// insertScore opens its own transaction. Inside a caller's transaction it nests, and
			// it is committed only when the outermost transaction ends successfully.
			insertScore(match, idSport, isSpecifiqueBasketListeMatch);
		}
		// Tabs are rewritten only for a non-empty map; an empty or null map leaves the previously
		// stored tabs in place.
		if(match.getOnglets() != null && match.getOnglets().size() > 0)
			insertOnglets(match, idSport);
		
		// Sport 2 adds service and double_match and, on a first write, surface; sport 3 adds the
		// playoff score only when one is set.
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
	
	/**
	 * Replaces all tab rows of a match in one transaction: old rows for the match and sport are
	 * deleted, then one row per map entry is inserted.
	 */
	private void insertOnglets(Match match, long idSport) {
		if (match.getOnglets() != null) {
			
			// Copying into a TreeMap visits entries in ascending ordre_onglet and works on a
			// snapshot that later changes to the match's map do not affect.
			TreeMap<Integer, Integer> onglets = new TreeMap<Integer, Integer>(match.getOnglets());
			
			// On démarre la transaction
			db.beginTransaction();
			try {
				
				Set<Map.Entry<Integer, Integer>> setOnglets = onglets.entrySet();
				Iterator<Map.Entry<Integer, Integer>> it = setOnglets.iterator();
				Map.Entry<Integer, Integer> entry;
				ContentValues initialValues;
				
				// The ids are bound as arguments. The delete runs inside the transaction, so a
				// failure before the commit also restores the old rows.
				db.delete("onglet", "id_match = ? and id_sport = ?", new String[] { Long.toString(match.getId()), Long.toString(idSport) });
				
				while(it.hasNext()) {
					entry = it.next();
					initialValues = new ContentValues();
					initialValues.put("id_match", match.getId());
					initialValues.put("id_sport", idSport);
					initialValues.put("ordre_onglet", entry.getKey());
					initialValues.put("value_onglet", entry.getValue());
					// The match's earlier tab rows were deleted above, so each call leaves a
					// single set of tab rows for the match.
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
		
		// Stores the direct list by replace keyed on _id alone, so a match keeps one direct row;
		// no date is written. Returns the last row id, or -1 after a constraint exception.
		long retour = -1;
		
		db.beginTransaction();
		try {
			if (listeMatchs != null && listeMatchs.size() > 0) {
				for (Match match : listeMatchs) {
					ContentValues values = getMatchContentValues(match, idSport, idPaysChamps,-1, idLangue, null, true);
					// Keyed on _id alone, replace drops the match's existing row, whatever its
					// sport, before writing.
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
		
		// Stores a calendar set by replace keyed on the match id, tagging each row with the key
		// deleteCalendrier and getCalendrier use. For NBA, date_nba is league_date or 'ALL';
		// otherwise journee_param is league_journee or 'ALL'. With idLigue 7 and journees "-1" the
		// key is 'ALL'; with journees "3" it is 7_3. Returns the last row id or -1.
		long retour = -1;
		
		db.beginTransaction();
		try {
			if (listeMatchs != null) {
				for (Match match : listeMatchs) {
					// idPays becomes id_pays through the idPaysChamps slot, and getCalendrier and
					// deleteCalendrier filter on it.
					ContentValues values = getMatchContentValues(match, idSport, idPays, idLigue, idLangue, null, true);
					values.put("journee", match.getJournee());
					values.put("journee_max", match.getJourneeMax());
					values.put("date_journee", match.getDateJournee());

					values.put("nba", (match.isNBA() ? 1 : 0));
					values.put("nba_param", match.getNBAParams());	
					
					// Only one of date_nba and journee_param is set on a row; the other stays
					// NULL, so an NBA set and a journee set never match each other's key.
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
					// Since _id alone is the key, storing a match under a new key moves its single
					// row rather than adding one.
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
	 * Builds values for updating existing match rows: the same columns as getMatchContentValues
	 * except order, language, sport and date, which the update therefore leaves unchanged.
	 * date_creation is added only when newCache is true, which majListeMatchs never passes, so a
	 * refresh does not extend the freshness window. It also rewrites the match's scores as a side
	 * effect.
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
		
		// getDebut() must be set. The time is stored in milliseconds, and getMatchFromCursor
		// rebuilds the Date from it.
		values.put("debut", match.getDebut().getTime());
		values.put("nom_groupe", match.getNomGroup());
		values.put("phase_compet", match.getPhaseCompetition());
		
		values.put("id_eqp_1", match.getEquipe1().getId());
		values.put("eqp_1_nom", match.getEquipe1().getNom());
		values.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		values.put("eqp_1_favoris", (match.getEquipe1().isFavorites() ? 1 : 0));
		// Boolean values like this one are bound as 1 or 0, which getMatchFromCursor compares with
		// 1.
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
	 * Builds the full row for the match list and calendar tables from a Match and the given ids.
	 * Each call also rewrites the match's score rows, with match_score set for sport 3, so the
	 * scores and the row are written within the caller's same transaction.
	 */
	private ContentValues getMatchContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean newCache) {
		
		ContentValues values = new ContentValues();
		values.put("_id", match.getId());
		values.put("img_champ", match.getImgChampionnat());
		values.put("img_pays", match.getImgPays());
		// id_pays comes from the argument, not from the match, so a row is found under the country
		// or league the list was fetched for.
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
		
		// The three order columns come only from this builder. getMatchRefreshContentValues leaves
		// them out, so majListeMatchs keeps the stored order.
		values.put("ordre_champ", match.getOrdreChampionnat());
		values.put("ordre_pays", match.getOrdrePays());
		values.put("ordre_match", match.getOrdreMatch());
		
		if(idSport == 2) {
			values.put("service", match.getService());
			values.put("double_match", match.isDoubleMatch());
		}

		values.put("id_langue", idLangue);
		values.put("id_sport", idSport);
		
		// Only the result and favourite lists pass a date; the other lists leave the column NULL.
		if(date != null)
			values.put("date", date);
		
		if(newCache) {
			values.put("date_creation", System.currentTimeMillis());
		}
		return values;
	}
	
	/**
	 * Replaces the score rows of a match for one match_score set: existing rows are deleted, then
	 * one row per Score is inserted in a transaction that nests inside any open one. Each score
	 * keeps its ordre, and getScore sorts on read.
	 */
	private void insertScore(Match match, long idSport, boolean isSpecifiqueBasketListeMatch) {
		
		// On supprime les score du match si existant
		deleteAllScoreForMatch(match.getId(), isSpecifiqueBasketListeMatch);
		
		// On démarre la transaction
		db.beginTransaction();
		try {
			
			// The caller has already checked that the score list is non-null and non-empty.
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
				// The flag separates the sport 3 list scores from the other score set of the same
				// match, so replacing one set leaves the other intact.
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
			// Removes the calendar dates of one sport and country. Returns true only when a row
			// was removed, and false on a constraint exception.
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
	
	/**
	 * Favourite dates are removed for a whole sport, whatever country they were stored under.
	 */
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
	
	/**
	 * id_champ is compared with LIKE against the bound league key. Without % or _ in the key this
	 * matches the exact text, ignoring ASCII case, as SQLite's LIKE does.
	 */
	public boolean deleteDateMatchsUSA(long idSport, String idLigues) {
		
		// On déclare la variable de retour
		boolean retour = false;
		
		try {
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
	 * Appends one date_matchs row per date for a sport and country. Returns true when the last
	 * insert gave a positive row id, so a null or empty list returns false even though the
	 * transaction commits.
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

	/**
	 * Same as insertDateMatchs, but into date_matchs_favoris, which getDateMatchsFavoris reads.
	 */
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
	
	/**
	 * Stores dates keyed by the league string in id_champ instead of a country. id_pays stays
	 * NULL, so getDateMatchs, which filters by country, never returns these rows.
	 */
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
					initialValues.put("id_champ", idLigues);
					initialValues.put("id_sport", idSport);
					initialValues.put("libelle_date", date.getDate());
					// No match count is kept for these dates; getDateMatchsUSA also returns an
					// empty count.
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



	/**
	 * Removes one match_score set of a match and returns true when rows were removed. An id of 0
	 * or below deletes nothing, so insertScore then adds to any rows already stored for it.
	 */
	private boolean deleteAllScoreForMatch(long id, boolean isSpecifiqueBasketListeMatch) {
		if (id > 0)
			return db.delete("score", "id_match = " + id + " and " + "match_score" + (isSpecifiqueBasketListeMatch ? " = 1" : " = 0"), null) > 0;
		return false;
	}

	/**
	 * Removes the result country list of one sport and date, for all languages; returns true when
	 * rows were removed.
	 */
	public boolean deleteListePaysResultat(int idSport, String date) {

		db.beginTransaction();
		// String.valueOf turns a null date into the text "null", so the delete then matches only
		// rows whose date is that text.
		int lines = db.delete("res_liste_pays", "id_sport = " + idSport + " and date = ?", new String[] { String.valueOf(date) });

		db.setTransactionSuccessful();
		db.endTransaction();

		return lines > 0;
	}

	public boolean deleteAllListePaysPronostic(int idSport) {
		// Prognosis countries are removed for the whole sport, in all languages.
		return db.delete("pro_liste_pays", "id_sport=" + idSport, null) > 0;
	}

	public boolean deleteListeMatchsResultat(long idSport, long idPaysChamps, String date) {
		// Filters on sport and date only, so the rows of every country for that date are removed;
		// idPaysChamps does not narrow the delete.
		return db.delete("res_liste_matchs", "id_sport=" + idSport + " and date = ?", new String[] { String.valueOf(date) }) > 0;
	}

	public boolean deleteListeAllMatchsResultat(long idSport, long idPaysChamps, String date) {
		// Same scope as deleteListeMatchsResultat, applied to res_liste_all_matchs.
		return db.delete("res_liste_all_matchs", "id_sport=" + idSport + " and date = ?", new String[] { String.valueOf(date) }) > 0;
	}

	public boolean viderFavoris(long idSport, String date) {
		// A null date drops the date clause and its argument, clearing all favourites of the
		// sport.
		return db.delete("favoris", "id_sport=" + idSport + (date != null ? " and date = ?" : ""), date != null ? new String[] { date } : null) > 0;
	}

	public boolean deleteListeMatchsPronostics(long idSport, long idPaysChamps) {
		// Removes every prognosis match of the sport; the country argument does not narrow the
		// delete.
		return db.delete("pro_liste_matchs", "id_sport=" + idSport, null) > 0;
	}

	public boolean deleteListeMatchsDirect(long idSport) {
		// Removes every direct match of the sport.
		return db.delete("dir_liste_matchs", "id_sport=" + idSport, null) > 0;
	}

	/**
	 * Returns the result country list for a sport, language and date, keeping only rows younger
	 * than deltaT at time, and records the batch's creation time in the Cache for the RESULTAT
	 * view. An empty list means nothing fresh is cached.
	 */
	public ArrayList<Categorie> getListePaysResultat(long idSport, long idLangue, String date, long time, long deltaT) throws SQLException {
		// The test deltaT - (time - date_creation) > 0 is strict. With time 10000 and deltaT 3000,
		// a row created at 7500 passes (500 > 0) but one created at 7000 does not (0), unlike the
		// >= tests of the match list readers.
		long date_cache = -1;
		ArrayList<Categorie> list = new ArrayList<Categorie>();
		// Only rows created less than deltaT before time are still valid
		Cursor c = db.query(true, "res_liste_pays", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and date = ?" + " and " + deltaT + " - (" + time
				+ " - date_creation) > 0", new String[] { String.valueOf(date) }, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		// isFirst is true only when the cursor holds at least one row, so an empty result skips
		// both the loop and the cache update.
		if (c != null && c.isFirst()) {
			do {
				// All rows of one insert share date_creation, so the first row's value stands for
				// the whole list.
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

			// Runs only when rows were found. getSportInstance and the map entry for the view must
			// already exist in the Cache.
			updateTimeCache((int) idSport, date_cache, time, Vue.TypeVue.RESULTAT);
		}
		c.close();

		return list;

	}

	/**
	 * Stores the creation time of the cached data in the Cache singleton, for one sport and one
	 * view.
	 */
	private void updateTimeCache(int idSport, long date_cache, long time, Vue.TypeVue vue) {
		Cache.getInstance(context).getSportInstance(idSport).timeCacheByView.get(vue).dateCache = date_cache;
	}

	/**
	 * Returns the prognosis countries of a sport and language with no age check, in the order the
	 * database returns them.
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

	/**
	 * Returns the cached result matches of one country and date whose date_creation is at or after
	 * time - deltaT. With time 10000 and deltaT 3000, a row created at 7000 is kept and one
	 * created at 6999 is not. Records the first row's creation time for the LISTE_MATCH_RES view.
	 */
	public ArrayList<Match> getListeDesMatchsResultat(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) {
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

	/**
	 * Same as getListeDesMatchsResultat, but on res_liste_all_matchs, recording under
	 * LISTE_MATCH_RES_ALL.
	 */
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

	/**
	 * Filters only on sport, language and age; the country and date arguments do not narrow the
	 * direct list. Records the cache time under the DIRECT view.
	 */
	public ArrayList<Match> getListeDesMatchsDirect(long idSport, long idLangue, long idPaysChamps, String date, long time, long deltaT) {
		long delai = time - deltaT;
		long date_cache = -1;
		Match match;
		ArrayList<Match> list = new ArrayList<Match>();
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

	/**
	 * Returns the favourites of a sport, language and date that are no older than deltaT, and
	 * records the cache time under FAVORIS.
	 */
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
	 * Empties every table onCreate creates and keeps the schema. No transaction wraps the 25
	 * statements, so each delete is applied on its own.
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
	 * Rebuilds a Match from a row of any match list table, loading its scores from the score table
	 * through getScore. isClassement must be true only for cla_calendrier cursors, as only that
	 * table has the nba, journee and date_journee columns.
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
		// Each team is rebuilt from its id, name and cote id, with an empty string and null in the
		// two other constructor slots; the image, favourite and winner flags are set right after.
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
			match.setScore(getScore(match.getId(), idSport, idSport == 3));
		}
		match.setFavoritesChampionnat(c.getInt(c.getColumnIndex("favoris_champ")) == 1);
		match.setFavorites(c.getInt(c.getColumnIndex("favoris_match")) == 1);
		match.setOrdreChampionnat(c.getInt(c.getColumnIndex("ordre_champ")));
		match.setOrdrePays(c.getInt(c.getColumnIndex("ordre_pays")));
		match.setOrdreMatch(c.getInt(c.getColumnIndex("ordre_match")));
		// service and double_match are read only for sport 2, the only sport whose rows store
		// them.
		if (idSport == 2) {
			match.setService(c.getInt(c.getColumnIndex("service")));
			match.setDoubleMatch(c.getInt(c.getColumnIndex("double_match")));
		}
		return match;
	}

	/**
	 * Returns the score rows of one match, sport and match_score set, sorted with
	 * ComparatorScoreByOrdre because the query gives no order.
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
		Collections.sort(list, new ComparatorScoreByOrdre());
		return list;
	}

	/**
	 * Returns the cached prognosis matches of a country with no age check. Each match gets its
	 * prono_st and two Pronostic objects built from the cote_1 and cote_2 text alone.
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
	 * Fills the given match in place from its fiche_match row, with sheet scores and tabs, and
	 * reports whether the cached sheet may be used. The match's two teams must already be set,
	 * since their names are overwritten.
	 */
	public boolean getFicheDeMatch(long idSport, long idLangue, Match match, long time) {
		boolean isStored = false;
		long dateCreation = 0;
		Cursor c = db.query(true, "fiche_match", new String[] { "*" }, "id_sport = " + idSport + " and id_langue = " + idLangue + " and _id = " + match.getId(), null, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		if (c != null && c.isFirst()) {
			isStored = true;
			// false selects the sheet score set written by insertFicheMatch, not the list scores.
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
				// A zero in either playoff column means no playoff; both must be non-zero for the
				// score to be kept, so a stored 2 and 0 reads as no playoff.
				if (c.getInt(c.getColumnIndex("score_playoff_j1")) == 0 || c.getInt(c.getColumnIndex("score_playoff_j2")) == 0) {
					match.setPlayoffs(false);
				} else {
					match.setScorePlayoffs(new Score(c.getInt(c.getColumnIndex("score_playoff_j1")), c.getInt(c.getColumnIndex("score_playoff_j2"))));
					match.setPlayoffs(true);
				}

			}

			// Strips every '*' from both team names after loading.
			match.getEquipe1().setNom(match.getEquipe1().getNom().replace("*", ""));
			match.getEquipe2().setNom(match.getEquipe2().getNom().replace("*", ""));

			// The stored refresh delay replaces the match's own and drives the freshness test
			// below.
			match.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			dateCreation = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();

		// The sheet is fresh when it was created within the refresh delay. With time 1050000,
		// time_refresh 60000 and date_creation 1000000, 990000 <= 1000000 holds, and the cache
		// time is recorded under FICHE_MATCH. A sheet accepted only because of etat 3 or a zero
		// delay is returned without that record.
		if (isStored && (time - match.getTimeRefresh()) <= dateCreation) {
			updateTimeCache((int) idSport, dateCreation, time, Vue.TypeVue.FICHE_MATCH);
		}
		// The stored sheet is usable if it never expires, is still fresh, or the match is in state 3
		return (isStored && (match.getTimeRefresh() == 0 || ((time - match.getTimeRefresh()) <= dateCreation || match.getEtat() == 3)));
	}



    /**
     * Loads the key events of a match into a new list on resultat and copies the stored refresh
     * delay into onglet. Returns true when rows exist and either the delay is 0 or the rows are
     * younger than the delay.
     */
    public boolean getFicheMatchTpsForts(long idLangue, Match resultat,
                                         Onglet onglet, int sport, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        ArrayList<Detail> listeDetails = new ArrayList<Detail>();
        Cursor cursor = db.query(true, "fm_tps_fort", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            do {
                listeDetails.add(new Detail(cursor.getInt(cursor.getColumnIndex("tfr_type")),
                        cursor.getString(cursor.getColumnIndex("tfr_texte")),
                        cursor.getString(cursor.getColumnIndex("tfr_tps")),
                        cursor.getInt(cursor.getColumnIndex("tfr_equipe")),
                        sport));
                // Each row overwrites these two values, so the last row read decides the freshness
                // test.
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
            } while (cursor.moveToNext());
            resultat.setListeDetails(listeDetails);
        }
        cursor.close();
        // With tempsEnmillis 500000, delay 30000 and creation 480000, 470000 <= 480000 means
        // fresh; at 520000 the difference would be 490000 > 480000, so stale. A delay of 0 never
        // expires.
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    /**
     * Returns the tabs of a match keyed by ordre_onglet and sorted by the TreeMap; the map is
     * empty when none are stored.
     */
    private TreeMap<Integer, Integer> getOnglets(long idMatch, long sport) {
        TreeMap<Integer, Integer> listeOnglet = new TreeMap<Integer, Integer>();
        Cursor cursor = db.query(true, "onglet", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + idMatch, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeOnglet.put(cursor.getInt(cursor.getColumnIndex("ordre_onglet")),
                        cursor.getInt(cursor.getColumnIndex("value_onglet")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeOnglet;
    }

    /**
     * Returns the calendar dates stored for a sport and country; neither st nor idLangue narrows
     * the query.
     */
    public ArrayList<DateCalendrier> getDateMatchs(ValreRex st, long idSport, long idLangue, long idPays) {

        ArrayList<DateCalendrier> listeDateMatchs = new ArrayList<DateCalendrier>();
        Cursor cursor = db.query(true, "date_matchs", new String[]{"*"}, "id_sport = " + idSport + " and id_pays = " + idPays, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeDateMatchs.add(new DateCalendrier(cursor.getString(cursor.getColumnIndex("libelle_date")),
                        cursor.getString(cursor.getColumnIndex("nb_match"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeDateMatchs;
    }

    /**
     * Same as getDateMatchs, but on date_matchs_favoris.
     */
    public ArrayList<DateCalendrier> getDateMatchsFavoris(ValreRex st, long idSport, long idLangue, long idPays) {

        ArrayList<DateCalendrier> listeDateMatchs = new ArrayList<DateCalendrier>();
        Cursor cursor = db.query(true, "date_matchs_favoris", new String[]{"*"}, "id_sport = " + idSport + " and id_pays = " + idPays, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeDateMatchs.add(new DateCalendrier(cursor.getString(cursor.getColumnIndex("libelle_date")),
                        cursor.getString(cursor.getColumnIndex("nb_match"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeDateMatchs;
    }

    /**
     * Returns the dates stored under a league key, each with an empty match count; LIKE matches
     * the key as in deleteDateMatchsUSA.
     */
    public ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigue) {

        ArrayList<DateCalendrier> listeDateMatchs = new ArrayList<DateCalendrier>();
        Cursor cursor = db.query(true, "date_matchs", new String[]{"*"}, "id_sport = " + idSport + " and id_champ LIKE ?", new String[]{String.valueOf(idLigue)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeDateMatchs.add(new DateCalendrier(cursor.getString(cursor.getColumnIndex("libelle_date")), ""));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeDateMatchs;
    }


    /**
     * Fills the three prognosis odds with their links, plus the justification, advice and
     * prono_st, from the match's fm_prono row, and copies the refresh delay into onglet. Returns
     * true when the row exists and is still fresh under the same test as the other sheet tabs.
     */
    public boolean getFicheMatchProno(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        Cursor cursor = db.query(true, "fm_prono", new String[]{"*"}, "id_sport = " + sport + " and _id = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            resultat.setCote1(new Pronostic(cursor.getString(cursor.getColumnIndex("cote_1")),
                    cursor.getString(cursor.getColumnIndex("cote_1_url")),
                    "", ""));
            resultat.setCoteN(new Pronostic(cursor.getString(cursor.getColumnIndex("cote_n")),
                    cursor.getString(cursor.getColumnIndex("cote_n_url")),
                    "", ""));
            resultat.setCote2(new Pronostic(cursor.getString(cursor.getColumnIndex("cote_2")),
                    cursor.getString(cursor.getColumnIndex("cote_2_url")),
                    "", ""));
            resultat.setJustification(cursor.getString(cursor.getColumnIndex("justification")));
            resultat.setConseil(cursor.getString(cursor.getColumnIndex("conseil")));
            resultat.setPronostiqueSportrend(cursor.getString(cursor.getColumnIndex("prono_st")));
            onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
            matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    /**
     * Rebuilds the lineup from fm_compo into the match's existing list, so getListeJoueurs() must
     * not be null. The list is cleared only when rows exist; with nothing cached, the caller's
     * list is left as it was.
     */
    public boolean getFicheMatchCompo(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        Cursor cursor = db.query(true, "fm_compo", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            resultat.getListeJoueurs().clear();
            do {
                // JoueurFoot takes name, number, terrain and action, an order different from the
                // column order in the table.
                resultat.getListeJoueurs().add(new ItemEquipe(new JoueurFoot(cursor.getString(cursor.getColumnIndex("j1_nom")),
                        cursor.getInt(cursor.getColumnIndex("j1_num")),
                        cursor.getInt(cursor.getColumnIndex("j1_terrain")),
                        cursor.getInt(cursor.getColumnIndex("j1_action"))),
                        new JoueurFoot(cursor.getString(cursor.getColumnIndex("j2_nom")),
                                cursor.getInt(cursor.getColumnIndex("j2_num")),
                                cursor.getInt(cursor.getColumnIndex("j2_terrain")),
                                cursor.getInt(cursor.getColumnIndex("j2_action")))));
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    /**
     * Restores the form and the sport's statistics group from the match's fm_stats row, then
     * reloads the history from histo. Returns true when the row exists and is fresh. A sport
     * outside 1, 2, 3, 4 and 8 gets the form only and keeps its current stats.
     */
    public boolean getFicheMatchStats(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        Cursor cursor = db.query(true, "fm_stats", new String[]{"*"}, "id_sport = " + sport + " and _id = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            Forme forme = new Forme();
            Statistique stat = null;
            forme.setFormeEquipe1(cursor.getString(cursor.getColumnIndex("forme_j1")));
            forme.setFormeEquipe2(cursor.getString(cursor.getColumnIndex("forme_j2")));
            // Team names come from the match, not from the row, so they must be set before this
            // call.
            forme.setNomEquipe1(resultat.getEquipe1().getNom());
            forme.setNomEquipe2(resultat.getEquipe2().getNom());
            forme.setPubVisible(cursor.getInt(cursor.getColumnIndex("is_visible")) == 1);
            resultat.setForme(forme);
            if (sport == 1 ||
                    sport == 4 ||
                    sport == 8) {
                stat = new Statistique(sport);
                stat.getEquipe1().setBut(cursor.getString(cursor.getColumnIndex("but_j1")));
                stat.getEquipe1().setTirs(cursor.getString(cursor.getColumnIndex("tirs_j1")));
                stat.getEquipe1().setTirsCadres(cursor.getString(cursor.getColumnIndex("tirs_cadres_j1")));
                stat.getEquipe1().setTirsNonCadres(cursor.getString(cursor.getColumnIndex("tir_non_cadres_j1")));
                stat.getEquipe1().setCorners(cursor.getString(cursor.getColumnIndex("corners_j1")));
                stat.getEquipe1().setHorsJeu(cursor.getString(cursor.getColumnIndex("hors_jeu_j1")));
                stat.getEquipe1().setCJ(cursor.getString(cursor.getColumnIndex("cj_j1")));
                stat.getEquipe1().setCR(cursor.getString(cursor.getColumnIndex("cr_j1")));
                stat.getEquipe2().setBut(cursor.getString(cursor.getColumnIndex("but_j2")));
                stat.getEquipe2().setTirs(cursor.getString(cursor.getColumnIndex("tirs_j2")));
                stat.getEquipe2().setTirsCadres(cursor.getString(cursor.getColumnIndex("tirs_cadres_j2")));
                stat.getEquipe2().setTirsNonCadres(cursor.getString(cursor.getColumnIndex("tir_non_cadres_j2")));
                stat.getEquipe2().setCorners(cursor.getString(cursor.getColumnIndex("corners_j2")));
                stat.getEquipe2().setHorsJeu(cursor.getString(cursor.getColumnIndex("hors_jeu_j2")));
                stat.getEquipe2().setCJ(cursor.getString(cursor.getColumnIndex("cj_j2")));
                stat.getEquipe2().setCR(cursor.getString(cursor.getColumnIndex("cr_j2")));
                stat.setPub(cursor.getString(cursor.getColumnIndex("stats_pub")));
            } else if (sport == 2) {
                stat = new Statistique(sport);
                stat.getEquipe1().setAces(cursor.getString(cursor.getColumnIndex("aces_j1")));
                stat.getEquipe1().setDoubleFautes(cursor.getString(cursor.getColumnIndex("double_fautes_j1")));
                stat.getEquipe1().setBalleBreak(cursor.getString(cursor.getColumnIndex("balle_break_j1")));
                stat.getEquipe1().setBreaks(cursor.getString(cursor.getColumnIndex("breaks_j1")));
                stat.getEquipe1().setJeux(cursor.getString(cursor.getColumnIndex("jeux_j1")));
                stat.getEquipe1().setSets(cursor.getString(cursor.getColumnIndex("sets_j1")));
                stat.getEquipe2().setAces(cursor.getString(cursor.getColumnIndex("aces_j2")));
                stat.getEquipe2().setDoubleFautes(cursor.getString(cursor.getColumnIndex("double_fautes_j2")));
                stat.getEquipe2().setBalleBreak(cursor.getString(cursor.getColumnIndex("balle_break_j2")));
                stat.getEquipe2().setBreaks(cursor.getString(cursor.getColumnIndex("breaks_j2")));
                stat.getEquipe2().setJeux(cursor.getString(cursor.getColumnIndex("jeux_j2")));
                stat.getEquipe2().setSets(cursor.getString(cursor.getColumnIndex("sets_j2")));
                stat.setPub(cursor.getString(cursor.getColumnIndex("stats_pub")));
            } else if (sport == 3) {
                stat = new Statistique(sport);
                stat.getEquipe1().setTwoPts(cursor.getString(cursor.getColumnIndex("two_pts_j1")));
                stat.getEquipe1().setThreePts(cursor.getString(cursor.getColumnIndex("three_pts_j1")));
                stat.getEquipe1().setLancersFrancs(cursor.getString(cursor.getColumnIndex("lances_francs_j1")));
                stat.getEquipe1().setFautes(cursor.getString(cursor.getColumnIndex("fautes_j1")));
                stat.getEquipe1().setRebonds(cursor.getString(cursor.getColumnIndex("rebonds_j1")));
                stat.getEquipe2().setTwoPts(cursor.getString(cursor.getColumnIndex("two_pts_j2")));
                stat.getEquipe2().setThreePts(cursor.getString(cursor.getColumnIndex("three_pts_j2")));
                stat.getEquipe2().setLancersFrancs(cursor.getString(cursor.getColumnIndex("lances_francs_j2")));
                stat.getEquipe2().setFautes(cursor.getString(cursor.getColumnIndex("fautes_j2")));
                stat.getEquipe2().setRebonds(cursor.getString(cursor.getColumnIndex("rebonds_j2")));
                stat.setPub(cursor.getString(cursor.getColumnIndex("stats_pub")));
            }

            if (stat != null) {
                resultat.setStats(stat);
            }

            onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
            matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));

            // The history is cleared before reloading, and getHistorique fills it only when rows
            // exist, so an existing list with no stored history ends up empty.
            if (resultat.getHistorique() != null)
                resultat.getHistorique().clear();
            getHistorique(resultat, sport);
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    /**
     * Rebuilds the odds list of the match and records the highest value of each outcome as its
     * best odds. Returns true when rows exist and are fresh.
     */
    public boolean getFicheMatchCotes(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        // The maxima start at 0, so a column holding only zero or negative odds leaves a best
        // value of 0.
        float meilleurCote1 = 0, meilleurCote2 = 0, meilleurCoteN = 0;
        Cursor cursor = db.query(true, "fm_cotes", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            resultat.getListeCotes().clear();
            do {
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));

                // With cote_1 values of 1.8 and 2.1 on two rows, meilleurCote1 ends at 2.1.
                if (meilleurCote1 < cursor.getFloat(cursor.getColumnIndex("cote_1")))
                    meilleurCote1 = cursor.getFloat(cursor.getColumnIndex("cote_1"));
                if (meilleurCoteN < cursor.getFloat(cursor.getColumnIndex("cote_n")))
                    meilleurCoteN = cursor.getFloat(cursor.getColumnIndex("cote_n"));
                if (meilleurCote2 < cursor.getFloat(cursor.getColumnIndex("cote_2")))
                    meilleurCote2 = cursor.getFloat(cursor.getColumnIndex("cote_2"));

                // The odds go into Cote as the text read back from the real columns.
                resultat.getListeCotes().add(new Cote(cursor.getString(cursor.getColumnIndex("cote_logo")),
                        cursor.getString(cursor.getColumnIndex("cote_url")),
                        cursor.getString(cursor.getColumnIndex("cote_1")),
                        cursor.getString(cursor.getColumnIndex("cote_n")),
                        cursor.getString(cursor.getColumnIndex("cote_2")),
                        cursor.getString(cursor.getColumnIndex("cote_nom"))));
            } while (cursor.moveToNext());
            resultat.setMeilleurCote1(meilleurCote1);
            resultat.setMeilleurCoteN(meilleurCoteN);
            resultat.setMeilleurCote2(meilleurCote2);
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    /**
     * Rebuilds the commentary list of the match in the order the rows come back, so
     * getCommentaire() must not be null. Returns true when rows exist and are fresh.
     */
    public boolean getFicheMatchCommentaires(int sport, long idLangue, Match resultat,
                                             Onglet onglet, long tempsEnmillis) {
        boolean reussite = false;
        long matchCreation = 0;
        Cursor cursor = db.query(true, "fm_comm", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            resultat.getCommentaire().clear();
            do {
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
                Commentaire comm = new Commentaire();
                comm.setTexte(cursor.getString(cursor.getColumnIndex("comm_texte")));
                comm.setImg(cursor.getString(cursor.getColumnIndex("comm_img")));
                comm.setUrl(cursor.getString(cursor.getColumnIndex("comm_url")));
                comm.setTempsDeJeu(cursor.getString(cursor.getColumnIndex("comm_tps")));
                resultat.getCommentaire().add(comm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }


    /**
     * Refills the history of a match from histo. When visitor is 0, the match's second team
     * becomes the first team of the meeting, so a stored 1-3 with visitor 0 reads as second team
     * 1, first team 3.
     */
    private void getHistorique(Match resultat, long idSport) {

        Cursor cursor = db.query(true, "histo", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            resultat.getHistorique().clear();
            do {
                Historique match = new Historique();
                if (cursor.getInt(cursor.getColumnIndex("visitor")) == 0) {
                    match.setEquipe1(resultat.getEquipe2());
                    match.setEquipe2(resultat.getEquipe1());
                } else {
                    match.setEquipe1(resultat.getEquipe1());
                    match.setEquipe2(resultat.getEquipe2());
                }
                match.setLibelleChampionnat(cursor.getString(cursor.getColumnIndex("libelle_champ")));
                match.setDateDebut(cursor.getString(cursor.getColumnIndex("date")));
                match.getScore().add(new Score(cursor.getInt(cursor.getColumnIndex("score_j1")),
                        cursor.getInt(cursor.getColumnIndex("score_j2"))));

                resultat.getHistorique().add(match);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Returns the classement countries of a sport and language, each with its sub-categories
     * loaded by a second query per country.
     */
    public ArrayList<Categorie> getListePaysClassement(int idSport, int idLangue) {
        ArrayList<Categorie> liste_pays = new ArrayList<Categorie>();

        Cursor cursor = db.query(true, "cla_liste_pays", new String[]{"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                Categorie pays = new Categorie();
                pays.setId(cursor.getLong(cursor.getColumnIndex("id_pays")));
                pays.setIdSport(idSport);
                pays.setImg(cursor.getString(cursor.getColumnIndex("img")));
                pays.setLibelle(cursor.getString(cursor.getColumnIndex("libelle")));
                pays.setOrdre(cursor.getInt(cursor.getColumnIndex("ordre")));
                pays.setSousCategorie(getSousCategorie(pays.getId(), idSport));
                liste_pays.add(pays);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return liste_pays;
    }

    /**
     * Returns the championships stored under one country for a sport, with id and label only, in
     * any language.
     */
    private ArrayList<Categorie> getSousCategorie(long idPays, int idSport) {
        ArrayList<Categorie> liste_sous_categorie = new ArrayList<Categorie>();

        Cursor cursor = db.query(true, "cla_sous_categorie", new String[]{"*"}, "id_sport = " + idSport + " and id_pays = " + idPays, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            Categorie pays = null;
            do {
                pays = new Categorie();
                pays.setId(cursor.getLong(cursor.getColumnIndex("id_champ")));
                pays.setIdSport(idSport);
                pays.setLibelle(cursor.getString(cursor.getColumnIndex("libelle")));
                liste_sous_categorie.add(pays);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return liste_sous_categorie;
    }

// Reads and updates cached sports data (rankings, calendars, favourites, live counts, ads settings)
// in the local SQLite database.


	/**
	 * 
	 * classement
	 * 
	 */
	public ArrayList<Equipe> getListeDonneesClassement(long id_sport, long id_langue, long id_pays, long forme) {
		// Rebuilds the standings stored for one sport, country and forme; id_langue is not part of
		// the filter. Rows come back in database order, and equipe_place carries each team's
		// position.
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

		if (c != null) {
			c.moveToFirst();
		}

		if (c != null && c.isFirst()) {
			do {
				Equipe equipe = new Equipe();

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
		// Returns a calendar set of a country using the key insertCalendrier stored. id_champ here
		// must be the same value that was passed as idLigue when storing, or the league_value key
		// never matches. With isNBA false and journees "-1", the key is 'ALL'.
		ArrayList<Match> liste = new ArrayList<Match>();

		String param = "";
		String valeurParam;

		// Both branches bind the key, so the single argument always matches the one ? that param
		// adds.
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


	/**
	 * Returns the tennis ranking for one sexe, ordered by id_position ascending; every player gets
	 * the requested sexe.
	 */
	public ArrayList<JoueurTennis> getClassementTennis(int sexe){
		ArrayList<JoueurTennis> liste = new ArrayList<JoueurTennis>();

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
		// Sets favoris_champ on every cached row of one championship cote id across the result,
		// direct, prognosis, calendar and standings tables. No transaction wraps the seven
		// updates, so each applies on its own.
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
	 * Sets a team's favourite flag in the sheet and list tables and in both rankings tables, in
	 * one transaction. ordre_eqp 1 updates the first-team column, -1 updates both sides, and any
	 * other value updates the second-team column, so ordre_eqp 5 behaves like 2.
	 */
	public void majFavorisEquipe(long id_cote_eqp, int ordre_eqp, boolean favoris) {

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
			// The rankings are updated whatever ordre_eqp is, since a team there has no side.
			db.update("cla_liste_donnees", classementValues, "equipe_id_cote" + " = " + id_cote_eqp, null);

			//update table classement tennis
			db.update("cla_classement_tennis", classementValues, "equipe_id_cote" + " = " + id_cote_eqp, null);

			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			// Any exception is swallowed by the catch; the transaction then ends here without the
			// success mark, so none of the updates stay.
			db.endTransaction(); 
		}
	}


	/**
	 * Update un match via le Favoris
	 */
	public void majFavorisMatch(long id_cote_match, boolean favoris) {
		// Sets favoris_match on rows whose _id is the given match id, in the list tables and
		// fiche_match, for every sport and date, without a transaction.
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
		// Clears the favourite flags of one sport, chosen independently by the three booleans, in
		// one transaction. Any exception propagates after the finally block rolls all updates
		// back.
		db.beginTransaction();
		try {
			// Supprimer les favoris des championnats et de la liste des resultats et leurs matchs
			if(champsFavoris){
				// delete table RESULTATS PAYS
				ContentValues champsValues = new ContentValues();
				// fiche_match has no favoris_champ column, so championship flags are cleared only
				// in the list, calendar and standings tables.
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
				ContentValues equipeValues = new ContentValues();
				// Both sides are cleared in each table, including fiche_match; in the standings
				// the flag is favorite_equipe.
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
		// Refreshes cached matches in place. Each match updates its row in the result,
		// all-results, direct and favourite tables and its sheet header, and only where a row with
		// its id already exists. The values come from getMatchRefreshContentValues and
		// getFicheMatchContentValues with newCache false, so creation times, order columns and
		// language stay as stored and the lists do not become fresher. Scores and tabs are
		// rewritten as a side effect.
		db.beginTransaction();
		try {
			if(listeMatchs != null){
				for(Match match : listeMatchs){
					//table RESULTATS MATCHS
					ContentValues valuesResMatch = this.getMatchRefreshContentValues(match, idSport, idPaysChamp, -1, idLangue, dateAnneeUTC, false);					
					// In the result tables the row is matched on id and sport, in line with their
					// composite key; the direct, favourite and sheet updates match on id alone.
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
			// An exception skips this mark, and the finally block then rolls back every update of
			// the batch.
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

		// A count of -1 means no count row came back, and the stored live count is then left
		// alone.
		if(nbMatchsLive != -1){
			ContentValues valuesMatch = new ContentValues();
			// Written as text into an integer column; SQLite's integer affinity stores "3" as the
			// number 3.
			valuesMatch.put("match_live", nbMatchsLive.toString());
			db.update("res_liste_pays", 
					valuesMatch, 
					"id_pays" + " = " + idPaysChamp + " and id_sport = ?", new String[] { Long.toString(idSport) });
		}
	}

	/**
	 * Retourne le nombre de match en direct dans un pays.
	 * @param id_pays L'id du pays.
	 * @param id_sport L'id du sport.
	 * @return le nombre de matchs, ou -1 si aucun resultat
	 */
	private Integer getCountLive(long id_pays, long id_sport) {

		// Counts every direct row of the sport and country, whatever its state, under the alias
		// NB_MATCH_LIVE. The count stays -1 when the cursor holds no row.
		Cursor c = db.query(true,
				"dir_liste_matchs",
				new String[] {
						"COUNT(*) AS NB_MATCH_LIVE"
				},
				"id_sport" + " = " + id_sport
				+ " and " + "id_pays" + " = " + id_pays,

				null, null, null, null, null);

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
		// Removes the ranking of one sexe; returns true when rows were removed.
		return db.delete("cla_classement_tennis", "sexe" + "=" + sexe, null) > 0;
	}


	/**
	 * Loads the parameter row of a language if it was stored within the last hour, and copies it
	 * into the Cache singleton: the minimum interval, the banner and interstitial ads, their
	 * three-slot advertiser piles and their ids. Returns false when no fresh row exists.
	 */
	public boolean getParametres(long idLangue, long timeStamp){
		// parametres valables 1H
		long delai = timeStamp - 3600000L;
		// With timeStamp 10000000 the window starts at 6400000, so a row created at 6400000 still
		// counts.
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
					// interval is kept in milliseconds and intervalMinimum in seconds. With
					// interval 20000 and a minimum of 30, 20 < 30, so interval becomes 30000.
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


				// New lists replace the previous piles, so loading twice never appends duplicate
				// entries.
				Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<Annonceur>();
				Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<Annonceur>();

				// getAnnonceur returns null for any value other than 1, 2 or 3, so a pile can hold
				// null entries.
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
	 * Turns a stored pile number into an Annonceur: 1, 2 and 3 each map to one constant, and
	 * anything else gives null.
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



	/**
	 * Creates the cache schema on first open. On upgrade it drops every table and recreates it, so
	 * all cached data is thrown away whenever the version is raised.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context)	{
			// The name and version given here decide which file is used and when onUpgrade runs;
			// DATABASE_NAME and DATABASE_VERSION hold the same values.
			super(context, "Cache", null, 4);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once, when the file is first created; these inline statements carry the same
			// schema as the DATABASE_CREATE constants.
			db.execSQL("create table res_liste_pays (_id integer primary key autoincrement, id_sport integer, date text, id_langue integer, id_pays integer, img text, libelle text, match integer, match_live integer, ordre integer, id_cote_champ integer, favoris_champ integer, date_creation integer); ");
			db.execSQL("create table res_liste_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (_id, id_sport)); ");
			db.execSQL("create table res_liste_all_matchs (_id integer , id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer, primary key (_id, id_sport)); ");
			db.execSQL("create table dir_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ");
			db.execSQL("create table pro_liste_matchs (_id integer primary key, id_sport integer, id_langue integer, img_champ text, img_pays, libelle_champ text, libelle_pays text, double_match integer, service integer, id_champ integer, id_cote_champ integer, temps_ecoule string, etat integer, debut integer, nom_groupe text, phase_compet text, id_eqp_1 integer, id_cote_eqp_1 integer, eqp_1_nom text, eqp_1_favoris integer, eqp_1_img text, eqp_1_gagnant integer, prono_st text, cote_1 text, cote_2 text, id_eqp_2 integer, id_cote_eqp_2 integer, eqp_2_nom text, eqp_2_favoris integer, eqp_2_img text, eqp_2_gagnant integer, id_pays integer, favoris_champ integer, favoris_match integer, date text, ordre_champ integer, ordre_pays integer, ordre_match integer, date_creation integer); ");
			db.execSQL("create table pro_liste_pays (_id integer primary key autoincrement, id_sport integer, id_langue integer, id_pays integer, img text, libelle text, match integer, ordre integer); ");
			db.execSQL("create table score (_id integer primary key autoincrement, id_sport integer, id_match integer, score_j1 integer, score_j2 integer, ordre integer, match_score integer); ");
			db.execSQL("create table onglet (_id integer primary key, id_sport integer, id_match integer, ordre_onglet integer, value_onglet integer); ");
			db.execSQL("create table fiche_match (_id integer primary key, id_sport integer, id_langue integer, img_pub text, url_pub text, score_playoff_j1 integer, id_cote_eqp_1 integer, eqp_1_favoris integer, id_cote_eqp_2 integer, eqp_2_favoris integer,score_playoff_j2 integer, time_refresh integer, etat integer, date_creation integer, temps_ecoule text, service integer, surface integer, double_match integer, eqp_1_nom text, eqp_2_nom text, favoris_match integer); ");
			db.execSQL("create table date_matchs (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ");
			db.execSQL("create table date_matchs_favoris (_id integer primary key autoincrement, id_sport integer, id_pays integer, libelle_date text, nb_match text, id_champ text); ");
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
			// Drops all 25 tables whatever oldVersion was, then recreates them; there is no
			// step-by-step migration.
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
			// Rebuilding through onCreate gives an upgraded database the same schema as a fresh
			// install.
			onCreate(db);
		}
	}

	/**
	 * Saves the ad and interval settings held in the Cache singleton as the single parametres row,
	 * stamped with the language and the current time that getParametres checks. Nothing is written
	 * unless both ad objects are set.
	 */
	public void insertParametres(long id_langue) {
		try {
			if (Cache.getInstance(context).publiciteBandeau != null && Cache.getInstance(context).publiciteIntertitiel != null) {
		    	ContentValues initialValues = new ContentValues();
		    	
		        try {
		        	// The fixed _id 1 makes replace overwrite the one row, so saving for a second
		        	// language replaces the first language's settings.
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

		            // The counter names the columns pile_1, pile_2 and pile_3 after the first
		            // three entries, in the order getParametres reads them back; annonceur.value
		            // is what getAnnonceur later turns back into a constant.
		            int cpt = 1;
		            Iterator<BandeauAnnonceurManager.Annonceur> it = Cache.getInstance(context).pileAnnonceurInterstitiel.iterator();
		            while(it.hasNext()) {
		            	BandeauAnnonceurManager.Annonceur annonceur = it.next();
						initialValues.put("interstitiel_pile_" + cpt, annonceur.value);
		            	cpt++;
		            }

		            it = Cache.getInstance(context).pileAnnonceurBandeau.iterator();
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
					initialValues.put("date_creation", System.currentTimeMillis());
		                
					// replace reports failure through its return value, which is not checked here.
					db.replace("parametres", null, initialValues);
		
		        } catch (SQLiteConstraintException s) {
				}
			}
		} catch (SQLiteConstraintException s) {
		}
		
	}

}
