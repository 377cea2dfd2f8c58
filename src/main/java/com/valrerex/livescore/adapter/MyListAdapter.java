package com.valrerex.livescore.adapter;

/**
 * What a tab (views/Onglet) asks of its adapter, whether an expandable or a flat list.
 */
public interface MyListAdapter<T> {

	public void addItem(T item);

	public void clear();
}
