/*
 * Feeds an expandable list that shows a match's details in up to three sections, each keyed by an
 * integer type code: 1001 for statistics, 1002 for past meetings and 1003 for recent form. The
 * groupe list holds the codes, and children holds one list of entries per code at the same index;
 * addItem keeps the two aligned and clear empties both. getGroupView picks a header title from the
 * code. getChildView casts each entry to Statistique, Historique or Forme according to that code
 * and inflates a fresh layout for it, with the sport value choosing the statistics layout. An
 * optional Publicite is shown as a tappable image under the statistics, under the form rows and in
 * the last history row.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Data;
import com.valrerex.livescore.entities.Forme;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.entities.Statistique;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

/**
 * Group and child lookups index groupe and children directly, so every group position must have an
 * entry list at the same index, or getChild, getChildrenCount and getGroupView throw
 * IndexOutOfBoundsException.
 */
public class ListeStatsAdapter extends MyExpandableListAdapter<Data>
{

    /**
     * Used to inflate layouts, resolve strings and styles, and launch the view intent when an ad
     * is tapped.
     */
    private Context context;
    /**
     * Type codes of the sections in display order. addItem adds a code only if it is absent, and a
     * code's index here is also the index of its entry list in children.
     */
    private ArrayList<Integer> groupe;
    private LayoutInflater layoutInflater;
    /**
     * One entry list per code in groupe, at the same index. The list is held by reference, so
     * changes made by the caller, by clear or by addItem are all seen by both sides.
     */
    private ArrayList<ArrayList<Data>> children ;
    /**
     * Ad for the sections; may be null, and the statistics and form rows then hide the ad image.
     */
    private Publicite pub;
    /**
     * Shared by all rows to load the ad image into its ImageView, called with R.drawable.vide and
     * a "pubs/" argument.
     */
    private ImageDownloader imageDownloader;
    /**
     * Sport code that picks the statistics layout: 1, 4 and 8 use the football one, 3 the
     * basketball one and 2 the tennis one.
     */
    int sport;

    /**
     * Reports every row as enabled, matching isChildSelectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Returns the live list of type codes, not a copy.
     */
    public ArrayList<Integer> getGroupe() {
        return groupe;
    }

    /**
     * Flattens all sections into one new list, in group order and then child order. For example,
     * children [[s],[h1,h2]] gives [s,h1,h2]. The list is new, but the entries are the same
     * objects.
     */
    @Override
    public ArrayList<Data> getChildren() {
    	ArrayList<Data> liste = new ArrayList<Data>();  
    	for(ArrayList<Data> child: children)
    		for(Data favoris: child)
    			liste.add(favoris);
    	
    	return liste;
    }

    /**
     * Stores the given lists as they are, so groups and children must already line up index by
     * index. A new ImageDownloader is built from the context.
     */
    public ListeStatsAdapter(int sport, Context context, ArrayList<Integer> groups, ArrayList<ArrayList<Data>> children, Publicite pub)
    {
        this.context = context;
        // Taken once from the context and reused for every row and header inflation.
        this.layoutInflater = LayoutInflater.from(this.context);
        this.groupe = groups;
        this.pub=pub;
        this.children = children;
        this.sport=sport;
        this.imageDownloader = new ImageDownloader(context);
    }

