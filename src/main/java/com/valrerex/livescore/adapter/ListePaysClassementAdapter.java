/*
 * Shows standings entry points as an expandable list with one group. Its header carries the
 * classement string, and each child row is a country Categorie. A row shows the country label, a
 * comma-separated list of its sub-category labels sorted by ComparatorCategorieByOrdre and cut to
 * a length that depends on the screen size, and a country flag or the sport's default flag. The
 * adapter holds the caller's list directly rather than a copy, so its rows follow that list, and
 * clear empties it for the caller as well.
 */
package com.valrerex.livescore.adapter;

import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.CustomActivity;
import com.valrerex.livescore.R;
import com.valrerex.livescore.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;
import java.util.Collections;

public class ListePaysClassementAdapter extends MyExpandableListAdapter<Categorie> {
    private CustomActivity context;
    private LayoutInflater layoutInflater;
    private ArrayList<Categorie> children;
    private int idSport;

    public ListePaysClassementAdapter(CustomActivity context,
                                      ArrayList<Categorie> children,int idSport) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The caller's list is stored by reference: later changes to it show up on the next
        // redraw, and clear() empties it for the caller too.
        this.children = children;
        this.idSport = idSport;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Categorie getChild(int groupPosition, int childPosition) {
        return this.children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderPays holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_global_classement, null);
            holder = new ViewHolderPays();
            holder.libelle = (TextView) convertView.findViewById(R.id.PaysChamp);
            holder.listeChampionnat = (TextView) convertView.findViewById(R.id.listeChampionnats);
            holder.drapeau = (ImageView) convertView.findViewById(R.id.Drapeau);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolderPays) convertView.getTag();
        }
        // Any exception while binding is caught and logged, and the row is returned partly filled
        // rather than crashing the list.
        try{
            String listeCompeChamp = "";
            // The sub-category list is sorted in place each time the row is bound, so the entity
            // itself is reordered, not just its display.
            Collections.sort(children.get(childPosition).getSousCategorie(), new ComparatorCategorieByOrdre());
            for (Categorie cat : children.get(childPosition).getSousCategorie()) {
                // Every label is followed by ", ", so the built string always ends with a trailing
                // separator. For example, "Ligue 1" and "Coupe" give "Ligue 1, Coupe, ".
                listeCompeChamp += cat.getLibelle() + ", ";
            }


            holder.libelle.setText(children.get(childPosition).getLibelle());

            // Truncate the championship list according to the screen size
            Configuration config = context.getResources().getConfiguration();
            // The screen size sets the cut-off: below large, 40 characters; large, 65; xlarge, 85.
            // A cut text gets "..." appended. With no sub-categories the text is left empty.
            if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) && listeCompeChamp.length() > 40)
                holder.listeChampionnat.setText(listeCompeChamp.substring(0, 40)+"...");
            else if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) && listeCompeChamp.length() > 65)
                holder.listeChampionnat.setText(listeCompeChamp.substring(0, 65)+"...");
            else if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) && listeCompeChamp.length() > 85)
                holder.listeChampionnat.setText(listeCompeChamp.substring(0, 85)+"...");
            else
                holder.listeChampionnat.setText(listeCompeChamp.isEmpty() ? "" : listeCompeChamp.substring(0, listeCompeChamp.length() - 2));

            // The URI is built before the test below but is only used when the image name differs
            // from the default.
            String uri = ImageDownloader.getImageUri(context,"pays/",children.get(childPosition).getImg(), idSport);
            // The image name is trimmed and compared with the sport's default drawable name. Only
            // a non-default name is loaded through the image loader.
            if(!children.get(childPosition).getImg().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))){
                ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(idSport));
            }else {
                // Any pending load for this recycled ImageView is cancelled, so a slow image meant
                // for an earlier row cannot overwrite the default flag.
                ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
                // The bitmap is cleared because the default flag is set as the background, which
                // the foreground image would otherwise cover.
                holder.drapeau.setImageBitmap(null);
                holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
            }
        }catch (Exception e){
            Log.e("ListePaysClassement","ERREUR : "+e.getMessage());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_entete_classement, null);
        }
        // The header title is always the classement string resource; groupPosition is not used.
        TextView tv = (TextView) convertView.findViewById(R.id.list_header_resultats);
        tv.setText(this.context.getString(R.string.classement));
        // An empty click listener makes the header clickable, so taps are taken by the header view
        // itself instead of reaching the list's group-click handling.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class ViewHolderPays {
        TextView libelle;
        ImageView drapeau;
        Button favoris;
        public TextView listeChampionnat;
    }

    @Override
    public void addItem(Categorie item) {
    }

    @Override
    public ArrayList<Categorie> getChildren() {
        return null;
    }

    @Override
    public void clear() {
        this.children.clear();
    }
}
