/*
 * Pairs a Sport with a menu icon number. getId reads the id from the wrapped sport, so the sport
 * must be non-null when it is called.
 */
package com.valrerex.livescore;

import com.valrerex.livescore.entities.Sport;

public class SportData {
	
	private Sport sport;
	public int iconMenu;
	
	public SportData(Sport sport, int iconMenu) {
		this.sport = sport;
		this.iconMenu = iconMenu;
	}
	
	public int getId() {
		return sport.id;
	}

	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	public int getIconMenu() {
		return iconMenu;
	}

	public void setIconMenu(int iconMenu) {
		this.iconMenu = iconMenu;
	}
}
