/*
 * Sorts matches so each championship forms a block; a match of championship ordre 1 comes before
 * any match of ordre 2, whatever its match ordre.
 */
package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Match;

/**
 * Ascending championship ordre, then match ordre.
 */
public class ComparatorMatchByOrdreChamp implements Comparator<Match> {

	public int compare(Match lhs, Match rhs) {
		if (lhs.getOrdreChampionnat() != rhs.getOrdreChampionnat())
			return lhs.getOrdreChampionnat() - rhs.getOrdreChampionnat();
		return lhs.getOrdreMatch() - rhs.getOrdreMatch();
	}

}
