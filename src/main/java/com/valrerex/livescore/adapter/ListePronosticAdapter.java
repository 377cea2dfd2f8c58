/*
 * Fills an expandable list whose groups are type codes and whose children are Data items added one
 * at a time through addItem. The groupe and children lists are the caller's own lists and stay
 * index-aligned: children.get(i) holds the items of group groupe.get(i), and clear and addItem
 * change the caller's lists directly. Rows are drawn from the single Match given at construction,
 * not from the child items, so each child of a group shows the same content.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Data;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Pronostic;

import java.util.ArrayList;

/**
 * Prono tab of the match sheet. Groups are keyed by type code: 2001 the betting tip, 2002 the
 * pre-match prediction. The rows hold no data of their own: both read the Match.
 */
public class ListePronosticAdapter extends MyExpandableListAdapter<Data> {

	private Context context;
	private ArrayList<Integer> groupe;
	private ArrayList<ArrayList<Data>> children;
	private LayoutInflater layoutInflater;
	/**
	 * The only source of text, odds and logos for every child row; it is not replaced after
	 * construction.
	 */
	private Match match;

	public ListePronosticAdapter(Context context, ArrayList<Integer> groups, ArrayList<ArrayList<Data>> children, Match match) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.children = children;
		this.match = match;
	}

	/**
	 * Builds a new list group by group, in group order, so the result follows the order in which
	 * each type code first arrived.
	 */
	@Override
	public ArrayList<Data> getChildren() {
		ArrayList<Data> liste = new ArrayList<Data>();
		for (ArrayList<Data> child : children)
			liste.addAll(child);
		return liste;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Only code 2001 gets the tip layout; any other code, not just 2002, falls through to the
		// odds and prediction layout.
		if (groupe.get(groupPosition) == 2001) {
			convertView = layoutInflater.inflate(R.layout.fiche_prono_conseil, null);
			((TextView) convertView.findViewById(R.id.texteConseil)).setText(match.getConseil());
			return convertView;
		}

		convertView = layoutInflater.inflate(R.layout.fiche_prono, null);
		// An odd that is null, or whose value is null, leaves the layout's default text in place
		// (see setCote).
		setCote((TextView) convertView.findViewById(R.id.cote1), match.getCote1());
		setCote((TextView) convertView.findViewById(R.id.coteN), match.getCoteN());
		setCote((TextView) convertView.findViewById(R.id.cote2), match.getCote2());
		if (match.getJustification() != null) {
			((TextView) convertView.findViewById(R.id.justification)).setText(match.getJustification());
		}

		// The code has three positions for outcome 1, draw (n) and outcome 2; each "1" shows its
		// logo, in that order, e.g. "110" shows pronostic_1 then pronostic_n.
		String prono = match.getPronostiqueSportrend();
		String[] noms = { "pronostic_1", "pronostic_n", "pronostic_2" };
		ImageView[] logos = { (ImageView) convertView.findViewById(R.id.logoProno1), (ImageView) convertView.findViewById(R.id.logoProno2) };
		int logo = 0;
		// The loop stops at the end of the code, after three positions, or once both logos are
		// filled; e.g. "011" shows pronostic_n then pronostic_2, and "111" shows only pronostic_1
		// and pronostic_n.
		for (int i = 0; prono != null && i < prono.length() && i < noms.length && logo < logos.length; i++) {
			if (prono.charAt(i) == '1') {
				// The drawable is found by its name at run time, so renaming a pronostic_ drawable
				// breaks this lookup without a compile error.
				logos[logo++].setImageResource(context.getResources().getIdentifier(noms[i], "drawable", context.getPackageName()));
			}
		}
		return convertView;
	}

	private void setCote(TextView view, Pronostic cote) {
		if (cote != null && cote.getCote() != null) {
			view.setText(cote.getCote());
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupe.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupe.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The header title uses the same test as the rows: 2001 gives conseil_paris and every
		// other code gives pronostics.
		View view = layoutInflater.inflate(R.layout.stats_header, null);
		((TextView) view.findViewById(R.id.title)).setText(context.getString(groupe.get(groupPosition) == 2001 ? R.string.conseil_paris : R.string.pronostics));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	@Override
	public void addItem(Data item) {
		// One group per type code, children kept at the same index as their group.
		if (!groupe.contains(item.getTypeData())) {
			groupe.add(item.getTypeData());
			children.add(new ArrayList<Data>());
		}
		children.get(groupe.indexOf(item.getTypeData())).add(item);
	}
}
