/*
 * Adds nothing to Data except a getTypeData that always returns 2002.
 */
package com.valrerex.livescore.entities;

public class PronosticAvantMatch extends Data {
	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return 2002;
	}

}
