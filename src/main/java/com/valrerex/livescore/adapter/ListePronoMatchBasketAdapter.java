/*
 * Lists basketball matches grouped by championship, each with prediction logos and favourite
 * toggles. groupe holds championship ids in order of first appearance, and children holds a match
 * list at the same index for each id. addItem keeps these two parallel lists aligned. Group
 * headers take their text, flag and championship favourite toggle from the first match of the
 * group, while child rows show the team names (shortened on small screens), logos decoded from a
 * three-character prediction code, kick-off time and date, and a match favourite toggle. The sport
 * id is fixed at 3, and both lists belong to the caller, so clear empties them for the caller too.
 */
package com.valrerex.livescore.adapter;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.ListeMatchsActivity;
import com.valrerex.livescore.R;
import com.valrerex.livescore.ValreRex;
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

public class ListePronoMatchBasketAdapter extends MyExpandableListAdapter<Match> {

    private ListeMatchsActivity context;
	private LayoutInflater layoutInflater;
	/**
	 * Invariant: children.get(i) holds the matches of the championship whose id is groupe.get(i).
	 */
	private ArrayList<ArrayList<Match>> children;
	private ArrayList<Long> groupe;
    private ValreRex application;
	private int idSport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

    public ArrayList<Long> getGroupe() {
        return groupe;
    }

    /**
     * The two lists must already be aligned index by index, because addItem finds a match's list
     * through the index of its championship id in groups.
     */
    public ListePronoMatchBasketAdapter(ListeMatchsActivity context, ValreRex application, ArrayList<Long> groups,
                                        ArrayList<ArrayList<Match>> children) {
		this.context = context;
        this.application = application;
		this.layoutInflater = LayoutInflater.from(this.context);
		groupe = groups;
		this.children = children;
		// The sport id is fixed at 3 whatever the caller passes, and feeds image URIs, default
		// flags and every favourite action.
		idSport = 3;
	}

