/*
 * Sorts standings rows so each championship's teams stay together; e.g. two teams with the same
 * ordre and places 3 and 5 give -2, so place 3 comes first.
 */
package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Equipe;

/**
 * By championship ordre (the groups), then ascending place.
 */
public class ComparatorEquipeByPlace implements Comparator<Equipe> {

	public int compare(Equipe lhs, Equipe rhs) {
		if (lhs.getOrdreChampionnat() != rhs.getOrdreChampionnat())
			return lhs.getOrdreChampionnat() - rhs.getOrdreChampionnat();
		return lhs.getPlace() - rhs.getPlace();
	}

}
