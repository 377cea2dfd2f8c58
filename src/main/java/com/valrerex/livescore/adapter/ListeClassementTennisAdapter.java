/*
 * Shows a tennis ranking as an expandable list with exactly one group: getGroupCount is 1, and
 * child lookups ignore groupPosition and index the flat joueurs list. The header shows ATP or WTA.
 * Each row shows rank, name, points, evolution and a favorite button that sends an add or remove
 * action through GCMIntentService.notifAction with sport id 2. addItem appends and clear empties
 * the list. The rank shown comes from each player's getPosition, not from list order.
 */
package com.valrerex.livescore.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.favoris.AddClassementTennisEquipeAction;
import com.valrerex.livescore.favoris.RemoveClassementTennisEquipeAction;

import java.util.ArrayList;

public class ListeClassementTennisAdapter extends
		MyExpandableListAdapter<JoueurTennis> {

	private LayoutInflater layoutInflater;
	/**
	 * Holds every row, and getGroupView reads its first player to pick the tour.
	 */
	private ArrayList<JoueurTennis> joueurs;
	private Activity context;
	private int typeClassement;

	public int getTypeClassement() {
		return typeClassement;
	}

	public void setTypeClassement(int typeClassement) {
		this.typeClassement = typeClassement;
	}

	public ListeClassementTennisAdapter(Activity context,
			ArrayList<JoueurTennis> joueurs) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.joueurs = joueurs;
	}

	@Override
	public void addItem(JoueurTennis item) {
		joueurs.add(item);
	}

	@Override
	public boolean isEmpty() {
		// Treats a null list as empty as well, so getGroupView can test it before reading the
		// first player.
		if (joueurs == null || joueurs.size() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void clear() {
		joueurs.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return joueurs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_item_classement_tennis, null);

			holder = new ViewHolder();
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);

			holder.place = (TextView) convertView.findViewById(R.id.Numero);

			// creation des textviews de la liste
			holder.nom = (TextView) convertView.findViewById(R.id.JoueurInfo);
			holder.points = (TextView) convertView.findViewById(R.id.Points);

			holder.progression = (ImageView) convertView
					.findViewById(R.id.Progression);
			holder.evolution = (TextView) convertView
					.findViewById(R.id.evolution);

			convertView.setTag(holder);
		} else {
			// A recycled row is reset, which blanks its texts but leaves the arrow, the text
			// colour and the button state for the branches below to overwrite.
			holder = (ViewHolder) convertView.getTag();
			holder.reset();
		}

		holder.place.setText(joueurs.get(childPosition).getPosition() + "");
		holder.nom.setText(joueurs.get(childPosition).getNom());
		holder.points.setText(joueurs.get(childPosition).getPoints() + "");

		// Test si le joueur progresse
		if (joueurs.get(childPosition).getEvolution() < 0) {
			holder.progression.setBackgroundResource(R.drawable.fleche_down);
			holder.evolution.setText(joueurs.get(childPosition).getEvolution()
					+ "");
			holder.evolution.setTextColor(context.getResources().getColor(
					R.color.Rouge));
		} else if (joueurs.get(childPosition).getEvolution() > 0) {
			holder.progression.setBackgroundResource(R.drawable.fleche_up);
			holder.evolution.setText("+"
					+ joueurs.get(childPosition).getEvolution());
			holder.evolution.setTextColor(context.getResources().getColor(
					R.color.Vert));
		} else {
			holder.progression.setBackgroundResource(R.drawable.egalite);
		}

		final int position = childPosition;
		// Gestion du favoris
		if (joueurs.get(childPosition).getIdCote() != 0) {
			// Visibility is set explicitly because reset does not restore it after a player
			// without a cote had hidden the button.
			holder.favoris.setVisibility(View.VISIBLE);
			holder.favoris.setSelected(joueurs.get(childPosition).isFavoris());

			/*
			 * Favoris
			 */
			holder.favoris.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads joueurs.get(position) when tapped, not when bound, so it
					// sends whichever player sits at that index at click time. The button is
					// disabled and passed to notifAction, and its selected state picks add when
					// unselected and remove when selected.
					v.setEnabled(false);
					if (!v.isSelected()) {
						GCMIntentService
								.notifAction(
										context,
										new AddClassementTennisEquipeAction(
												ListeClassementTennisAdapter.this),
										2,
										joueurs.get(position),
										Long.toString(joueurs.get(position)
												.getIdCote()), v);
					} else {
						GCMIntentService
								.notifAction(
										context,
										new RemoveClassementTennisEquipeAction(
												ListeClassementTennisAdapter.this),
										2,
										joueurs.get(position),
										Long.toString(joueurs.get(position)
												.getIdCote()), v);
					}
				}
			});
			// Si aucune côte
		} else {

			holder.favoris.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows themselves cannot be selected; taps on the favorite button go through its own
		// listener.
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return joueurs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The single group is fixed, so the header is drawn even when joueurs is empty.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is inflated anew on every call and convertView is not reused. The first
		// player decides the tour: sexe 0 shows ATP, any other value shows WTA. An empty list
		// shows ATP.
		View view = layoutInflater.inflate(
				R.layout.list_entete_classement_tennis, null);
		TextView tv = (TextView) view.findViewById(R.id.list_header_title);
		ImageView ll = (ImageView) view.findViewById(R.id.list_header_logo);
		if (isEmpty() || joueurs.get(0).getSexe() == 0) {
			tv.setText("ATP");
			ll.setBackgroundResource(R.drawable.p_atp_1);
		} else {
			tv.setText("WTA");
			ll.setBackgroundResource(R.drawable.p_wta_1);
		}
		return view;
	}

	@Override
	public ArrayList getChildren() {
		return null;
	}

	/**
	 * Holds the views of one player row and is stored as the row's tag.
	 */
	public static class ViewHolder {
		ImageView favoris;
		TextView place;
		TextView nom;
		TextView points;
		ImageView progression;
		TextView evolution;

		public void reset() {
			evolution.setText("");
			place.setText("");
			nom.setText("");
			points.setText("");
		}
	}

}
