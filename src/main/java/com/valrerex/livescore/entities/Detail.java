/*
 * Holds one key moment, set once by the constructor and not changed by this class: its type code,
 * its text, its game time as text and its side.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * A key moment of a match; equipe is the side (1 or 2).
 */
public class Detail implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String texte;
	private String tempsDeJeu;
	/**
	 * ListeTempsFortsAdapter puts only the value 2 on the right; any other value goes on the left.
	 */
	private int equipe;
	private int idSport;

	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport) {
		super();
		this.type = type;
		this.texte = texte;
		this.tempsDeJeu = tempsDeJeu;
		this.equipe = equipe;
		this.idSport = idSport;
	}

	public int getType() {
		return type;
	}

	public String getTexte() {
		return texte;
	}

	public String getTempsDeJeu() {
		return tempsDeJeu;
	}

	public int getEquipe() {
		return equipe;
	}

}
