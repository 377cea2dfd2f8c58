/*
 * Builds an expandable list of basketball matches grouped by championship id, where groupe holds
 * the ids in first-seen order and children holds the matching list of Match rows at the same
 * index. Groups built through addItem or replaceChildrenForGroup start with a placeholder Match
 * whose id is -1; it copies championship data from a real match and drives both the round header
 * row and the group header's flag, title and favourite toggle. Match and championship toggles call
 * GCMIntentService.notifAction with add or remove actions. Tapping a round header asks the
 * activity to load that group, which can then rebuild it through replaceChildrenForGroup.
 * notifyData re-reads championship favourites from Cache and redraws.
 */
package com.valrerex.livescore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.ClassementTabActivity;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.favoris.AddCalendrierChampAction;
import com.valrerex.livescore.favoris.AddMatchAction;
import com.valrerex.livescore.favoris.RemoveCalendrierChampAction;
import com.valrerex.livescore.favoris.RemoveMatchAction;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeCalendrierBasketAdapter extends ListeCalendrierAdapter
		implements ListeClassementAdapter {

	private LayoutInflater layoutInflater;

	/**
	 * groupe and children must stay the same length and index-aligned: children.get(i) holds the
	 * rows for championship groupe.get(i).
	 */
	private ArrayList<Long> groupe;
	private ArrayList<ArrayList<Match>> children;
	private ClassementTabActivity context;
	private ValreRex application;
	private int idSport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}

	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}

	public ListeCalendrierBasketAdapter(ClassementTabActivity context, ValreRex application, ArrayList<Long> entete,
			ArrayList<ArrayList<Match>> contenu) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.application = application;
		this.groupe = entete;
		this.children = contenu;
		// Sport id 3 is passed to image lookups, the favourites cache and every favourite action.
		this.idSport = 3;
	}

	@Override
	public void addItem(Match matchcalendrier) {
		// Example: with two groups, a match for a new championship 12 makes groupe size 3 and
		// indexEntete 2. Because children has only 2 lists, a new list is added, the placeholder
		// goes in first, and then the match is appended.
		if (!this.groupe.contains(matchcalendrier.getIdChampionnat()))
			this.groupe.add(matchcalendrier.getIdChampionnat());

		int indexEntete = this.groupe.indexOf(matchcalendrier.getIdChampionnat());

		if (this.children.size() < indexEntete + 1) {

			// The placeholder is added before the real match so it stays at position 0, which
			// getGroupView and notifyData read as the group's header data.
			Match MatchNull = new Match();
			MatchNull.setId(-1);
			MatchNull.setNomGroup(matchcalendrier.getNomGroup());
			MatchNull.setLibelleChampionnat(matchcalendrier.getLibelleChampionnat());
			MatchNull.setLibellePays(matchcalendrier.getLibellePays());
			MatchNull.setIdChampionnat(matchcalendrier.getIdChampionnat());
			MatchNull.setIdCoteChampionnat(matchcalendrier.getIdCoteChampionnat());

			MatchNull.setImgPays(matchcalendrier.getImgPays());
			MatchNull.setFavoritesChampionnat(matchcalendrier.isFavoritesChampionnat());
			MatchNull.setFavorites(matchcalendrier.isFavorites());
			MatchNull.setJournee(matchcalendrier.getJournee());
			MatchNull.setJourneeMax(matchcalendrier.getJourneeMax());
			MatchNull.setDateJournee(matchcalendrier.getDateJournee());

			MatchNull.setNBA(matchcalendrier.isNBA());
			MatchNull.setNBAParams(matchcalendrier.getNBAParams());

			this.children.add(new ArrayList<Match>());
			children.get(indexEntete).add(MatchNull);

		}

		children.get(indexEntete).add(matchcalendrier);

	}

	@Override
    public Match getChild(int groupPosition, int childPosition) {
		return this.children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is just its position inside its group.
		int mMatch = childPosition;
		return mMatch;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, because rows switch
		// between two layouts depending on whether the entry is a placeholder.
		ViewHolderMatch holderMatch = null;
		View v = null;
		
		if (this.children.get(groupPosition).get(childPosition).getId() != -1) {
			final Match match = getChild(groupPosition, childPosition);
			v = this.layoutInflater.inflate(R.layout.list_item_match_calendrier, null);
			holderMatch = new ViewHolderMatch();

			holderMatch.equipe1 = (TextView) v.findViewById(R.id.EquipeA);
			holderMatch.scoreJ1 = (TextView) v.findViewById(R.id.ScoreJ1);
			holderMatch.scoreJ2 = (TextView) v.findViewById(R.id.ScoreJ2);
			holderMatch.equipe2 = (TextView) v.findViewById(R.id.EquipeB);
			holderMatch.favoris = (ImageView) v.findViewById(R.id.Button01);
			// The favourite toggle is offered only for matches whose state is below 3; otherwise
			// it is hidden but still takes up space.
			if (match.getEtat() < 3) {

				holderMatch.favoris.setVisibility(View.VISIBLE);
				holderMatch.favoris.setSelected(match.isFavorites());

				holderMatch.favoris.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {

							// The button is disabled on tap, and its current selected state picks
							// the add or remove action. The view itself is handed to notifAction
							// along with the match id as a string.
							v.setEnabled(false);
							if (!v.isSelected()) {
								GCMIntentService.notifAction(
										context,
										new AddMatchAction(),
										idSport,
										match,
										Long.toString(match.getId()), v);
							}

							else {
								GCMIntentService.notifAction(
										context,
										new RemoveMatchAction(),
										idSport,
										match,
										Long.toString(match.getId()), v);
							}

						}
					});

				holderMatch.favoris.invalidate();
			} else
				holderMatch.favoris.setVisibility(View.INVISIBLE);

			holderMatch.equipe1.setText(DimensionHelper.getCalendrierItemLabel(context, match.getEquipe1().getNom()));
			holderMatch.equipe2.setText(DimensionHelper.getCalendrierItemLabel(context, match.getEquipe2().getNom()));
			
			// The displayed score is the sum of every Score entry: entries 20–18 and 25–22 show 45
			// and 40. A match without scores falls through to the final return with the layout's
			// default score text.
			if ((match.getScore() != null) && (match.getScore().size() > 0)) {

				int tmpJ1 = 0;
				int tmpJ2 = 0;

				for (int i = 0; i < match.getScore().size(); i++) {
					tmpJ1 += ((Score) match.getScore().get(i)).getScoreJ1();
					tmpJ2 += ((Score) match.getScore().get(i)).getScoreJ2();
				}
				holderMatch.scoreJ1.setText(Integer.toString(tmpJ1));
				holderMatch.scoreJ2.setText(Integer.toString(tmpJ2));
			
				return v;
			}


		} else {
			final int groupeId = groupPosition;
			final int childId = childPosition;
			v = layoutInflater.inflate(R.layout.calendrier_header, null);

			TextView TVheadred = (TextView) v.findViewById(R.id.textView1);
			// The round header reads "group name (round date)" from the placeholder.
			TVheadred.setText(this.children.get(groupPosition).get(childPosition).getNomGroup()+" ("+ this.children.get(groupPosition).get(childPosition).getDateJournee()+")");

			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The activity receives the tapped header's progress bar, the group index and
					// the placeholder match to load that group's calendar.
					context.loadCalendar(v.findViewById(R.id.progressBar1),
							groupeId,
							children.get(groupeId).get(childId));
				}
			});

		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count includes the placeholder row.
		return this.children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupe.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groupe.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup = null;
		final int groupId = groupPosition;

		// Group headers are recycled through the ViewHolderGroup stored as the view's tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot,
					null);
			holderGroup = new ViewHolderGroup();
			holderGroup.favoris = (ImageView) convertView
					.findViewById(R.id.Favoris);
			holderGroup.tv = (TextView) convertView
					.findViewById(R.id.list_header_title);

			holderGroup.drapeau = (ImageView) convertView
					.findViewById(R.id.list_header_logo);
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}

		// The flag comes from the group's first row. Any name other than the sport's default is
		// loaded asynchronously by ImageLoader; the default name shows a local drawable instead.
		final String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), idSport);		

		if (!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport)))
		{
			ImageLoader.getInstance().displayImage(uri, holderGroup.drapeau, ImageDownloader.getDisplayOptions(idSport));		
		}
		else
		{
			// Cancelling first stops a pending load started for another group on this recycled
			// view from later replacing the default flag.
			ImageLoader.getInstance().cancelDisplayTask(holderGroup.drapeau);
			holderGroup.drapeau.setImageBitmap(null);
			holderGroup.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}

		holderGroup.tv.setText(this.children.get(groupPosition).get(0).getLibelleChampionnat());
		// Any row's nonzero idCoteChampionnat is copied onto the first row, with the last one
		// found taking effect. Every row also takes the first row's championship label. Example:
		// first row 0, rows 0 and 57 give the header id 57, which makes its toggle visible.
		for (Match match : children.get(groupPosition)) {
			if (match.getIdCoteChampionnat() != 0)
				this.children.get(groupPosition).get(0).setIdCoteChampionnat(match.getIdCoteChampionnat());
			
			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// The championship toggle appears only once a nonzero idCoteChampionnat is known, and that
		// id, as a string, identifies the championship in the add or remove action.
		if (this.children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
			holderGroup.favoris.setVisibility(View.VISIBLE);
			holderGroup.favoris.setSelected(this.children.get(groupPosition).get(0).isFavoritesChampionnat());

			holderGroup.favoris.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					v.setEnabled(false);

					if (!v.isSelected()) {
						// The add action also gets the country label and this adapter, and the
						// remove action gets this adapter.
						GCMIntentService.notifAction(
										context,
										new AddCalendrierChampAction(children.get(groupId).get(0).getLibellePays(), ListeCalendrierBasketAdapter.this),
										idSport,
										children.get(groupId).get(0),
										Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()),
										v);
					}

					else {
						GCMIntentService.notifAction(		
										context,
										new RemoveCalendrierChampAction(ListeCalendrierBasketAdapter.this),
										idSport,
										children.get(groupId).get(0),
										Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()),
										v);
					}
				}
			});
		} else {
			children.get(groupId).get(0);
			holderGroup.favoris.setVisibility(View.INVISIBLE);
		}

		holderGroup.favoris.invalidate();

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

	public static class ViewHolderGroup {
		ImageView favoris;
		TextView tv;
		ImageView drapeau;
	}

	public static class ViewHolderMatch {
		ImageView favoris;
		TextView scoreJ1;
		TextView scoreJ2;
		TextView equipe1;
		TextView equipe2;
	}

	@Override
	public void clear() {
		// Both lists are cleared together so they stay index-aligned.
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		// This overload returns null; per-group rows come from getChildren(int).
		return null;
	}

	public ArrayList<Match> getChildren(int groupePosition) {

		return children.get(groupePosition);
	}
	
	@Override
	public void replaceChildrenForGroup(int groupeId,
			ArrayList<Match> matchcalendrier) {

		// The group's existing list object is emptied and refilled in place, so references
		// obtained from getChildren(int) see the new rows. matchcalendrier must be non-empty,
		// because the placeholder copies its first element.
		children.get(groupeId).clear();

		Match MatchNull = new Match();
		MatchNull.setId(-1);
		MatchNull.setNomGroup(matchcalendrier.get(0).getNomGroup());

		MatchNull.setLibelleChampionnat(matchcalendrier.get(0).getLibelleChampionnat());
		MatchNull.setLibellePays(matchcalendrier.get(0).getLibellePays());
		MatchNull.setIdChampionnat(matchcalendrier.get(0).getIdChampionnat());
		MatchNull.setIdCoteChampionnat(matchcalendrier.get(0).getIdCoteChampionnat());
		MatchNull.setFavoritesChampionnat(matchcalendrier.get(0).isFavoritesChampionnat());
		MatchNull.setFavorites(matchcalendrier.get(0).isFavorites());
		MatchNull.setJournee(matchcalendrier.get(0).getJournee());
		MatchNull.setJourneeMax(matchcalendrier.get(0).getJourneeMax());
		MatchNull.setDateJournee(matchcalendrier.get(0).getDateJournee());

		MatchNull.setNBA(matchcalendrier.get(0).isNBA());
		MatchNull.setNBAParams(matchcalendrier.get(0).getNBAParams());

		MatchNull.setImgPays(matchcalendrier.get(0).getImgPays());

		// The placeholder is added before addAll so it again sits at index 0 for the header views.
		children.get(groupeId).add(MatchNull);
		children.get(groupeId).addAll(matchcalendrier);

	}

	@Override
	public void notifyData() {
		
		// Every group must have at least one row, because its first row's championship favourite
		// flag is reset from Cache membership of its idCoteChampionnat for sport 3.
		for(int i=0;i<children.size();i++)
		{
			Match m=children.get(i).get(0);
			if (Cache.getInstance(context.getApplicationContext()).containsChampionnatFavoris(m.getIdCoteChampionnat(), Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport)))
				m.setFavoritesChampionnat(true);
			else m.setFavoritesChampionnat(false);
		}
		// The redraw makes the group headers show the refreshed toggle state.
		notifyDataSetChanged();
	}
}
