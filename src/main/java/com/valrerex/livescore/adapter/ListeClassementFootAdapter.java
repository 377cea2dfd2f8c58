/*
 * Feeds an Android expandable list with football standings. Each group is one championship, keyed
 * by its id in groupe, and the list at the same index in children holds that championship's teams
 * in display order. addItem builds both lists in step, getGroupView draws the championship header
 * with its flag, and getChildView draws one team row whose figures depend on typeClassement.
 * Favorite buttons on both levels send an add or remove action, built around this adapter, through
 * GCMIntentService.notifAction. notifyData reloads the championship favorite flags from Cache and
 * then redraws.
 */
package com.valrerex.livescore.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.favoris.AddClassementChampAction;
import com.valrerex.livescore.favoris.AddClassementEquipeAction;
import com.valrerex.livescore.favoris.RemoveClassementChampAction;
import com.valrerex.livescore.favoris.RemoveClassementEquipeAction;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeClassementFootAdapter extends MyExpandableListAdapter<Equipe>
		implements ListeClassementAdapter {

	private LayoutInflater layoutInflater;

	/**
	 * Parallel to groupe: children.get(i) holds the teams of the championship whose id is
	 * groupe.get(i), so both lists must always change together.
	 */
	private ArrayList<ArrayList<Equipe>> children;
	private Activity context;
	private ValreRex application;

	private ArrayList<Long> groupe;

	private String libellePays;

	private String imgPays;

	/**
	 * Selects which figures a team row shows. getChildView handles 1000, 1010, 1020 and 1030, and
	 * any other value leaves every number at 0.
	 */
	private int typeClassement;

	private int idSport;

	public int getTypeClassement() {
		return typeClassement;
	}

	public void setTypeClassement(int typeClassement) {
		this.typeClassement = typeClassement;
	}

	@Override
	public boolean areAllItemsEnabled() {

		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public ListeClassementFootAdapter(Activity context,
			ValreRex application, ArrayList<Long> groupe,
			ArrayList<ArrayList<Equipe>> children, String imgPays,
			String libellePays, int typeItem, int idsport) {
		this.context = context;
		this.libellePays = libellePays;
		this.application = application;
		this.imgPays = imgPays;
		layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groupe;
		this.typeClassement = typeItem;
		this.children = children;
		this.idSport = idsport;
	}

	/**
	 * An unseen championship id is appended to groupe, so its index always equals the current size
	 * of children and one new list is enough. Example: with groupe [10] and children [[A]], a team
	 * of championship 20 gives groupe [10, 20] and index 1, children grows to two lists, and the
	 * team lands in children[1]. Teams keep their insertion order, and that order is the rank
	 * later shown.
	 */
	@Override
	public void addItem(Equipe item) {
		if (!groupe.contains(item.getIdChampionnat())) {
			groupe.add(item.getIdChampionnat());
		}
		int index = groupe.indexOf(item.getIdChampionnat());
		if (children.size() < index + 1) {
			children.add(new ArrayList<Equipe>());
		}
		children.get(index).add(item);
	}

	@Override
	public ArrayList<Equipe> getChildren() {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Gère le nommage de la liste de classement
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A fresh row looks up its views once and keeps them in a ViewHolder tag. A recycled row
		// is reset first, which also makes the favorite button visible again after an earlier
		// binding with getIdCotes() 0 had hidden it.
		if (convertView == null) {

			convertView = layoutInflater
					.inflate(R.layout.list_item_classement_foot, null);

			holder = new ViewHolder();
			holder.numero = (TextView) convertView.findViewById(R.id.Numero);
			holder.equipe = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.points = (TextView) convertView.findViewById(R.id.Points);
			holder.joues = (TextView) convertView.findViewById(R.id.Joues);
			holder.gagnes = (TextView) convertView.findViewById(R.id.Gagnes);
			holder.nulles = (TextView) convertView.findViewById(R.id.Nulles);
			holder.perdus = (TextView) convertView.findViewById(R.id.Perdus);
			holder.diff = (TextView) convertView.findViewById(R.id.Diff);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.reset();

		}

		/*
		 * Nom de l'equipe
		 */
		holder.equipe.setText(DimensionHelper.getClassementItemLabel(context,
				children.get(groupPosition).get(childPosition).getNom()));
		/*
		 * Position
		 */
		holder.numero.setText(Integer.toString((childPosition + 1)));

		/*
		 * Gestion selon la typeClassement
		 */
		// TypeClassement Général => 1000
		int points = 0;
		// The rank shown is childPosition + 1, so the third team added to a group shows 3. All
		// counters start at 0 and stay 0 when typeClassement matches no branch.
		int j = 0;
		int diff = 0;
		int g = 0;
		int n = 0;
		int p = 0;

		// For 1000, each figure sums the home (D) and away (E) values, and matches played come
		// from getJ. Example: BPD 20, BPE 15, BCD 10 and BCE 12 give diff 20 + 15 − 10 − 12 = 13.
		if (getTypeClassement() == 1000) {

			points = children.get(groupPosition).get(childPosition).getPoints();
			diff = children.get(groupPosition).get(childPosition).getBPD()
					+ children.get(groupPosition).get(childPosition).getBPE()
					- children.get(groupPosition).get(childPosition).getBCD()
					- children.get(groupPosition).get(childPosition).getBCE();
			g = children.get(groupPosition).get(childPosition).getVD()
					+ children.get(groupPosition).get(childPosition).getVE();
			n = children.get(groupPosition).get(childPosition).getND()
					+ children.get(groupPosition).get(childPosition).getNE();
			p = children.get(groupPosition).get(childPosition).getDD()
					+ children.get(groupPosition).get(childPosition).getDE();
			j = children.get(groupPosition).get(childPosition).getJ();

			// TypeClassement Domicile => 1010
		} else if (getTypeClassement() == 1010) {
			points = children.get(groupPosition).get(childPosition)
					.getPointsDom();// PointsDomExt

			diff = children.get(groupPosition).get(childPosition).getBPD()
					- children.get(groupPosition).get(childPosition).getBCD();
			g = children.get(groupPosition).get(childPosition).getVD();
			n = children.get(groupPosition).get(childPosition).getND();
			p = children.get(groupPosition).get(childPosition).getDD();
			// Home and away tables count matches played as wins plus draws plus losses of that
			// side, for example 6 + 3 + 2 = 11, rather than using the overall getJ.
			j = g + n + p;

			// TypeClassement Extérieur => 1020
		} else if (getTypeClassement() == 1020) {
			points = children.get(groupPosition).get(childPosition)
					.getPointsExt();// PointsDomExt

			diff = children.get(groupPosition).get(childPosition).getBPE()
					- children.get(groupPosition).get(childPosition).getBCE();
			g = children.get(groupPosition).get(childPosition).getVE();
			n = children.get(groupPosition).get(childPosition).getNE();
			p = children.get(groupPosition).get(childPosition).getDE();
			j = g + n + p;

			// TypeClassement Mi-Saison => 1030
		} else if (getTypeClassement() == 1030) {
			// Mid-season pairs the overall getPoints with home-side goals and results only.
			points = children.get(groupPosition).get(childPosition).getPoints();
			diff = children.get(groupPosition).get(childPosition).getBPD()
					- children.get(groupPosition).get(childPosition).getBCD();
			g = children.get(groupPosition).get(childPosition).getVD();
			n = children.get(groupPosition).get(childPosition).getND();
			p = children.get(groupPosition).get(childPosition).getDD();

			// Matches played are capped at 6: a getJ of 9 shows 6, and a getJ of 4 shows 4.
			if (children.get(groupPosition).get(childPosition).getJ() < 6) {
				j = children.get(groupPosition).get(childPosition).getJ();
			} else {
				j = 6;
			}

		}

		// Gestion du favoris
		if (children.get(groupPosition).get(childPosition).getIdCotes() != 0) {
			// Only teams with a nonzero getIdCotes get a working button. Its selected state
			// mirrors isFavorites and decides, on click, whether an add or a remove action is
			// sent.
			holder.favoris.setSelected(children.get(groupPosition)
					.get(childPosition).isFavorites());

			/*
			 * Favoris
			 */
			holder.favoris.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled before dispatch and passed as the last argument of
					// notifAction. The team and its getIdCotes, as a string, identify what is
					// added or removed, and both are read from children at click time.
					v.setEnabled(false);

					// An unselected button means the team is not yet a favorite, so the tap adds
					// it; a selected one removes it.
					if (!v.isSelected()) {

						GCMIntentService
								.notifAction(
										context,
										new AddClassementEquipeAction(
												ListeClassementFootAdapter.this),
										idSport,
										children.get(groupPosition).get(
												childPosition),
										Long.toString(children
												.get(groupPosition).get(
														childPosition)
												.getIdCotes()), v);
					} else {
						GCMIntentService
								.notifAction(
										context,
										new RemoveClassementEquipeAction(
												ListeClassementFootAdapter.this),
										idSport,
										children.get(groupPosition).get(
												childPosition),
										Long.toString(children
												.get(groupPosition).get(
														childPosition)
												.getIdCotes()), v);
					}

				}
			});
			holder.favoris.invalidate();
			// Si aucune côte
		} else {

			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift.
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		// All six figures are written after the branch, so a recycled row always shows the current
		// values, zeros included.
		holder.diff.setText(Integer.toString(diff));
		holder.nulles.setText(Integer.toString(n));
		holder.perdus.setText(Integer.toString(p));
		holder.gagnes.setText(Integer.toString(g));
		holder.points.setText(Integer.toString(points));
		holder.joues.setText(Integer.toString(j));

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header reuses the group view holder type declared in ListeClassementBasketAdapter.
		final ListeClassementBasketAdapter.ViewHolderGroup holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_entete_classement_foot, null);
			holder = new ListeClassementBasketAdapter.ViewHolderGroup();
			holder.titre = (TextView) convertView
					.findViewById(R.id.list_header_title);
			// The layout's text size, in pixels, is saved once at inflation so it can be restored
			// when a recycled header gets a short label.
			holder.tailleTitre = holder.titre.getTextSize();
			holder.drapeau = (ImageView) convertView
					.findViewById(R.id.list_header_logo);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);

			convertView.setTag(holder);
		} else {
			holder = (ListeClassementBasketAdapter.ViewHolderGroup) convertView
					.getTag();
			holder.reset();
		}
		// The title comes from the first team of the group, so every group must hold at least one
		// team.
		holder.titre.setText((String) children.get(groupPosition).get(0)
				.getLibelleChampionnat());

		/*
		 * Smaller text for long championship labels
		 */
		if (children.get(groupPosition).get(0).getLibelleChampionnat().length() > 10) {
			// Labels longer than 10 characters, such as a 14-character name, switch to the smaller
			// dip size from DimensionHelper. Shorter ones return to the saved pixel size, which
			// undoes any earlier shrink on a recycled header.
			holder.titre.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					DimensionHelper.getClassementGroupSmallSize(context));
		} else {
			holder.titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tailleTitre);
		}

		// imgPays and libellePays belong to the whole adapter, so every championship header shows
		// the same flag.
		String uri = ImageDownloader.getImageUri(
				context.getApplicationContext(), "pays/",
				imgPays, idSport);

		if (!imgPays.trim().equals(
				ImageDownloader.getDefaultPaysDrawableName(idSport))) {
			ImageLoader.getInstance().displayImage(uri, holder.drapeau,
					ImageDownloader.getDisplayOptions(idSport));
		} else {
			// When the default flag name is used, any pending ImageLoader task on this view is
			// cancelled first, so a load started for an earlier binding cannot overwrite the
			// default. Then the bitmap is cleared and the default drawable is set as the
			// background.
			ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
			holder.drapeau.setImageBitmap(null);
			holder.drapeau.setBackgroundResource(ImageDownloader
					.getDefaultPaysDrawable(idSport));
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Championship favorites follow the team pattern but use getIdCoteChampionnat and
		// isFavoritesChampionnat of the first team, and the add action also receives libellePays.
		// VISIBLE is set here so that a recycled header hidden by the else branch shows its button
		// again.
		if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
			holder.favoris.setVisibility(View.VISIBLE);

			holder.favoris.setSelected(children.get(groupPosition).get(0)
					.isFavoritesChampionnat());

			/*
			 * Favoris
			 */
			holder.favoris.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setEnabled(false);

					if (!v.isSelected()) {
						GCMIntentService
								.notifAction(
										context,
										new AddClassementChampAction(
												libellePays,
												ListeClassementFootAdapter.this),
										idSport,
										children.get(groupPosition).get(0),
										Long.toString(children
												.get(groupPosition).get(0)
												.getIdCoteChampionnat()), v);
					} else {

						GCMIntentService
								.notifAction(
										context,
										new RemoveClassementChampAction(
												ListeClassementFootAdapter.this),
										idSport,
										children.get(groupPosition).get(0),
										Long.toString(children
												.get(groupPosition).get(0)
												.getIdCoteChampionnat()), v);
					}
				}
			});
			// Si aucun championnat
		} else {

			holder.favoris.setVisibility(View.INVISIBLE);
		}

		return convertView;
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
		// Both lists are cleared together so that their indexes stay paired.
		groupe.clear();
		children.clear();
	}

	@Override
	public void notifyData() {

		for (int i = 0; i < children.size(); i++) {

			Equipe equipe = children.get(i).get(0);

			if (Cache.getInstance(context.getApplicationContext())
					.containsChampionnatFavoris(
							equipe.getIdCoteChampionnat(),
							Cache.getInstance(context.getApplicationContext())
									.getSportInstance(idSport))) {

				equipe.setFavoritesChampionnat(true);

			} else {
				equipe.setFavoritesChampionnat(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of one team row and is stored as the row's tag.
	 */
	public static class ViewHolder {
		ImageView favoris;
		TextView numero;
		TextView equipe;
		TextView points;
		TextView joues;
		TextView gagnes;
		TextView nulles;
		TextView perdus;
		TextView diff;

		public void reset() {
			numero.setText("");
			equipe.setText("");
			points.setText("");
			joues.setText("");
			gagnes.setText("");
			nulles.setText("");
			perdus.setText("");
			diff.setText("");
			favoris.setVisibility(View.VISIBLE);
		}

	}
}
