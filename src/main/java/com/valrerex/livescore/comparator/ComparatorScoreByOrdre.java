/*
 * Sorts a match's score lines; lines with ordre 2, 0 and 1 come out as 0, 1, 2.
 */
package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Score;

/**
 * Ascending ordre.
 */
public class ComparatorScoreByOrdre implements Comparator<Score> {

	public int compare(Score lhs, Score rhs) {
		return lhs.getOrdre() - rhs.getOrdre();
	}

}
