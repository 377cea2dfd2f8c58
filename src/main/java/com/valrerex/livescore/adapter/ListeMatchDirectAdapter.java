/*
 * Backs an expandable list of matches grouped by championship. `groupe` holds championship ids in
 * display order, and `children` holds, at the same index, the matches of that championship.
 * `addItem` keeps the two lists aligned by index. `getGroupView` reads each header's country,
 * championship, flag, group name and favourite state from the group's first match, so every group
 * needs at least one match. `getChildView` binds a recycled row with teams, score and a time label
 * chosen by match state, and both views wire favourite buttons that disable themselves and
 * dispatch an add or remove action through `GCMIntentService.notifAction`.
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
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.favoris.AddChampAction;
import com.valrerex.livescore.favoris.AddMatchAction;
import com.valrerex.livescore.favoris.RemoveChampAction;
import com.valrerex.livescore.favoris.RemoveMatchAction;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListeMatchDirectAdapter extends MyExpandableListAdapter<Match> {

    /**
     * Caches a match row's subviews in the row's tag so recycled rows skip the `findViewById`
     * lookups.
     */
    public static class ViewHolder {
        TextView temps;
        TextView equipe1;
        TextView equipe2;
        TextView scoreTiret;
        TextView scoreJ1;
        TextView scoreJ2;
        ImageView favoris;

        /**
         * Recycled rows must be reset first because `getChildView` switches to the green or bold
         * styles only in some cases. Without this, a row could keep a previous match's highlight,
         * score or time.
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

    public static class ViewHolderGroup {
        TextView tv;
        TextView nomGoup;
        ImageView drapeau;
        ImageView favoris;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    private CustomActivity context;

    /**
     * Index i of this list and index i of `children` describe the same championship, and every
     * method that takes a group position relies on that pairing.
     */
    private ArrayList<Long> groupe;
    private ArrayList<ArrayList<Match>> children;
    private LayoutInflater layoutInflater;
    private Sport sport;

    public ArrayList<Long> getGroupe() {
        return groupe;
    }

    /**
     * Replaces only the group list. The caller must also supply a `children` list aligned with it,
     * or group positions will point at the wrong matches.
     */
    public void setGroupe(final ArrayList<Long> groups) {
        this.groupe = groups;
    }

    public void setChildren(final ArrayList<ArrayList<Match>> children) {
        this.children = children;
    }

    /**
     * Both lists are stored as given rather than copied, so `addItem` and `clear` change the
     * caller's lists too.
     */
    public ListeMatchDirectAdapter(CustomActivity context, final ArrayList<Long> groups, final ArrayList<ArrayList<Match>> children, final Sport sport) {
        super();
        this.context = context;
        this.groupe = groups;
        this.children = children;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.sport = sport;
    }

    @Override
    public void addItem(Match match) {
        // For example, with `groupe` = [10] and `children` = [[m1]], a match from championship 20
        // appends 20 and gets index 1. Since `children` has size 1 < 2, a new list is added and
        // the match goes there. A later match from championship 10 gets index 0 and adds no list.
        if (!this.groupe.contains(match.getIdChampionnat())) {
            this.groupe.add(match.getIdChampionnat());
        }
        // `indexOf` compares the boxed `Long` ids with `equals`, so equal ids match by value, not
        // by identity.
        final int index = this.groupe.indexOf(match.getIdChampionnat());
        if (this.children.size() < index + 1) {
            this.children.add(new ArrayList<Match>());
        }
        this.children.get(index).add(match);
    }

    public Object getChild(final int groupPosition, final int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * The id is the row's position within its group, so the same id repeats across groups.
     */
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_match_foot, null);
            holder = new ViewHolder();
            holder.temps = convertView.findViewById(R.id.Temps);
            holder.equipe1 = convertView.findViewById(R.id.EquipeA);
            holder.scoreJ1 = convertView.findViewById(R.id.ScoreJ1);
            holder.scoreJ2 = convertView.findViewById(R.id.ScoreJ2);
            holder.scoreTiret = convertView.findViewById(R.id.ScoreTiret);
            holder.equipe2 = convertView.findViewById(R.id.EquipeB);
            holder.favoris = convertView.findViewById(R.id.Button01);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Only recycled rows are reset. A freshly inflated row starts from the layout's own
            // text and styles.
            holder.reset(context);
        }
        final Match match = (Match) getChild(groupPosition, childPosition);
        // The stored favourite flag sets the button state, and the click handler later reads that
        // state to choose between add and remove.
        holder.favoris.setSelected(match.isFavorites());
        // The listener is replaced on every bind so it captures this row's current match, not the
        // match the recycled view showed before.
        holder.favoris.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Disabling the button before dispatch blocks repeated taps. The view itself is
                // passed to `notifAction` along with the match and its id as a string.
                v.setEnabled(false);
                if (!v.isSelected()) {
                    GCMIntentService.notifAction(context, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
                } else {
                    GCMIntentService.notifAction(context, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
                }
            }
        });

        holder.favoris.invalidate();
        holder.equipe1.setText(DimensionHelper.getListeMatchItemLabel(context, match.getEquipe1().getNom()));
        holder.equipe2.setText(DimensionHelper.getListeMatchItemLabel(context, match.getEquipe2().getNom()));

        // Only the first score entry is used. Its new-score flag colours the score and dash green,
        // and `reset` undoes this on reuse.
        if (match.getScore() != null && match.getScore().size() > 0 && match.getScore().get(0).isNouveauScore()) {
            holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
            holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
            holder.scoreTiret.setTextAppearance(context, R.style.textVertClassique);
        }

        if (match.getScore() != null && match.getScore().size() > 0) {
            holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
            holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
        }
        // `HH:mm` gives a 24-hour hour and minute of the start time, used only for state 1.
        DateFormat df = new SimpleDateFormat("HH:mm");
        // time label depends on the match state code
        switch (match.getEtat()) {
        // State 1 shows the start time, state 2 shows elapsed time in bold green, and states 3, 7
        // and 8 show elapsed time plainly. States 5 and 6 are shortened. Any other state leaves
        // the label as `reset` or the layout left it.
        case 1:
            holder.temps.setText(df.format(match.getDebut()));
            break;
        case 2:
            holder.temps.setText(match.getTempsEcoule());
            holder.temps.setTextAppearance(context, R.style.textVertGras);
            break;
        case 3:
            holder.temps.setText(match.getTempsEcoule());
            break;
        case 5:
            // Keeps the first two characters of the first space-separated token plus the second
            // token, so "abcd efg" becomes "ab efg". The text must have at least two tokens and a
            // first token of two or more characters, or `split` indexing or `substring` throws.
            holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " "
                    + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
            break;
        case 6:
            holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " "
                    + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
            break;
        case 7:
            holder.temps.setText(match.getTempsEcoule());
            break;
        case 8:
            holder.temps.setText(match.getTempsEcoule());
            break;
        default:
            break;
        }

        return convertView;
    }

    public int getChildrenCount(final int groupPosition) {
        return children.get(groupPosition).size();
    }

    public Object getGroup(final int groupPosition) {
        return groupe.get(groupPosition);
    }

    public int getGroupCount() {
        return groupe.size();
    }

    /**
     * The group id is the championship id itself, so it stays tied to the championship when groups
     * are reordered.
     */
    public long getGroupId(final int groupPosition) {
        return groupe.get(groupPosition);
    }

    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolderGroup groupHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
            groupHolder = new ViewHolderGroup();
            groupHolder.favoris = convertView.findViewById(R.id.Favoris);
            groupHolder.tv = convertView.findViewById(R.id.list_header_title);
            groupHolder.drapeau = convertView.findViewById(R.id.list_header_logo);
            groupHolder.nomGoup = convertView.findViewById(R.id.textView1);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }
        convertView.setTag(groupHolder);
        // Header text is built from the first match of the group as "country : championship", so
        // an empty child list would throw here.
        groupHolder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " + children.get(groupPosition).get(0).getLibelleChampionnat());

        String uri = ImageDownloader.getImageUri(this.context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), sport.id);

        // The flag is loaded asynchronously only when its image name differs from the sport's
        // default flag name. Otherwise the default drawable is shown.
        if (!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(sport.id))) {
            ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, ImageDownloader.getDisplayOptions(sport.id));
        } else {
            // Cancelling the pending load matters on recycled headers, where an earlier request
            // for another country could still finish and overwrite the default flag.
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
            // Clearing the bitmap lets the default background drawable set below show through.
            groupHolder.drapeau.setImageBitmap(null);

            groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(sport.id));
        }

        int groupId = groupPosition;
        groupHolder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());

        // Only championships with a non-zero `idCoteChampionnat` can be followed. Otherwise the
        // button is made invisible, which still keeps its layout space.
        if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
            groupHolder.favoris.setVisibility(View.VISIBLE);
            groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
            groupHolder.favoris.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    v.setEnabled(false);
                    // The category label joins country and championship with " - ", unlike the
                    // header, which uses " : ".
                    Categorie cat = new Categorie(children.get(groupId).get(0).getIdChampionnat(), children.get(groupId).get(0).getIdCoteChampionnat(), children.get(groupId).get(0).getLibellePays() + " - "
                            + children.get(groupId).get(0).getLibelleChampionnat());
                    if (!v.isSelected()) {
                        // The whole match list of the group is handed to the action together with
                        // the category and the tapped view.
                        GCMIntentService.notifAction(context, new AddChampAction(children.get(groupId)), sport.id, cat, v);
                    } else {
                        GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupId)), sport.id, cat, v);
                    }
                }
            });

            groupHolder.favoris.invalidate();
        } else {
            groupHolder.favoris.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids hold for groups, whose ids are championship ids, but child ids are only
        // positions within a group.
        return true;
    }

    public boolean isChildSelectable(final int arg0, final int arg1) {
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
        // Both lists are emptied in place, so callers holding these references see them cleared as
        // well.
        this.groupe.clear();
        this.children.clear();
    }

    @Override
    public ArrayList<Match> getChildren() {
        return null;
    }
}
