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
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Adapteur pour l'affichage de l'expandable list view en football Contient les
 * gros rectangles pays avec à l'interieur les opérations Contient les petits
 * rectangles avec les resultats.
 **/
public class ListeMatchFootFavorisAdapter extends MyExpandableListAdapter<Match> implements ListMatchFavorisAdapter{
	
	private ArrayList<Long> groupe; 
	private ArrayList<ArrayList<Match>> children;
	//objet context
	private CustomActivity context;
	
	private LayoutInflater layoutInflater;
	
	//sportId lors de l'instanciation
	private int idSport;
	
	/**
	 * Puts back every cached favourite match whose cote championship id matches, marking each one
	 * as a championship favourite. It does nothing when the cache holds no favourites list.
	 */
	public void findFavorites(long idChampionnat){
		
		Sport sport = Cache.getInstance(context.getApplicationContext()).getSportInstance(idSport);
		
		if (sport.resultatMatchsFavoris != null) {
		
			for (Match match : sport.resultatMatchsFavoris) {
				
				if (match.getIdCoteChampionnat() == idChampionnat) {
					
					match.setFavoritesChampionnat(true);
					
					addItem(match);
				}
			}
		}
	}
	
	@Override
	public void addItem(Match match) {

		// groupe and children are parallel lists: the match list at index i belongs to the
		// championship id at index i. Every add and remove must touch both at the same index, or
		// headers and rows get out of step.
		if (!groupe.contains(Long.valueOf(match.getIdChampionnat()))) {
			
			groupe.add(match.getIdChampionnat());
		}
		
		//Cherche l'id de la position de l'objet pour chercher
		//la position de l'objet
		int group = groupe.indexOf(match.getIdChampionnat());
		
		//Si le nombre d'enfant est inferieur au nombre de groupe
		if (children.size() < group + 1) {
			
			//Rajoute une case dans le tableau d'enfants
			children.add(new ArrayList<Match>());
		}
		
		//Ajoute un match dans la liste de match
		children.get(group).add(match);
	}

	//Constructeur
	public ListeMatchFootFavorisAdapter(final CustomActivity context, final ArrayList<Long> groupe,
			ArrayList<ArrayList<Match>> children, int idSport) {
		
		//context
		this.context = context;
		//Instance du layout inflater
		this.layoutInflater = (LayoutInflater) LayoutInflater.from(this.context);
		//Liste des groupes
		this.groupe = groupe;
		//Liste d'enfants
		this.children = children;
		//Id du sport
		this.idSport = idSport;
	}

