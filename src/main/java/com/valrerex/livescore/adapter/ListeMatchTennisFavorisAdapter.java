/*
 * Feeds an expandable list of favourite tennis matches, grouped by championship id. The list
 * `groupe` holds the ids and `children` holds the matches of each group at the same index, and
 * every add or removal keeps the two lists in step. getChildView fills either a singles or a
 * doubles row, chosen per match. getGroupView fills the championship header from the group's first
 * match. Star clicks go through GCMIntentService.notifAction with add or remove actions that carry
 * this adapter and the row's positions. notifyData reloads favourites in Cache, then refills the
 * list or prunes matches and groups that are no longer favourites.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Group positions index into `groupe`, which stores championship ids, so getGroup returns an id,
 * not a header object.
 */
public class ListeMatchTennisFavorisAdapter extends MyExpandableListAdapter<Match> implements ListMatchFavorisAdapter{

	
	private LayoutInflater layoutInflater;

	/**
	 * One match list per group, aligned by index with groupe; group g's matches are
	 * children.get(g).
	 */
	private ArrayList<ArrayList<Match>> children;
	/**
	 * Championship ids in first-seen order; an id's index is its group position, and ids are not
	 * repeated because addItem checks contains first.
	 */
	private ArrayList<Long> groupe;
	private CustomActivity context;
	/**
	 * Set to 2 in the constructor and passed to Cache, ImageDownloader and notifAction to select
	 * the sport's data and images.
	 */
	private int idSport;

	/**
	 * These layout ids serve three roles: the layout to inflate, the key of the view tag holding
	 * the holder, and the type switch in reset.
	 */
	private final static int ITEM_SIMPLE = R.layout.list_item_match_tennis;
	private final static int ITEM_DOUBLE = R.layout.list_item_match_tennis_double;
	/**
	 * Holds the views of either row layout: equipe1/equipe2 are set only for singles rows, and
	 * equipe1J1..equipe2J2 only for doubles rows, so the others stay null.
	 */
	static public class ViewHolder {

		TextView equipe1;
		TextView equipe2;
		public TextView equipe1J1;
		public TextView equipe1J2;
		public TextView equipe2J1;
		public TextView equipe2J2;
		ImageView favoris;
		TextView temps,etat;
		TextView scoreJ1S1,scoreJ1S2,scoreJ1S3,scoreJ1S4,scoreJ1S5;
		TextView scoreJ2S1,scoreJ2S2,scoreJ2S3,scoreJ2S4,scoreJ2S5;
		ImageView  serviceJ1, serviceJ2;
		/**
		 * Maps player 1 or 2 and a 0-based set index 0..4 to a set column; for example (2, 3)
		 * returns scoreJ2S4. Any other pair returns null, so callers must keep the set index below
		 * 5.
		 */
		public TextView getScore(int joueur,int set){
			if(joueur==1){
				switch(set){
				case 0:return scoreJ1S1;
				case 1:return scoreJ1S2;
				case 2:return scoreJ1S3;
				case 3:return scoreJ1S4;
				case 4:return scoreJ1S5;
				}
			}
			else if(joueur==2){
				switch(set){
				case 0:return scoreJ2S1;
				case 1:return scoreJ2S2;
				case 2:return scoreJ2S3;
				case 3:return scoreJ2S4;
				case 4:return scoreJ2S5;
				}
			}
			return null;
		}

