package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * Base of the rows shown on the match sheet; getTypeData gives the group code (helper/Constants).
 */
public class Data implements Serializable {
	private static final long serialVersionUID = 1L;

	public Data() {
		super();
	}

	public int getTypeData() {
		return 0;
	}

}