    @Override
	public void addItem(Match item) {
		// The first match of an unseen championship appends its id, which creates a new group at
		// the end.
		if (!groupe.contains(item.getIdChampionnat())){
			groupe.add(item.getIdChampionnat());
        }
		int index = groupe.indexOf(item.getIdChampionnat());
		// A new match list is appended only when the group index is past the end of children. This
		// relies on children never being shorter than groupe before the call. Example: groupe [10,
		// 20] with two lists; a match of championship 30 makes groupe [10, 20, 30], index 2, size
		// 2 < 3, so a third list is added. A match of championship 20 goes into children.get(1).
		if(children.size() < index + 1){
			children.add(new ArrayList<Match>());
		}
		children.get(index).add(item);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns Object; the callers in this adapter cast it to Match.
		return this.children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_prono_basket, null);
			holder = new ViewHolder();
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.libelleMatch = (TextView) convertView.findViewById(R.id.EquipeA);
			// The layout's text size in pixels is recorded once at inflation, so a recycled row
			// that was shrunk can get its original size back.
			holder.tailleLibelle = holder.libelleMatch.getTextSize();
			holder.logoProno1 = (ImageView) convertView.findViewById(R.id.logoCote1);
            holder.logoProno2 = (ImageView) convertView.findViewById(R.id.logoCote2);
            holder.logoLayout = (LinearLayout) convertView.findViewById(R.id.RelativeLayout03);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// Single-outcome codes hide logoProno1, so a recycled row makes it visible again
			// before the new code is decoded.
			holder.logoProno1.setVisibility(View.VISIBLE);
		}

			final Match match = (Match) getChild(groupPosition, childPosition);

				// Unlike the championship toggle in the header, the match toggle is shown for
				// every match.
				holder.favoris.setVisibility(View.VISIBLE);
				holder.favoris.setSelected(match.isFavorites());
				holder.favoris.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabling the button blocks repeated taps. The view is handed to
						// notifAction together with the match and its id as text.
						v.setEnabled(false);
						if(!v.isSelected()){							
							GCMIntentService.notifAction(context, new AddMatchAction(), idSport, match, Long.toString(match.getId()), v);
						}else{
							GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, match, Long.toString(match.getId()), v);
						}
					}
				});

			holder.favoris.invalidate();

            String nomEquipeA = "";
            String nomEquipeB = "";

            Configuration config = context.getResources().getConfiguration();
            // A small screen with combined names over 30 characters switches to the smaller font
            // from DimensionHelper. Above 36 characters, each name longer than 18 is cut to 15
            // characters plus "...". Example: names of 20 and 17 characters (37 in all) give 15 +
            // "..." and the full 17. Names of 16 and 16 (32) get the smaller font but stay whole.
            if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE)
                    && match.getEquipe1().getNom().length() + match.getEquipe2().getNom().length() > 30){
                holder.libelleMatch.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimensionHelper.getSizeMatchProno(context));
                if (match.getEquipe1().getNom().length() + match.getEquipe2().getNom().length() > 36) {
                    if (match.getEquipe1().getNom().length() > 18)
                        nomEquipeA += match.getEquipe1().getNom().substring(0, 15) + "...";
                    else
                        nomEquipeA += match.getEquipe1().getNom();

                    if (match.getEquipe2().getNom().length() > 18)
                        nomEquipeB += match.getEquipe2().getNom().substring(0, 15) + "...";
                    else
                        nomEquipeB += match.getEquipe2().getNom();
                } else {
                    nomEquipeA += match.getEquipe1().getNom();
                    nomEquipeB += match.getEquipe2().getNom();
                }
            }else {
                // The stored pixel size is restored with COMPLEX_UNIT_PX, undoing any SP shrink
                // left on a recycled row.
                holder.libelleMatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tailleLibelle);
                nomEquipeA += match.getEquipe1().getNom();
                nomEquipeB += match.getEquipe2().getNom();
            }
            holder.libelleMatch.setText(nomEquipeA + " - " + nomEquipeB);

           // The prediction code flags the outcomes "1", "N" and "2" in that order
           holder.logoProno1.setImageDrawable(null);
           holder.logoProno2.setImageDrawable(null);
           // An empty code leaves both logos cleared. So does any code not listed below, such as
           // "111".
           if (!match.getPronostiqueSportrend().equals(""))
		   {

               // A code with a single flag shows one logo in logoProno2 and hides logoProno1.
               if(match.getPronostiqueSportrend().equals("100")) {
                   String file = new String("pronostic_1");
                   // The drawable is looked up by name at runtime through getIdentifier in the
                   // app's package.
                   holder.logoProno2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
                   holder.logoProno1.setVisibility(View.GONE);
               }else if(match.getPronostiqueSportrend().equals("001")){
                   String file = new String("pronostic_2");
                   holder.logoProno2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
                   holder.logoProno1.setVisibility(View.GONE);
               }else if(match.getPronostiqueSportrend().equals("010")){
                   String file = new String("pronostic_n");
                   holder.logoProno2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
                   holder.logoProno1.setVisibility(View.GONE);
               }else if(match.getPronostiqueSportrend().equals("110")){
                   String file = new String("pronostic_1");
                   String file2 = new String("pronostic_n");
				   holder.logoProno1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
                   holder.logoProno2.setImageResource(context.getResources().getIdentifier(file2, "drawable", context.getPackageName()));
               }else if(match.getPronostiqueSportrend().equals("101")){
                   String file = new String("pronostic_1");
                   String file2 = new String("pronostic_2");
                   holder.logoProno1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
                   holder.logoProno2.setImageResource(context.getResources().getIdentifier(file2, "drawable", context.getPackageName()));
               }else if(match.getPronostiqueSportrend().equals("011")){
                   String file = new String("pronostic_n");
                   String file2 = new String("pronostic_2");
                   holder.logoProno1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
                   holder.logoProno2.setImageResource(context.getResources().getIdentifier(file2, "drawable", context.getPackageName()));
               }
		   }
            // Both texts come from the same start date, formatted as hour:minute and day/month
            // with the device's default time zone.
            DateFormat dfHeure = new SimpleDateFormat("HH:mm");
            DateFormat dfDate = new SimpleDateFormat("dd/MM");
			holder.temps.setText(dfHeure.format(match.getDebut()));
            holder.debut.setText(dfDate.format(match.getDebut()));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getChildrenCount, getGroup and getGroupCount all read the parallel lists, so an index
		// exists in children exactly when it exists in groupe.
		return this.children.get(groupPosition).size();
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
			// The group id is the championship id, the same value getGroup() returns.
			return groupe.get(groupPosition);
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);

			groupHolder = new ViewHolderGroup();

            groupHolder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
			groupHolder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
            groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);

			convertView.setTag(groupHolder);

		}else {
				groupHolder =  (ViewHolderGroup) convertView.getTag();
				// reset makes the favourite visible again and clears both texts, because a
				// previous group may have hidden the button or left its labels behind.
				groupHolder.reset();
		}
		
		// Header text comes from the group's first match, so every group must hold at least one
		// match or get(0) throws.
		groupHolder.tv.setText(children.get(groupPosition).get(0).getLibellePays()+" : "+children.get(groupPosition).get(0).getLibelleChampionnat());
		groupHolder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());


			// Every match in the group gets the first match's championship label, so they all
			// carry the same name.
			for(Match m : children.get(groupPosition)){
				m.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
			}

            String uri = ImageDownloader.getImageUri(context.getApplicationContext(),"pays/",children.get(groupPosition).get(0).getImgPays(),idSport);

            // The same default-flag handling as for rows applies: a non-default image is loaded,
            // otherwise any pending load is cancelled and the default is set as background.
            if(!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))){
                ImageLoader.getInstance().displayImage(uri,groupHolder.drapeau, ImageDownloader.getDisplayOptions(idSport));
            }else {
                ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
                groupHolder.drapeau.setImageBitmap(null);
                groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
            }

			// The championship toggle appears only for a non-zero idCoteChampionnat. Otherwise it
			// is made INVISIBLE, which keeps its space in the header.
			if(children.get(groupPosition).get(0).getIdCoteChampionnat() != 0){
				groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
				groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
                        // The Categorie passed to the action is built from the first match:
                        // championship id, cote id and the label "country - championship".
                        Categorie cat = new Categorie(children.get(groupPosition).get(0).getIdChampionnat(),
                                children.get(groupPosition).get(0).getIdCoteChampionnat(),
                                children.get(groupPosition).get(0).getLibellePays()+" - "
                                        +children.get(groupPosition).get(0).getLibelleChampionnat());

						if(!v.isSelected()){
							// Both actions also receive the group's whole match list.
							GCMIntentService.notifAction(context, new AddChampAction(children.get(groupPosition)), idSport,
                                    cat, v);
						}else{
							GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupPosition)), idSport,
                                    cat, v);
						}						
					}
				});

				groupHolder.favoris.invalidate();

			}
			else
				groupHolder.favoris.setVisibility(View.INVISIBLE);
			
		// An empty click listener makes the header take taps itself rather than pass them to the
		// list's group-click handling.
		convertView.setOnClickListener(new View.OnClickListener() {
			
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

	public static class ViewHolder {
		TextView temps;
        TextView debut;
		TextView libelleMatch;
		float tailleLibelle;
		ImageView logoProno1;
        ImageView logoProno2;
        LinearLayout logoLayout;
		TextView equipe2;
		ImageView favoris;

		public ViewHolder(){

		}
	}
	
	public static class ViewHolderGroup{
        TextView nomGoup;
		TextView tv;
		ImageView favoris;
        ImageView drapeau;

		public void reset(){
			this.favoris.setVisibility(View.VISIBLE);
			this.tv.setText("");
			this.nomGoup.setText("");
		}
		
	}
	
	@Override
	public void clear() {
		// Both lists are the caller's, so clearing them here also empties them for the caller.
		this.groupe.clear();
		this.children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}
}
