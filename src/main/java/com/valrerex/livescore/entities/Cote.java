/*
 * Holds one bookmaker's logo, link, name and three odds as text, all set once by the constructor.
 * The class has no setters, so a Cote does not change after construction.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * One bookmaker's odds for a match.
 */
public class Cote implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logo;
	private String url;
	/**
	 * The odds stay strings, so they are shown as given and never parsed here.
	 */
	private String cote1;
	private String coteN;
	private String cote2;
	private String nom;

	public Cote(String logo, String url, String cote1, String coteN, String cote2, String nom) {
		super();
		this.logo = logo;
		this.url = url;
		this.cote1 = cote1;
		this.coteN = coteN;
		this.cote2 = cote2;
		this.nom = nom;
	}

	public String getLogo() {
		return logo;
	}

	public String getUrl() {
		return url;
	}

	public String getCote1() {
		return cote1;
	}

	public String getCoteN() {
		return coteN;
	}

	public String getCote2() {
		return cote2;
	}

	public String getNom() {
		return nom;
	}

}
