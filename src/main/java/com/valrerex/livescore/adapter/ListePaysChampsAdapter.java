/*
 * Feeds an expandable list with exactly one group: a header row from list_entete_global, with
 * every Categorie given to the constructor shown under it as a child row. The constructor copies
 * the items into a private list through addItem, so adding to or removing from the caller's list
 * afterwards does not change the rows, while addItem and clear do. Each child row shows a flag
 * image, the label, the match and live-match counts and, when the category has a non-zero idCote,
 * a favourite toggle. The toggle sends an add or remove championship action to
 * GCMIntentService.notifAction.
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
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.favoris.AddChampAction;
import com.valrerex.livescore.favoris.RemoveChampAction;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

public class ListePaysChampsAdapter extends MyExpandableListAdapter<Categorie> {
    private CustomActivity context;
    private LayoutInflater layoutInflater;
    private ArrayList<Categorie> children;
    private int sport;

    /**
     * idSport is kept for the whole adapter: it picks the image URI, the default flag and the
     * sport passed with every favourite action.
     */
    public ListePaysChampsAdapter(int idSport, CustomActivity context, ArrayList<Categorie> children) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        // A fresh list is created here, so the adapter owns its rows instead of sharing the
        // caller's list.
        this.children = new ArrayList<Categorie>();
        sport = idSport;
        setChildren(children);
    }

    private void setChildren(ArrayList<Categorie> children) {
        for (Categorie cat : children) {
            addItem(cat);
        }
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
        // groupPosition is ignored because getGroupCount always reports a single group.
        return this.children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, so an id names whatever item currently sits at that
        // index.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderPays holder;
        // On first inflation the sub-views are looked up once and kept in the tag. Recycled rows
        // reuse them without calling findViewById again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_global, null);

            holder = new ViewHolderPays();
            holder.live = (TextView) convertView.findViewById(R.id.Live);
            holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            holder.matchs = (TextView) convertView.findViewById(R.id.Matchs);
            holder.libelle = (TextView) convertView.findViewById(R.id.PaysChamp);
            holder.drapeau = (ImageView) convertView.findViewById(R.id.Drapeau);
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolderPays) convertView.getTag();
            // A recycled row may still have its button GONE from a previous item, so it is made
            // visible again before the idCote test decides afresh.
            holder.favoris.setVisibility(View.VISIBLE);
        }

        String uri = ImageDownloader.getImageUri(this.context,"pays/",children.get(childPosition).getImg(),sport);

        // An id of -1 skips the image loader and shows the sport's default country drawable. Any
        // other id loads the URI built from the item's image name.
        if(children.get(childPosition).getId() == -1 ){
            holder.drapeau.setImageResource(ImageDownloader.getDefaultPaysDrawable(sport));
        }else
            ImageLoader.getInstance().displayImage(uri, holder.drapeau,ImageDownloader.getDisplayOptions(sport));

        holder.libelle.setText(children.get(childPosition).getLibelle());
        // Concatenating with an empty string turns the count into text, so setText receives a
        // CharSequence.
        holder.matchs.setText(children.get(childPosition).getMatchs()+"");
        holder.live.setText(children.get(childPosition).getMatchsLive()+"");

        if(children.get(childPosition).getIdCote() != 0){
            holder.favoris.setVisibility(View.VISIBLE);
            // The selected state mirrors the stored favourite flag. The click handler reads it
            // back to choose between add and remove.
            holder.favoris.setSelected(children.get(childPosition).isFavorites());
            holder.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled before the action is dispatched, which blocks
                    // repeated taps. The view itself goes along to notifAction.
                    v.setEnabled(false);
                    if(!v.isSelected()){
                        // childPosition is captured when the row is bound, so the click acts on
                        // whatever item is at that index when it fires.
                        GCMIntentService.notifAction(context, new AddChampAction(null), sport, children.get(childPosition), v);
                    }else{
                        GCMIntentService.notifAction(context, new RemoveChampAction(null), sport, children.get(childPosition), v);
                    }
                }
            });
        }else {
            // GONE removes the button from the layout entirely for categories with a zero idCote.
            holder.favoris.setVisibility(View.GONE);
        }

        holder.favoris.invalidate();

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
        if(convertView == null){
            // The header is only inflated and reused; no data is bound to it.
            convertView = layoutInflater.inflate(R.layout.list_entete_global, null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class ViewHolderPays {
        TextView live;
        TextView libelle;
        ImageView favoris;
        ImageView drapeau;
        TextView matchs;
    }

    @Override
    public void addItem(Categorie item) {
        this.children.add(item);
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
