package com.valrerex.livescore.bdd;

// Constant declarations that describe the cache database: table creation statements, table names,
// the database name and version, and the column key names used for storing and reading cached data.
public class DataBaseCacheHelper {

	private static final String DATABASE_NAME = "Cache";
	private static final int DATABASE_VERSION = 4;

	private static final String DATABASE_TABLE_ONGLET = "onglet";
	private static final String DATABASE_TABLE_FICHE_MATCH = "fiche_match";
	private static final String DATABASE_TABLE_FICHE_MATCH_COTES = "fm_cotes";
	private static final String DATABASE_TABLE_FICHE_MATCH_PRONO = "fm_prono";
	private static final String DATABASE_TABLE_FICHE_MATCH_COMPO = "fm_compo";
	private static final String DATABASE_TABLE_FICHE_MATCH_COMMS = "fm_comm";
	private static final String DATABASE_TABLE_FICHE_MATCH_TPS_FORT = "fm_tps_fort";
	private static final String DATABASE_TABLE_FICHE_MATCH_STATS = "fm_stats";
	private static final String DATABASE_TABLE_FICHE_MATCH_HISTO = "histo";

	/**
	 * The dir, pro, res, favoris and cla_calendrier tables share one column layout, which lets the
	 * same KEY_ constants read any of them. pro_liste_matchs adds prono_st, cote_1 and cote_2, and
	 * cla_calendrier adds the journee and nba columns.
	 */
	private static final String DATABASE_TABLE_DIR_LISTE_MATCHS ="dir_liste_matchs";
	private static final String DATABASE_TABLE_PRO_LISTE_MATCHS ="pro_liste_matchs";
	/**
	 * res_liste_matchs and res_liste_all_matchs are the only tables keyed on (_id, id_sport), so
	 * the same _id can be stored once for each sport. The other match-list tables key on _id
	 * alone, so there an _id reused by another sport collides with the existing row.
	 */
	private static final String DATABASE_TABLE_RES_LISTE_MATCHS ="res_liste_matchs";
	private static final String DATABASE_TABLE_RES_LISTE_ALL_MATCHS ="res_liste_all_matchs";

	private static final String DATABASE_TABLE_FAV_LISTE_MATCHS ="favoris";

	/**
	 * date_matchs and date_matchs_favoris have the same layout. Their _id is autoincrement, and
	 * nb_match and id_champ are stored as text.
	 */
	private static final String DATABASE_TABLE_DATE_MATCHS ="date_matchs";

	private static final String DATABASE_TABLE_DATE_MATCHS_FAVORIS ="date_matchs_favoris";

	private static final String DATABASE_TABLE_PRO_LISTE_PAYS ="pro_liste_pays";
	private static final String DATABASE_TABLE_RES_LISTE_PAYS ="res_liste_pays";

	private static final String DATABASE_TABLE_CLA_SOUS_CATEGORIE ="cla_sous_categorie";
	private static final String DATABASE_TABLE_CLA_LISTE_PAYS ="cla_liste_pays";
	private static final String DATABASE_TABLE_CLA_LISTE_DONNEES ="cla_liste_donnees";
	private static final String DATABASE_TABLE_CLA_CALENDRIER ="cla_calendrier";

	private static final String DATABASE_TABLE_PARAMETRES ="parametres";

	/**
	 * No unique constraint covers id_match, so a match can have several score rows. Only the
	 * autoincrement _id tells them apart.
	 */
	private static final String DATABASE_TABLE_SCORE ="score";

	/**
	 * The tennis ranking table carries no id_sport or id_langue, unlike the other cla_ tables.
	 */
	private static final String DATABASE_TABLE_CLA_CLASSEMENT_TENNIS = "cla_classement_tennis";


	/**
	 * Every create statement writes its table name literally rather than using the DATABASE_TABLE_
	 * constants, so renaming a table means editing both strings. Tables declared with "_id integer
	 * primary key" and no autoincrement expect the caller to supply _id, and a second insert with
	 * the same _id hits the primary key constraint.
	 */
	private static final String DATABASE_CREATE_ONGLET =
			"create table onglet (_id integer primary key, id_sport integer, id_match integer, ordre_onglet integer, value_onglet integer); ";

	private static final String DATABASE_CREATE_FICHE_MATCH =
			"create table fiche_match (_id integer primary key, id_sport integer, id_langue integer, img_pub text, url_pub text, score_playoff_j1 integer, id_cote_eqp_1 integer, eqp_1_favoris integer, id_cote_eqp_2 integer, eqp_2_favoris integer,score_playoff_j2 integer, time_refresh integer, etat integer, date_creation integer, temps_ecoule text, service integer, surface integer, double_match integer, eqp_1_nom text, eqp_2_nom text, favoris_match integer); ";

	private static final String DATABASE_CREATE_FM_COTES =
			"create table fm_cotes (_id integer primary key, id_match integer, id_sport integer,cote_logo text,cote_url text,cote_nom text,cote_1 real,cote_n real,cote_2 real,time_refresh integer,date_creation integer); ";

	/**
	 * Unlike fm_cotes, fm_compo, fm_comm and fm_tps_fort, this table has no id_match column, and
	 * its cote columns are text.
	 */
	private static final String DATABASE_CREATE_FM_PRONO =
			"create table fm_prono (_id integer primary key, id_sport integer,cote_1 text,cote_1_url text,cote_n text,cote_n_url text,cote_2 text,cote_2_url text,justification text,conseil text,prono_st text,time_refresh integer,date_creation integer); ";

