/*
 * Backs an expandable list of favorites grouped by type code, where each row has a checkbox bound
 * to that favorite's deleted flag. addItem builds two parallel lists: groupe holds type codes in
 * first-seen order, and children holds the favorites of each type at the same index. Child rows
 * pick their layout from the sport and the group's type. Group headers show a title per type and a
 * checkbox that marks or unmarks the whole group. getChildren flattens all groups so the flags set
 * through the checkboxes can be read back.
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
import java.util.Date;

public class ListeFavorisAdapter extends MyExpandableListAdapter<MyFavoris> {
	/**
	 * Type codes in first-seen order; index i here names the group whose favorites are
	 * children.get(i).
	 */
	private ArrayList<Integer> groupe;
	private ArrayList<ArrayList<MyFavoris>> children;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Overwritten by each getChildView call, so getHolder returns the views of the most recently
	 * built child row.
	 */
	private ViewHolder holder;
	private int sport;

	public ViewHolder getHolder() {
		return holder;
	}

	public ListeFavorisAdapter(Context context, int sport) {
		this.context = context;
		this.sport = sport;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = new ArrayList<Integer>();
		this.children = new ArrayList<ArrayList<MyFavoris>>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	// Group types: 1100 = teams/players, 1101 = matches, 1102 = championships
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// Builds a fresh row on each call. Sports 1, 3, 4 and 8 share the match layout with
		// shortened names, sport 2 uses the tennis layout with full names, and rows outside the
		// match group show only the libelle.
		holder = new ViewHolder();
		// Final copies of the positions for the checkbox listener below, which writes back to this
		// exact favorite.
		final int childId = childPosition;
		final int groupId = groupPosition;

		switch (sport) {
		case 1 :
		case 4 :
		case 8 :
			if(groupe.get(groupPosition) == 1101) {
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_match, null);
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);
				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);

				String joueur1 = children.get(groupPosition).get(childPosition).getNomEquipe1();
				String joueur2 = children.get(groupPosition).get(childPosition).getNomEquipe2();

				// Names over 17 characters are cut to their first 14 plus "...", so a 20-character
				// name becomes 17 characters, while a name of exactly 17 is shown whole.
				if(joueur1.length() > 17)
					holder.equipe1.setText(joueur1.substring(0, 14) + "...");
				else 
					holder.equipe1.setText(joueur1);

				if(joueur2.length() > 17)
					holder.equipe2.setText(joueur2.substring(0, 14) + "...");
				else 
					holder.equipe2.setText(joueur2);

				DateFormat df = new SimpleDateFormat("dd/MM");
				// getDate is treated as epoch milliseconds and shown as day/month, for example
				// 05/03.
				holder.temps.setText(df.format(new Date(children.get(groupPosition).get(childPosition).getDate())));
			}
			else {
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
				TextView libelle = (TextView) convertView.findViewById(R.id.Libelle);
				libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
			}
			break;
		case 2 :
			if(groupe.get(groupPosition) == 1101) {
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_tennis, null);
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);

				DateFormat df = new SimpleDateFormat("dd/MM");

				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
				holder.equipe1.setText(children.get(groupPosition).get(childPosition).getNomEquipe1());
				holder.equipe2.setText(children.get(groupPosition).get(childPosition).getNomEquipe2());
				// DateFormat.format(Object) accepts a Number as epoch milliseconds, so this gives
				// the same day/month text as the Date-wrapped calls.
				holder.temps.setText(df.format(children.get(groupPosition).get(childPosition).getDate()));
			}
			else if(groupe.get(groupPosition) == 1100){
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
				TextView libelle = (TextView) convertView.findViewById(R.id.Libelle);
				libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
			}
			else if(groupe.get(groupPosition) == 1102) {
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
				TextView libelle = (TextView) convertView.findViewById(R.id.Libelle);
				libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
			}
			break;
		case 3 :
			if(groupe.get(groupPosition) == 1101) {
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_match, null);
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);
				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);

				String joueur1 = children.get(groupPosition).get(childPosition).getNomEquipe1();
				String joueur2 = children.get(groupPosition).get(childPosition).getNomEquipe2();

				if(joueur1.length() > 17)
					holder.equipe1.setText(joueur1.substring(0, 14) + "...");
				else 
					holder.equipe1.setText(joueur1);

				if(joueur2.length() > 17)
					holder.equipe2.setText(joueur2.substring(0, 14) + "...");
				else 
					holder.equipe2.setText(joueur2);

				DateFormat df = new SimpleDateFormat("dd/MM");
				holder.temps.setText(df.format(new Date(children.get(groupPosition).get(childPosition).getDate())));
			}
			else {
				convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
				TextView libelle = (TextView) convertView.findViewById(R.id.Libelle);
				libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
			}
			break;
		default :
			break;
		}
		holder.favoris = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// A checked box means the favorite is marked deleted. The state is set before the listener
		// is attached, so filling the row does not change the flag.
		holder.favoris.setChecked(children.get(groupPosition).get(childPosition).isDeleted());

		holder.favoris.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Writes straight to the favorite in children; the group header's checkbox
						// is recomputed only when the list next draws its group views.
						children.get(groupId).get(childId).setDeleted(isChecked);
					}
				});
		return convertView;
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final ViewHolderGroup holder = new ViewHolderGroup();

		// Like child rows, the header is inflated anew each time and convertView is not used.
		final View view = layoutInflater.inflate(R.layout.list_entete_favoris, null);
		holder.title = (TextView) view.findViewById(R.id.list_header_resultats);
		holder.favoris = (CheckBox) view.findViewById(R.id.checkBox1);
		holder.favoris.setChecked(true);
		final int groupId = groupPosition;
		
		// The header box ends up checked only when every favorite in the group is marked deleted;
		// a group with no favorites stays checked.
		holder.favoris.setChecked(true);
		for(MyFavoris fav : children.get(groupPosition)) {
			if(!fav.isDeleted()) {
				holder.favoris.setChecked(false);
			}
		}
		
		// Attached after the initial state is set, so computing that state does not fire
		// updateList.
		holder.favoris.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateList(groupId, isChecked);
			}
			
		});

		// Type 1100 is titled by sport, using mes_equipes for sports 1, 3, 4 and 8 and mes_joueurs
		// for sport 2; other sports leave the title as it is in the layout.
		switch (groupe.get(groupId)) {
		case 1100 :
			switch (sport) {
			case 1 :
			case 3 :
			case 4 :
			case 8 :
				holder.title.setText(context.getString(R.string.mes_equipes));
				break;
			case 2 :
				holder.title.setText(context.getString(R.string.mes_joueurs));
				break;
			default :
				break;
			}
			break;
		case 1102 :
			holder.title.setText(context.getString(R.string.mes_championnats));
			break;
		case 1101 :
			holder.title.setText(context.getString(R.string.mes_matchs));
			break;
		default :
			break;
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}

	/**
	 * Applies the header's state to every favorite of the group. notifyDataSetChanged then
	 * rebuilds the rows so each child checkbox shows the new flag.
	 */
	protected void updateList(int groupId, boolean isChecked) {
		for(MyFavoris fav :children.get(groupId)) {
			fav.setDeleted(isChecked);
		}
		notifyDataSetChanged();
	}



	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}


	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}


	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}



	@Override
	public void clear() {
	}

	@Override
	public void addItem(MyFavoris data) {
		// Example: adding types 1101, 1100, 1101 gives groupe [1101, 1100] and children [[first,
		// third], [second]].
		if(!groupe.contains(data.getType())) {
			groupe.add(data.getType());
		}
		
		int index = groupe.indexOf(data.getType());
		// A new type always gets the next index, equal to the size of children, so appending one
		// list keeps both lists aligned.
		if(children.size() < (index + 1)) {
			children.add((new ArrayList<MyFavoris>()));
		}
		children.get(index).add(data);
	}

	public static class ViewHolder {
		TextView equipe1;
		TextView equipe2;
		TextView scoreJ1;
		TextView scoreJ2;
		TextView temps;
		CheckBox favoris;
	}

	public static class ViewHolderGroup {
		TextView title;
		CheckBox favoris;
	}
	@Override
	public ArrayList<MyFavoris> getChildren() {
		// Returns a new list in group order, then row order. The MyFavoris objects are the same
		// ones the rows edit, so flags read from them reflect the checkboxes.
		ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();
		for(ArrayList<MyFavoris> ligne : children) {
			for(MyFavoris favoris : ligne) {
				liste.add(favoris);
			}
		}
		return liste;
	}
}
