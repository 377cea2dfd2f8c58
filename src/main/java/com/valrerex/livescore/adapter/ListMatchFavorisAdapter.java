/*
 * Declares one callback that takes a calendar-game string, sport id, id and boolean state.
 */
package com.valrerex.livescore.adapter;

public interface ListMatchFavorisAdapter {
	public void notifyData(String calendarGame, int idSport, int id, boolean state);
}
