/*
 * Builds fixed sample data for match listings and championship names, with no database or network
 * access. getListeDesMatchs returns four hard-coded matches for sport 1 and four for sport 2, and
 * an empty list for any other sport. Each match points to championship 1 or 2, which
 * getChampionnat turns into a display name for the same sport. The remaining lookup methods return
 * null.
 */
package com.valrerex.livescore.bdd;

import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Match;

import java.util.ArrayList;
import java.util.Date;

/**
 * classe donnant des données (MAQUETTAGE)
 */
public class Mock {

	/**
	 * Only idSport selects the data; idLangue, choix, idPaysChamps and dateMatch are never read.
	 * Ids come from the counter i, so the matches are numbered 0 to 3 in insertion order.
	 */
	public static ArrayList<Match> getListeDesMatchs(long idSport, long idLangue, char choix,
			long idPaysChamps, java.util.Date dateMatch) {

		ArrayList<Match> result = new ArrayList<Match>();
		// The first two matches of each sport use championship 1 and the last two use championship
		// 2, so getChampionnat(1, 1) names the first pair.
		long idChampdionnat = 1;
		long idChampdionnat2 = 2;
		int i = 0;

		// A sport other than 1 or 2 skips both branches and gets the empty list, not null.
		if (idSport == 1) {
			Match unEvent = new Match();
			unEvent.setId(i++);
			// Every start date is the moment of the call.
			unEvent.setDebut(new Date());
			unEvent.setEtat(1);
			unEvent.setEquipe1(new Equipe(1, "Lille","France",null,12));
			unEvent.setEquipe2(new Equipe(2, "Sochaux","France",null,12));
			unEvent.setIdChampionnat(idChampdionnat);
			unEvent.setScore(null);

			result.add(unEvent);
			unEvent = new Match();
			unEvent.setId(i++);
			unEvent.setDebut(new Date());
			unEvent.setEtat(1);
			unEvent.setEquipe1(new Equipe(1, "Nancy","France",null,12));
			unEvent.setEquipe2(new Equipe(2, "Bordeaux","France",null,12));
			unEvent.setIdChampionnat(idChampdionnat);
			unEvent.setScore(null);

			result.add(unEvent);
			unEvent = new Match();
			unEvent.setId(i++);
			unEvent.setDebut(new Date());
			unEvent.setEtat(2);
			unEvent.setEquipe1(new Equipe(1, "Lyon", "France",null,12));
			unEvent.setEquipe2(new Equipe(2, "Rennes","France",null,12));
			unEvent.setIdChampionnat(idChampdionnat2);
			unEvent.setScore(null);
			// Only this match gets a setTempsEcoule value; the other matches leave it unset.
			unEvent.setTempsEcoule("10");

			result.add(unEvent);
			unEvent = new Match();
			unEvent.setId(i++);
			unEvent.setDebut(new Date());
			unEvent.setEtat(3);
			unEvent.setEquipe1(new Equipe(1, "Paris Saint-Germain","France",null,12));
			unEvent.setEquipe2(new Equipe(2, "Olympique de Marseille","France",null,12));
			unEvent.setIdChampionnat(idChampdionnat2);
			unEvent.setScore(null);

			result.add(unEvent);

		} else if (idSport == 2) {

			Match unMatche = new Match();
			unMatche.setId(i++);
			unMatche.setDebut(new Date());
			unMatche.setEtat(1);
			unMatche.setEquipe1(new Equipe(1, "Monfils","France",null,12));
			unMatche.setEquipe2(new Equipe(2, "Federer","Suisse",null,12));
			unMatche.setIdChampionnat(idChampdionnat);
			unMatche.setScore(null);
			result.add(unMatche);

			unMatche = new Match();
			unMatche.setId(i++);
			unMatche.setDebut(new Date());
			unMatche.setEtat(1);
			unMatche.setEquipe1(new Equipe(1, "Santoro","France",null,12));
			unMatche.setEquipe2(new Equipe(2, "Agassi","U.S.A.",null,12));
			unMatche.setIdChampionnat(idChampdionnat);
			unMatche.setScore(null);
			result.add(unMatche);

			unMatche = new Match();
			unMatche.setId(i++);
			unMatche.setDebut(new Date());
			unMatche.setEtat(2);
			unMatche.setEquipe1(new Equipe(1, "Nadal","Espagne",null,12));
			unMatche.setEquipe2(new Equipe(2, "Noah","France",null,12));
			unMatche.setIdChampionnat(idChampdionnat2);
			// Score is an empty list here, while the sport 1 matches keep a null score, so callers
			// must handle both.
			unMatche.setScore(new ArrayList<>());

			result.add(unMatche);

			unMatche = new Match();
			unMatche.setId(i++);
			unMatche.setDebut(new Date());
			unMatche.setEtat(3);
			unMatche.setEquipe1(new Equipe(1, "Federer","Suisse",null,12));
			unMatche.setEquipe2(new Equipe(2, "Monfils","France",null,12));
			unMatche.setIdChampionnat(idChampdionnat2);
			unMatche.setScore(new ArrayList<>());

			result.add(unMatche);
		}

		return result;
	}

	public static ArrayList<Match> getListeDesMatchsPronostics(long sport,
			long choix, long id) {
		// Returns null rather than an empty list, so a caller must check before iterating.
		return null;
	}

	public static Match getFicheDeMatch(long idSport, long id, long langue) {
		return null;
	}

	public static Match getCompositionEquipe(long idSport, long id) {
		return null;
	}

	public static Match getListePaysClassement(long pays, long id) {
		return null;
	}

	public static Match getListeDonneesClassement(long idLangue, long idPays, long idSport) {
		return null;
	}

	public static String getChampionnat(long idSport, long idChamps) {
		if (idSport == 1) {
			// Any championship id other than 1 gives the second name, e.g. idChamps 2 or 7 gives
			// "Ligue2" for sport 1.
			return (idChamps == 1) ? "Ligue1" : ("Ligue2");
		} else if (idSport == 2) {
			return (idChamps == 1) ? ("ATP Wimbledon") : ("Roland Garros");
		}
		// Unknown sports yield an empty string rather than null.
		return "";
	}
}
