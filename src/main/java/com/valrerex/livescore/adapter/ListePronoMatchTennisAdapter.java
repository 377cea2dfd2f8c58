/*
 * Shows tennis matches in an expandable list, with one group per championship id and one row per
 * match, and lets the user add or remove a match or a whole championship as a favorite. Matches
 * come in through the constructor's lists or through addItem, which keeps the two lists aligned by
 * index. getChildView picks a singles or doubles row layout for each match and fills in the
 * players, the start time, the prediction icon and the favorite toggle. getGroupView builds the
 * header from the group's first match: the country flag, the titles and a championship favorite
 * toggle. Both toggles go through GCMIntentService.notifAction.
 */
package com.valrerex.livescore.adapter;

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
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.favoris.AddChampAction;
import com.valrerex.livescore.favoris.AddMatchAction;
import com.valrerex.livescore.favoris.RemoveChampAction;
import com.valrerex.livescore.favoris.RemoveMatchAction;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListePronoMatchTennisAdapter extends MyExpandableListAdapter<Match>{

	/**
	 * Championship ids, one per group, in display order. A group's position here is the index of
	 * its matches in children.
	 */
	private ArrayList<Long> groupe;
	/**
	 * Matches per group, kept parallel to groupe, so children.get(i) holds the matches whose
	 * championship is groupe.get(i).
	 */
	private ArrayList<ArrayList<Match>> children;
	private LayoutInflater layoutInflater;
	/**
	 * The layout resource ids also serve as tag keys on recycled rows, so each holder can be
	 * looked up by the layout it was built for.
	 */
	private static final int  ITEM_SIMPLE= R.layout.list_item_prono_tennis;		   
	private static final int  ITEM_DOUBLE= R.layout.list_item_prono_tennis_double;
	private CustomActivity context;
	private int idSport;


	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	/**
	 * Constructeur 
	 * @param context : activity principale
	 * @param groups : liste des groupe d'informations ( ligue, pays ..)
	 * @param children : liste des elements
	 */
	public  ListePronoMatchTennisAdapter (CustomActivity context, ArrayList<Long> groups,ArrayList<ArrayList<Match>> children ){
		this.context=context;
        layoutInflater = LayoutInflater.from( this.context );
		this.groupe=groups;
		this.children=children;
		// The sport id is fixed at 2 and passed to every favorite action and to the
		// ImageDownloader calls.
		this.idSport = 2;
	}
	
	
	/**
	 * Permet d'ajouter un element à la liste
	 * 
	 * @param match match a ajouter
	 */
	@Override
	public void addItem(Match match)
   {
	   // A new championship id opens a new group at the end. A known id reuses its existing
	   // position.
	   if(!groupe.contains(match.getIdChampionnat()))
	   {
		   groupe.add(match.getIdChampionnat());
	   }
	   int index = groupe.indexOf(match.getIdChampionnat());

	   // A child list is created only when the group is new. For example, with groupe [7] and
	   // children [[a]], a match from championship 9 gives index 1, and size 1 < 2 adds an empty
	   // list before the match goes in. This relies on both lists having the same length at the
	   // start.
	   if(children.size()<index+1){
		   children.add(new ArrayList<com.valrerex.livescore.entities.Match>());
	   }
	   
	   children.get(index).add(match);
   }
		
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return  childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 // Singles and doubles rows use different layouts. Each holder is stored under its layout
		 // id, so a recycled row of the other kind has no tag under the needed key and is inflated
		 // again.
		 ViewHolder viewHolder=null;
	  
		  /**
		   * non vue double
		   */
		if(!children.get(groupPosition).get(childPosition).isDoubleMatch())
		{
			 
			    // vue non encore connue
			    if (convertView == null || convertView.getTag(ITEM_SIMPLE)==null) {
			    	/**
					 * Libre saute sur une vue inflater et cree un object pour stocker les vues afin d'eviter d'utiliser un findViewbyId( le plus couteux )
					 */
				
					convertView = layoutInflater.inflate( R.layout.list_item_prono_tennis , null );
					viewHolder = new ViewHolder();
					viewHolder.equipe1 = (TextView) convertView.findViewById( R.id.EquipeA );
					viewHolder.equipe2 = (TextView) convertView.findViewById( R.id.EquipeB );
					viewHolder.debut = (TextView) convertView.findViewById( R.id.Debut );
					viewHolder.temps = (TextView) convertView.findViewById( R.id.Temps );
                    viewHolder.logoProno = (ImageView) convertView.findViewById( R.id.logoCote);
					viewHolder.favoris = (ImageView) convertView.findViewById( R.id.Button01);
					convertView.setTag(ITEM_SIMPLE, viewHolder);
				}
				else
				{
					// Oui on connais
					viewHolder = (ViewHolder) convertView.getTag(ITEM_SIMPLE);
				}
			    
		    	/**
				 * Puis affecte les différentes valeurs 
				 */
				viewHolder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
				viewHolder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());
		}
		/**
		 * Vue Double
		 */
		
		else
		{  			
				// vue non encore connue
			    if (convertView == null || convertView.getTag(ITEM_DOUBLE)==null) 
			    {
			    	
					convertView = layoutInflater.inflate( R.layout.list_item_prono_tennis_double , null );
					viewHolder = new ViewHolder();
					viewHolder.equipe1J1 = (TextView) convertView.findViewById( R.id.EquipeA1 );
					viewHolder.equipe1J2 = (TextView) convertView.findViewById( R.id.EquipeA2 );
					viewHolder.equipe2J1 = (TextView) convertView.findViewById( R.id.EquipeB1 );
					viewHolder.equipe2J2 = (TextView) convertView.findViewById( R.id.EquipeB2 );
					viewHolder.debut = (TextView) convertView.findViewById( R.id.Debut );
					viewHolder.temps = (TextView) convertView.findViewById( R.id.Temps );
                    viewHolder.logoProno = (ImageView) convertView.findViewById( R.id.logoCote);
					viewHolder.favoris = (ImageView) convertView.findViewById( R.id.Button01);
					convertView.setTag(ITEM_DOUBLE, viewHolder);
				}
				else
				{
					// Oui on connais
					viewHolder = (ViewHolder) convertView.getTag(ITEM_DOUBLE);
				}
					/**
					 * Puis affecte les différentes valeurs 
					 */
					viewHolder.equipe1J1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[0]);
					viewHolder.equipe2J1.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[0]);
					viewHolder.equipe1J2.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[1]);
					viewHolder.equipe2J2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[1]);
				
		
		}
		// The match is fetched again here because both layout branches above share the code that
		// follows.
		final Match match = (Match) getChild(groupPosition, childPosition);
		
		/**
		 * le format de la date
		 */
		String chaine = "";
		
		// Both formats use the default locale and time zone. A start at 14:05 on 3 March shows
		// "14:05" in temps and "03/03" in debut.
		DateFormat dfHeure = new SimpleDateFormat("HH:mm");
		DateFormat dfDate = new SimpleDateFormat("dd/MM");
		
		viewHolder.temps.setText(dfHeure.format(match.getDebut()));
		viewHolder.debut.setText(dfDate.format(match.getDebut()));
	    
	    	// The icon is cleared first so a recycled row keeps no icon from its earlier match. It
	    	// stays empty when the prediction string is empty.
	    	viewHolder.logoProno.setImageDrawable(null);
	    	if(!match.getPronostiqueSportrend().equals(""))
	    	{
		    	// Only "100" and "001" choose a drawable name. Any other non-empty value leaves
		    	// chaine as "", and getIdentifier is then called with that empty name.
		    	if(match.getPronostiqueSportrend().equals("100"))
		    	{
		    		chaine = new String("pronostic_1");
		    	}
		    	else if(match.getPronostiqueSportrend().equals("001"))
		    	{
		    		chaine = new String("pronostic_2");
		    	}
	    	

			
			// The drawable is looked up by name at run time in the application package, and the
			// resulting id is passed to setImageResource.
			int imgId = context.getResources().getIdentifier(chaine, "drawable", context.getPackageName());
			viewHolder.logoProno.setImageResource(imgId);

		}
		
		
		viewHolder.favoris.setVisibility(View.VISIBLE);
		// The toggle's selected state mirrors the match's favorite flag, and on click it decides
		// between the add and remove actions.
		viewHolder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
		viewHolder.favoris.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled before the request and is not re-enabled in this class.
				// The view itself is handed to notifAction.
				v.setEnabled(false);
				if(!v.isSelected()){
					GCMIntentService.notifAction(context, new AddMatchAction(), idSport, match, Long.toString(match.getId()), v);	
			     }
				else
				{
					GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, match, Long.toString(match.getId()), v);		
			     }
			}
		});
		
		viewHolder.favoris.invalidate();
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
		return  groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ListeMatchTennisAdapter.ViewHolderGroup viewHolder=null;
			
			// The position is copied into a final local so the click listener below can still use
			// it after this method returns.
			final int groupId=groupPosition;
			if(convertView==null){
				    convertView = layoutInflater.inflate( R.layout.list_entete_match_tennis , null );
				    /**
					 * Libre saute sur une vue inflater et cree un object pour stocker les vues afin d'eviter d'utiliser un findViewbyId( le plus couteux )
					 */
				    viewHolder = new ListeMatchTennisAdapter.ViewHolderGroup();
					viewHolder.nomGoup = (TextView) convertView.findViewById( R.id.textView1 );
					viewHolder.favoris = (ImageView) convertView.findViewById( R.id.Favoris);
					viewHolder.tv=(TextView) convertView.findViewById(R.id.list_header_title);
					viewHolder.drapeau = (ImageView) convertView.findViewById( R.id.list_header_logo );
					convertView.setTag(viewHolder);
			}else{
				    viewHolder=(ListeMatchTennisAdapter.ViewHolderGroup) convertView.getTag();
					// A recycled header's holder is reset before new values are written into it.
					viewHolder.reset();
			}
			
			// All header data comes from the group's first match. Groups created by addItem always
			// receive a match, so index 0 exists for them.
			viewHolder.tv.setText(children.get(groupPosition).get(0).getLibellePays()+" "+children.get(groupPosition).get(0).getLibelleChampionnat());
	    	viewHolder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
	    	
	    	String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), idSport);

	    	// A flag name other than the sport's default is loaded from its URI by ImageLoader.
	    	// Otherwise any pending load on this recycled ImageView is cancelled, so it cannot
	    	// overwrite the default flag set as the background.
	    	if (! children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))){	
	    		ImageLoader.getInstance().displayImage(uri,viewHolder.drapeau,ImageDownloader.getDisplayOptions(idSport));
	    	}
    		else 
    		{
    			ImageLoader.getInstance().cancelDisplayTask(viewHolder.drapeau);
    			viewHolder.drapeau.setImageBitmap(null);
    			viewHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
    		}
	    	

	    	/**
	    	 * definition de l'image favoris à afficher selon la cote du championnat du premier element du groupe,
	    	 * ainsi toute la ligue est symbolisée par le même état
	    	 */
	    	
	    	    for(Match m: children.get(groupPosition))
	    		{
					// Each match in the group is given the first match's championship label, so
					// every row carries the same name.
					m.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
					// The championship toggle is shown only when the first match has a non-zero
					// championship cote id. Otherwise the toggle is hidden.
					if(children.get(groupPosition).get(0).getIdCoteChampionnat()!=0)
		    		{
		    			viewHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
						viewHolder.favoris.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
								v.setEnabled(false);
								// The Categorie is built from the championship id, the cote id and
								// a "country - championship" label. The add or remove action also
								// receives the group's full match list.
								Categorie cat = new Categorie(children.get(groupId).get(0).getIdChampionnat(),children.get(groupId).get(0).getIdCoteChampionnat(),children.get(groupId).get(0).getLibellePays()+" - "+children.get(groupId).get(0).getLibelleChampionnat());
                            	if(!v.isSelected()){
										GCMIntentService.notifAction(context, new AddChampAction((List) children.get(groupId)), idSport, cat, v);
                                }
								else
								{
									GCMIntentService.notifAction(context, new RemoveChampAction((List) children.get(groupId)), idSport, cat, v);
                                }
								// After the action is sent, the favorites for this sport are
								// reloaded into the shared Cache.
								Cache.getInstance(context.getApplicationContext()).loadMyFavorites(context.application,Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport));
							}
						});
					
						viewHolder.favoris.invalidate();
		    		}
		    		else 
		    		{
		    			viewHolder.favoris.setVisibility(View.INVISIBLE);
		    		}
				}
	    	
        /**
	     * utiliser en hidden pour ajouter un evenement au click
	     * */
	    convertView.setOnClickListener(new View.OnClickListener(){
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
	
	public static class ViewHolder {
		TextView equipe1;
		TextView equipe2;
		public TextView equipe1J1;
		public TextView equipe1J2;
		public TextView equipe2J1;
		public TextView equipe2J2;
		TextView debut;
		TextView temps;
        ImageView logoProno;
		ImageView favoris;
	}

	@Override
	public void clear() {       
    	groupe.clear();
    	children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}
	
}
