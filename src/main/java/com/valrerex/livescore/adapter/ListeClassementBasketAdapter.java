/*
 * Shows basketball standings as an expandable list: each group is one championship id from groupe,
 * and the list at the same index in children holds that championship's teams in display order.
 * addItem files a team under its championship, getGroupView draws the header from the group's
 * first team, and getChildView draws one team's row using the figures picked by typeClassement.
 * The favourite toggles on headers and rows hand the team, its id and the clicked view to
 * GCMIntentService.notifAction with an add or remove action that holds this adapter. notifyData
 * refreshes the header favourite flags from Cache and then redraws the list.
 */
package com.valrerex.livescore.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.ClassementTabActivity;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.favoris.AddClassementChampAction;
import com.valrerex.livescore.favoris.AddClassementEquipeAction;
import com.valrerex.livescore.favoris.RemoveClassementChampAction;
import com.valrerex.livescore.favoris.RemoveClassementEquipeAction;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

/**
 * Groups and children are parallel lists: children.get(i) must stay the team list for
 * groupe.get(i), because every lookup by position reads both.
 */
public class ListeClassementBasketAdapter extends MyExpandableListAdapter<Equipe> implements ListeClassementAdapter {

    private ClassementTabActivity context;
    private ArrayList<Long> groupe;
    private ArrayList<ArrayList<Equipe>> children;
    private LayoutInflater layoutInflater;
    /**
     * Fixed at 3 by the constructor and passed to the image helpers and to every favourite
     * request.
     */
    private int idSport;
    private ValreRex application;
    private String imgPays;
    private String libellePays;
    /**
     * Chooses which set of figures getChildView shows; it can be changed with the setter before
     * the list is redrawn.
     */
    private int typeClassement;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public int getTypeClassement() {
        return typeClassement;
    }

