package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Equipe;

/**
 * Home table: by championship ordre, then home points, home goal difference and home goals scored, highest first.
 */
public class ComparatorEquipeByHomeRules implements Comparator<Equipe> {

	public int compare(Equipe lhs, Equipe rhs) {
		if (lhs.getOrdreChampionnat() != rhs.getOrdreChampionnat())
			return lhs.getOrdreChampionnat() - rhs.getOrdreChampionnat();
		if (lhs.getPointsDom() != rhs.getPointsDom())
			return rhs.getPointsDom() - lhs.getPointsDom();
		int diff = (rhs.getBPD() - rhs.getBCD()) - (lhs.getBPD() - lhs.getBCD());
		return diff != 0 ? diff : rhs.getBPD() - lhs.getBPD();
	}

}
