/*
 * Shows a user's favourites in an expandable list, with one group per favourite type and one row
 * per favourite. Each group is keyed by a type code. Codes 1100 and 1102 draw a single label. Code
 * 1101 draws two names and a date. Each row checkbox reads and writes the favourite's deleted
 * flag. The header checkbox sets that flag for the whole group, then asks the list to redraw so
 * the rows show the new state. addItem builds the parallel group and child lists, and getChildren
 * flattens them back into one list.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.MyFavoris;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter qui affiche la liste des favoris d'un sport, regroupés par type
 * (joueurs, matchs, championnats).
 * <p>
 * Dans l'entete, on a la possibilité de décocher/cocher tout un groupe de
 * favoris.
 * 
 */
public class ListeFavorisTennisAdapter extends MyExpandableListAdapter<MyFavoris> {
	/**
	 * Built once from the context in the constructor and reused for every row and header.
	 */
	private LayoutInflater layoutInflater;
	private Context context;


	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Les types de favoris de la liste.
	 */
	private ArrayList<Integer> groupe;
	/**
	 * Les favoris de chaque groupe.
	 */
	private ArrayList<ArrayList<MyFavoris>> children;

	public ArrayList<Integer> getGroupe() {
		return groupe;
	}

	/**
	 * Walks the groups in display order and copies each favourite into a new list, so the result
	 * lists group 0's items first, then group 1's, and so on.
	 */
	public ArrayList<MyFavoris> getChildren() {
		ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();
		for (ArrayList<MyFavoris> child : children) {
			for (MyFavoris favoris : child)
				liste.add(favoris);
		}

		return liste;
	}

	/**
	 * Constructeur de la classe.
	 * 
	 * @param context
	 *            le context.
	 * @param groups
	 *            la liste des types de favoris.
	 * @param children
	 *            la liste des favoris.
	 */
	public ListeFavorisTennisAdapter(Context context, ArrayList<Integer> groups, ArrayList<ArrayList<MyFavoris>> children) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		// Both lists are kept by reference, so addItem and clear change the caller's lists as
		// well.
		this.groupe = groups;
		this.children = children;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public static class ViewHolder {
		TextView equipe1;
		TextView equipe2;

		TextView temps;
		CheckBox favoris;

	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// A new holder and a newly inflated layout are made on every call, so the recycled
		// convertView is never reused here.
		final ViewHolder holder = new ViewHolder();
		// Final copies of the positions are captured by the checkbox listener below.
		final int childId = childPosition;
		final int groupId = groupPosition;

		// Types 1102 and 1100 share the simple layout and show only the favourite's label.
		if (groupe.get(groupPosition) == 1102) {
			convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
			final TextView equipe = (TextView) convertView.findViewById(R.id.Libelle);
			equipe.setText(children.get(groupPosition).get(childPosition).getLibelle());

		}

		else if (groupe.get(groupPosition) == 1100) {
			convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
			final TextView equipe = (TextView) convertView.findViewById(R.id.Libelle);
			equipe.setText(children.get(groupPosition).get(childPosition).getLibelle());
		}
		 else if (groupe.get(groupPosition) == 1101) {
				// Type 1101 uses the tennis layout with both names and the date formatted as
				// day/month, for example "07/03".
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_tennis, null);
				holder.temps = (TextView)convertView.findViewById(R.id.Temps);
				final DateFormat df = new SimpleDateFormat("dd/MM");
				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
				holder.equipe1.setText(children.get(groupPosition).get(childPosition).getNomEquipe1());
				holder.equipe2.setText(children.get(groupPosition).get(childPosition).getNomEquipe2());
            	
            	holder.temps.setText(df.format(children.get(groupPosition).get(childPosition).getDate()));

			}
		holder.favoris = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// The checkbox shows the deleted flag, and the listener below writes any change back into
		// the same favourite.
		holder.favoris.setChecked(children.get(groupPosition).get(childPosition).isDeleted());
		holder.favoris.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				children.get(groupId).get(childId).setDeleted(isChecked);

			}
		});

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupe.get(groupPosition);
	}

	public int getGroupCount() {
		return groupe.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final int groupId = groupPosition;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_classement, null);

		}

		final TextView tv = (TextView) convertView.findViewById(R.id.list_header_resultats);

		CheckBox favorisCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

		// The old listener is removed first, because a recycled header still holds the previous
		// one, and changing the checked state would otherwise fire updateList and overwrite a
		// whole group.
		favorisCheckBox.setOnCheckedChangeListener(null);
		// Clears the box as soon as any favourite in the group is not flagged as deleted; if every
		// item is flagged, the box keeps whatever state the view already had.
		for (MyFavoris favoris : children.get(groupId)) {
			if (favoris.isDeleted() == false)
				favorisCheckBox.setChecked(false);

		}
		favorisCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateList(groupId, isChecked);

			}
		});

		// The header title is picked from the type code; an unknown code leaves the text
		// unchanged.
		switch (groupe.get(groupPosition)) {

		case 1100:
			tv.setText(this.context.getString(R.string.mes_joueurs));
			break;
		case 1101:
			tv.setText(this.context.getString(R.string.mes_matchs));
			break;
		case 1102:
			tv.setText(this.context.getString(R.string.mes_championnats));
			break;

		default:
			break;
		}

		// The click handler does nothing, but setting it makes the header clickable and consumes
		// its clicks.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	protected void updateList(int groupId, boolean isChecked) {
		// Applies the header state to every favourite in the group; notifyDataSetChanged then
		// redraws the rows so their checkboxes read the new flags.
		for (MyFavoris myFavoris : children.get(groupId)) {
			myFavoris.setDeleted(isChecked);
		}

		this.notifyDataSetChanged();

	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public void onGroupCollapsed(int arg0) {
		super.onGroupCollapsed(arg0);
	}

	public void onGroupExpanded(int arg0) {
		super.onGroupExpanded(arg0);
	}

	/**
	 * Vide les variables groupe et children
	 * 
	 */
	public void clear() {
		groupe.clear();
		children.clear();

	}

	public void addItem(MyFavoris data) {
		// Favourites with the same type share a group. For example, adding types 1101, 1100, 1101
		// gives groupe [1101, 1100] and children [[first, third], [second]].
		if (!groupe.contains(data.getType())) {
			groupe.add(data.getType());
		}
		int index = groupe.indexOf(data.getType());
		// A new group always gets index equal to the current size of children, so one empty list
		// is appended to keep both lists aligned by index.
		if (children.size() < index + 1) {
			children.add(new ArrayList<MyFavoris>());
		}
		children.get(index).add(data);

	}

}