    public void setTypeClassement(int typeClassement) {
        this.typeClassement = typeClassement;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it also change the groups
     * shown here.
     */
    public ArrayList<Long> getGroupe() {
        return groupe;
    }

    /**
     * The group and child lists are stored by reference, so the caller and this adapter share
     * them, and clear() empties the caller's lists too.
     */
    public ListeClassementBasketAdapter(ClassementTabActivity context, ValreRex application, ArrayList<Long> groupe, ArrayList<ArrayList<Equipe>> children, String imgPays, String libellePays, int typeClassement) {
        this.context = context;
        this.libellePays = libellePays;
        this.application = application;
        this.imgPays = imgPays;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.groupe = groupe;
        this.typeClassement = typeClassement;
        this.children = children;
        this.idSport = 3;
    }

    @Override
    public void addItem(Equipe equipe) {
        // A championship id seen for the first time becomes a new group at the end; a repeated id
        // reuses its existing group.
        if (!groupe.contains(equipe.getIdChampionnat())) {
            groupe.add(equipe.getIdChampionnat());
        }
        int indexGroupe = groupe.indexOf(equipe.getIdChampionnat());
        // A new list is added only when children is shorter than the group index needs. For
        // example, with groupe [5] and a team of championship 8, groupe becomes [5, 8],
        // indexGroupe is 1, and because children has size 1 and 1 < 2, an empty list is added for
        // that team.
        if (children.size() < (indexGroupe + 1)) {
            children.add(new ArrayList<Equipe>());
        }
        children.get(indexGroupe).add(equipe);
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Verification de la vue
        ViewHolder holder = null;
        // On verifie que la vue est nulle
        if (convertView == null) {
            // Si c'est le cas, alors on cree la vue
            convertView = this.layoutInflater.inflate(R.layout.list_item_classement_basket, null);
            holder = new ViewHolder();
            holder.numero = (TextView) convertView.findViewById(R.id.Numero);
            holder.equipe = (TextView) convertView.findViewById(R.id.EquipeA);
            holder.points = (TextView) convertView.findViewById(R.id.Points);
            holder.joues = (TextView) convertView.findViewById(R.id.Joues);
            holder.gagnes = (TextView) convertView.findViewById(R.id.Gagnes);
            holder.perdus = (TextView) convertView.findViewById(R.id.Perdus);
            holder.diff = (TextView) convertView.findViewById(R.id.Diff);
            holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            convertView.setTag(holder);
        } else {
            // Si elle ne l est pas, alors on reutilise les differentes elements
            holder = (ViewHolder) convertView.getTag();
            holder.reset();
        }
        // The positions are copied into final locals so the click listener below can capture them;
        // they are read again at click time to find the team.
        final int groupId = groupPosition;
        final int childId = childPosition;
        holder.equipe.setText(DimensionHelper.getClassementItemLabel(this.context, children.get(groupPosition).get(childPosition).getNom()));
        // The rank shown is the row's position plus one, so the order of the child list is the
        // ranking.
        holder.numero.setText(Integer.toString(childPosition + 1));
        // Every figure starts at 0, so a typeClassement outside the four handled values leaves the
        // row showing zeros.
        int pts = 0;
        int joues = 0;
        int gagnes = 0;
        int perdus = 0;
        int nuls = 0;
        int diff = 0;
        
        // Type de classement : 1000 general, 1010 domicile, 1020 exterieur, 1030 derniers resultats
        if (getTypeClassement() == 1000) {
            pts = children.get(groupPosition).get(childPosition).getPoints();
            int ptsEnPlus = children.get(groupPosition).get(childPosition).getBPD() + children.get(groupPosition).get(childPosition).getBPE();
            int ptsEnMoins = children.get(groupPosition).get(childPosition).getBCD() + children.get(groupPosition).get(childPosition).getBCE();
            // For example, BPD 820 + BPE 790 = 1610 and BCD 760 + BCE 800 = 1560, giving a
            // difference of 50.
            diff = ptsEnPlus - ptsEnMoins;
            gagnes = children.get(groupPosition).get(childPosition).getVD() + children.get(groupPosition).get(childPosition).getVE();
            perdus = children.get(groupPosition).get(childPosition).getDD() + children.get(groupPosition).get(childPosition).getDE();
            joues = children.get(groupPosition).get(childPosition).getJ();
        } else if (getTypeClassement() == 1010) {
            pts = this.children.get(groupPosition).get(childPosition).getPointsDom();
            diff = children.get(groupPosition).get(childPosition).getBPD() - children.get(groupPosition).get(childPosition).getBCD();
            gagnes = children.get(groupPosition).get(childPosition).getVD();
            perdus = children.get(groupPosition).get(childPosition).getDD();
            // nuls is never changed from 0, so games played here equals wins plus losses at home.
            joues = gagnes + nuls + perdus;
        } else if (getTypeClassement() == 1020) {
            pts = this.children.get(groupPosition).get(childPosition).getPointsExt();
            diff = children.get(groupPosition).get(childPosition).getBPE() - children.get(groupPosition).get(childPosition).getBCE();
            gagnes = children.get(groupPosition).get(childPosition).getVE();
            perdus = children.get(groupPosition).get(childPosition).getDE();
            joues = gagnes + nuls + perdus;
        } else if (getTypeClassement() == 1030) {
            pts = children.get(groupPosition).get(childPosition).getPoints();
            diff = children.get(groupPosition).get(childPosition).getBPD() - children.get(groupPosition).get(childPosition).getBCD();
            gagnes = children.get(groupPosition).get(childPosition).getVD();
            perdus = children.get(groupPosition).get(childPosition).getDD();
            // Games played is capped at 10: a J of 14 shows 10, while a J of 7 shows 7.
            if(children.get(groupPosition).get(childPosition).getJ()<10){
                joues = children.get(groupPosition).get(childPosition).getJ();
            } else {
                joues = 10;
            }
        }
        // A team whose getIdCotes() is 0 gets no favourite toggle; the star is hidden instead.
        if (this.children.get(groupPosition).get(childPosition).getIdCotes() != 0) {
            holder.favoris.setSelected(this.children.get(groupPosition).get(childPosition).isFavorites());
            holder.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is disabled before the request, so further taps on it are ignored.
                    // Its selected state decides whether the team is added to or removed from
                    // favourites.
                    v.setEnabled(false);
                    if (!v.isSelected()) {
                        GCMIntentService.notifAction(context, new AddClassementEquipeAction(ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
                    } else {
                        GCMIntentService.notifAction(context, new RemoveClassementEquipeAction(ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
                    }
                }
            });
            holder.favoris.invalidate();
        } else {
            // The holder's reset() makes the star visible again, so a recycled row used by a team
            // with an id does not keep it hidden.
            holder.favoris.setVisibility(View.INVISIBLE);
        }
        holder.diff.setText(Integer.toString(diff));
        holder.perdus.setText(Integer.toString(perdus));
        holder.gagnes.setText(Integer.toString(gagnes));
        holder.points.setText(Integer.toString(pts));
        holder.joues.setText(Integer.toString(joues));

        // Registering a listener makes the row clickable; the empty body means a tap on a team row
        // does nothing here.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // On retourne la vue
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupe.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupe.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Verification de la vue

        ViewHolderGroup groupHolder = null;
        // On verifie que la vue est nulle
        if (convertView == null) {
            // The header is built from get(0) of the group's team list, so each group must hold at
            // least one team or these lookups throw.
            convertView = this.layoutInflater.inflate(R.layout.list_entete_classement_basket, null);
            groupHolder = new ViewHolderGroup();
            groupHolder.titre = (TextView) convertView.findViewById(R.id.list_header_title);
            // The layout's own title size is saved here in pixels so a recycled header can be put
            // back to it later.
            groupHolder.tailleTitre = groupHolder.titre.getTextSize();
            groupHolder.point = (TextView) convertView.findViewById(R.id.Points);
            groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
            groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
            groupHolder.reset();
        }
        // NBA groups label the header column with the win-percentage string instead of the points
        // string.
        if ((this.children.get(groupPosition).get(0)).isNBA()) {
            groupHolder.point.setText(this.context.getString(R.string.classement_pourcentVictoire));
        } else {
            groupHolder.point.setText(this.context.getString(R.string.classement_pts));
        }
        final int groupId = groupPosition;
        groupHolder.titre.setText(this.children.get(groupPosition).get(0).getLibelleChampionnat());
        // Titles longer than 10 characters switch to the smaller group text size, others keep the
        // layout's size.
        if (this.children.get(groupPosition).get(0).getLibelleChampionnat().length() > 10) {
            groupHolder.titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimensionHelper.getClassementGroupSmallSize(this.context));
        } else {
            // This restores the saved pixel size because a recycled header may still carry the
            // smaller size set for an earlier long title.
            groupHolder.titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, groupHolder.tailleTitre);
        }
        // The same imgPays flag is used for every group, since this adapter holds only one country
        // image.
        String uri = ImageDownloader.getImageUri(this.context.getApplicationContext(), "pays/", imgPays, this.idSport);
        // A name equal to the sport's default drawable name is not loaded from a URI.
        if (!imgPays.trim().equals(ImageDownloader.getDefaultPaysDrawableName(this.idSport))) {
            ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, ImageDownloader.getDisplayOptions(this.idSport));
        } else {
            // Any pending load for this recycled ImageView is cancelled before the default image
            // is set, so a late download cannot overwrite it.
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
            groupHolder.drapeau.setImageBitmap(null);
            groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(this.idSport));
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // The championship star appears only when the first team has a nonzero
        // getIdCoteChampionnat(), and its selected state comes from that team's
        // isFavoritesChampionnat().
        if (this.children.get(groupId).get(0).getIdCoteChampionnat() != 0) {
            groupHolder.favoris.setVisibility(View.VISIBLE);
            groupHolder.favoris.setSelected(this.children.get(groupId).get(0).isFavoritesChampionnat());
            groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (!v.isSelected()) {
                        // The add action also receives libellePays; both actions send the group's
                        // first team and its championship id as a string.
                        GCMIntentService.notifAction(context, new AddClassementChampAction(libellePays, ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
                    } else {
                        GCMIntentService.notifAction(context, new RemoveClassementChampAction(ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
                    }
                }
            });
        } else {
            children.get(groupId).get(0);
            groupHolder.favoris.setVisibility(View.INVISIBLE);
        }
        // On retourne la vue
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

    @Override
    public void clear() {
        // Both lists are emptied together so the group and child lists stay aligned.
        groupe.clear();
        children.clear();
    }

    /**
     * Caches the row's views in the inflated view's tag, so recycled rows avoid calling
     * findViewById again.
     */
    public static class ViewHolder {

        TextView numero;
        TextView equipe;
        TextView points;
        TextView joues;
        TextView gagnes;
        TextView perdus;
        TextView diff;
        ImageView favoris;

        /**
         * Clears every text and makes the star visible again, because getChildView may hide the
         * star on the row it reuses.
         */
        public void reset() {
            numero.setText("");
            equipe.setText("");
            points.setText("");
            joues.setText("");
            gagnes.setText("");
            perdus.setText("");
            diff.setText("");
            this.favoris.setVisibility(View.VISIBLE);

        }
    }

    /**
     * tailleTitre holds the title size in pixels, read once when the header is inflated.
     */
    public static class ViewHolderGroup {

        TextView titre;
        float tailleTitre;
        TextView point;
        ImageView drapeau;
        ImageView favoris;

        public void reset() {
            this.favoris.setVisibility(View.VISIBLE);
            this.titre.setText("");
            // The points label is checked for null before it is cleared; the other fields are used
            // as they are.
            if (this.point != null) {
                this.point.setText("");
            }
        }
    }

    @Override
    public ArrayList<Equipe> getChildren() {
        return null;
    }

    @Override
    public void notifyData() {
        // Only the first team of each group is updated, because getGroupView reads the
        // championship favourite state from get(0).
        for (int i = 0; i < children.size(); i++) {
            Equipe equipe = this.children.get(i).get(0);
            // The flag is set to true only when Cache lists this championship's id among the
            // favourites for the sport instance matching idSport; in every other case it is set to
            // false.
            if (Cache.getInstance(this.context.getApplicationContext()).containsChampionnatFavoris(equipe.getIdCoteChampionnat(),
                    Cache.getInstance(this.context.getApplicationContext()).getSportInstance(idSport))) {
                equipe.setFavoritesChampionnat(true);
            } else {
                equipe.setFavoritesChampionnat(false);
            }
        }
        // Redraws the visible headers so the stars match the flags just refreshed.
        notifyDataSetChanged();
    }
}
