/*
 * Orders wheel items by their date text; character order matches date order only while every date
 * keeps the zero-padded yyyy-MM-dd width.
 */
package com.valrerex.livescore.comparator;

import java.util.Comparator;

import com.valrerex.livescore.entities.DateCalendrier;

/**
 * Ascending date ("yyyy-MM-dd" compares as text).
 */
public class ComparatorDateCalendriersByDate implements Comparator<DateCalendrier> {

	public int compare(DateCalendrier lhs, DateCalendrier rhs) {
		return lhs.getDate().compareTo(rhs.getDate());
	}

}
