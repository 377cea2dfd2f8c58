/*
 * Backs a two-level expandable list of matches grouped by championship. The lists groupe and
 * children are read by the same index, so group i's key is groupe[i] and its rows are children[i].
 * addItem and replaceChildrenForGroup put a synthetic Match with id -1, copied from the first real
 * match, at the front of a group's rows. getGroupView and getChildView both read that first row
 * for titles, flags and favourite state. Taps on header rows call the activity's loadCalendar,
 * favourite toggles go through GCMIntentService.notifAction, and notifyData refreshes championship
 * favourites from the cache before redrawing.
 */
package com.valrerex.livescore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ListeCalendrierFootAdapter extends ListeCalendrierAdapter implements ListeClassementAdapter {

	/**
	 * Championship ids, one per group; the position of an id here is the group index used to look
	 * up its rows in children.
	 */
	private ArrayList<Long> groupe;
	/**
	 * Rows per group, indexed like groupe; element 0 of a group is normally the id -1 header row
	 * that the group view reads.
	 */
	private ArrayList<ArrayList<Match>> children;
	private String imgPays;
	/**
	 * Sport id passed to image lookups, favourite actions and the cache's sport instance.
	 */
	private int idSport;
	/**
	 * Activity that inflates the views, runs loadCalendar and supplies the application context for
	 * the cache and images.
	 */
	private ClassementTabActivity context;
	private LayoutInflater layoutInflater;
	private ValreRex application;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	/**
	 * Replaces only the group keys; children is left as it was, and both lists are read by the
	 * same index.
	 */
	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}

	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}

	public ListeCalendrierFootAdapter(ClassementTabActivity context,
			ValreRex application, ArrayList<Long> groupe,
			ArrayList<ArrayList<Match>> children, String imgPays, int idSport) {
		this.context = context;
		this.application = application;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groupe;
		this.children = children;
		this.imgPays = imgPays;
		this.idSport = idSport;
	}

	/**
	 * Appends a match under its championship and creates the group the first time that
	 * championship appears. Example: groupe [10] and children [[h10, m1]]; adding a match of
	 * championship 20 appends 20 at index 1, children has size 1 < 2, so a new list [h20] is added
	 * and the match follows it.
	 */
	public void addItem(Match newChild) {
		if (!groupe.contains(newChild.getIdChampionnat())) {
			groupe.add(newChild.getIdChampionnat());
		}
		int index = groupe.indexOf(newChild.getIdChampionnat());
		// A missing row list is appended at the end, so children.get(index) only works when
		// children.size() equals index here, which holds while the two lists grow in step.
		if (children.size() < index + 1) {
			// A match with id -1 stands for the header row of the group
			Match matchNull = new Match();
			matchNull.setId(-1);
			matchNull.setNomGroup(newChild.getNomGroup());
			matchNull.setLibelleChampionnat(newChild.getLibelleChampionnat());
			matchNull.setLibellePays(newChild.getLibellePays());
			matchNull.setIdChampionnat(newChild.getIdChampionnat());
			matchNull.setJournee(newChild.getJournee());
			matchNull.setImgPays(newChild.getImgPays());
			matchNull.setIdCoteChampionnat(newChild.getIdCoteChampionnat());
			matchNull.setFavoritesChampionnat(newChild
					.isFavoritesChampionnat());
			matchNull.setFavorites(newChild.isFavorites());
			matchNull.setJourneeMax(newChild.getJourneeMax());
			matchNull.setDateJournee(newChild.getDateJournee());
			matchNull.setNBA(newChild.isNBA());
			matchNull.setNBAParams(newChild.getNBAParams());
			
			children.add(new ArrayList<Match>());
			children.get(index).add(matchNull);
		}
		children.get(index).add(newChild);
	}

	public Match getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * The row position serves as the id within its group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a fresh view on every call and ignores convertView; a row gets the match layout, or
	 * the header layout when its id is -1.
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final View groupeView;
		long idMatch = children.get(groupPosition).get(childPosition).getId();
		final Match childMatch = getChild(groupPosition, childPosition);

		if (idMatch != -1) {
			groupeView = layoutInflater.inflate(R.layout.list_item_match_calendrier, null);
			ViewHolderMatch holder = new ViewHolderMatch();
			holder.equipe1 = (TextView) groupeView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) groupeView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) groupeView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) groupeView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) groupeView.findViewById(R.id.Button01);
			holder.drapeau = (ImageView) groupeView.findViewById(R.id.list_header_logo);
			
			// The favourite toggle is shown only while getEtat() is below 3; otherwise it is made
			// invisible but keeps its place in the layout.
			if(childMatch.getEtat() < 3) {
				holder.favoris.setVisibility(View.VISIBLE);
				holder.favoris.setSelected(childMatch.isFavorites());
				holder.favoris.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
	
						// Disabled against repeated taps; the view itself is then handed to
						// notifAction.
						v.setEnabled(false);
	
						// An unselected toggle means the match is not a favourite yet, so a tap
						// adds it; a selected one removes it, keyed in both cases by the match id
						// as a string.
						if (!v.isSelected()) {
							GCMIntentService.notifAction(context,
									new AddMatchAction(), idSport, childMatch,
									Long.toString(childMatch.getId()), v);
						} else {
							GCMIntentService.notifAction(context,
									new RemoveMatchAction(), idSport,
									childMatch, Long.toString(childMatch.getId()), v);
						}
	
					}
	
				});
				holder.favoris.invalidate();
			}
			else {
				holder.favoris.setVisibility(View.INVISIBLE);
			}
			
			holder.equipe1.setText(DimensionHelper.getCalendrierItemLabel(context, childMatch.getEquipe1().getNom()));
			holder.equipe2.setText(DimensionHelper.getCalendrierItemLabel(context,childMatch.getEquipe2().getNom()));
			
			// Only the first Score entry is shown; with no scores the freshly inflated text views
			// keep their layout defaults.
			if (childMatch.getScore() != null && childMatch.getScore().size() > 0) {
				holder.scoreJ1.setText(Integer.toString(((Score) childMatch.getScore().get(0)).getScoreJ1()));
				holder.scoreJ2.setText(Integer.toString(((Score) childMatch.getScore().get(0)).getScoreJ2()));
			}

		} else {
			// The tap handler looks the header up again from children at tap time, so it uses
			// whatever row sits at this position then.
			final int groupeId = groupPosition;
			final int childId = childPosition;

			groupeView = layoutInflater.inflate(R.layout.calendrier_header, null);
			TextView tv = (TextView) groupeView
					.findViewById(R.id.textView1);
			// Header text is the group name followed by the matchday date in parentheses.
			tv.setText(children.get(groupPosition).get(childPosition).getNomGroup() + " ("
					+ children.get(groupPosition).get(childPosition).getDateJournee() + ")");
			groupeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands the activity this header's progress bar, the group index and the
					// header match.
					context.loadCalendar(v.findViewById(R.id.progressBar1), groupeId,
							children.get(groupeId).get(childId));
				}
			});
		}

		return groupeView;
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

	/**
	 * Reuses convertView through a ViewHolderGroup kept in its tag, so every field below is set
	 * again on each call, not only after inflating.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final int groupeId = groupPosition;
		ViewHolderGroup buffer;
		View groupeView = convertView;
		if(convertView == null) {
			groupeView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			buffer = new ViewHolderGroup();
			buffer.favoris = (ImageView) groupeView.findViewById(R.id.Favoris);
			buffer.tv = (TextView) groupeView.findViewById(R.id.list_header_title);
			buffer.drapeau = (ImageView) groupeView.findViewById(R.id.list_header_logo);
			groupeView.setTag(buffer);
		}
		else {
			buffer = (ViewHolderGroup) groupeView.getTag();
		}
		// Consumes taps on the header so the list does not receive them as group clicks.
		groupeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});

		// Reads the first row of the group, which is its header, only when the group has rows.
		if (children.get(groupPosition).size() > 0) {
		String url = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), idSport);

		// When the country image name equals the sport's default, any pending load for this reused
		// view is cancelled so it cannot overwrite the view later, and the bundled drawable is
		// shown instead.
		if(children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
			ImageLoader.getInstance().cancelDisplayTask(buffer.drapeau);
			buffer.drapeau.setImageBitmap(null);
			buffer.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}
		else {
			// Otherwise the loader fetches the flag from the built URI into the same view.
			ImageLoader.getInstance().displayImage(url, buffer.drapeau, ImageDownloader.getDisplayOptions(idSport));
		}
		}
		
		if (children.get(groupPosition).size() > 0) {
			buffer.tv.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
			// The championship toggle appears only when the header's getIdCoteChampionnat is
			// nonzero; that id is also the key sent with the add or remove action.
			if (children.get(groupPosition).get(0).getIdCoteChampionnat()!=0L) {

				buffer.favoris.setVisibility(View.VISIBLE);
				buffer.favoris.setSelected(children.get(groupPosition).get(0)
						.isFavoritesChampionnat());

				buffer.favoris.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						v.setEnabled(false);

						if (!v.isSelected()) {
							// Both actions receive this adapter, the add action also gets the
							// country label, and the header row read at tap time is passed as the
							// match.
							GCMIntentService.notifAction(context,
									new AddCalendrierChampAction(children
											.get(groupeId).get(0).getLibellePays(),ListeCalendrierFootAdapter.this)
									, idSport, children.get(groupeId).get(0),
									Long.toString(children.get(groupeId).get(0)
											.getIdCoteChampionnat()), v);
						} else {
							GCMIntentService.notifAction(context,
									new RemoveCalendrierChampAction(ListeCalendrierFootAdapter.this),
									idSport, children.get(groupeId).get(0), Long.toString(children
											.get(groupeId).get(0).getIdCoteChampionnat()), v);
						}

					}

				});
			} else {
				buffer.favoris.setVisibility(View.INVISIBLE);
			}
			buffer.favoris.invalidate();

		}

		return groupeView;

	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);

	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Empties both lists together, so their indexes stay aligned.
	 */
	public void clear() {
		groupe.clear();
		children.clear();
	}

	/**
	 * Gives no list; a group's rows are fetched with getChildren(int).
	 */
	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	/**
	 * Returns the adapter's own list, so changes made by the caller change what is shown.
	 */
	public ArrayList<Match> getChildren(int groupePosition) {
		return children.get(groupePosition);
	}
	
	/**
	 * Syncs each header's favourite-championship flag with the cache, then redraws. Empty groups
	 * are skipped.
	 */
	public void notifyData()
	{
		for (int i =0; i<children.size(); i++)
		{
			if (children.get(i).isEmpty()) continue;
			// Row 0 is the header, whose flag getGroupView reads to set the toggle's selected
			// state; the cache is asked by the championship's cote id and the sport instance.
			Match c = children.get(i).get(0);
			if(Cache.getInstance(context.getApplicationContext()).containsChampionnatFavoris(c.getIdCoteChampionnat(), Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport)))
			{
				c.setFavoritesChampionnat(true);
			}
			else
			{
				c.setFavoritesChampionnat(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void replaceChildrenForGroup(int groupId,
			ArrayList<Match> listeMatchCalendrier) {
		// Clears first, so an empty list leaves the group with no rows, and getGroupView then
		// skips its title and flag.
		children.get(groupId).clear();
		if(listeMatchCalendrier.size() > 0) {
			// The new header copies the first match's group, country, championship and matchday
			// fields, as addItem does, so the header row and group view show the newly loaded
			// matchday.
			Match headerNavigation = new Match();
			headerNavigation.setId(-1L);
			headerNavigation.setNomGroup(listeMatchCalendrier.get(0).getNomGroup());
			headerNavigation.setImgPays(listeMatchCalendrier.get(0).getImgPays());
			headerNavigation.setLibellePays(listeMatchCalendrier.get(0).getLibellePays());
			headerNavigation.setLibelleChampionnat(listeMatchCalendrier.get(0).getLibelleChampionnat());
			headerNavigation.setIdChampionnat(listeMatchCalendrier.get(0).getIdChampionnat());
			headerNavigation.setIdCoteChampionnat(listeMatchCalendrier.get(0).getIdCoteChampionnat());
			headerNavigation.setFavoritesChampionnat(listeMatchCalendrier.get(0).isFavoritesChampionnat());
			headerNavigation.setFavorites(listeMatchCalendrier.get(0).isFavorites());
			headerNavigation.setJournee(listeMatchCalendrier.get(0).getJournee());
			headerNavigation.setJourneeMax(listeMatchCalendrier.get(0).getJourneeMax());
			headerNavigation.setDateJournee(listeMatchCalendrier.get(0).getDateJournee());
			headerNavigation.setNBA(listeMatchCalendrier.get(0).isNBA());
			headerNavigation.setNBAParams(listeMatchCalendrier.get(0).getNBAParams());
			
			children.get(groupId).add(headerNavigation);
			children.get(groupId).addAll(listeMatchCalendrier);
		}
	}
	
	/**
	 * Views of a group header, kept in the view's tag for reuse.
	 */
	public static class ViewHolderGroup {

		TextView tv;
		ImageView favoris;
		ImageView drapeau;
	}
	
	/**
	 * Views of one match row; this holder is filled right after lookup and not kept in a tag.
	 */
	public static class ViewHolderMatch {
		
		TextView equipe1;
		TextView equipe2;
		TextView scoreJ1;
		TextView scoreJ2;
		ImageView favoris;
		ImageView drapeau;
	}

}
