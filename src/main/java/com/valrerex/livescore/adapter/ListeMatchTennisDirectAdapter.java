/*
 * Shows tennis matches in an expandable list, with one group per championship id and that
 * championship's matches as its children. addItem fills two index-aligned lists: groupe holds the
 * championship ids and children holds the matches. getGroupView reads the first match of a group
 * to draw its header, flag and championship favourite toggle. getChildView picks a singles or
 * doubles row layout and reuses rows through a holder stored under the layout id. It fills in
 * names, serve markers, set scores, time and state. Both favourite buttons disable themselves and
 * pass an add or remove action to GCMIntentService.notifAction, based on their selected state.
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
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.favoris.AddChampAction;
import com.valrerex.livescore.favoris.AddMatchAction;
import com.valrerex.livescore.favoris.RemoveChampAction;
import com.valrerex.livescore.favoris.RemoveMatchAction;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListeMatchTennisDirectAdapter extends MyExpandableListAdapter<Match> {

	/**
	 * The two layout ids are used three ways: as the layout to inflate, as the view tag key, and
	 * as the type switch in ViewHolder.reset. A recycled row is only reused when it already
	 * carries a holder for the same layout.
	 */
	private static final int ITEM_SIMPLE = R.layout.list_item_match_tennis;
	private static final int ITEM_DOUBLE = R.layout.list_item_match_tennis_double;
	
	
    private LayoutInflater layoutInflater;
    private CustomActivity context;
    /**
     * children.get(i) holds the matches of championship groupe.get(i). Headers read element 0, so
     * every group must hold at least one match.
     */
    private ArrayList<ArrayList<Match>> children;
    /**
     * Championship ids in first-seen order. getGroupId also returns the id itself.
     */
    private ArrayList<Long> groupe;
    /**
     * Set to 2 in the constructor and passed as the sport id to the image and favourites helpers.
     */
    private int idSport;
 
    @Override public boolean areAllItemsEnabled() {
            return true;
    }
 
    public ListeMatchTennisDirectAdapter(CustomActivity context, ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children) {
            super();
            this.context=context;
            this.layoutInflater=LayoutInflater.from(this.context);
            this.groupe=groupe;
            this.children=children;
            this.idSport = 2;
    }
    
    
    /**
     * Example: empty adapter, add a match of championship 10, giving groupe [10], pos 0, children
     * size 0 < 1, so a new list is added. Championship 20 gives pos 1 and a second list.
     * Championship 10 again gives pos 0, and size 2 is not < 1, so the match joins the first list.
     * At most one list is added per call, which holds because a new id is always appended at pos
     * == size.
     */
    public void addItem(Match item){
		if(!groupe.contains(item.getIdChampionnat())){
			groupe.add(item.getIdChampionnat());
		}
		int pos = groupe.indexOf(item.getIdChampionnat());
		if(children.size()<pos+1){
			children.add(new ArrayList<Match>());
		}
		children.get(pos).add(item);
	}
 
    @Override public Object getChild(int groupePos, int enfantPos) { 
    	return children.get(groupePos).get(enfantPos);
    }
 
    /**
     * The child id is only the position inside its group.
     */
    @Override public long getChildId(int groupePos, int enfantPos) {
            return enfantPos;
    }
    
    @Override public View getChildView(final int groupePos, int enfantPos, boolean isLastChild, View view, ViewGroup viewGroup) {
    	final Match match = (Match)getChild(groupePos, enfantPos);
    	ViewHolder holder;

    	// Doubles rows use a separate layout with two name lines per side.
    	if(!children.get(groupePos).get(enfantPos).isDoubleMatch()){
            // A row inflated for the other layout has nothing stored under this key, so a fresh
            // row is inflated rather than casting the wrong holder.
            if (view == null || view.getTag(ITEM_SIMPLE)==null)
            {
                    view=layoutInflater.inflate(R.layout.list_item_match_tennis,null);
                    holder = new ViewHolder();
                    
                    // simple
                    holder.equipe1 = (TextView) view.findViewById(R.id.EquipeA);
                    holder.equipe2 = (TextView) view.findViewById(R.id.EquipeB);
                    
                    // entetes
                    holder.temps = (TextView) view.findViewById(R.id.Temps);
                    holder.etat =  (TextView)view.findViewById(R.id.Etat);
                    holder.favoris =  (ImageView)view.findViewById(R.id.Button01);
                    
                    // score
                    holder.scoreJ1S1  = (TextView) view.findViewById(R.id.ScoreJ1S1);
                    holder.scoreJ1S2  = (TextView) view.findViewById(R.id.ScoreJ1S2);
                    holder.scoreJ1S3  = (TextView) view.findViewById(R.id.ScoreJ1S3);
                    holder.scoreJ1S4  = (TextView) view.findViewById(R.id.ScoreJ1S4);
                    holder.scoreJ1S5  = (TextView) view.findViewById(R.id.ScoreJ1S5);
                    holder.scoreJ2S1  = (TextView) view.findViewById(R.id.ScoreJ2S1);
                    holder.scoreJ2S2  = (TextView) view.findViewById(R.id.ScoreJ2S2);
                    holder.scoreJ2S3  = (TextView) view.findViewById(R.id.ScoreJ2S3);
                    holder.scoreJ2S4  = (TextView) view.findViewById(R.id.ScoreJ2S4);
                    holder.scoreJ2S5  = (TextView) view.findViewById(R.id.ScoreJ2S5);
                    
                    holder.serviceJ1     = (ImageView) view.findViewById(R.id.serviceJ1);
                    holder.serviceJ2     = (ImageView) view.findViewById(R.id.serviceJ2);
                    view.setTag(ITEM_SIMPLE, holder);
            }
            else{
            	// A reused row still shows the previous match's scores, styles and state. reset
            	// blanks them, because the code below only writes fields that have data.
            	holder = (ViewHolder)view.getTag(ITEM_SIMPLE);
            	holder.reset(context, ITEM_SIMPLE);
            }
            holder.equipe1.setText(children.get(groupePos).get(enfantPos).getEquipe1().getNom());
        	holder.equipe2.setText(children.get(groupePos).get(enfantPos).getEquipe2().getNom());
        	 
        }
        else{
        	if(view == null || view.getTag(ITEM_DOUBLE)==null){
        		view=layoutInflater.inflate(R.layout.list_item_match_tennis_double,null);
        		holder = new ViewHolder();
  
        		// double
                holder.equipe1J1 = (TextView) view.findViewById(R.id.EquipeA1);
                holder.equipe1J2 = (TextView) view.findViewById(R.id.EquipeA2);
                holder.equipe2J1 = (TextView) view.findViewById(R.id.EquipeB1);
                holder.equipe2J2 = (TextView) view.findViewById(R.id.EquipeB2);

                // entetes
                holder.temps = (TextView) view.findViewById(R.id.Temps);
                holder.etat =  (TextView)view.findViewById(R.id.Etat);
                holder.favoris =  (ImageView)view.findViewById(R.id.Button01);

                // score
                holder.scoreJ1S1  = (TextView) view.findViewById(R.id.ScoreJ1S1);
                holder.scoreJ1S2  = (TextView) view.findViewById(R.id.ScoreJ1S2);
                holder.scoreJ1S3  = (TextView) view.findViewById(R.id.ScoreJ1S3);
                holder.scoreJ1S4  = (TextView) view.findViewById(R.id.ScoreJ1S4);
                holder.scoreJ1S5  = (TextView) view.findViewById(R.id.ScoreJ1S5);
                holder.scoreJ2S1  = (TextView) view.findViewById(R.id.ScoreJ2S1);
                holder.scoreJ2S2  = (TextView) view.findViewById(R.id.ScoreJ2S2);
                holder.scoreJ2S3  = (TextView) view.findViewById(R.id.ScoreJ2S3);
                holder.scoreJ2S4  = (TextView) view.findViewById(R.id.ScoreJ2S4);
                holder.scoreJ2S5  = (TextView) view.findViewById(R.id.ScoreJ2S5);

                holder.serviceJ1     = (ImageView) view.findViewById(R.id.serviceJ1);
                holder.serviceJ2     = (ImageView) view.findViewById(R.id.serviceJ2);
        		view.setTag(ITEM_DOUBLE, holder);
        	}
        	else{
        		holder = (ViewHolder)view.getTag(ITEM_DOUBLE);
        		holder.reset(context, ITEM_DOUBLE);
        	}
        	// A doubles side name is stored as "A/B". For example, "Smith/Jones" puts "Smith" on
        	// the first line and "Jones" on the second. With no "/" only the first line is
        	// written, and the second keeps what reset or the layout left.
        	holder.equipe1J1.setText(children.get(groupePos).get(enfantPos).getEquipe1().getNom().split("/")[0]);
        	holder.equipe2J1.setText(children.get(groupePos).get(enfantPos).getEquipe2().getNom().split("/")[0]);
        	if(children.get(groupePos).get(enfantPos).getEquipe1().getNom().split("/").length>1)
        		holder.equipe1J2.setText(children.get(groupePos).get(enfantPos).getEquipe1().getNom().split("/")[1]);
        	if(children.get(groupePos).get(enfantPos).getEquipe2().getNom().split("/").length>1)
        		holder.equipe2J2.setText(children.get(groupePos).get(enfantPos).getEquipe2().getNom().split("/")[1]);
        }
        
        holder.serviceJ1     = (ImageView) view.findViewById(R.id.serviceJ1);
        holder.serviceJ2     = (ImageView) view.findViewById(R.id.serviceJ2);
        
        // score
        holder.scoreJ1S1  = (TextView) view.findViewById(R.id.ScoreJ1S1);
        holder.scoreJ1S2  = (TextView) view.findViewById(R.id.ScoreJ1S2);
        holder.scoreJ1S3  = (TextView) view.findViewById(R.id.ScoreJ1S3);
        holder.scoreJ1S4  = (TextView) view.findViewById(R.id.ScoreJ1S4);
        holder.scoreJ1S5  = (TextView) view.findViewById(R.id.ScoreJ1S5);
        holder.scoreJ2S1  = (TextView) view.findViewById(R.id.ScoreJ2S1);
        holder.scoreJ2S2  = (TextView) view.findViewById(R.id.ScoreJ2S2);
        holder.scoreJ2S3  = (TextView) view.findViewById(R.id.ScoreJ2S3);
        holder.scoreJ2S4  = (TextView) view.findViewById(R.id.ScoreJ2S4);
        holder.scoreJ2S5  = (TextView) view.findViewById(R.id.ScoreJ2S5);
        // Serve markers show only while the state is 2 (live). Service 1 or 2 hides the other
        // player's marker and 0 hides both. Any other service value leaves both markers as they
        // were. Every other state hides both.
        if(children.get(groupePos).get(enfantPos).getEtat()==2){
        	switch(children.get(groupePos).get(enfantPos).getService()){
        	case 1: holder.serviceJ2.setVisibility(View.INVISIBLE); // joueur 1 sert
        		break;
        	case 2: holder.serviceJ1.setVisibility(View.INVISIBLE);	// joueur 2 sert	
        		break;
        	case 0: holder.serviceJ1.setVisibility(View.INVISIBLE);							// inconnu / burn/ changement
        			holder.serviceJ2.setVisibility(View.INVISIBLE); 
        		break;
        	}
        }
        else{
        	holder.serviceJ1.setVisibility(View.INVISIBLE);
        	holder.serviceJ2.setVisibility(View.INVISIBLE); 
        }

        /////////  Service Favoris ///////
        
        
        final Match  m = (Match)getChild(groupePos, enfantPos);
    	
    		// The button's selected state mirrors the match's favourite flag. The click handler
    		// reads this state to choose between adding and removing.
    		holder.favoris.setVisibility(View.VISIBLE);
        	holder.favoris.setSelected(m.isFavorites());
           
            holder.favoris.setOnClickListener(new View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				
    				// The button is disabled before the request, so further taps are ignored
    				// meanwhile. The view is handed to notifAction along with the match and its id
    				// as a string.
    				v.setEnabled(false);
    				// On notifie l'application
    		    	if(!v.isSelected()){
    		    		
    		    		GCMIntentService.notifAction(context, new AddMatchAction(), idSport, match, Long.toString(match.getId()), v);
    	                	
    	    		}
    		    	
    		    	else{
    		    		
    		    		// suppression de l'api et de la liste des favoris
    		        	
    		    		GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, match, Long.toString(match.getId()), v);
    		    		
    	    		}
    				
    				
    			}
        		
            });
            holder.favoris.invalidate();
        
        
        // Score entry i fills set column i, so entry 0 fills column 1 and so on. A null entry
        // leaves its column blank. A score flagged as new is drawn in the green style on both
        // players' columns.
        if(((Match)getChild(groupePos, enfantPos)).getScore()!=null){
        	for(int i = 0; i < ((Match)getChild(groupePos, enfantPos)).getScore().size(); i++){
            	Score score = ((Match)getChild(groupePos, enfantPos)).getScore().get(i);
                if(score != null){
                	
                	holder.getScore(1, i).setText(Integer.toString(score.getScoreJ1()));
                	holder.getScore(2, i).setText(Integer.toString(score.getScoreJ2()));
                	
                	
                	if(score.isNouveauScore()){
                		holder.getScore(1, i).setTextAppearance(context, R.style.textVertClassique);
                		holder.getScore(2, i).setTextAppearance(context, R.style.textVertClassique);
                	}
                	
                	
                }
            }
        }
        
        String header = "Live";
        
        // The start time is shown as HH:mm. States 7 and 8 replace it with the elapsed-time text.
        holder.temps.setText(new SimpleDateFormat("HH:mm").format(children.get(groupePos).get(enfantPos).getDebut()));
        
        // State 1 clears the label, 2 shows "Live" in bold green, and 3 shows the finished string.
        // States not listed keep the empty label left by reset.
        switch(((Match)getChild(groupePos, enfantPos)).getEtat()){
        case 1 : header=""; // avant match
        			holder.etat.setText(header);
        			break;
        case 2 : header = "Live"; // live
        			holder.etat.setText(header);
        			holder.etat.setTextAppearance(context, R.style.textVertGras);
        			break;
        case 3 : header = context.getString(R.string.finis); // fini
        			holder.etat.setText(header);
        			break;
        case 8 : holder.temps.setText(children.get(groupePos).get(enfantPos).getTempsEcoule());
        			break;
        case 7 : holder.temps.setText(children.get(groupePos).get(enfantPos).getTempsEcoule());
    				break;
        // The label is the first word cut to its first two characters, plus the second word if
        // there is one. For example, "abcd efg" gives "ab efg", and "a" gives "".
        case 6 :
        			if(children.get(groupePos).get(enfantPos).getTempsEcoule().split(" ")[0].length()>=2)
        				header = children.get(groupePos).get(enfantPos).getTempsEcoule().split(" ")[0].substring(0, 2);
        			else
        				header="";
            		if(children.get(groupePos).get(enfantPos).getTempsEcoule().split(" ").length>1){
            			header+= " "+children.get(groupePos).get(enfantPos).getTempsEcoule().split(" ")[1];
            		}
            		holder.etat.setText(header);
            		break;
         // Builds the same label as state 6, but without the length and word-count checks.
         case 5 :
     				header = children.get(groupePos).get(enfantPos).getTempsEcoule().split(" ")[0].substring(0, 2);
        			header+= " "+children.get(groupePos).get(enfantPos).getTempsEcoule().split(" ")[1];
        			holder.etat.setText(header);
        			break;
        }
        
        
        return view;
    }
    
    
 
    @Override public int getChildrenCount(int groupePos) {
            return children.get(groupePos).size();
    }
 
    @Override public Object getGroup(int groupePos) {
            return groupe.get(groupePos);
    }
 
    @Override public int getGroupCount() {
            return groupe.size();
    }
 
    @Override public long getGroupId(int groupePos) {
            return groupe.get(groupePos);
    }
 
    /**
     * Group headers use a single layout, so the holder is kept in the plain view tag.
     */
    @Override public View getGroupView(final int groupePos, boolean isExpanded, View view, ViewGroup viewGroup) {
        ViewHolderGroup holder;
    	if(view==null){
            view=layoutInflater.inflate(R.layout.list_entete_match_tennis,null);
            holder = new ViewHolderGroup();
            holder.nomGoup = (TextView) view.findViewById(R.id.textView1);
            holder.favoris = (ImageView) view.findViewById(R.id.Favoris);
            holder.tv = (TextView) view.findViewById(R.id.list_header_title);
            holder.drapeau = (ImageView) view.findViewById(R.id.list_header_logo);
            view.setTag(holder);            
        }
        else{
        	holder = (ViewHolderGroup)view.getTag();
        }
        
        holder.drapeau.setBackgroundResource(R.drawable.tennis_item);
        
		// The header text comes from the group's first match: "country : championship" plus the
		// group name.
		holder.tv.setText(children.get(groupePos).get(0).getLibellePays()+" : "+children.get(groupePos).get(0).getLibelleChampionnat());
		holder.nomGoup.setText(children.get(groupePos).get(0).getNomGroup());

		// Copies the first match's championship label onto every match in the group, so all of
		// them carry the same label.
		for(Match m : children.get(groupePos)){
			m.setLibelleChampionnat(children.get(groupePos).get(0).getLibelleChampionnat());
		}
		
		// on positionne une icone de pays
		String path = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupePos).get(0).getImgPays(), idSport);
		if(!children.get(groupePos).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport)))
			ImageLoader.getInstance().displayImage(path, holder.drapeau, ImageDownloader.getDisplayOptions(idSport));
		else{
			ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
			holder.drapeau.setImageBitmap(null);
			holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}
        
		// The championship favourite button is shown only when the first match has a nonzero cote
		// id. Otherwise it is hidden.
		if(children.get(groupePos).get(0).getIdCoteChampionnat()!=0){
	        holder.favoris.setVisibility(View.VISIBLE);
	        
	        holder.favoris.setSelected(children.get(groupePos).get(0).isFavoritesChampionnat());
	        holder.favoris.setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					v.setEnabled(false);
					
					// The Categorie carries the championship id, the cote id and a "country -
					// championship" label. The add or remove action receives the group's whole
					// match list.
					Categorie cat = new Categorie(children.get(groupePos).get(0).getIdChampionnat(), 
											   children.get(groupePos).get(0).getIdCoteChampionnat(), 
											   children.get(groupePos).get(0).getLibellePays()+" - "+children.get(groupePos).get(0).getLibelleChampionnat());
					
					if(!v.isSelected())
			    		GCMIntentService.notifAction(context, new AddChampAction(children.get(groupePos)), idSport, cat, v);
			    	else
			    		GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupePos)), idSport, cat, v);
				}
				
			});
	        
	        holder.favoris.invalidate();
	        
    	}
        else
        	holder.favoris.setVisibility(View.INVISIBLE);
         
        view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
        });
        
        return view;
    }
 
    @Override public boolean hasStableIds() {
            return true;
    }

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPos) {
		super.onGroupCollapsed(groupPos);
	}

	@Override
	public void onGroupExpanded(int groupPos) {
		super.onGroupExpanded(groupPos);
	}

	/**
	 * Empties both lists together, which keeps groupe and children aligned.
	 */
	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}


	/**
	 * Holds view references for both row layouts. Only the fields belonging to the inflated layout
	 * are filled: equipe1/equipe2 for singles, the four equipeXJY fields for doubles.
	 */
	public static class ViewHolder { 
		
        public TextView equipe1J1;
        public TextView equipe1J2;
        public TextView equipe2J1;
        public TextView equipe2J2;
        TextView equipe1;
        TextView equipe2; 
        TextView temps;
        TextView etat;
        ImageView serviceJ1;
        ImageView serviceJ2;
        TextView scoreJ1S1;
        TextView scoreJ1S2;
        TextView scoreJ1S3;
        TextView scoreJ1S4;
        TextView scoreJ1S5;
        TextView scoreJ2S1;
        TextView scoreJ2S2;
        TextView scoreJ2S3;
        TextView scoreJ2S4;
        TextView scoreJ2S5;
        ImageView favoris;
        
        /**
         * Maps player 1 or 2 and set index 0 to 4 to the matching score view. Any other pair
         * returns null.
         */
        public TextView getScore(int joueur, int set){
        	if(joueur==1){
	        	switch(set){
	        	case 0 : return scoreJ1S1;
	        	case 1 : return scoreJ1S2;
	        	case 2 : return scoreJ1S3;
	        	case 3 : return scoreJ1S4;
	        	case 4 : return scoreJ1S5;
	        	}
        	}
        	else if(joueur==2){
        		switch(set){
	        	case 0 : return scoreJ2S1;
	        	case 1 : return scoreJ2S2;
	        	case 2 : return scoreJ2S3;
	        	case 3 : return scoreJ2S4;
	        	case 4 : return scoreJ2S5;
	        	}
        	}
        	return null;
        }
        
        /**
         * Restores a recycled row: blank scores in the plain style, both serve markers visible,
         * empty state label, and the favourite shown but unselected. type picks which name fields
         * exist. For doubles, the second lines are also blanked, since a name without "/" would
         * not overwrite them.
         */
        void reset(Context context, int type) {
			scoreJ1S1.setText("");
			scoreJ1S2.setText("");
			scoreJ1S3.setText("");
			scoreJ1S4.setText("");
			scoreJ1S5.setText("");
			scoreJ2S1.setText("");
			scoreJ2S2.setText("");
			scoreJ2S3.setText("");
			scoreJ2S4.setText("");
			scoreJ2S5.setText("");
			
			scoreJ1S1.setTextAppearance(context, R.style.textClassique);
			scoreJ1S2.setTextAppearance(context, R.style.textClassique);
			scoreJ1S3.setTextAppearance(context, R.style.textClassique);
			scoreJ1S4.setTextAppearance(context, R.style.textClassique);
			scoreJ1S5.setTextAppearance(context, R.style.textClassique);
			scoreJ2S1.setTextAppearance(context, R.style.textClassique);
			scoreJ2S2.setTextAppearance(context, R.style.textClassique);
			scoreJ2S3.setTextAppearance(context, R.style.textClassique);
			scoreJ2S4.setTextAppearance(context, R.style.textClassique);
			scoreJ2S5.setTextAppearance(context, R.style.textClassique);
			
			serviceJ1.setVisibility(View.VISIBLE);
			serviceJ2.setVisibility(View.VISIBLE);
			
			temps.setTextAppearance(context, R.style.textClassique);
			etat.setTextAppearance(context, R.style.textClassique);
			etat.setText("");
			
			favoris.setVisibility(View.VISIBLE);
			favoris.setSelected(false);
			
			switch(type){
			case ITEM_SIMPLE : 	
								equipe1.setTextAppearance(context, R.style.textClassique);
				        		equipe2.setTextAppearance(context, R.style.textClassique);
								break;
							
			case ITEM_DOUBLE : 
								equipe1J1.setTextAppearance(context, R.style.textClassique);
								equipe1J2.setTextAppearance(context, R.style.textClassique);
								equipe2J1.setTextAppearance(context, R.style.textClassique);
								equipe2J2.setTextAppearance(context, R.style.textClassique);
								equipe1J2.setText("");
								equipe2J2.setText("");
								
								break;
			}
        }
    }
	
	/**
	 * View references for a championship header row, stored in the header view's tag.
	 */
	public static class ViewHolderGroup { 
        TextView nomGoup;
        TextView tv;
        ImageView favoris;
        ImageView drapeau;
    } 

}
