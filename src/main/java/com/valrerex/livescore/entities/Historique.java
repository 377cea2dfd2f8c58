package com.valrerex.livescore.entities;

import java.util.ArrayList;

/**
 * A past meeting of the two teams; visitor == 0 means the sides are swapped.
 */
public class Historique extends Data {
	private static final long serialVersionUID = 1L;
	private ArrayList<Score> score = new ArrayList<Score>();
	private Equipe equipe1;
	private Equipe equipe2;
	private int visitor;
	private String dateDebut;
	private String libelleChampionnat;

	@Override
	public int getTypeData() {
		return 1002;
	}

	public ArrayList<Score> getScore() {
		return score;
	}

	public Equipe getEquipe1() {
		return equipe1;
	}

	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}

	public Equipe getEquipe2() {
		return equipe2;
	}

	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}

	/**
	 * Returns the raw value (0 = sides swapped), stored as is in the visitor column.
	 */
	public int isVisitor() {
		return visitor;
	}

	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}

	public String getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}

	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}

	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}
}
