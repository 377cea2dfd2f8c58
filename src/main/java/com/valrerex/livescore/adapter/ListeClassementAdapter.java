/*
 * Lets callers ask an adapter to refresh its data and redraw.
 */
package com.valrerex.livescore.adapter;

public interface ListeClassementAdapter {

	public void notifyData();

}
