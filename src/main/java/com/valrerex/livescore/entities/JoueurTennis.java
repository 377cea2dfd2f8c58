/*
 * Plain holder for one ranking row, filled by setters. It does not implement Serializable, so it
 * cannot be passed as a Serializable extra.
 */
package com.valrerex.livescore.entities;

/**
 * One row of the ATP (sexe 0) or WTA ranking.
 */
public class JoueurTennis {
	private long idCote;
	private int position;
	private String nom;
	/**
	 * points is a long, so ranking totals are not limited to the int range.
	 */
	private long points;
	private int evolution;
	/**
	 * A row whose sexe is never set keeps 0 and so counts as an ATP row.
	 */
	private int sexe;
	private boolean favoris;

	public long getIdCote() {
		return idCote;
	}

	public void setIdCote(long idCote) {
		this.idCote = idCote;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	public int getEvolution() {
		return evolution;
	}

	public void setEvolution(int evolution) {
		this.evolution = evolution;
	}

	public int getSexe() {
		return sexe;
	}

	public void setSexe(int sexe) {
		this.sexe = sexe;
	}

	public boolean isFavoris() {
		return favoris;
	}

	public void setFavoris(boolean favoris) {
		this.favoris = favoris;
	}
}