		/**
		 * reset tous les textes et ImageViews 
		 * @param context
		 */
		void reset(Context context, int type){

			this.scoreJ1S1.setText("");
			this.scoreJ1S2.setText("");
			this.scoreJ1S3.setText("");
			this.scoreJ1S4.setText("");
			this.scoreJ1S5.setText("");

			this.scoreJ2S1.setText("");
			this.scoreJ2S2.setText("");
			this.scoreJ2S3.setText("");
			this.scoreJ2S4.setText("");
			this.scoreJ2S5.setText("");

			this.scoreJ1S1.setTextAppearance(context,R.style.textClassique);
			this.scoreJ1S2.setTextAppearance(context,R.style.textClassique);
			this.scoreJ1S3.setTextAppearance(context,R.style.textClassique);
			this.scoreJ1S4.setTextAppearance(context,R.style.textClassique);
			this.scoreJ1S5.setTextAppearance(context,R.style.textClassique);

			this.scoreJ2S1.setTextAppearance(context,R.style.textClassique);
			this.scoreJ2S2.setTextAppearance(context,R.style.textClassique);
			this.scoreJ2S3.setTextAppearance(context,R.style.textClassique);
			this.scoreJ2S4.setTextAppearance(context,R.style.textClassique);
			this.scoreJ2S5.setTextAppearance(context,R.style.textClassique);

			this.serviceJ1.setVisibility(View.VISIBLE);
			this.serviceJ2.setVisibility(View.VISIBLE);

			this.temps.setTextAppearance(context,R.style.textClassique);
			this.etat.setText("");
			this.etat.setTextAppearance(context,R.style.textClassique);

			this.favoris.setVisibility(View.VISIBLE);
			this.favoris.setSelected(false);


			// The type must match the layout that was inflated, because the name views of the
			// other layout are null and restyling them would throw.
			switch(type){
			case ITEM_SIMPLE:
				this.equipe1.setTextAppearance(context,R.style.textClassique);
				this.equipe2.setTextAppearance(context,R.style.textClassique);
				break;
			case ITEM_DOUBLE:
				this.equipe1J1.setTextAppearance(context,R.style.textClassique);
				this.equipe1J2.setTextAppearance(context,R.style.textClassique);
				this.equipe2J1.setTextAppearance(context,R.style.textClassique);
				this.equipe2J2.setTextAppearance(context,R.style.textClassique);
				break;
			}
		}
	}
	static public class ViewHolderGroup{
		ImageView drapeau;
		TextView tv,nomGoup;
		ImageView favoris;

	}

