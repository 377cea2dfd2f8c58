package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Categorie;

/**
 * Ascending ordre; equal ordres keep their order (stable sort).
 */
public class ComparatorCategorieByOrdre implements Comparator<Categorie> {

	public int compare(Categorie lhs, Categorie rhs) {
		return lhs.getOrdre() - rhs.getOrdre();
	}

}
