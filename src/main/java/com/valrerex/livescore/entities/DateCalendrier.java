package com.valrerex.livescore.entities;

/**
 * A wheel item: a date ("yyyy-MM-dd") with its number of matches, or a round (journee).
 */
public class DateCalendrier {
	private String date;
	private String nbMatch;
	private int journee;
	private String toString;

	public DateCalendrier(String date, String nbMatch) {
		super();
		this.date = date;
		this.nbMatch = nbMatch;
	}

	public DateCalendrier(String date, String nbMatch, int journee) {
		this(date, nbMatch);
		this.journee = journee;
	}

	public String getDate() {
		return date;
	}

	public String getNbMatch() {
		return nbMatch;
	}

	public int getJournee() {
		return journee;
	}

	public void setToString(String toString) {
		this.toString = toString;
	}

	/**
	 * The label the wheel shows; the date until a label is set.
	 */
	@Override
	public String toString() {
		return toString != null ? toString : date;
	}

}
