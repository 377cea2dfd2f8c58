/*
 * Groups the app's shared constants into nested classes: screen and tab identifiers, favourite and
 * sheet kinds, sport ids, preference keys, notification request codes and analytics labels. Most
 * groups are compile-time int or String constants read by the helpers and the favourites actions.
 * Notification.UDID and every Flurry field are static but not final, so they can be reassigned
 * while the app runs. Flurry also has two lookup methods that turn a sport id or a boolean into a
 * label.
 */
package com.valrerex.livescore.helper;

public class Constants {

	/**
	 * Folder prefixes that end with a slash, so a file name can be appended directly to form an
	 * image path.
	 */
	public static class TypeImages {
		public static final String Pays = "pays/";
		public static final String Equipes = "equipes/";
		public static final String Bookmakers = "bookmakers/";
		public static final String Actions = "actions/";
		public static final String Pub = "pubs/";
	}

	/**
	 * Screen or list kinds, spaced by ten. Values only need to differ within a group, since they
	 * are compared group by group.
	 */
	public class Type {
		public  static final int listePays = 10;
		public  static final int listeMatch = 20;
		public  static final int ficheMatch = 30;
		public static final int listeVide = 40;


	}

	/**
	 * Top-level tab positions, numbered from 0 in display order with no gaps.
	 */
	public static class Onglet {
		public  static final int RESULTAT = 0;
		public  static final int DIRECT = 1;
		public  static final int PRONOSTIC = 2;
		public static final int CLASSEMENT = 3;
		public static final int FAVORIS = 4;
	}

	/**
	 * Sub-tab identifiers numbered 0 to 10. Some names repeat the Classement names but carry
	 * different values, so the two groups cannot be mixed.
	 */
	public class TypeOnglet {
		public  static final int tempsFort = 0;
		public  static final int resume = 1;
		public  static final int stats = 2;
		public  static final int compo = 3;
		public static final int prono = 4;
		public static final int cotes = 5;
		public static final int general = 6;
		public static final int domicile = 7;
		public static final int exterieur = 8;
		public static final int forme = 9;

		public  static final int calendrier = 10;
	}

	/**
	 * Favourite kinds in the 1100 range.
	 */
	public class TypeFavoris {
		public  static final int equipe = 1100;
		public  static final int match = 1101;
		public  static final int championnat = 1102;
	}

	public class TypeFiche {
		public  static final int equipe = 1400;
		public  static final int details = 1401;
		public  static final int commentaires = 1402;
		public static final int match = 1403;
	}

	/**
	 * Ranking views. general shares the value 1000 with Action.GESTION_FAVORIS, so a value from
	 * one group can equal a value from another group.
	 */
	public class Classement {

		public static final int general = 1000;
		public static final int domicile = 1010;
		public static final int visiteur = 1020;
		public static final int forme = 1030;		
	}

	public static class Pronostic {

		public static final int conseil = 2001;
		public static final int pronostic_avant_match = 2002;

	}

	/**
	 * Statistics sections. stats is 1001, so these values overlap the 1000 range used by
	 * Classement.
	 */
	public static class Stats {

		public static final int stats = 1001;
		public static final int historique = 1002;
		public static final int forme = 1003;

		public static final int pub = 1004;

	}

	/**
	 * Tennis circuit indexes, starting at 0.
	 */
	public static class ChampionnatTennis {
		public static final int ATP = 0;
		public static final int WTA = 1;
	}

	public class Bouton {

		public static final int Calendrier = 1600;
		public static final int Favoris = 1601;
		public static final int Facebook = 1602;

	}

	/**
	 * Sport ids that are compared with the idSport and sportID parameters elsewhere. HANDBALL
	 * jumps to 8, and ALL is negative so it cannot collide with a real sport.
	 */
	public class SportID {
		public static final int ALL = -1;
		public static final int FOOTBALL = 1;
		public static final int TENNIS = 2;
		public static final int BASKET_BALL = 3;
		public static final int RUGBY = 4;
		public static final int HANDBALL = 8;
	}

	public class Preference {
		/**
		 * Name of the SharedPreferences file that DataHelper.getSportPrefere reads the "sport" int
		 * from.
		 */
		public static final String PARAMETRE_APP = "parameters_valrerex";

		public static final String NOTIFICATION = "notification";
		public static final String COUP_ENVOI = "coup_envoi";
		public static final String INTERVALLE = "intervalle";
		public static final String BUT_SET = "set_but";
		public static final String CARTON_ROUGE = "carton_rouge";
		public static final String RESULTAT = "resultat";
		public static final String PRONOSTICS = "pronostics";
		public static final String SOUND = "alertesSons";
		public static final String VIBRATION = "vibration";

		/**
		 * Matches the file name Android uses for a package's default shared preferences, so these
		 * keys can be read from the settings screen's preferences.
		 */
		public static final String PREF_NAME = "com.valrerex.livescore_preferences";
	}

	public static class Action {
		public static final int GESTION_FAVORIS = 1000;
	}

