/*
 * Base for expandable calendar lists of Match rows. Subclasses must rebuild a group's children,
 * and the inherited getChild returns null unless overridden.
 */
package com.valrerex.livescore.adapter;

import com.valrerex.livescore.entities.Match;

import java.util.ArrayList;

public abstract class ListeCalendrierAdapter extends MyExpandableListAdapter<Match> {

	public abstract void replaceChildrenForGroup(int groupId, ArrayList<Match> matchcalendrier);

	@Override
    public Match getChild(int groupPosition, int childPosition) {
		return null;
	}

}
