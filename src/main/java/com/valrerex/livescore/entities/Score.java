/*
 * Holds one score line as two ints and an ordre, all set by the constructor; only nouveauScore can
 * change afterwards.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * One score line (set, period or final); ordre gives its place among the match's scores.
 */
public class Score implements Serializable {
	private static final long serialVersionUID = 1L;
	private int scoreJ1;
	private int scoreJ2;
	private int ordre;
	/**
	 * Both constructors leave nouveauScore false until setNouveauScore runs.
	 */
	private boolean nouveauScore;

	public Score(int scoreJ1, int scoreJ2, int ordre) {
		super();
		this.scoreJ1 = scoreJ1;
		this.scoreJ2 = scoreJ2;
		this.ordre = ordre;
	}

	/**
	 * Gives ordre 0, so under ComparatorScoreByOrdre such a line sorts before lines with ordre 1
	 * or more.
	 */
	public Score(int scoreJ1, int scoreJ2) {
		this(scoreJ1, scoreJ2, 0);
	}

	public int getScoreJ1() {
		return scoreJ1;
	}

	public int getScoreJ2() {
		return scoreJ2;
	}

	public int getOrdre() {
		return ordre;
	}

	public boolean isNouveauScore() {
		return nouveauScore;
	}

	public void setNouveauScore(boolean nouveauScore) {
		this.nouveauScore = nouveauScore;
	}

}
