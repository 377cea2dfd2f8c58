package com.valrerex.livescore.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * Base of the expandable lists: items go in with addItem and the subclass groups them.
 */
public abstract class MyExpandableListAdapter<T> extends BaseExpandableListAdapter implements MyListAdapter<T> {

	public abstract ArrayList<T> getChildren();
}
