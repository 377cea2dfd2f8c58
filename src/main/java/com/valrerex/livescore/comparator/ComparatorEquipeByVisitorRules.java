package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Equipe;

/**
 * Away table: by championship ordre, then away points, away goal difference and away goals scored, highest first.
 */
public class ComparatorEquipeByVisitorRules implements Comparator<Equipe> {

	public int compare(Equipe lhs, Equipe rhs) {
		if (lhs.getOrdreChampionnat() != rhs.getOrdreChampionnat())
			return lhs.getOrdreChampionnat() - rhs.getOrdreChampionnat();
		if (lhs.getPointsExt() != rhs.getPointsExt())
			return rhs.getPointsExt() - lhs.getPointsExt();
		int diff = (rhs.getBPE() - rhs.getBCE()) - (lhs.getBPE() - lhs.getBCE());
		return diff != 0 ? diff : rhs.getBPE() - lhs.getBPE();
	}

}