	@Override
	public boolean areAllItemsEnabled() {
		
		return true;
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
	public View getChildView(final int groupPosition, final int childPosition, 
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		//Object holder
		final ViewHolder holder;

		//si la vue est null
		if (convertView == null) {

		    //Gonfle la vue de la liste des matchs football  	
			convertView = layoutInflater.inflate(R.layout.list_item_match_foot, null);

			holder = new ViewHolder();

			//Le temps en haut à droite
	        holder.temps = ((TextView) convertView.findViewById(R.id.Temps));
			//l'equipe de gauche
			holder.equipe1 = ((TextView) convertView.findViewById(R.id.EquipeA));
			//Score de gauche
			holder.scoreJ1 = ((TextView) convertView.findViewById(R.id.ScoreJ1));
			//Score de droite
			holder.scoreJ2 = ((TextView) convertView.findViewById(R.id.ScoreJ2));
			//L'equipe de droite
			holder.equipe2 = ((TextView) convertView.findViewById(R.id.EquipeB));
			//Bouton pour mettre en favoris
			holder.favoris = ((ImageView) convertView.findViewById(R.id.Button01));
			//Tiret entre les scores
			holder.scoreTiret = ((TextView) convertView.findViewById(R.id.ScoreTiret));

			//Attache un tag à la vue
			convertView.setTag(holder);
		} else {
			//recupere le holder d'une vue deja instancié pour eviter de refaire une vue
			holder = (ViewHolder) convertView.getTag();
			//remet les differents textview à nothing
			holder.reset(context);
		}

		// Scores are cleared when absent because a new row has not been through reset().
		if (children.get(groupPosition).get(childPosition).getScore() != null
				&& children.get(groupPosition).get(childPosition).getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(((Score) children.get(groupPosition)
					.get(childPosition).getScore().get(0)).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(((Score) children.get(groupPosition)
					.get(childPosition).getScore().get(0)).getScoreJ2()));
		} else {
			
			holder.scoreJ1.setText("");
			holder.scoreJ2.setText("");
		}

		// The button is wired only for states 1 to 3, and state 3 is hidden again by the check
		// after the switch, so in practice only states 1 and 2 show a usable favourite button.
		if (children.get(groupPosition).get(childPosition).getEtat() <= 3) {

			holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());

			holder.favoris.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The button is disabled before the request, so repeated taps cannot send
					// several add or remove actions for the same match. The view is passed along
					// with the action.
					v.setEnabled(false);
					if (!v.isSelected()) {

						GCMIntentService.notifAction(context, new AddFavorisMatchAction(
								ListeMatchFootFavorisAdapter.this, groupPosition, childPosition),
								idSport, children.get(groupPosition).get(childPosition),
								Long.toString(children.get(groupPosition).get(childPosition).getId()), v);

					} else {

						GCMIntentService.notifAction(context, new RemoveFavorisMatchAction(
								ListeMatchFootFavorisAdapter.this, groupPosition, childPosition),
								idSport, children.get(groupPosition).get(childPosition),
								Long.toString(children.get(groupPosition).get(childPosition).getId()), v);
					}

				}
			});

			holder.favoris.invalidate();

		} else {

			holder.favoris.setVisibility(View.INVISIBLE);
		}

		holder.equipe1.setText(DimensionHelper.getListeMatchItemLabel(context,
				children.get(groupPosition).get(childPosition).getEquipe1().getNom()));
		holder.equipe2.setText(DimensionHelper.getListeMatchItemLabel(context,
				children.get(groupPosition).get(childPosition).getEquipe2().getNom()));

		if (children.get(groupPosition).get(childPosition).getScore() != null
				&& children.get(groupPosition).get(childPosition).getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(((Score) children.get(groupPosition)
					.get(childPosition).getScore().get(0)).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(((Score) children.get(groupPosition)
					.get(childPosition).getScore().get(0)).getScoreJ2()));

			// The green style for a new score is undone by reset() only when a row is recycled.
			// That is why reset() restores textClassique on the scores and the dash.
			if (((Score) children.get(groupPosition).get(childPosition).getScore().get(0)).isNouveauScore()) {
				holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
				holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
				holder.scoreTiret.setTextAppearance(context, R.style.textVertClassique);
			}
		}

		// Formateur de date pour afficher l'heure
		DateFormat df = new SimpleDateFormat("HH:mm");

		// Affichage de l'heure en fontcion de l'etat
		switch (children.get(groupPosition).get(childPosition).getEtat()) {

		case 1:
			holder.temps.setText(df.format(children.get(groupPosition).get(childPosition).getDebut()));
			break;
		case 2:
			holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			holder.temps.setTextAppearance(context, R.style.textVertGras);
			break;
		case 3:
			holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;
		case 4:
			holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;
		case 5:
			// For states 5 and 6 the elapsed-time text is shortened to the first two characters of
			// its first word plus its second word, e.g. "Lundi 20:45" gives "Lu 20:45". The text
			// must hold at least two space-separated words and the first must have two or more
			// characters.
			String date1 = children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(
					0, 2)
					+ " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1];

			holder.temps.setText(date1);
			break;
		case 6:
			String date2 = children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(
					0, 2)
					+ " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1];

			holder.temps.setText(date2);
			break;
		case 7:
			holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());

			break;

		case 8:
			holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;

		}

		//désactive le favoris si l'état > 2 et !=7
		if (children.get(groupPosition).get(childPosition).getEtat() > 2
				&& children.get(groupPosition).get(childPosition).getEtat() != 7) {
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	/**
	 * Removes one match and, when its championship becomes empty, removes that championship from
	 * both lists.
	 */
	protected void removeMatch(int groupPosition, int childPosition, long idChampionnat){
	
		children.get(groupPosition).remove(childPosition);
		
		//Si le nombre d'enfants matchs est 0
		if (children.get(groupPosition).size() == 0) {

			//Supprime le groupe
			groupe.remove(groupe.indexOf(idChampionnat));
			//Supprime les enfants
			children.remove(groupPosition);
		}
	}

	//Compte le nombre d'enfants
	@Override
	public int getChildrenCount(int groupPosition) {
		
		return children.get(groupPosition).size();
	}

	//Recupere un groupe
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
	public View getGroupView(final int groupPosition, final boolean isExpanded, 
			View convertView, ViewGroup parent) {
		
		//View holder pour le groupe
		final ViewHolderGroup holder;
		
		//Si la vue est null
		if (convertView == null) {

		    //Gonfle la vue pour les entetes	
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);

			holder = new ViewHolderGroup();

			//Favoris
			holder.favoris = ((ImageView) convertView.findViewById(R.id.Favoris));
		    //nom pays + championnat
			holder.tv = ((TextView) convertView.findViewById(R.id.list_header_title));
			//drapeau pays
			holder.drapeau = ((ImageView) convertView.findViewById(R.id.list_header_logo));
			//nom du groupe
			holder.nomGoup = ((TextView) convertView.findViewById(R.id.textView1));
			
			//Attache le tag au holder
			convertView.setTag(holder);
		} else 
			//Sinon recupere le holder
			holder = (ViewHolderGroup) convertView.getTag();
			
		//Bidouillage
		if (this.groupe.size() > groupPosition) {
		//Si le nombre enfants est superieur à 0	
		if (this.children.get(groupPosition).size() > 0) {

				holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
				
				//Recupere le champ de texte de l'entete
				holder.tv = ((TextView) convertView.findViewById(R.id.list_header_title));
				//Recupere le bouton pour mettre en favoris
				holder.favoris = ((ImageView) convertView.findViewById(R.id.Favoris));
				//Recupere l'imageview pour le drapeau
				holder.drapeau = ((ImageView) convertView.findViewById(R.id.list_header_logo));
				
				//Ajoute du texte pour le label
				holder.tv.setText(new StringBuilder(String.valueOf(children.get(groupPosition).get(0).getLibellePays()))
						.append(" - ").append(children.get(groupPosition).get(0).getLibelleChampionnat()).toString());
				
				// Every match in the group takes the label of the first match, so all rows of a
				// group carry the same championship name.
				for (Match match : children.get(groupPosition)) {
					
					match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
				}
	
				String uri = ImageDownloader.getImageUri(context.getApplicationContext(),
						"pays/", children.get(groupPosition).get(0).getImgPays(), idSport);
	
				// The name is trimmed before the comparison. The default flag is drawn as a
				// background, and the bitmap is cleared so a recycled row does not show the
				// previous image.
				if (!children.get(groupPosition).get(0).getImgPays().trim()
						.equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
	
					ImageLoader.getInstance().displayImage(uri, holder.drapeau,
							ImageDownloader.getDisplayOptions(idSport));
				} else {
	
					ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
					holder.drapeau.setImageBitmap(null);
	
					holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
				}
	
				// A cote championship id of 0 means the championship cannot be made a favourite,
				// so its button is hidden.
				if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
					
					holder.favoris.setVisibility(View.VISIBLE);
					
					holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
					holder.favoris.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
	
							// On bloque que l'on puisse spammer
							v.setEnabled(false);
	
							if (!v.isSelected()) {
	
								// Championship actions always use child position 0. The first
								// match of the group stands for the whole championship.
								GCMIntentService.notifAction(context, new AddFavorisChampAction(ListeMatchFootFavorisAdapter.this,
										groupPosition, 0), idSport, children.get(groupPosition).get(0),
										Long.toString(children.get(groupPosition).get(0).getIdCoteChampionnat()), v);
	
							} else {
								
								GCMIntentService.notifAction(context, new RemoveFavorisChampAction(ListeMatchFootFavorisAdapter.this,
										groupPosition, 0), idSport, children.get(groupPosition).get(0),
										Long.toString(children.get(groupPosition).get(0).getIdCoteChampionnat()), v);
							}
	
						}
					});
	
					holder.favoris.invalidate();
	
				} else {
	
					holder.favoris.setVisibility(View.INVISIBLE);
				}
			}
			//Supprime le championnat et notifie la liste
			//Champiomnat vide == 0 matchs
			else {
				
				// A championship with no matches left is dropped from both lists at the same index
				// (remove by int, not by value), and then the list is redrawn. The current row is
				// still returned empty.
				children.remove(groupPosition);
				groupe.remove(groupPosition);
				notifyDataSetChanged();
			}
		}
		//Sinon notify l'adapter de la liste
		else{
			
			notifyDataSetChanged();
		}
		
		//Override le click sur une cellule
		convertView.setOnClickListener(new View.OnClickListener() {
			
			// This empty listener takes taps on the header row itself.
			@Override
			public void onClick(View v) {
				//Nothing
				
			}
		});
	
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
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
	
	//Classe pour le viewholder
	public static class ViewHolderGroup {
		
		TextView tv;
		TextView nomGoup;
		ImageView drapeau;
		ImageView favoris;
	}

	/**
	 * Holds the views of one match row so recycled rows skip the lookups.
	 */
	public static class ViewHolder {

		TextView temps;
		TextView equipe1;
		TextView equipe2;
		TextView scoreJ1;
		TextView scoreJ2;
		TextView scoreTiret;
		ImageView favoris;
		
		
		/**
		 * Runs only for recycled rows. It undoes everything getChildView may have changed: texts,
		 * the green styles, and the favourite button hidden for finished states.
		 */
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

	/**
	 * Returns the live list used by the adapter, so changes to it change the displayed groups.
	 */
	public ArrayList<Long> getGroupe() {
		
		return groupe;
	}

	@Override
	public void clear(){
		
		// Both lists are cleared together to keep their indices aligned.
		groupe.clear();
		children.clear();
		
	}

	@Override
	public ArrayList<Match> getChildren() {
		
		//Nothing
		return null;
	}

	/**
	 * "cid" concerns a championship and "mid" a match. When favoris is false the item was removed
	 * from favourites. The cache favourites are reloaded before the lists change.
	 */
	@Override
	public void notifyData(String out, int groupPosition, int childPosition, boolean favoris){
		
		//Recharge la liste des favoris 
    	 Cache.getInstance(this.context.getApplicationContext())
    	 .loadMyFavorites(this.context.application,
    			 Cache.getInstance(this.context.getApplicationContext()).getSportInstance(idSport));
    	 
    	 // The id is read from the first match before anything is removed, so the group must still
    	 // hold at least one match here. It is the cote id, not getIdChampionnat.
    	 long idChampionnat = children.get(groupPosition).get(0).getIdCoteChampionnat();
         
    	 //championnat 
    	 if (out.equals("cid")) { 
              
    		 if (!favoris) {
                    
                  // Removal goes through the iterator so the list can change while it is being
                  // walked. A match stays in the list if it is a favourite itself or if either of
                  // its teams is.
                  for (Iterator<Match> liste1 = children.get(groupPosition).iterator(); liste1.hasNext();) {
                         
                	  Match match1 = (Match) liste1.next();
                      match1.setFavoritesChampionnat(false);
                            
                      //Vire de la liste
                      if (!match1.isFavorites() && !match1.getEquipe1().isFavorites()
                    		  && !match1.getEquipe2().isFavorites()) {
                             
                    	  liste1.remove();
                        }
                  }
                         
                  //Si liste match est vide supprime le championnat
                  if (children.get(groupPosition).size() == 0) {
                 	  
                 	 children.remove(groupPosition);
                 	 groupe.remove(groupPosition);
                 	 
                 	 //Vire du cache
                 	for (Iterator<Match> favoris1 = Cache.getInstance(this.context.getApplicationContext()).getSportInstance(idSport)
                 			  .resultatMatchsFavoris.iterator(); favoris1.hasNext();) {
                 		  
                 		Match match1 = (Match) favoris1.next();
                 		
                 		if (match1.getIdCoteChampionnat() == idChampionnat) {
                 			
                 			favoris1.remove();
                 		}
                 	}
                 }
                         
                 this.notifyDataSetChanged();
              }
    		 //Sinon supprime tout les matchs the groupe
    		 //Ajoute et notifie la liste des matchs
    		 else {
                 
                 //supprime tout les matchs
    			 children.get(groupPosition).clear();
    			 

    			 // The group entry is kept while its matches are cleared. Through addItem, the
    			 // refound matches fall back into the same slot, because their championship id is
    			 // still in groupe.
    			 findFavorites(idChampionnat);
                         
                 //notifie
                 this.notifyDataSetChanged();
              }
           }
   
    	 //Match
    	 else if (out.equals("mid")) {
   
    		 //Vire de la liste    
    		 if (!favoris) {

    			 // An unfavourited match stays listed while its championship or one of its teams
    			 // is still a favourite.
    			 if (!children.get(groupPosition).get(childPosition).isFavoritesChampionnat()
                    	 && !children.get(groupPosition).get(childPosition).getEquipe1().isFavorites()
                    	 && !children.get(groupPosition).get(childPosition).getEquipe2().isFavorites()) {
                     
                     //Vire le match de la liste
    				 children.get(groupPosition).remove(childPosition);
                            
                     //Si child est 0
                     if (children.get(groupPosition).size() == 0) {

                    	 children.remove(groupPosition);
                    	 groupe.remove(groupPosition);
                     }
                            
                     this.notifyDataSetChanged();
              	}
           }
       }
    }
}
