/*
 * Holds one node of a category tree: its ids, label, image, match counts, ordre and favourite
 * flag, with its child nodes in sousCategorie. ComparatorCategorieByOrdre sorts nodes by ordre.
 */
package com.valrerex.livescore.entities;

import java.util.ArrayList;

/**
 * A country, championship or sub-championship.
 */
public class Categorie {
	private long id;
	private long idCote;
	private long idSport;
	private String img;
	private String libelle;
	private int matchs;
	private int matchsLive;
	private int ordre;
	private boolean favorites;
	/**
	 * Starts as an empty list, so getSousCategorie returns a list rather than null unless
	 * setSousCategorie is given null; the list itself is returned, not a copy, so callers add
	 * children through it.
	 */
	private ArrayList<Categorie> sousCategorie = new ArrayList<Categorie>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIdCote() {
		return idCote;
	}

	public void setIdCote(long idCote) {
		this.idCote = idCote;
	}

	public long getIdSport() {
		return idSport;
	}

	public void setIdSport(long idSport) {
		this.idSport = idSport;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public int getMatchs() {
		return matchs;
	}

	public void setMatchs(int matchs) {
		this.matchs = matchs;
	}

	public int getMatchsLive() {
		return matchsLive;
	}

	public void setMatchsLive(int matchsLive) {
		this.matchsLive = matchsLive;
	}

	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}

	public ArrayList<Categorie> getSousCategorie() {
		return sousCategorie;
	}

	public void setSousCategorie(ArrayList<Categorie> sousCategorie) {
		this.sousCategorie = sousCategorie;
	}

	public Categorie() {
		super();
	}

	/**
	 * Sets only id, idCote and libelle; the counts and ordre stay 0, img stays null and favorites
	 * stays false until set.
	 */
	public Categorie(long id, long idCote, String libelle) {
		this();
		this.id = id;
		this.idCote = idCote;
		this.libelle = libelle;
	}
}
