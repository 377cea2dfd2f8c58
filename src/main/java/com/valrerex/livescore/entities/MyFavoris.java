/*
 * Holds one favourite entry as a serializable record filled by setters: the id of the item, its
 * kind in type, a timestamp in date, and the labels shown for it.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * A favourite: team/player (1100), match (1101) or championship (1102); date in epoch ms.
 */
public class MyFavoris implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id means nothing on its own, because its kind comes from type, so look up an entry by both
	 * fields.
	 */
	private long id;
	private int type;
	private long date;
	private String libelle;
	private String nomEquipe1;
	private String nomEquipe2;
	/**
	 * deleted is a plain flag; nothing in this class removes or hides a deleted entry.
	 */
	private boolean deleted;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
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

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
