/*
 * Holds a player's name, shirt number and two plain int values, terrain and action, as a
 * serializable record with a getter and setter for each.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

public class JoueurFoot implements Serializable{
	private static final long serialVersionUID = 1L;
	private String nom;
	private int numMaillot;
	private int terrain;
	private int action;
	
	
	
	/**
	 * Assigns name, number and action directly and passes terrain through setTerrain, which only
	 * stores it, so all four fields end up exactly as given.
	 */
	public JoueurFoot(String nom, int numMaillot, int terrain, int action) {
		super();
		this.nom = nom;
		this.numMaillot = numMaillot;
		this.action = action;
		setTerrain(terrain);
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public int getNumMaillot() {
		return numMaillot;
	}
	public void setNumMaillot(int numMaillot) {
		this.numMaillot = numMaillot;
	}
	public void setTerrain(int terrain) {
		this.terrain = terrain;
	}
	public int getTerrain() {
		return terrain;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public int getAction() {
		return action;
	}

}