	/**
	 * The two lists are kept by reference, so addItem, clear and notifyData change the caller's
	 * lists too.
	 */
	public ListeMatchTennisFavorisAdapter(CustomActivity context, ArrayList<Long> groups, ArrayList<ArrayList<Match>> children) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.children = children;
		this.idSport = 2; 
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Appends a match to the group of its championship and creates that group when the id is new.
	 * A new list is appended only when children is shorter than index+1, so this relies on the two
	 * lists already being aligned. For example, with groupe [10, 20] and two child lists, a match
	 * of championship 30 makes groupe [10, 20, 30], gets index 2, and 2 < 3 appends a third list
	 * for it.
	 */
	public void addItem(Match m) {

		if(!groupe.contains(m.getIdChampionnat()))
			groupe.add( m.getIdChampionnat());
		int index = groupe.indexOf(m.getIdChampionnat());
		if( children.size() < index+1){

			children.add(new ArrayList<Match>());
		}
		children.get(index).add(m);

	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * The child id is the position, not the match id, which fits hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Chooses the doubles or singles layout from the match itself, so both row kinds can appear in
	 * the same group.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if(children.get(groupPosition).get(childPosition).isDoubleMatch()){

			// The holder is stored under a tag keyed by the layout id. A recycled row of the other
			// layout has no tag under this key, so it is inflated again instead of reusing a
			// holder whose name views are null.
			if (convertView == null || convertView.getTag(R.layout.list_item_match_tennis_double) == null) {

				convertView = layoutInflater.inflate(R.layout.list_item_match_tennis_double, null);
				// Creates a ViewHolder and store references to the two children views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.equipe1J1 = (TextView) convertView.findViewById(R.id.EquipeA1);
				holder.equipe1J2 = (TextView) convertView.findViewById(R.id.EquipeA2);
				holder.equipe2J1 = (TextView) convertView.findViewById(R.id.EquipeB1);
				holder.equipe2J2 = (TextView) convertView.findViewById(R.id.EquipeB2);
				holder.temps = (TextView)convertView.findViewById(R.id.Temps);
				holder.etat = (TextView)convertView.findViewById(R.id.Etat);
				holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);

				holder.temps = (TextView)convertView.findViewById(R.id.Temps);
				holder.etat = (TextView)convertView.findViewById(R.id.Etat);

				holder.scoreJ1S1=(TextView) convertView.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2=(TextView) convertView.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3=(TextView) convertView.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4=(TextView) convertView.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5=(TextView) convertView.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1=(TextView) convertView.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2=(TextView) convertView.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3=(TextView) convertView.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4=(TextView) convertView.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5=(TextView) convertView.findViewById(R.id.ScoreJ2S5);

				holder.serviceJ1 = (ImageView) convertView.findViewById(R.id.serviceJ1);
				holder.serviceJ2 = (ImageView) convertView.findViewById(R.id.serviceJ2);

				convertView.setTag(R.layout.list_item_match_tennis_double, holder);
			}else{
				holder = (ViewHolder) convertView.getTag(R.layout.list_item_match_tennis_double);
				holder.reset(context,R.layout.list_item_match_tennis_double);
			}

			// Doubles team names hold both players separated by "/", so "A/B" shows A on the first
			// line and B on the second. Each team name must contain a slash, or index 1 does not
			// exist.
			holder.equipe1J1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[0]);
			holder.equipe2J1.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[0]);

			holder.equipe1J2.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[1]);
			holder.equipe2J2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[1]);

		}else{


			if (convertView == null || convertView.getTag(R.layout.list_item_match_tennis) == null) {

				convertView = layoutInflater.inflate(R.layout.list_item_match_tennis, null);
				// Creates a ViewHolder and store references to the two children views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
				holder.temps = (TextView)convertView.findViewById(R.id.Temps);
				holder.etat = (TextView)convertView.findViewById(R.id.Etat);
				holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);

				holder.temps = (TextView)convertView.findViewById(R.id.Temps);
				holder.etat = (TextView)convertView.findViewById(R.id.Etat);

				holder.scoreJ1S1=(TextView) convertView.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2=(TextView) convertView.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3=(TextView) convertView.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4=(TextView) convertView.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5=(TextView) convertView.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1=(TextView) convertView.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2=(TextView) convertView.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3=(TextView) convertView.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4=(TextView) convertView.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5=(TextView) convertView.findViewById(R.id.ScoreJ2S5);

				holder.serviceJ1 = (ImageView) convertView.findViewById(R.id.serviceJ1);
				holder.serviceJ2 = (ImageView) convertView.findViewById(R.id.serviceJ2);


				convertView.setTag(R.layout.list_item_match_tennis, holder);
			}else{
				holder = (ViewHolder) convertView.getTag(R.layout.list_item_match_tennis);
				holder.reset(context,R.layout.list_item_match_tennis);
			}

			holder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
			holder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());

		}





		// Only state 2 (shown as "Live" below) shows a serve icon. Service 0 hides both icons, 1
		// keeps team 1's icon, 2 keeps team 2's icon, and other values leave both visible. Any
		// other state hides both.
		if(children.get(groupPosition).get(childPosition).getEtat() == 2){
			switch(children.get(groupPosition).get(childPosition).getService()){

			case 0: 
				holder.serviceJ1.setVisibility(View.INVISIBLE);
				holder.serviceJ2.setVisibility(View.INVISIBLE);
				break;
			case 1: 
				holder.serviceJ2.setVisibility(View.INVISIBLE);
				// service equipe 1
				break;
			case 2: 

				holder.serviceJ1.setVisibility(View.INVISIBLE);
				// service équipe 2
				break;
			default: 
				break;
			}

		}else{
			holder.serviceJ1.setVisibility(View.INVISIBLE);
			holder.serviceJ2.setVisibility(View.INVISIBLE);
		}




		// Also stored under the default tag, alongside the layout-keyed tag read above.
		convertView.setTag(holder);

		// Declared final so the star's click listener can capture it.
		final Match match = (Match) getChild(groupPosition,childPosition);

		// The star shows only for states below 3. It is bound from the match's favourite flag, so
		// a recycled row never shows the previous match's choice.
		if(children.get(groupPosition).get(childPosition).getEtat()<3){
			// Le favori n'est affiche que pour les matchs pas encore termines
			holder.favoris.setSelected(match.isFavorites());
			holder.favoris.setVisibility(View.VISIBLE);
			// The click disables the star before the request; the selected state picks the action:
			// unselected adds the favourite, selected removes it. The match id is sent as a string
			// key.
			holder.favoris.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// recuperer l'item de l'adapter pour le conforter dans sa selection
					v.setEnabled(false);
					if(!v.isSelected()){
						GCMIntentService.notifAction(context,new AddFavorisMatchAction(ListeMatchTennisFavorisAdapter.this, groupPosition, childPosition), idSport, match,Long.toString(match.getId()), v);

					}else{
						GCMIntentService.notifAction(context, new RemoveFavorisMatchAction(ListeMatchTennisFavorisAdapter.this, groupPosition, childPosition),idSport, match,Long.toString(match.getId()), v);

					}
				}
			});
			holder.favoris.invalidate();
		}else{
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		// Score entry i goes into set column i and gets a green style when it is flagged as new;
		// reset removes the green on the next bind. A list of more than five entries would meet a
		// null column.
		if(((Match) getChild(groupPosition,childPosition)).getScore() != null ){
			for(int i =0 ;i<((Match) getChild(groupPosition,childPosition)).getScore().size();i++){
				Score score = ((Match) getChild(groupPosition,childPosition)).getScore().get(i);


				holder.getScore(1, i).setText(Integer.toString(score.getScoreJ1()));
				holder.getScore(2, i).setText(Integer.toString(score.getScoreJ2()));
				if(score.isNouveauScore()){
					holder.getScore(1, i).setTextAppearance(context,R.style.textVertClassique);
					holder.getScore(2, i).setTextAppearance(context,R.style.textVertClassique);
				}
			}

		}
		// Shows the start as hours and minutes, formatted in the device's default time zone.
		holder.temps.setText(new SimpleDateFormat("HH:mm").format(children.get(groupPosition).get(childPosition).getDebut()));

		// State codes: 1 blank, 2 "Live" in bold green, 3 the finished label. States 5 and 6 build
		// a short text from the elapsed-time string: the first two characters of its first word, a
		// space, then the second word, so "abcd ef" gives "ab ef". States 7 and 8 replace the
		// start time with the raw elapsed text.
		switch(children.get(groupPosition).get(childPosition).getEtat()){
		case 1: holder.etat.setText("");break;
		case 3: holder.etat.setText(context.getString(R.string.finis));break;
		case 2: holder.etat.setText("Live");holder.etat.setTextAppearance(context,R.style.textVertGras);break;
		// Unlike case 6, this branch needs a first word of at least two characters and a second
		// word.
		case 5: 
			holder.etat.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) 
					+ " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]); 
			break;
		case 6: 
			// Each part is added only when present, so "a" gives an empty string and "abcd" gives
			// "ab".
			String tEcoule = "";
			if(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].length() >= 2)
				tEcoule = children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2);
			if(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ").length > 1)
				tEcoule += " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]; 
			holder.etat.setText(tEcoule);
			break;
		case 7 :  holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());break;
		case 8 :  holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());break;
		}

		if(children.get(groupPosition).get(childPosition).getEtat() > 2 && children.get(groupPosition).get(childPosition).getEtat() != 7)
			holder.favoris.setVisibility(View.INVISIBLE);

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
	/**
	 * Builds the championship header. It also drops a group it finds empty, so binding can change
	 * the data.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolderGroup holder = null;

		// All headers share one layout, so a non-null convertView always carries a ViewHolderGroup
		// in its default tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_match_tennis, null);
			holder = new ViewHolderGroup();
			holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			holder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		// On change la source de l'imageView en fonction du code.
		if(groupe.size()>groupPosition){
			// Country, championship, group name, flag and championship star all come from the
			// group's first match.
			if(children.get(groupPosition).size()>0){

				holder.drapeau.setBackgroundResource(R.drawable.tennis_item);

				holder.tv.setText(children.get(groupPosition).get(0).getLibellePays()
						+ " : " +
						children.get(groupPosition).get(0).getLibelleChampionnat());

				holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
				// tous les matchs du groupe prennent le libelle de championnat du premier
				for(Match m : children.get(groupPosition)){
					m.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
				}


				String imgPays = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/",children.get(groupPosition).get(0).getImgPays(),idSport);

				// When the country image is the sport's default name, any pending load for this
				// recycled ImageView is cancelled, so an earlier request cannot replace the
				// default drawable set next.
				if(!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))){

					ImageLoader.getInstance().displayImage(imgPays, holder.drapeau,ImageDownloader.getDisplayOptions(idSport));
				}else{
					ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
					holder.drapeau.setImageBitmap(null);
					holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
				}

				// The championship star appears only when the first match has a nonzero
				// championship id. Its click sends that id with child position 0.
				if(children.get(groupPosition).get(0).getIdCoteChampionnat() != 0){
					holder.favoris.setVisibility(View.VISIBLE);
					holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
					holder.favoris.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// recuperer l'item de l'adapter pour le conforter dans sa selection
							v.setEnabled(false);
							if(!v.isSelected()){
								GCMIntentService.notifAction(context, new AddFavorisChampAction(ListeMatchTennisFavorisAdapter.this, groupPosition,0),idSport,children.get(groupPosition).get(0),Long.toString(children.get(groupPosition).get(0).getIdCoteChampionnat()), v);

							}else{
								GCMIntentService.notifAction(context, new RemoveFavorisChampAction(ListeMatchTennisFavorisAdapter.this, groupPosition,0),idSport,children.get(groupPosition).get(0),Long.toString(children.get(groupPosition).get(0).getIdCoteChampionnat()), v);

							}
						}
					});
					holder.favoris.invalidate();
				}else{
					holder.favoris.setVisibility(View.INVISIBLE);
				}
			}else{// groupe vide
				// An empty group is removed from both lists at the same index, then the list is
				// refreshed.
				children.remove(groupPosition);
				groupe.remove(groupPosition);
				this.notifyDataSetChanged();
			}
		}else{// index group inconnu
			this.notifyDataSetChanged();
		}

		// An empty click listener makes the header take its own taps, so they do not reach the
		// list's group click handling.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	public boolean hasStableIds() {
		return false;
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
	 * Empties the shared lists without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void clear(){
		groupe.clear();
		children.clear();
	}

	public ArrayList<Match> getChildren() {
		return null;
	}

	/**
	 * Adds every cached favourite match whose championship id equals idGroup and marks it as a
	 * championship favourite; nothing happens when the cached list is null. Because it goes
	 * through addItem, each match lands in the group given by getIdChampionnat.
	 */
	public void findFavorites(long idGroup){

		Sport sport = Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport);
		if (sport.resultatMatchsFavoris != null){
			for(Match m : sport.resultatMatchsFavoris){
				if( m.getIdCoteChampionnat() == idGroup){
					m.setFavoritesChampionnat(true);
					addItem(m);
				}
			}
		}
	}
	/**
	 * Reloads favourites into the Cache sport instance before reading any state. idGroup is read
	 * from the group's first match before any removal, because the group may be deleted below.
	 * "cid" concerns a championship star and "mid" a match star.
	 */
	@Override
	public void notifyData(String key, int groupPosition, int childPosition, boolean checked) {
		Cache.getInstance(context.getApplicationContext()).loadMyFavorites(context.application, 
				Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport));

		long idGroup = children.get(groupPosition).get(0).getIdCoteChampionnat();

		if(key.equals("cid")){
			if(!checked){// alors on vient de supprimer un champ favoris, it can be possible that this champ favoris become match favoris
				// on suprime alors tous les match n'étant pas favoris
				Iterator<Match> it = children.get(groupPosition).iterator();
				while (it.hasNext()) {
					Match match = it.next();
					match.setFavoritesChampionnat(false);
					if(!match.isFavorites()  && !match.getEquipe1().isFavorites()&& !match.getEquipe2().isFavorites()){
						it.remove();
					}
				}

				// Once no match remains, the group leaves both lists and that championship's
				// matches are purged from the cached favourite results.
				if( children.get(groupPosition).size()==0 ){
					children.remove(groupPosition);
					groupe.remove(groupPosition);
					Iterator<Match> it2 = Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport).resultatMatchsFavoris.iterator();
					while (it2.hasNext()) {
						Match match2 = it2.next();
						if(match2.getIdCoteChampionnat() == idGroup){
							it2.remove();
						}
					}
				}
				// a la suppression si je n'ai plus rien je dois virer tout le groupe
				notifyDataSetChanged();
			}else{//a l'ajout
				// on child.clear et rappatrie tous les champ favoris
				children.get(groupPosition).clear();
				findFavorites(idGroup);
				notifyDataSetChanged();
			}
		}else if(key.equals("mid") 
				&& !checked 
				&& !children.get(groupPosition).get(childPosition).isFavoritesChampionnat()	
				&& !children.get(groupPosition).get(childPosition).getEquipe1().isFavorites()
				&& !children.get(groupPosition).get(childPosition).getEquipe2().isFavorites()	){// si je n'ai plus rien je vire le match
			// on suprime le match : a modifier dans le cache
			children.get(groupPosition).remove(childPosition);
			// Removing the last match also removes the group, keeping groupe and children aligned.
			if( children.get(groupPosition).size()==0 ){
				children.remove(groupPosition);
				groupe.remove(groupPosition);
			}
			notifyDataSetChanged();
		}


	}


}
