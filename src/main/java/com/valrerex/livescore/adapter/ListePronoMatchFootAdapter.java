/*
 * Shows football matches with prediction icons in an expandable list, one group per championship.
 * groupe holds championship ids and children holds, at the same index, the list of matches for
 * that id; addItem keeps the two lists in step. getGroupView draws a header from the group's first
 * match, and getChildView draws one match row. Both reuse recycled views through a holder stored
 * in the view tag, resetting whatever an earlier bind changed. Favourite toggles disable the
 * tapped view, then pass an add or remove action to GCMIntentService.notifAction, chosen by the
 * view's selected state.
 */
package com.valrerex.livescore.adapter;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.ListeMatchsActivity;
import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.favoris.AddChampAction;
import com.valrerex.livescore.favoris.AddMatchAction;
import com.valrerex.livescore.favoris.RemoveChampAction;
import com.valrerex.livescore.favoris.RemoveMatchAction;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListePronoMatchFootAdapter extends MyExpandableListAdapter<Match> {

	/**
	 * Caches a match row's subviews so recycled rows skip findViewById; tailleLibelle keeps the
	 * label's original text size in pixels.
	 */
	public static class ViewHolder {
		TextView temps;
		TextView debut;
		TextView libelleMatch;
		ImageView logoProno1;
		ImageView logoProno2;
		LinearLayout logoLayout;
		ImageView favoris;
		/**
		 * Read once at inflation so a recycled row can undo the smaller size set for long team
		 * names.
		 */
		float tailleLibelle;
	}

	/**
	 * Used for inflating, reading screen configuration, resolving drawables by name and passing to
	 * the favourite actions.
	 */
	private ListeMatchsActivity context;

	/**
	 * Caches a championship header's subviews; reset() undoes the per-bind changes before a
	 * recycled header is reused.
	 */
	public static class ViewHolderGroup {
		ImageView drapeau;
		TextView nomGoup;
		TextView tv;
		ImageView favoris;

		public void reset() {
			// The favourite icon may have been made INVISIBLE for a championship with no cote id,
			// so it is shown again here.
			favoris.setVisibility(View.VISIBLE);
			tv.setText("");
			nomGoup.setText("");
		}
	}

	private ArrayList<Long> groupe;
	private ArrayList<ArrayList<Match>> children;
	private LayoutInflater layoutInflater;
	/**
	 * Sport id passed to the image helpers and to every favourite action.
	 */
	private int idSport;

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public ListePronoMatchFootAdapter(ListeMatchsActivity context,
			ArrayList<Long> groups, ArrayList<ArrayList<Match>> children, int idSport) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		groupe = groups;
		this.children = children;
		this.idSport = idSport;
	}

	/**
	 * Appends a match under its championship, creating the group on first sight. Example: with
	 * groupe empty and a match of championship 7, groupe becomes [7], index is 0, children has
	 * size 0 < 1 so one empty list is added, and the match goes into it. This only stays correct
	 * while children has exactly one list per group, in groupe's order.
	 */
	public void addItem(Match match) {
		if (!groupe.contains(Long.valueOf(match.getIdChampionnat())))
			groupe.add(match.getIdChampionnat());
		int index = groupe.indexOf(match.getIdChampionnat());
		// A new group is always appended last, so at most one list is missing and adding one puts
		// it at index.
		if (children.size() < index + 1)
			children.add(new ArrayList<Match>());
		children.get(index).add(match);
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
	 * Binds one match: favourite toggle, team label shortened on small screens, prediction icons,
	 * then start time and date.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_prono_foot,
					null);
			holder = new ViewHolder();
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.libelleMatch = (TextView) convertView
					.findViewById(R.id.EquipeA);
			holder.logoProno1 = (ImageView) convertView
					.findViewById(R.id.logoCote1);
			holder.logoProno2 = (ImageView) convertView
					.findViewById(R.id.logoCote2);
			holder.logoLayout = (LinearLayout) convertView
					.findViewById(R.id.RelativeLayout03);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			holder.tailleLibelle = holder.libelleMatch.getTextSize();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A previous bind may have hidden logoProno1 or shrunk the label, so visibility and
			// text size are restored first.
			holder.logoProno1.setVisibility(View.VISIBLE);
			holder.logoProno2.setVisibility(View.VISIBLE);
			holder.libelleMatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tailleLibelle);
		}

		final Match match = (Match) getChild(groupPosition, childPosition);
		holder.favoris.setVisibility(View.VISIBLE);
		holder.favoris.setSelected(match.isFavorites());
		holder.favoris.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				// Not selected means the match is not yet a favourite, so tapping adds it;
				// otherwise it removes it.
				if (!v.isSelected()) {
					GCMIntentService.notifAction(context, new AddMatchAction(),
							idSport, match, Long.toString(match.getId()), v);
				} else {
					GCMIntentService.notifAction(context,
							new RemoveMatchAction(), idSport, match,
							Long.toString(match.getId()), v);
				}
			}
		});
		holder.favoris.invalidate();

		String joueur1 = "";
		String joueur2 = "";
		Configuration config = context.getResources().getConfiguration();
		// Shortening applies only below the large screen size class. Example: names of 20 and 20
		// characters total 40, above 30 so the text shrinks, and above 36 so each name longer than
		// 18 is cut to 15 characters plus "...". Names of 20 and 12 total 32: the text shrinks but
		// both names stay whole.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			if ((match.getEquipe1().getNom().length() + match.getEquipe2()
					.getNom().length()) > 30) {
				holder.libelleMatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						DimensionHelper.getSizeMatchProno(context));
				if ((match.getEquipe1().getNom().length() + match.getEquipe2()
						.getNom().length()) > 36) {
					if (match.getEquipe1().getNom().length() > 18) {
						joueur1 += match.getEquipe1().getNom()
								.substring(0, 15) + "...";
					} else {
						joueur1 += match.getEquipe1().getNom();
					}
					if (match.getEquipe2().getNom().length() > 18) {
						joueur2 += match.getEquipe2().getNom()
								.substring(0, 15) + "...";
					} else {
						joueur2 += match.getEquipe2().getNom();
					}
				} else {
					joueur1 += match.getEquipe1().getNom();
					joueur2 += match.getEquipe2().getNom();
				}
			} else {
				joueur1 += match.getEquipe1().getNom();
				joueur2 += match.getEquipe2().getNom();
			}
		} else {
			joueur1 += match.getEquipe1().getNom();
			joueur2 += match.getEquipe2().getNom();
		}
		holder.libelleMatch.setText(joueur1 + " - " + joueur2);

		// Cleared first so a recycled row never keeps an icon when the code matches no case below.
		holder.logoProno1.setImageDrawable(null);
		holder.logoProno2.setImageDrawable(null);
		// Each code with one flag shows a single icon in logoProno2 and hides logoProno1; each
		// code with two flags fills both views. Any other non-empty value leaves both views empty
		// but visible.
		if (!match.getPronostiqueSportrend().equals("")) {
			if (match.getPronostiqueSportrend().equals("100")) {
				String mDrawableName = new String("pronostic_1");
				holder.logoProno2.setImageResource(context.getResources()
						.getIdentifier(mDrawableName, "drawable",
								context.getPackageName()));
				holder.logoProno1.setVisibility(View.GONE);
			} else if (match.getPronostiqueSportrend().equals("001")) {
				String mDrawableName = new String("pronostic_2");
				holder.logoProno2.setImageResource(context.getResources()
						.getIdentifier(mDrawableName, "drawable",
								context.getPackageName()));
				holder.logoProno1.setVisibility(View.GONE);
			} else if (match.getPronostiqueSportrend().equals("010")) {
				String mDrawableName = new String("pronostic_n");
				holder.logoProno2.setImageResource(context.getResources()
						.getIdentifier(mDrawableName, "drawable",
								context.getPackageName()));
				holder.logoProno1.setVisibility(View.GONE);
			} else if (match.getPronostiqueSportrend().equals("110")) {
				String mDrawableName1 = new String("pronostic_1");
				String mDrawableName2 = new String("pronostic_n");
				holder.logoProno1.setImageResource(context.getResources()
						.getIdentifier(mDrawableName1, "drawable",
								context.getPackageName()));
				holder.logoProno2.setImageResource(context.getResources()
						.getIdentifier(mDrawableName2, "drawable",
								context.getPackageName()));
			} else if (match.getPronostiqueSportrend().equals("101")) {
				String mDrawableName1 = new String("pronostic_1");
				String mDrawableName2 = new String("pronostic_2");
				holder.logoProno1.setImageResource(context.getResources()
						.getIdentifier(mDrawableName1, "drawable",
								context.getPackageName()));
				holder.logoProno2.setImageResource(context.getResources()
						.getIdentifier(mDrawableName2, "drawable",
								context.getPackageName()));
			} else if (match.getPronostiqueSportrend().equals("011")) {
				String mDrawableName1 = new String("pronostic_n");
				String mDrawableName2 = new String("pronostic_2");
				holder.logoProno1.setImageResource(context.getResources()
						.getIdentifier(mDrawableName1, "drawable",
								context.getPackageName()));
				holder.logoProno2.setImageResource(context.getResources()
						.getIdentifier(mDrawableName2, "drawable",
								context.getPackageName()));
			}
		}

		// Formats use the default locale and time zone; two views get the start as hour:minute and
		// day/month.
		DateFormat dfHeure = new SimpleDateFormat("HH:mm");
		DateFormat dfDate = new SimpleDateFormat("dd/MM");
		holder.temps.setText(dfHeure.format(match.getDebut()));
		holder.debut.setText(dfDate.format(match.getDebut()));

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

	/**
	 * Builds the header from the group's first match, so every group must hold at least one match,
	 * as addItem ensures.
	 */
	@Override
	public View getGroupView(final int groupId, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_match_tennis, null);
			groupHolder = new ViewHolderGroup();
			groupHolder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
			groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			groupHolder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
			groupHolder.reset();
		}
		

		// Title is country label, " : ", then championship label.
		groupHolder.tv.setText(children.get(groupId).get(0).getLibellePays()
				+ " : "
				+ children.get(groupId).get(0).getLibelleChampionnat());
		groupHolder.nomGoup.setText(children.get(groupId).get(0)
				.getNomGroup());

		// Copies the first match's championship label onto every match in the group so they all
		// carry the same label.
		for (Match match : children.get(groupId)) {
			match.setLibelleChampionnat(children.get(groupId).get(0)
					.getLibelleChampionnat());
		}

		String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children
				.get(groupId).get(0).getImgPays(), idSport);
		// A country image other than the sport's default name is loaded asynchronously through
		// ImageLoader.
		if (!children.get(groupId).get(0).getImgPays().trim()
				.equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
			ImageLoader.getInstance().displayImage(uri,
					groupHolder.drapeau, ImageDownloader.getDisplayOptions(idSport));
		} else {
			// The default case cancels any pending load on this recycled view so a late image
			// cannot replace the default, then shows the default drawable as background.
			ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
			groupHolder.drapeau.setImageBitmap(null);
			groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}
		

		// The championship favourite toggle appears only when the first match has a non-zero cote
		// id; otherwise the icon is hidden but keeps its space.
		if (children.get(groupId).get(0).getIdCoteChampionnat() != 0) {
			groupHolder.favoris.setSelected(children.get(groupId).get(0)
					.isFavoritesChampionnat());
			groupHolder.favoris.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					// The category is built from the first match: championship id, cote id and
					// "country - championship" label.
					Categorie cat = new Categorie(children.get(groupId).get(0)
							.getIdChampionnat(), children.get(groupId).get(0)
							.getIdCoteChampionnat(), children.get(groupId)
							.get(0).getLibellePays()
							+ " - "
							+ children.get(groupId).get(0)
									.getLibelleChampionnat());

					// Same toggle rule as match rows; the action gets the whole match list of the
					// group.
					if (!v.isSelected()) {
						GCMIntentService.notifAction(context,
								new AddChampAction(children.get(groupId)),
								idSport, cat, v);
					} else {
						GCMIntentService.notifAction(context,
								new RemoveChampAction(children.get(groupId)),
								idSport, cat, v);
					}
				}
			});
			groupHolder.favoris.invalidate();
		} else {
			groupHolder.favoris.setVisibility(View.INVISIBLE);
		}
		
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
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}
}
