/*
 * Adapter for an expandable list of favourite matches for sport id 3, where each group is a
 * championship id held in `groupe` and its matches sit in the list at the same index in
 * `children`. addItem and findFavorites fill both lists, and getGroupView and getChildView render
 * them by recycling rows through view holders. Tapping a star passes an add or remove action,
 * built with this adapter and the tapped positions, to GCMIntentService.notifAction. notifyData
 * then reloads the cached favourites and prunes matches or whole groups. The two lists must stay
 * index-aligned, because every removal drops the same index from both.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.CustomActivity;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.favoris.AddFavorisChampAction;
import com.valrerex.livescore.favoris.AddFavorisMatchAction;
import com.valrerex.livescore.favoris.RemoveFavorisChampAction;
import com.valrerex.livescore.favoris.RemoveFavorisMatchAction;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class ListeMatchBasketFavorisAdapter extends MyExpandableListAdapter<Match> implements ListMatchFavorisAdapter {

	/**
	 * Group keys in display order; index i here matches index i in `children`.
	 */
	private ArrayList<Long> groupe;
	private ArrayList<ArrayList<Match>> children;
	private CustomActivity context;
	private LayoutInflater layoutInflater;
	private int idSport;
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}
	
	public ListeMatchBasketFavorisAdapter(CustomActivity context,
			ArrayList<Long> groups, ArrayList<ArrayList<Match>> children) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.children = children;
		this.idSport = 3;
	}

	/**
	 * Groups by getIdChampionnat. A new key is always appended at the end, so its index equals the
	 * current size of `children` and one new list is added there. For example, with groupe [10]
	 * and children [[a]], adding a match from championship 20 gives index 1; since 1 < 2, an empty
	 * list is appended and the match goes into children[1].
	 */
	@Override
	public void addItem(Match paysChampionnat) {
		if (!groupe.contains(paysChampionnat.getIdChampionnat()))
			groupe.add(paysChampionnat.getIdChampionnat());
		int index = groupe.indexOf(paysChampionnat.getIdChampionnat());
		if (children.size() < index + 1)
			children.add(new ArrayList<Match>());
		children.get(index).add(paysChampionnat);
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused row is reset first. Otherwise a green score style or a
		// hidden star from an earlier match would carry over to this one.
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_item_match_foot, null);
			holder = new ViewHolder();

			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			holder.scoreTiret = (TextView) convertView.findViewById(R.id.ScoreTiret);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.reset(this.context);
		}
		final int groupId = groupPosition;
		final int childId = childPosition;

		final Match match = (Match)getChild(groupId, childId);

		//seuls les matchs dont l'état est <= 3 sont favorisables
		if(match.getEtat() <= 3) {
			holder.favoris.setSelected(match.isFavorites());
			holder.favoris.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Disabling the star stops repeated taps while the action runs; the view is
					// passed to notifAction along with the action.
					v.setEnabled(false);
					// The star's selected state picks the action: unselected adds the match as a
					// favourite, selected removes it. The match id is sent as a string.
					if(!v.isSelected())
						GCMIntentService.notifAction(context, new AddFavorisMatchAction(ListeMatchBasketFavorisAdapter.this, groupId, childId), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getId()), v);
					else
						GCMIntentService.notifAction(context, new RemoveFavorisMatchAction(ListeMatchBasketFavorisAdapter.this, groupId, childId), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getId()), v);
				}
			});
			holder.favoris.invalidate();
		}
		else
			holder.favoris.setVisibility(View.INVISIBLE);
		
		holder.equipe1.setText(match.getEquipe1().getNom());
		holder.equipe2.setText(match.getEquipe2().getNom());
		
		// Only the first Score entry is shown. A score flagged as new turns both numbers and the
		// dash green.
		if(match.getScore() != null && match.getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
			if(match.getScore().get(0).isNouveauScore()) {
				holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
				holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
				holder.scoreTiret.setTextAppearance(context, R.style.textVertClassique);
			}
		}
		
		// Uses a 24-hour hours:minutes pattern with the device's default locale and time zone.
		DateFormat df = new SimpleDateFormat("HH:mm");
		switch(match.getEtat()) {
			case 1: //Pas commencé
				holder.temps.setText(df.format(match.getDebut()));
				break;
				
			case 2: //En cours (temporisé)
				holder.temps.setText(match.getTempsEcoule());
				holder.temps.setTextAppearance(context, R.style.textVertGras);
				break;
			
			case 3: //En cours (live)
				holder.temps.setText(match.getTempsEcoule());
				break;
				
			case 4: //MI-TEMPS
				holder.temps.setText(match.getTempsEcoule());
				break;
				
			// Shows the first two characters of the first space-separated part of the elapsed
			// time, then the second part. For example, "12345 abc" becomes "12 abc". The text
			// needs at least two parts and a first part of at least two characters.
			case 5: //REPORTER
				holder.temps.setText(children.get(groupId).get(childId).getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupId).get(childId).getTempsEcoule().split(" ")[1]);
				break;

			case 6: //ARRETER
				holder.temps.setText(children.get(groupId).get(childId).getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupId).get(childId).getTempsEcoule().split(" ")[1]);
				break;

			case 7: //FINI
				holder.temps.setText(match.getTempsEcoule());
				break;

			case 8: //ABANDON
				holder.temps.setText(match.getTempsEcoule());
				break;
			default:
					break;
		}
		// State 3 reaches this check too, so any state above 2 except 7 hides the star here. State
		// 7 was already hidden by the else branch above.
		if(match.getEtat() > 2 && match.getEtat() != 7) {
			holder.favoris.setVisibility(View.INVISIBLE);
		}
		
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header rows are recycled through ViewHolderGroup just as child rows are.
		ViewHolderGroup group;

		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			group = new ViewHolderGroup();
			group.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			group.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			group.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			group.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(group);
		} else {
			group = (ViewHolderGroup)convertView.getTag();
		}
		final int groupId = groupPosition;

		// The header text and flag come from the group's first match, so an empty group cannot be
		// drawn and is removed instead.
		if(children.get(groupPosition).size() > 0) {
			group.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());

			if(groupe.size() > groupPosition) {
				//(de)favoriser le championnat
				group.tv = (TextView) convertView.findViewById(R.id.list_header_title);
				group.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
				group.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);

				group.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " +children.get(groupPosition).get(0).getLibelleChampionnat());
				// Copies the first match's championship label onto every match in the group, so
				// they all carry the same name.
				for(Match m : children.get(groupPosition)) {
					m.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
				}
				String imgUrl = ImageDownloader.getImageUri(this.context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), idSport);
				// Only a non-default flag name is loaded asynchronously. For the default flag, any
				// pending load for this recycled view is cancelled so a late image cannot
				// overwrite the default drawable.
				if(!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
					ImageLoader.getInstance().displayImage(imgUrl, group.drapeau, ImageDownloader.getDisplayOptions(idSport));
				} else {
					ImageLoader.getInstance().cancelDisplayTask(group.drapeau);
					group.drapeau.setImageBitmap(null);
					group.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
				}
				

				// A zero idCoteChampionnat is treated as "no championship id to favourite", so the
				// star is hidden.
				if(children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
					group.favoris.setVisibility(View.VISIBLE);

					group.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
					group.favoris.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							v.setEnabled(false);
							if(!v.isSelected())
								GCMIntentService.notifAction(context, new AddFavorisChampAction(ListeMatchBasketFavorisAdapter.this, groupId, 0), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
							else
								GCMIntentService.notifAction(context, new RemoveFavorisChampAction(ListeMatchBasketFavorisAdapter.this, groupId, 0), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
						}

					});
					group.favoris.invalidate();
				}
				else {
					group.favoris.setVisibility(View.INVISIBLE);
				}
			}
			else {
				//le groupe n'existe plus : on retire ses matchs
				this.children.remove(groupPosition);
				this.groupe.remove(groupPosition);
				notifyDataSetChanged();
			}
		}
		else {
			//groupe vide : on le retire
			this.children.remove(groupPosition);
			this.groupe.remove(groupPosition);
			notifyDataSetChanged();
		}
		
		// The header gets its own listener that does nothing, so taps on it trigger no action of
		// their own.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//le clic sur l'en-tête ne fait rien
			}
		});
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return false;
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
	
	/**
	 * Caches the header's flag, title, star and group-name views, stored as the recycled view's
	 * tag.
	 */
	public static class ViewHolderGroup {
		
		ImageView drapeau;
        TextView tv;
        ImageView favoris;
        TextView nomGoup;

	}
	
	/**
	 * Caches a match row's views; reset restores its defaults before the row is reused.
	 */
	public static class ViewHolder {
		
		TextView temps;
		TextView equipe1;
		TextView scoreJ1;
		TextView equipe2;
		TextView scoreJ2;
		ImageView favoris;
		TextView scoreTiret;
		
		void reset(Context context) {
			temps.setText("");
			equipe1.setText("");
			equipe2.setText("");
			scoreJ1.setText("");
			scoreJ2.setText("");
			
			scoreJ1.setTextAppearance(context, R.style.textClassique);
			scoreJ2.setTextAppearance(context, R.style.textClassique);
			scoreTiret.setTextAppearance(context, R.style.textClassique);
			temps.setTextAppearance(context, R.style.textClassique);
			
			favoris.setVisibility(View.VISIBLE);
			favoris.setSelected(false);
		}
	    
	}

	@Override
	public void clear() {
		this.groupe.clear();
		this.children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	/**
	 * Copies cached favourites whose idCoteChampionnat equals groupeId into the adapter, marking
	 * each as a championship favourite. addItem then files each match under its getIdChampionnat
	 * key. If the cache holds no favourites list, nothing is added.
	 */
	public void findFavorites(long groupeId) {
		Sport sport = Cache.getInstance(this.context.getApplicationContext()).getSportInstance(idSport);
		if(sport.resultatMatchsFavoris != null) {
			for(Match m: sport.resultatMatchsFavoris) {
				if(m.getIdCoteChampionnat() == groupeId) {
					m.setFavoritesChampionnat(true);
					addItem(m);
				}
			}
		}
	}
	
	/**
	 * Starts by reloading the cached favourites for this sport. "cid" means a change on a
	 * championship, "mid" a change on a single match, and favorisAjout tells an addition from a
	 * removal.
	 */
	@Override
	public void notifyData(String type, int groupId, int childId, boolean favorisAjout) {
		Cache.getInstance(this.context.getApplicationContext()).loadMyFavorites(context.application, Cache.getInstance(this.context.getApplicationContext()).getSportInstance(idSport));
		// The championship id is read before any pruning, because the group may be emptied and
		// removed below.
		long idChamp = this.children.get(groupId).get(0).getIdCoteChampionnat();
		if(type.equals("cid")) {
			if(!favorisAjout) {
				// Removes through the iterator so the list can shrink while being walked. A match
				// stays only while it, or either of its teams, is still a favourite.
				Iterator<Match> i = this.children.get(groupId).iterator();
				while(i.hasNext()) {
					Match toCheck = i.next();
					toCheck.setFavoritesChampionnat(false);
					if(!toCheck.isFavorites() && !toCheck.getEquipe1().isFavorites() && !toCheck.getEquipe2().isFavorites())
						i.remove();
				}

				if(this.children.get(groupId).size() == 0) {
					this.children.remove(groupId);
					this.groupe.remove(groupId);
					
					// Once the group is gone, every cached favourite from that championship is
					// also dropped from the sport's favourites list.
					Iterator<Match> iter = Cache.getInstance(this.context.getApplicationContext()).getSportInstance(idSport).resultatMatchsFavoris.iterator();
					while(iter.hasNext()) {
						Match o1 = iter.next();
						if(o1.getIdCoteChampionnat() == idChamp) {
							iter.remove();
						}
					}
				}
				
				notifyDataSetChanged();
			}
			else {
				// On a championship addition, the group is emptied and refilled from the cache by
				// findFavorites, which marks each refilled match as a championship favourite.
				this.children.get(groupId).clear();
				findFavorites(idChamp);
				notifyDataSetChanged();
			}
		} 
		else {
			if(type.equals("mid")) {
				if(!favorisAjout) {
					// A match unfavourited on its own stays listed if its championship or either
					// team still keeps it. Adding a single match changes nothing in the lists
					// here.
					Match toCheck = this.children.get(groupId).get(childId);
					if(!toCheck.isFavoritesChampionnat() && !toCheck.getEquipe1().isFavorites() && !toCheck.getEquipe2().isFavorites()) {
						// childId is an int, so this removes by position. The group is also
						// removed from both lists once it has no matches left.
						this.children.get(groupId).remove(childId);
						if(this.children.get(groupId).size() == 0) {
							this.children.remove(groupId);
							this.groupe.remove(groupId);
						}
						notifyDataSetChanged();
					}
				}
			}
		}
	}

}