	/**
	 * Short request codes. The favourites actions pass the *_MATCH id key and the
	 * *_UNSUBSCRIBE_MATCH code to their base class, and pass the id key to
	 * CacheServices.majFavoris.
	 */
	public static class Notification {
		public static final String ID_DEVICE = "a";
		public static final String TYPE_ACTION_CHAMP = "cid";
		public static final String TYPE_ACTION_MATCH = "mid";
		public static final String TYPE_ACTION_EQUIP = "eid";
		public static final String TYPE_ACTION_LT = "lt";
		public static final String TYPE_ACTION_SUBSCRIBE_CHAMP = "sc";
		public static final String TYPE_ACTION_SUBSCRIBE_MATCH = "sm";
		public static final String TYPE_ACTION_SUBSCRIBE_EQUIP = "se";
		public static final String TYPE_ACTION_UNSUBSCRIBE_CHAMP = "uc";
		public static final String TYPE_ACTION_UNSUBSCRIBE_MATCH = "um";
		public static final String TYPE_ACTION_UNSUBSCRIBE_EQUIP = "ue";
		public static final String TYPE_ACTION_UNSUBSCRIBE_NOTIF = "ua";
		public static final String TYPE_ACTION_BUT_OU_SET = "b";
		public static final String TYPE_ACTION_FIN_MATCH = "f";
		public static final String TYPE_ACTION_SEND_TOKEN = "st";
		/**
		 * Left null until something assigns it at runtime, because it is neither final nor
		 * initialised.
		 */
		public static String UDID;
	}

	/**
	 * Menu item ids running from 1200 to 1210 without gaps.
	 */
	public class itemMenu {
		public static final int contact = 1200;
		public static final int commenter = 1201;
		public static final int inviter = 1202;
		public static final int parametres = 1203;
		public static final int aPropos = 1204;
		public static final int refresh = 1205;
		public static final int quitter = 1206;
		public static final int supprimer = 1207;
		public static final int modifier = 1208;
		public static final int signalerBug = 1209;
		public static final int interstitiel = 1210;
	}

	/**
	 * Event and parameter names sent to the Flurry analytics library. They must stay identical to
	 * the names already recorded there, or new events will be counted separately.
	 */
	public static class Flurry {
		public static String Sport = "Sport";
		public static String Page = "Page";
		public static String Onglet = "Onglet";
		public static String Action = "Action";
		public static String Mode_de_tri = "Mode de tri";
		public static String Nom_de_Bookmaker = "Nom de Bookmaker";
		public static String Ecran_de_sortie = "Ecran de sortie";
		
		public static String OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT = "Ouverture d'une option de partage/rapport";
		public static String AFFICHAGE_D_UNE_PAGE = "Affichage d'une Page";
		public static String LISTE_DES_MATCHS = "Liste des matchs";
		public static String FICHE_MATCH = "Fiche Match";
		public static String LISTE_DES_PAYS = "Liste des pays";
		public static String GESTION_DES_FAVORIS = "Gestion des favoris";
		public static String AFFICHAGE_DE_CLASSEMENT = "Affichage de classement";
		public static String CLIC_BOOKMAKER = "Clic bookmaker";
		public static String FERMETURE_DE_L_APPLICATION = "Fermeture de l'application";
		/**
		 * The value ends with a trailing space, and the field name contains an accented letter,
		 * which Java accepts in identifiers.
		 */
		public static String SÉLECTION_D_UN_ONGLET = "Sélection d'un onglet ";
		public static String PARAMETRES = "Accès aux paramètres"; 
		public static String ACTIVER_DESACTIVER_NOTIFICATION = "Activation/Désactivation des notifications"; 
		public static String ALERTES_SON = "Activation/Désactivation du son des notifications"; 
		
		public static String Desactiver= "Désactivation";
		public static String Activer= "Activation";
		
		public static String ONGLET_RESULTATS= "Résultats";
		public static String ONGLET_DIRECT= "Direct";
		public static String ONGLET_PRONOSTICS= "Pronostics";
		public static String ONGLET_CLASSEMENT= "Classements";
		public static String ONGLET_FAVORIS= "Favoris";
		
		public static String BOUTON_DOMICILE= "Domicile";
		public static String BOUTON_GENERAL= "Général";
		public static String BOUTON_EXTERIEUR= "Extérieur";
		public static String BOUTON_FORME= "Forme";
		
		public static String BOUTON_FACEBOOK= "Facebook";
		public static String BOUTON_TWITTER= "Twitter";
		public static String BOUTON_MAIL= "Mail";
		public static String SIGNALER_UN_BUG = "Rapport de bug";
		
		
		/**
		 * Maps ids 1 to 4 to the same sports as SportID FOOTBALL to RUGBY.
		 */
		public static String getSport(int id) {
			String sport = null;
			switch (id) {
			case 1:
				sport = "Football";
				break;
			case 2:
				sport = "Tennis";
				break;
			case 3:
				sport = "Basket";
				break;
			case 4:
				sport = "Rugby";
				break;
			// Any other id, including SportID.HANDBALL (8) and SportID.ALL (-1), leaves the result
			// null.
			default:
				break;
			}
			return sport;
		}
		
		/**
		 * Turns an on/off flag into the Activer or Desactiver label for analytics.
		 */
		public static String getActivation(boolean arg) {
			return arg ? Activer:Desactiver;
		}
	}
}