	private static final String DATABASE_CREATE_FM_COMPO =
			"create table fm_compo (_id integer primary key, id_sport integer, id_match integer,j1_nom text,j1_num integer,j1_action integer,j1_terrain integer,j2_num integer,j2_nom text,j2_action integer,j2_terrain integer,time_refresh integer,date_creation integer); ";

	private static final String DATABASE_CREATE_FM_COMMS =
			"create table fm_comm (_id integer primary key, id_sport integer, id_match integer,comm_texte text,comm_img text,comm_url text,comm_tps text,time_refresh integer,date_creation integer);";

	private static final String DATABASE_CREATE_FM_TPS_FORT =
			"create table fm_tps_fort (_id integer primary key, id_match integer, id_sport integer,tfr_equipe integer,tfr_texte text,tfr_tps text,tfr_type integer,time_refresh integer,date_creation integer);";

	/**
	 * Columns for every sport sit side by side in one row, and every statistic column is text,
	 * even those holding counts. is_visible and stats_pub are the only extra columns.
	 */
	private static final String DATABASE_CREATE_FM_STATS =
			"create table fm_stats (_id integer primary key, id_sport integer,forme_j1 text,forme_j2 text,but_j1 text,tirs_j1 text,tirs_cadres_j1 text,tir_non_cadres_j1 text,corners_j1 text,hors_jeu_j1 text,cj_j1 text,cr_j1 text,but_j2 text,tirs_j2 text,tirs_cadres_j2 text,tir_non_cadres_j2 text,corners_j2 text,hors_jeu_j2 text,cj_j2 text,cr_j2 text,aces_j1 text,double_fautes_j1 text,balle_break_j1 text,breaks_j1 text,jeux_j1 text,sets_j1 text,aces_j2 text,double_fautes_j2 text,balle_break_j2 text,breaks_j2 text,jeux_j2 text,sets_j2 text,two_pts_j1 text,three_pts_j1 text,lances_francs_j1 text,fautes_j1 text,rebonds_j1 text,two_pts_j2 text,three_pts_j2 text,lances_francs_j2 text,fautes_j2 text,rebonds_j2 text,time_refresh integer,date_creation integer, is_visible integer, stats_pub text); ";

	/**
	 * histo has neither time_refresh nor date_creation, unlike the other fm_ tables, so nothing in
	 * a row records when it was written.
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
	 * One row per _id, because _id is the primary key here without id_sport.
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

	private final static int DELAI_PARAMETRES = 3600; //delai de rafraichissement du cache des paramètres

	/**
	 * The string, not the constant name, has to match the column: this key reads bandeau_delai.
	 */
	private static final String KEY_BANDEAU_DELAI_AVANT_AFFICHAGE = "bandeau_delai";
	private static final String KEY_BANDEAU_FORMAT_ID = "bandeau_format_id";
	private static final String KEY_BANDEAU_PAGE_ID = "bandeau_page_id";
	/**
	 * This is a prefix, not a column. Appending an index gives a real column name, e.g.
	 * KEY_BANDEAU_PILE + 2 gives "bandeau_pile_2". Only indexes 1 to 3 exist in parametres, so any
	 * other index names a missing column.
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
	/**
	 * cote_1 is declared real in fm_cotes but text in fm_prono and pro_liste_matchs. The same key
	 * must therefore be read as a number or a string depending on the table; cote_2 and cote_n
	 * follow the same split.
	 */
	private static final String KEY_COTE_1 = "cote_1";
	private static final String KEY_COTE_1_URL = "cote_1_url";
	private static final String KEY_COTE_2 = "cote_2";
	private static final String KEY_COTE_2_URL = "cote_2_url";
	private static final String KEY_COTE_LOGO = "cote_logo";
	private static final String KEY_COTE_N = "cote_n";
	private static final String KEY_COTE_NOM = "cote_nom";
	private static final String KEY_COTE_N_URL = "cote_n_url";
	private static final String KEY_COTE_URL = "cote_url";
	/**
	 * date is a text column in the list tables, whereas date_creation is an integer.
	 */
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
	/**
	 * This column is spelled favorite_equipe, while the champ and match flags use favoris_. The
	 * key must keep that exact spelling to match cla_liste_donnees and cla_classement_tennis.
	 */
	private static final String KEY_FAVORITE_EQUIPE = "favorite_equipe";
	private static final String KEY_FAVORITE_MATCH = "favoris_match";
	private static final String KEY_FORME = "forme";
	/**
	 * is_visible exists only in fm_stats.
	 */
	private static final String KEY_FORME_IS_VISIBLE = "is_visible";
	private static final String KEY_FORME_J1 = "forme_j1";
	private static final String KEY_FORME_J2 = "forme_j2";
	/**
	 * The rule behind _id depends on the table. In the autoincrement tables it is assigned by
	 * SQLite and never reused after deletes. In the plain "integer primary key" tables the writer
	 * supplies it. In res_liste_matchs and res_liste_all_matchs it is unique only together with
	 * id_sport.
	 */
	private static final String KEY_ID = "_id";
	private static final String KEY_ID_CHAMP = "id_champ";
	private static final String KEY_ID_COTE_CHAMP = "id_cote_champ";
	/**
	 * The word order here is "equipe_id_cote", used by cla_liste_donnees and
	 * cla_classement_tennis. It is a different column from id_cote_eqp_1 and id_cote_eqp_2 in the
	 * match tables.
	 */
	private static final String KEY_ID_COTE_EQUIPE = "equipe_id_cote";
	private static final String KEY_ID_COTE_EQUIPE_1 = "id_cote_eqp_1";
	private static final String KEY_ID_COTE_EQUIPE_2 = "id_cote_eqp_2";

}
