/*
 * Shows a flat list of country or championship categories, each with a label, a match count and a
 * flag, under a single fixed header. The constructor copies the given categories into its own list
 * through addItem. Every child call reads that list by child position and ignores the group
 * position.
 */
package com.valrerex.livescore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.CustomActivity;
import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

public class ListePronoPaysChampsAdapter extends MyExpandableListAdapter<Categorie>{

	
	/**
	 * The only store of rows. Since there is a single group, the child position is the index into
	 * this list.
	 */
	private ArrayList<Categorie> children;
    private LayoutInflater layoutInflater;
    private CustomActivity context;
    private int idSport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	
	/**
	 * Constructeur 
	 * @param context : activity principale
	 * @param lst : liste des elements
	 * @param idSport : identifiant du sport
	 */
	public  ListePronoPaysChampsAdapter (CustomActivity context, ArrayList<Categorie> lst, int idSport){
		this.context=context;
        layoutInflater = LayoutInflater.from( this.context );
		// A new list is built here, so clear() and addItem() change only this adapter's copy and
		// never the caller's list.
		children=new ArrayList<Categorie>();
		for(Categorie cat : lst)
		{
			addItem(cat);
		}
		this.idSport = idSport;
	}

	
	@Override
	public boolean hasStableIds() {
		return true;
	} 
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return  childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		
		ViewHolderPays viewHolder=null;
		
	     // Only one row layout is used, so any recycled view can be reused through its holder tag.
	     if (convertView == null) {
	    	/**
			 * Libre saute sur une vue inflater et cree un object pour stocker les vues afin d'eviter d'utiliser un findViewbyId( le plus couteux )
			 */
 
			convertView = layoutInflater.inflate( R.layout.list_item_prono_global , null );
			viewHolder = new ViewHolderPays();
			viewHolder.matchs= (TextView) convertView.findViewById( R.id.Matchs );
			viewHolder.libelle = (TextView) convertView.findViewById( R.id.PaysChamp );
			viewHolder.drapeau = (ImageView) convertView.findViewById( R.id.Drapeau );
			convertView.setTag(viewHolder);
		}
		else
		{
			// Oui on connais
			viewHolder = (ViewHolderPays) convertView.getTag();
		}

    	/**
		 * Puis affecte les différentes valeurs 
		 */
		viewHolder.libelle.setText( children.get( childPosition ).getLibelle() );
		// The count is concatenated with "" so that setText receives a String. An int argument
		// would be treated as a resource id.
		viewHolder.matchs.setText(children.get( childPosition ).getMatchs()+"");
    	String uri = ImageDownloader.getImageUri(context, "pays/", children.get(childPosition).getImg(), idSport);
    	
    	// An id of -1 shows the sport's default flag. Any other id loads its image from the URI
    	// built above.
    	if(children.get(childPosition).getId()==-1)viewHolder.drapeau.setImageResource(ImageDownloader.getDefaultPaysDrawable(idSport));
    	else ImageLoader.getInstance().displayImage(uri, viewHolder.drapeau,ImageDownloader.getDisplayOptions(idSport));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// There is always exactly one group, which holds every category. For that reason
		// getGroupId returns 0 and getChildrenCount returns the size of the whole list.
		return 1;

	}

	@Override
	public long getGroupId(int groupPosition) {
		return  0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
			// The header only inflates a fixed layout and binds no data, so a recycled header is
			// returned as it is.
			if(convertView==null) convertView = layoutInflater.inflate( R.layout.list_entete_prono_global , null );
		
			return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ViewHolderPays {
		TextView libelle;
		TextView matchs;
		ImageView drapeau;
		Button favoris;
	}

	
   @Override
   public void addItem(Categorie item){
	   children.add(item);
   }

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public ArrayList<Categorie> getChildren() {
		return null;
	}
	
}
