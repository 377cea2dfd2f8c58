package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.Detail;

/**
 * By game time, read from the text ("45+2'" = minute 45, then 2); text without a number comes first.
 */
public class ComparatorDetailsByTime implements Comparator<Detail> {

	public int compare(Detail lhs, Detail rhs) {
		int[] l = temps(lhs.getTempsDeJeu());
		int[] r = temps(rhs.getTempsDeJeu());
		return l[0] != r[0] ? l[0] - r[0] : l[1] - r[1];
	}

	/**
	 * Minute and added time found in the text, -1 and 0 when none.
	 */
	private static int[] temps(String tps) {
		int[] t = { -1, 0 };
		if (tps == null)
			return t;
		String[] parts = tps.split("\\+", 2);
		for (int i = 0; i < parts.length; i++) {
			String chiffres = parts[i].trim().replaceAll("\\D.*$", "");
			if (chiffres.length() == 0)
				break;
			t[i] = Integer.parseInt(chiffres);
		}
		return t;
	}

}
