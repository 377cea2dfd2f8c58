/*
 * Holds both teams' recent-form strings and names for one match-sheet row. getTypeData returns
 * 1003, so adapters that group by type code put every Forme under that one code.
 */
package com.valrerex.livescore.entities;

/**
 * Recent form of both teams, one character per match.
 */
public class Forme extends Data {
	private static final long serialVersionUID = 1L;
	/**
	 * Each string is read one character per match, so its length is the number of matches shown;
	 * e.g. five characters give five matches.
	 */
	private String formeEquipe1;
	private String formeEquipe2;
	private String nomEquipe1;
	private String nomEquipe2;
	/**
	 * pubVisible is a plain flag that stays false until it is set.
	 */
	private boolean pubVisible;

	@Override
	public int getTypeData() {
		return 1003;
	}

	public String getFormeEquipe1() {
		return formeEquipe1;
	}

	public void setFormeEquipe1(String formeEquipe1) {
		this.formeEquipe1 = formeEquipe1;
	}

	public String getFormeEquipe2() {
		return formeEquipe2;
	}

	public void setFormeEquipe2(String formeEquipe2) {
		this.formeEquipe2 = formeEquipe2;
	}

	public String getNomEquipe1() {
		return nomEquipe1;
	}

	public void setNomEquipe1(String nomEquipe1) {
		this.nomEquipe1 = nomEquipe1;
	}

	public String getNomEquipe2() {
		return nomEquipe2;
	}

	public void setNomEquipe2(String nomEquipe2) {
		this.nomEquipe2 = nomEquipe2;
	}

	public boolean isPubVisible() {
		return pubVisible;
	}

	public void setPubVisible(boolean pubVisible) {
		this.pubVisible = pubVisible;
	}
}