    /**
     * Returns the entry by direct index and throws IndexOutOfBoundsException for positions outside
     * the lists.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Uses the child position as id, so an entry's id changes if entries before it are removed or
     * inserted.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds each child row from scratch: in every handled case convertView is overwritten with a
     * newly inflated layout rather than reused. The group code decides the branch and the cast:
     * 1001 expects a Statistique, 1003 a Forme and 1002 a Historique, so an entry of another class
     * in a group throws ClassCastException.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Statistics section: the layout depends on sport, and a Statistique whose isNull() is
        // true gets the empty layout instead.
        if(groupe.get(groupPosition)==1001)
        {
            // The entry is cast once here and read again by the ad code below through getPub.
            final Statistique stats = (Statistique)children.get(groupPosition).get(childPosition);
            // Records that the empty layout was used, so the no-ad branch below also hides the
            // warning text.
            boolean isStatsVide = false;
            // For a sport code other than 1, 2, 3, 4 and 8, none of these branches inflates a
            // layout, and the ad code below works on whatever convertView was passed in.
            if (sport==1 || sport==4 || sport==8) // football layout
            {
                if(!stats.isNull()) {
                    // Each getter result goes straight to setText, one TextView per figure for
                    // each team.
                    convertView = layoutInflater.inflate(R.layout.fiche_stats_foot, null);

                    ((TextView)convertView.findViewById(R.id.butEquipe1 )  ).setText((stats.getEquipe1().getBut()));
                    ((TextView)convertView.findViewById(R.id.tirsEquipe1 )  ).setText((stats.getEquipe1().getTirs()));
                    ((TextView)convertView.findViewById(R.id.tirsCadresEquipe1 )  ).setText((stats.getEquipe1().getTirsCadres()));
                    ((TextView)convertView.findViewById(R.id.tirsNonCadresEquipe1 )  ).setText((stats.getEquipe1().getTirsNonCadres()));
                    ((TextView)convertView.findViewById(R.id.CornersEquipe1 )  ).setText((stats.getEquipe1().getCorners()));
                    ((TextView)convertView.findViewById(R.id.HorsJeuEquipe1 )  ).setText((stats.getEquipe1().getHorsJeu()));
                    ((TextView)convertView.findViewById(R.id.CJEquipe1 )  ).setText((stats.getEquipe1().getCJ()));
                    ((TextView)convertView.findViewById(R.id.CREquipe1 )  ).setText((stats.getEquipe1().getCR()));

                    ((TextView)convertView.findViewById(R.id.butEquipe2 )  ).setText((stats.getEquipe2().getBut()));
                    ((TextView)convertView.findViewById(R.id.tirsEquipe2 )  ).setText((stats.getEquipe2().getTirs()));
                    ((TextView)convertView.findViewById(R.id.tirsCadresEquipe2 )  ).setText((stats.getEquipe2().getTirsCadres()));
                    ((TextView)convertView.findViewById(R.id.tirsNonCadresEquipe2 )  ).setText((stats.getEquipe2().getTirsNonCadres()));
                    ((TextView)convertView.findViewById(R.id.CornersEquipe2 )  ).setText((stats.getEquipe2().getCorners()));
                    ((TextView)convertView.findViewById(R.id.HorsJeuEquipe2 )  ).setText((stats.getEquipe2().getHorsJeu()));
                    ((TextView)convertView.findViewById(R.id.CJEquipe2 )  ).setText((stats.getEquipe2().getCJ()));
                    ((TextView)convertView.findViewById(R.id.CREquipe2 )  ).setText((stats.getEquipe2().getCR()));
                }
                else {
                    // The empty layout is still searched below for the pub_stats image and the
                    // texte_avertissement text.
                    convertView = layoutInflater.inflate(R.layout.fiche_stats_vide, null);
                    isStatsVide = true;
                }
            }
            else if(sport==3) // basket
            {
                if(!stats.isNull()) {
                    // Basketball reuses the football view ids. The first three slots show shooting
                    // figures as String.valueOf(value) plus a percent sign, so 52 becomes "52%".
                    // The next two slots show fouls and rebounds.
                    convertView = layoutInflater.inflate(R.layout.fiche_stats_basket, null);

                    ((TextView)convertView.findViewById(R.id.butEquipe1 )  ).setText((String.valueOf(stats.getEquipe1().getTwoPts())+"%"));
                    ((TextView)convertView.findViewById(R.id.tirsEquipe1 )  ).setText((String.valueOf(stats.getEquipe1().getThreePts())+"%"));
                    ((TextView)convertView.findViewById(R.id.tirsCadresEquipe1 )  ).setText((String.valueOf(stats.getEquipe1().getLancersFrancs())+"%"));
                    ((TextView)convertView.findViewById(R.id.tirsNonCadresEquipe1 )  ).setText((stats.getEquipe1().getFautes()));
                    ((TextView)convertView.findViewById(R.id.CornersEquipe1 )  ).setText((stats.getEquipe1().getRebonds()));

                    ((TextView)convertView.findViewById(R.id.butEquipe2 )  ).setText((String.valueOf(stats.getEquipe2().getTwoPts())+"%"));
                    ((TextView)convertView.findViewById(R.id.tirsEquipe2 )  ).setText((String.valueOf(stats.getEquipe2().getThreePts())+"%"));
                    ((TextView)convertView.findViewById(R.id.tirsCadresEquipe2 )  ).setText((String.valueOf(stats.getEquipe2().getLancersFrancs())+"%"));
                    ((TextView)convertView.findViewById(R.id.tirsNonCadresEquipe2 )  ).setText((stats.getEquipe2().getFautes()));
                    ((TextView)convertView.findViewById(R.id.CornersEquipe2 )  ).setText((stats.getEquipe2().getRebonds()));
                }
                else{
                    convertView = layoutInflater.inflate(R.layout.fiche_stats_vide, null);
                    isStatsVide = true;
                }
            }
            else if(sport==2) //tennis
            {
                if (!stats.isNull()) {
                    // Tennis also reuses the football ids, filling six figures per player from
                    // aces through sets.
                    convertView = layoutInflater.inflate(R.layout.fiche_stats_tennis, null);

                    ((TextView) convertView.findViewById(R.id.butEquipe1)).setText((stats.getEquipe1().getAces()));
                    ((TextView) convertView.findViewById(R.id.tirsEquipe1)).setText((stats.getEquipe1().getDoubleFautes()));
                    ((TextView) convertView.findViewById(R.id.tirsCadresEquipe1)).setText((stats.getEquipe1().getBalleBreak()));
                    ((TextView) convertView.findViewById(R.id.tirsNonCadresEquipe1)).setText((stats.getEquipe1().getBreaks()));
                    ((TextView) convertView.findViewById(R.id.CornersEquipe1)).setText((stats.getEquipe1().getJeux()));
                    ((TextView) convertView.findViewById(R.id.HorsJeuEquipe1)).setText((stats.getEquipe1().getSets()));

                    ((TextView) convertView.findViewById(R.id.butEquipe2)).setText((stats.getEquipe2().getAces()));
                    ((TextView) convertView.findViewById(R.id.tirsEquipe2)).setText((stats.getEquipe2().getDoubleFautes()));
                    ((TextView) convertView.findViewById(R.id.tirsCadresEquipe2)).setText((stats.getEquipe2().getBalleBreak()));
                    ((TextView) convertView.findViewById(R.id.tirsNonCadresEquipe2)).setText((stats.getEquipe2().getBreaks()));
                    ((TextView) convertView.findViewById(R.id.CornersEquipe2)).setText((stats.getEquipe2().getJeux()));
                    ((TextView) convertView.findViewById(R.id.HorsJeuEquipe2)).setText((stats.getEquipe2().getSets()));
                }
                else{
                    convertView = layoutInflater.inflate(R.layout.fiche_stats_vide, null);
                    isStatsVide = true;
                }
            }


            // The ad is shown only when pub exists and has a non-empty image URL. The pub_stats
            // and texte_avertissement ids are looked up in whichever layout was inflated above.
            if (pub!=null && pub.getUrlImage()!=null && !pub.getUrlImage().equals(""))
        	{
            	//pub
                this.imageDownloader.DisplayImage(pub.getUrlImage(), context, ((ImageView) convertView.findViewById(R.id.pub_stats)),R.drawable.vide,"pubs/");
                (((ImageView) convertView.findViewById(R.id.pub_stats))).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Tapping the ad opens its web URL with an ACTION_VIEW intent, so the
                        // system chooses the app that handles it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(pub.getUrlWeb()));
                        context.startActivity(i);
                    }
                });
                
                // The warning text under the ad is made visible only when the statistics entry has
                // its own pub value; otherwise it keeps the layout's default visibility.
                if (stats.getPub()!=null){
                	//on affiche le texte sous la pub
                	(((TextView)convertView.findViewById(R.id.texte_avertissement))).setVisibility(View.VISIBLE);
                } 
        	}
        	else{
        		//on ne veut pas afficher la pub
        		((ImageView)convertView.findViewById(R.id.pub_stats)).setVisibility(View.GONE);
                // With no ad, the warning text is hidden only on the empty layout; on a filled
                // layout it keeps its default visibility.
                if (isStatsVide)
                	(((TextView)convertView.findViewById(R.id.texte_avertissement))).setVisibility(View.GONE);
        	}
        	
        }else if(groupe.get(groupPosition)==1003)
        {
        	
        	// Form section: each team's form is a string of one-letter results, shown one
        	// character per slot.
        	final Forme forme = (Forme)children.get(groupPosition).get(childPosition);
        	// Separator appended after each letter; the ten-slot layout narrows it to a single
        	// space.
        	String space = "  ";
        	// A form string longer than 6 characters for either team switches both teams to the
        	// ten-slot layout. For example, lengths 6 and 8 use it, while lengths 6 and 6 use the
        	// six-slot layout.
        	if ((forme.getFormeEquipe1() != null && forme.getFormeEquipe1().length() > 6) || (forme.getFormeEquipe2() != null && forme.getFormeEquipe2().length() > 6)){
        		convertView = layoutInflater.inflate(R.layout.fiche_forme_tennis, null);
        		space = " ";
        		// Slots 7 to 10 are filled here, and the six shared slots are filled after the
        		// layout choice. When a string runs out, substring throws
        		// StringIndexOutOfBoundsException and the catch stops filling that team, leaving
        		// later slots as the layout defines them; a length of 8 fills slots 7 and 8 only.
        		try{
        			if(forme.getFormeEquipe1() != null)
        			{
        			((TextView)convertView.findViewById(R.id.forme7Equipe1)).setText(forme.getFormeEquipe1().substring(6,7).toUpperCase()+ space );

        			// The color test uses the raw character while the shown text is upper-cased,
        			// so a lowercase v or l is displayed as V or L with no color. Any letter other
        			// than V, W, D or L keeps the default style.
        			if(isVictoire(forme.getFormeEquipe1().substring(6,7))) {
        			((TextView)convertView.findViewById(R.id.forme7Equipe1)).setTextAppearance(context, R.style.textFormeVert);
        			}else if(isDefaite(forme.getFormeEquipe1().substring(6,7))){
       				 ((TextView)convertView.findViewById(R.id.forme7Equipe1)).setTextAppearance(context, R.style.textFormeRouge);        			
        			}

        			((TextView)convertView.findViewById(R.id.forme8Equipe1)).setText(forme.getFormeEquipe1().substring(7,8).toUpperCase()+ space);
        			if(isVictoire(forme.getFormeEquipe1().substring(7,8))){
        				 ((TextView)convertView.findViewById(R.id.forme8Equipe1)).setTextAppearance(context, R.style.textFormeVert);
        			}else if(isDefaite(forme.getFormeEquipe1().substring(7,8))){
        				 ((TextView)convertView.findViewById(R.id.forme8Equipe1)).setTextAppearance(context, R.style.textFormeRouge);        			
        			}

        			((TextView)convertView.findViewById(R.id.forme9Equipe1)).setText(forme.getFormeEquipe1().substring(8,9).toUpperCase()+ space );
        			if(isVictoire(forme.getFormeEquipe1().substring(8,9))){
        				 ((TextView)convertView.findViewById(R.id.forme9Equipe1)).setTextAppearance(context, R.style.textFormeVert);
        			}else if(isDefaite(forme.getFormeEquipe1().substring(8,9))){
        				 ((TextView)convertView.findViewById(R.id.forme9Equipe1)).setTextAppearance(context, R.style.textFormeRouge); 
        			}

        			((TextView)convertView.findViewById(R.id.forme10Equipe1)).setText((forme.getFormeEquipe1().substring(9,10).toUpperCase() + space ));
        			if(isVictoire(forme.getFormeEquipe1().substring(9,10))){
        				 ((TextView)convertView.findViewById(R.id.forme10Equipe1)).setTextAppearance(context, R.style.textFormeVert);
        			}else if(isDefaite(forme.getFormeEquipe1().substring(9,10))){
        				 ((TextView)convertView.findViewById(R.id.forme10Equipe1)).setTextAppearance(context, R.style.textFormeRouge); 
        			}
        			}
        		}catch(StringIndexOutOfBoundsException ex)
                {
                }
        		// Team two has its own try block, so a short form for team one does not stop team
        		// two's slots from being filled.
        		try{
        			if(forme.getFormeEquipe2() != null)
        			{
       			 ((TextView)convertView.findViewById(R.id.forme7Equipe2)).setText((forme.getFormeEquipe2().substring(6,7).toUpperCase()+ space));
       			 if(isVictoire(forme.getFormeEquipe2().substring(6,7))){
       				 ((TextView)convertView.findViewById(R.id.forme7Equipe2)).setTextAppearance(context, R.style.textFormeVert);
       			}else if(isDefaite(forme.getFormeEquipe2().substring(6,7))){
       				 ((TextView)convertView.findViewById(R.id.forme7Equipe2)).setTextAppearance(context, R.style.textFormeRouge);        			
       			}

       			((TextView)convertView.findViewById(R.id.forme8Equipe2)).setText((forme.getFormeEquipe2().substring(7,8).toUpperCase()+ space));
       			if(isVictoire(forme.getFormeEquipe2().substring(7,8))){
       				 ((TextView)convertView.findViewById(R.id.forme8Equipe2)).setTextAppearance(context, R.style.textFormeVert);
       			}else if(isDefaite(forme.getFormeEquipe2().substring(7,8))){
       				 ((TextView)convertView.findViewById(R.id.forme8Equipe2)).setTextAppearance(context, R.style.textFormeRouge);        			
       			}

       			((TextView)convertView.findViewById(R.id.forme9Equipe2)).setText((forme.getFormeEquipe2().substring(8,9).toUpperCase()+ space ));
       			if(isVictoire(forme.getFormeEquipe2().substring(8,9))){
       				 ((TextView)convertView.findViewById(R.id.forme9Equipe2)).setTextAppearance(context, R.style.textFormeVert);
       			}else if(isDefaite(forme.getFormeEquipe2().substring(8,9))){
       				 ((TextView)convertView.findViewById(R.id.forme9Equipe2)).setTextAppearance(context, R.style.textFormeRouge); 
       			}

       			((TextView)convertView.findViewById(R.id.forme10Equipe2)).setText((forme.getFormeEquipe2().substring(9,10).toUpperCase()+ space ));
       			if(isVictoire(forme.getFormeEquipe2().substring(9,10))){
       				 ((TextView)convertView.findViewById(R.id.forme10Equipe2)).setTextAppearance(context, R.style.textFormeVert);
       			}else if(isDefaite(forme.getFormeEquipe2().substring(9,10))){
       				 ((TextView)convertView.findViewById(R.id.forme10Equipe2)).setTextAppearance(context, R.style.textFormeRouge); 
       			}
        			}
        		}catch(StringIndexOutOfBoundsException ex)
                {
                }
        	}
        	else{
        		// Forms of at most six characters use the six-slot layout with the two-space
        		// separator.
        		convertView = layoutInflater.inflate(R.layout.fiche_forme, null);
        	}
        	
        	((TextView)convertView.findViewById(R.id.textView1)).setText(forme.getNomEquipe1());
        	((TextView)convertView.findViewById(R.id.textView2)).setText(forme.getNomEquipe2());

             // The first six slots exist in both layouts. A null form leaves that team's slots
             // untouched. A shorter form stops at its last character: "VDN" fills slots 1 to 3,
             // and slot 3 stays uncolored.
             try{
            	 if(forme.getFormeEquipe1() !=null)
            	 {
                ((TextView)convertView.findViewById(R.id.forme1Equipe1)).setText(forme.getFormeEquipe1().substring(0,1).toUpperCase()+ space);
                if(isVictoire(forme.getFormeEquipe1().substring(0,1))){
                	((TextView)convertView.findViewById(R.id.forme1Equipe1)).setTextAppearance(context, R.style.textFormeVert);
                }
                else if(isDefaite(forme.getFormeEquipe1().substring(0,1))){
                	((TextView)convertView.findViewById(R.id.forme1Equipe1)).setTextAppearance(context, R.style.textFormeRouge);
                    }

                ((TextView)convertView.findViewById(R.id.forme2Equipe1)).setText(forme.getFormeEquipe1().substring(1,2).toUpperCase()+ space );
                if(isVictoire(forme.getFormeEquipe1().substring(1,2))){
                    ((TextView)convertView.findViewById(R.id.forme2Equipe1)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe1().substring(1,2))){
                    ((TextView)convertView.findViewById(R.id.forme2Equipe1)).setTextAppearance(context, R.style.textFormeRouge);
                                }

                ((TextView)convertView.findViewById(R.id.forme3Equipe1)).setText(forme.getFormeEquipe1().substring(2,3).toUpperCase()+ space );
                if(isVictoire(forme.getFormeEquipe1().substring(2,3))){
                    ((TextView)convertView.findViewById(R.id.forme3Equipe1)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe1().substring(2,3))){
                    ((TextView)convertView.findViewById(R.id.forme3Equipe1)).setTextAppearance(context, R.style.textFormeRouge);
                }

                ((TextView)convertView.findViewById(R.id.forme4Equipe1)).setText(forme.getFormeEquipe1().substring(3,4).toUpperCase()+ space);
                if(isVictoire(forme.getFormeEquipe1().substring(3,4))){
                    ((TextView)convertView.findViewById(R.id.forme4Equipe1)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe1().substring(3,4))){
                    ((TextView)convertView.findViewById(R.id.forme4Equipe1)).setTextAppearance(context, R.style.textFormeRouge);
                                }

                ((TextView)convertView.findViewById(R.id.forme5Equipe1)).setText(forme.getFormeEquipe1().substring(4,5).toUpperCase()+ space );
                if(isVictoire(forme.getFormeEquipe1().substring(4,5))){
                    ((TextView)convertView.findViewById(R.id.forme5Equipe1)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe1().substring(4,5))){
                    ((TextView)convertView.findViewById(R.id.forme5Equipe1)).setTextAppearance(context, R.style.textFormeRouge);
                }

                ((TextView)convertView.findViewById(R.id.forme6Equipe1)).setText(forme.getFormeEquipe1().substring(5,6).toUpperCase()+ space );
                if(isVictoire(forme.getFormeEquipe1().substring(5,6))){
                    ((TextView)convertView.findViewById(R.id.forme6Equipe1)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe1().substring(5,6)))	{
                    ((TextView)convertView.findViewById(R.id.forme6Equipe1)).setTextAppearance(context, R.style.textFormeRouge);
                              }
                	 }
                 }catch(StringIndexOutOfBoundsException ex)
                 {
                 }

               // A separate try block here, so a short or missing form for team one does not
               // affect team two.
               try{
            	   if(forme.getFormeEquipe2() != null)
            	   {
                ((TextView)convertView.findViewById(R.id.forme1Equipe2)).setText((forme.getFormeEquipe2().substring(0,1).toUpperCase()+ space));
                if(isVictoire(forme.getFormeEquipe2().substring(0,1))){
                    ((TextView)convertView.findViewById(R.id.forme1Equipe2)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe2().substring(0,1))){
                    ((TextView)convertView.findViewById(R.id.forme1Equipe2)).setTextAppearance(context, R.style.textFormeRouge);
                                }

                ((TextView)convertView.findViewById(R.id.forme2Equipe2)).setText((forme.getFormeEquipe2().substring(1,2).toUpperCase()+ space));
                if(isVictoire(forme.getFormeEquipe2().substring(1,2))){
                    ((TextView)convertView.findViewById(R.id.forme2Equipe2)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe2().substring(1,2))){
                    ((TextView)convertView.findViewById(R.id.forme2Equipe2)).setTextAppearance(context, R.style.textFormeRouge);
                                }

                ((TextView)convertView.findViewById(R.id.forme3Equipe2)).setText((forme.getFormeEquipe2().substring(2,3).toUpperCase()+ space ));
                if(isVictoire(forme.getFormeEquipe2().substring(2,3))){
                    ((TextView)convertView.findViewById(R.id.forme3Equipe2)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe2().substring(2,3))){
                    ((TextView)convertView.findViewById(R.id.forme3Equipe2)).setTextAppearance(context, R.style.textFormeRouge);
                }

                ((TextView)convertView.findViewById(R.id.forme4Equipe2)).setText((forme.getFormeEquipe2().substring(3,4).toUpperCase()+ space));
                if(isVictoire(forme.getFormeEquipe2().substring(3,4))){
                    ((TextView)convertView.findViewById(R.id.forme4Equipe2)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe2().substring(3,4))){
                    ((TextView)convertView.findViewById(R.id.forme4Equipe2)).setTextAppearance(context, R.style.textFormeRouge);
                                }

                ((TextView)convertView.findViewById(R.id.forme5Equipe2)).setText((forme.getFormeEquipe2().substring(4,5).toUpperCase()+ space ));
                if(isVictoire(forme.getFormeEquipe2().substring(4,5))){
                    ((TextView)convertView.findViewById(R.id.forme5Equipe2)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe2().substring(4,5))){
                    ((TextView)convertView.findViewById(R.id.forme5Equipe2)).setTextAppearance(context, R.style.textFormeRouge);
                                }

                ((TextView)convertView.findViewById(R.id.forme6Equipe2)).setText((forme.getFormeEquipe2().substring(5,6).toUpperCase()+ space ));
                if(isVictoire(forme.getFormeEquipe2().substring(5,6))){
                    ((TextView)convertView.findViewById(R.id.forme6Equipe2)).setTextAppearance(context, R.style.textFormeVert);
                }else if(isDefaite(forme.getFormeEquipe2().substring(5,6))){
                    ((TextView)convertView.findViewById(R.id.forme6Equipe2)).setTextAppearance(context, R.style.textFormeRouge);
                                } 
                }
            } catch(StringIndexOutOfBoundsException ex)
            {
            }
               
               
               // The form row also requires isPubVisible, on top of the same pub and URL checks
               // used for statistics. When any check fails, both the ad image and the warning text
               // are hidden.
               if ((forme.isPubVisible())&& pub!=null && pub.getUrlImage()!=null && !pub.getUrlImage().equals(""))
           		{
               		//pub
                	this.imageDownloader.DisplayImage(pub.getUrlImage(), context, ((ImageView) convertView.findViewById(R.id.pub_forme)),R.drawable.vide,"pubs/");
                    (((ImageView) convertView.findViewById(R.id.pub_forme))).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(pub.getUrlWeb()));
                            context.startActivity(i);
						}
                        });

           		}
           		else{
           			((ImageView)convertView.findViewById(R.id.pub_forme)).setVisibility(View.GONE);
           			(((TextView)convertView.findViewById(R.id.texte_avertissement))).setVisibility(View.GONE);

           		}
            }else if(groupe.get(groupPosition)==1002)
            {
                // The ad row is the empty Historique placed last
                if(children.get(groupPosition).size()-1==childPosition && ((Historique)children.get(groupPosition).get(childPosition)).getEquipe1()==null)
                {
                	
                	// The ad row reuses the empty statistics layout for its pub_stats image and
                	// warning text.
                	convertView = layoutInflater.inflate(R.layout.fiche_stats_vide, null);
                	// Only a non-null pub is checked here, unlike the other sections, so an ad
                	// with an empty image URL still gets a DisplayImage call and a click listener.
                	if (pub!=null)
                			{
                		//il y a une pub
                		this.imageDownloader.DisplayImage(pub.getUrlImage(), context, ((ImageView) convertView.findViewById(R.id.pub_stats)),R.drawable.vide,"pubs/");
                		(((ImageView) convertView.findViewById(R.id.pub_stats))).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(pub.getUrlWeb()));
								context.startActivity(i);
							}
						});
                			}
                	else{
                		//on ne veut pas afficher la pub
                		((ImageView)convertView.findViewById(R.id.pub_stats)).setVisibility(View.GONE);
                        (((TextView)convertView.findViewById(R.id.texte_avertissement))).setVisibility(View.GONE);
                	}

                }else{


                convertView = layoutInflater.inflate(R.layout.list_historique_match, null);

                // A new holder is filled for each row and is not attached to the view, so it only
                // groups the view lookups within this call.
                ViewHolderMatch holder = new ViewHolderMatch();
                holder.temps = (TextView)convertView.findViewById(R.id.textView1);
                holder.champs = (TextView)convertView.findViewById(R.id.championnat);
                holder.equipe1 = (TextView)convertView.findViewById(R.id.EquipeA);
                holder.scoreJ1 = (TextView)convertView.findViewById(R.id.ScoreJ1);
                holder.scoreJ2 = (TextView)convertView.findViewById(R.id.ScoreJ2);
                holder.equipe2 = (TextView)convertView.findViewById(R.id.EquipeB);
                // Every history row other than the trailing ad row must carry both teams, because
                // their names are read without a null check.
                Historique historique = (Historique)children.get(groupPosition).get(childPosition);
                holder.champs.setText(historique.getLibelleChampionnat());
                String joueur1 = historique.getEquipe1().getNom();
                String joueur2 = historique.getEquipe2().getNom();

                //on limite la longueur du texte sur les petits écrans
                Configuration config = this.context.getResources().getConfiguration();
                // Screens in the large size class or above show full names, since the masked value
                // is compared with >=; smaller screens shorten the names.
                if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                {
                    //large
                    holder.equipe1.setText(joueur1);
                    holder.equipe2.setText(joueur2);

                }else{
                    //small
                    if (joueur1.length()>13){
                        // A name longer than 13 characters becomes its first 10 characters plus
                        // "...", so a 14-character name turns into 13 characters. A name of
                        // exactly 13 characters is kept whole.
                        holder.equipe1.setText(joueur1.substring(0,10)+"...");
                    } else{
                        holder.equipe1.setText(joueur1);
                    }
                    if (joueur2.length()>13){
                        holder.equipe2.setText(joueur2.substring(0,10)+"...");
                    } else{
                        holder.equipe2.setText(joueur2);
                    }
                }
              
                // Only the first Score in the list is shown; with no scores, both score views keep
                // their layout text.
                if(historique.getScore() != null && historique.getScore().size() > 0)
                {
                	holder.scoreJ1.setText(Integer.toString(((Score) historique.getScore().get(0)).getScoreJ1()));
                	holder.scoreJ2.setText(Integer.toString(((Score) historique.getScore().get(0)).getScoreJ2()));

                	// The team with the higher first score gets the winner style, and a draw
                	// styles neither name.
                	if(((Score) historique.getScore().get(0)).getScoreJ1() > ((Score) historique.getScore().get(0)).getScoreJ2())
                		holder.equipe1.setTextAppearance(context, R.style.textGagnantHistorique);
                	else if(((Score) historique.getScore().get(0)).getScoreJ1() == ((Score) historique.getScore().get(0)).getScoreJ2()){}
                	else
                		holder.equipe2.setTextAppearance(context, R.style.textGagnantHistorique);
                }

                // The start date string goes in the first text view, which then gets the history
                // style.
                holder.temps.setText(historique.getDateDebut());
                holder.temps.setTextAppearance(context, R.style.textHistorique);
               }
            }
            // Every child row in all three sections gets a listener that does nothing. Setting a
            // listener makes the row clickable, so the row handles taps itself and runs no action
            // on them.
            convertView.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v)
			{
        		
			}
        });

		return convertView;
    }
    
    /**
     * Treats V and W as a win. The match is exact and case-sensitive, so only these two upper-case
     * letters count.
     */
    private boolean isVictoire(String substring)
	{
		return substring.equals("V") || substring.equals("W");
	}

