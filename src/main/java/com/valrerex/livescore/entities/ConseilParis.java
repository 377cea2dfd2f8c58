package com.valrerex.livescore.entities;

/**
 * The betting-tip row of the prono tab; the tip itself is read from the Match.
 */
public class ConseilParis extends Data {
	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return 2001;
	}

}
