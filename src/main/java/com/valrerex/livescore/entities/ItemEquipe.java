/*
 * Pairs the two JoueurFoot values of one line-up row, fixed by the constructor with no setters;
 * either one may be null as passed.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * One line-up row: a player of each team.
 */
public class ItemEquipe implements Serializable {
	private static final long serialVersionUID = 1L;
	private JoueurFoot j1;
	private JoueurFoot j2;

	public ItemEquipe(JoueurFoot j1, JoueurFoot j2) {
		super();
		this.j1 = j1;
		this.j2 = j2;
	}

	public JoueurFoot getJ1() {
		return j1;
	}

	public JoueurFoot getJ2() {
		return j2;
	}

}