    /**
     * Treats D and L as a loss, with the same exact, case-sensitive match as isVictoire.
     */
    private boolean isDefaite(String substring)
	{
		return substring.equals("D") || substring.equals("L");
	}

    /**
     * Throws IndexOutOfBoundsException if a group code has no entry list at the same index.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return children.get(groupPosition).size();
    }

    /**
     * Returns the section's Integer type code, not a title.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupe.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupe.size();
    }

    /**
     * The position doubles as the id, as with child ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a new header on each call and sets its title from the group code. For 1001 the
     * first entry is read, so that group must hold at least one Statistique. If that entry's
     * isNull() is true, the title stays as the layout defines it. Codes other than 1001, 1002 and
     * 1003 also keep the layout's title.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    	View view = layoutInflater.inflate(R.layout.stats_header, null);


    	if (groupe.get(groupPosition)==1001)
    	{
    		//groupe des stats
    		if (!((Statistique)children.get(groupPosition).get(0)).isNull())
    		{
    		//groupe des stats remplies
    		((TextView)view.findViewById(R.id.title)).setText(context.getString(R.string.stats_match));
    		}
    	}
    	else if (groupe.get(groupPosition)==1003)
    	{
    		//groupe des formes
    		((TextView)view.findViewById(R.id.title)).setText(context.getString(R.string.forme));
    	}
    	else if (groupe.get(groupPosition)==1002)
    	{
    		//groupe historique
    		((TextView)view.findViewById(R.id.title)).setText(context.getString(R.string.dernieres_confrontations));

    	}

    	return view;
    }

    /**
     * Returns true; the ids it vouches for are the group and child positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row can be selected, whatever its section.
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Both group callbacks only forward to MyExpandableListAdapter.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Empties both lists in place. These are the lists passed to the constructor, so the caller's
     * lists are emptied too, and no change notification is sent here.
     */
    @Override
    public void clear()
    {
        this.groupe.clear() ;
        this.children.clear() ;
    }



    /**
     * Files an entry under its getTypeData() code and creates the section on first use. For
     * example, with groupe [1001] and children [[s]], adding an entry whose code is 1002 appends
     * 1002 and gets index 1. Because children has size 1 < 2, a new list is added, and the entry
     * is stored in it.
     */
    @Override
    public void addItem(Data item)
    {
        //check groupe exists
        if(!groupe.contains(item.getTypeData())) {
            groupe.add(item.getTypeData());
        }
        //check ArrayList of groupe exists
        int index = groupe.indexOf(item.getTypeData());
        // A new list is added only when children is shorter than index + 1. This holds when the
        // code was just appended and both lists had equal length, so a single add is enough.
        if (children.size()<index+1) {
            //create groupe
            children.add(new ArrayList<Data>());
        }

        // Entries keep their insertion order within a section, and codes added here are appended
        // after those already present.
        children.get(index).add(item);

    }

    /**
     * Plain holder for the six text views of a history row; only champs is public.
     */
    public static class ViewHolderMatch 
    {
        TextView equipe1;
        TextView equipe2;
        TextView scoreJ1;
        TextView scoreJ2;
        public TextView champs;
        TextView temps;

    }
}
