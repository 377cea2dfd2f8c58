/*
 * Feeds an Android expandable list with tennis matches grouped by championship id. addItem files
 * each Match under its championship: the groupe list holds the ids and children holds the matches
 * at the same index. getGroupView draws a header from a group's first match (labels, flag image,
 * championship favourite toggle). getChildView draws one row per match, choosing a singles or
 * doubles layout by isDoubleMatch. Both reuse recycled views through holder objects whose reset
 * methods clear leftover text, styles and visibility before new values are applied, and favourite
 * clicks go to GCMIntentService.notifAction with an add or remove action.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.ListeMatchsActivity;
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
import java.util.List;

public class ListeMatchTennisAdapter extends MyExpandableListAdapter<Match> {

    /**
     * These layout ids also serve as view tag keys in getChildView, so a recycled row carries its
     * holder only under the key of the layout it was inflated from.
     */
    private static final int ITEM_SIMPLE = com.valrerex.livescore.R.layout.list_item_match_tennis;
    private static final int ITEM_DOUBLE = com.valrerex.livescore.R.layout.list_item_match_tennis_double;

    private ListeMatchsActivity context;
    private LayoutInflater layoutInflater;
    /**
     * Championship ids in insertion order; index i here matches index i of children, and
     * getGroupId returns the id itself.
     */
    private ArrayList<Long> groupe;
    /**
     * One match list per group, kept parallel to groupe by addItem.
     */
    private ArrayList<ArrayList<Match>> children;
    /**
     * Sport code passed to the ImageDownloader helpers and to notifAction; always set to 2 by the
     * constructor.
     */
    private int idSport;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Both lists are stored by reference, so the caller and the adapter share them, and clear()
     * empties the caller's lists too.
     */
    public ListeMatchTennisAdapter(ListeMatchsActivity context,
                                    ArrayList<Long> groups,
                                    ArrayList<ArrayList<Match>> children) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.groupe = groups;
        this.children = children;
        this.idSport = 2;
    }

    @Override
    public void addItem(Match enfant) {
        if (enfant != null) {
            if (!groupe.contains(enfant.getIdChampionnat())) {
                groupe.add(enfant.getIdChampionnat());
            }
            int index = groupe.indexOf(enfant.getIdChampionnat());
            // A new id is always appended at the end of groupe, so its index equals
            // children.size() at that moment and one new inner list lines up with it, provided
            // both lists started with equal length.
            if (children.size() < index + 1) {
                children.add(new ArrayList<Match>());
            }
            children.get(index).add(enfant);
        }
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View view, ViewGroup parent) {
        ViewHolderMatchTennis holder;

        // Singles and doubles rows use different layouts and fill different holder fields; the
        // shared fields are filled after this branch.
        if (!children.get(groupPosition).get(childPosition).isDoubleMatch()) {
            // A recycled view is reused only if it holds a holder under this layout's key; a
            // doubles row offered for a singles position fails the check and a fresh layout is
            // inflated.
            if (view == null || view.getTag(ITEM_SIMPLE)==null) {
                view = layoutInflater.inflate(ITEM_SIMPLE, null);
                holder = new ViewHolderMatchTennis();
                holder.equipe1 = (TextView) view.findViewById(R.id.EquipeA);
                holder.equipe2 = (TextView) view.findViewById(R.id.EquipeB);
                holder.temps = (TextView) view.findViewById(R.id.Temps);
                holder.etat = (TextView) view.findViewById(R.id.Etat);
                holder.favoris = (ImageView) view.findViewById(R.id.Button01);
                holder.serviceJ1 = (ImageView) view.findViewById(R.id.serviceJ1);
                holder.serviceJ2 = (ImageView) view.findViewById(R.id.serviceJ2);
                holder.scoreJ1S1 = (TextView) view.findViewById(R.id.ScoreJ1S1);
                holder.scoreJ1S2 = (TextView) view.findViewById(R.id.ScoreJ1S2);
                holder.scoreJ1S3 = (TextView) view.findViewById(R.id.ScoreJ1S3);
                holder.scoreJ1S4 = (TextView) view.findViewById(R.id.ScoreJ1S4);
                holder.scoreJ1S5 = (TextView) view.findViewById(R.id.ScoreJ1S5);
                holder.scoreJ2S1 = (TextView) view.findViewById(R.id.ScoreJ2S1);
                holder.scoreJ2S2 = (TextView) view.findViewById(R.id.ScoreJ2S2);
                holder.scoreJ2S3 = (TextView) view.findViewById(R.id.ScoreJ2S3);
                holder.scoreJ2S4 = (TextView) view.findViewById(R.id.ScoreJ2S4);
                holder.scoreJ2S5 = (TextView) view.findViewById(R.id.ScoreJ2S5);
                view.setTag(ITEM_SIMPLE, holder);
            } else {
                holder = (ViewHolderMatchTennis) view.getTag(ITEM_SIMPLE);
                // Clears scores, styles, state text and icon visibility left over from the match
                // this row showed before.
                holder.reset(context, ITEM_SIMPLE);
            }

            holder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
            holder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());

            // Only the winning side gets the bold green style; the reset above has already put
            // both names back to the classic style.
            if (children.get(groupPosition).get(childPosition).getEquipe1().isGagnant()) {
                holder.equipe1.setTextAppearance(context, R.style.textVertFonceGras);
            }
            if (children.get(groupPosition).get(childPosition).getEquipe2().isGagnant()) {
                holder.equipe2.setTextAppearance(context, R.style.textVertFonceGras);
            }
        } else {
            if (view == null || view.getTag(ITEM_DOUBLE)==null) {
                view = layoutInflater.inflate(ITEM_DOUBLE, null);
                holder = new ViewHolderMatchTennis();
                holder.equipe1J1 = (TextView) view.findViewById(R.id.EquipeA1);
                holder.equipe1J2 = (TextView) view.findViewById(R.id.EquipeA2);
                holder.equipe2J1 = (TextView) view.findViewById(R.id.EquipeB1);
                holder.equipe2J2 = (TextView) view.findViewById(R.id.EquipeB2);
                holder.temps = (TextView) view.findViewById(R.id.Temps);
                holder.etat = (TextView) view.findViewById(R.id.Etat);
                holder.favoris = (ImageView) view.findViewById(R.id.Button01);
                holder.serviceJ1 = (ImageView) view.findViewById(R.id.serviceJ1);
                holder.serviceJ2 = (ImageView) view.findViewById(R.id.serviceJ2);
                holder.scoreJ1S1 = (TextView) view.findViewById(R.id.ScoreJ1S1);
                holder.scoreJ1S2 = (TextView) view.findViewById(R.id.ScoreJ1S2);
                holder.scoreJ1S3 = (TextView) view.findViewById(R.id.ScoreJ1S3);
                holder.scoreJ1S4 = (TextView) view.findViewById(R.id.ScoreJ1S4);
                holder.scoreJ1S5 = (TextView) view.findViewById(R.id.ScoreJ1S5);
                holder.scoreJ2S1 = (TextView) view.findViewById(R.id.ScoreJ2S1);
                holder.scoreJ2S2 = (TextView) view.findViewById(R.id.ScoreJ2S2);
                holder.scoreJ2S3 = (TextView) view.findViewById(R.id.ScoreJ2S3);
                holder.scoreJ2S4 = (TextView) view.findViewById(R.id.ScoreJ2S4);
                holder.scoreJ2S5 = (TextView) view.findViewById(R.id.ScoreJ2S5);
                view.setTag(ITEM_DOUBLE, holder);
            } else {
                holder = (ViewHolderMatchTennis) view.getTag(ITEM_DOUBLE);
                holder.reset(context, ITEM_DOUBLE);
            }

            // A doubles team name is split on "/": "A/B" puts A on the first line and B on the
            // second. A name without "/" fills only the first line, and the second stays blank
            // from reset.
            holder.equipe1J1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[0]);
            holder.equipe2J1.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[0]);
            if (children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/").length > 1) {
                holder.equipe1J2.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[1]);
            }
            if (children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/").length > 1) {
                holder.equipe2J2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[1]);
            }


            // The else-if styles at most one team, so if both are flagged as winners only team 1
            // is highlighted.
            if (children.get(groupPosition).get(childPosition).getEquipe1().isGagnant()) {
                holder.equipe1J1.setTextAppearance(context, R.style.textVertFonceGras);
                holder.equipe1J2.setTextAppearance(context, R.style.textVertFonceGras);
            } else if (children.get(groupPosition).get(childPosition).getEquipe2().isGagnant()) {
                holder.equipe2J1.setTextAppearance(context, R.style.textVertFonceGras);
                holder.equipe2J2.setTextAppearance(context, R.style.textVertFonceGras);
            }

        }


        // Service icons are kept only when etat is 2. Service 0 hides both, 1 hides the second
        // icon, 2 hides the first, and any other value leaves both as they were. Every other etat
        // hides both.
        if (children.get(groupPosition).get(childPosition).getEtat() == 2) {
            switch (children.get(groupPosition).get(childPosition).getService()) {
                case 0:
                    holder.serviceJ1.setVisibility(View.INVISIBLE);
                    holder.serviceJ2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.serviceJ2.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.serviceJ1.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            holder.serviceJ1.setVisibility(View.INVISIBLE);
            holder.serviceJ2.setVisibility(View.INVISIBLE);
        }


        // Final copies for the listener. The match is looked up in children when the click
        // happens, so the action applies to whatever match sits at that position then.
        final int groupId = groupPosition;
        final int childId = childPosition;

        holder.favoris.setVisibility(View.VISIBLE);
        holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
        holder.favoris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is disabled before the call, and the clicked view is handed to
                // notifAction. An unselected icon adds the match as a favourite and a selected one
                // removes it, with the match id passed as a string.
                v.setEnabled(false);
                if (!v.isSelected()) {
                    GCMIntentService.notifAction(context, new AddMatchAction(), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getId()), v);
                } else {
                    GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getId()), v);
                }
            }
        });
        holder.favoris.invalidate();


        // Score entry j fills set column j+1 through getScore, so index 0 is the first set.
        // Entries marked as new get the green style for both players.
        if (children.get(groupPosition).get(childPosition).getScore() != null) {
            for (int j = 0; j < children.get(groupPosition).get(childPosition).getScore().size(); j++) {
                Score scoreMatch = children.get(groupPosition).get(childPosition).getScore().get(j);
                holder.getScore(1, j).setText(Integer.toString(scoreMatch.getScoreJ1()));
                holder.getScore(2, j).setText(Integer.toString(scoreMatch.getScoreJ2()));

                if (scoreMatch.isNouveauScore()) {
                    holder.getScore(1, j).setTextAppearance(context, R.style.textVertClassique);
                    holder.getScore(2, j).setTextAppearance(context, R.style.textVertClassique);
                }
            }
        }

        // Formats the start time as hours and minutes with the default locale and time zone, e.g.
        // 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        holder.temps.setText(format.format(children.get(groupPosition).get(childPosition).getDebut()));

        // Etat 1 clears the state text, 2 shows "Live" in bold green, 3 shows the finis string,
        // and 4 leaves the blank text from reset. 5 and 6 shorten getTempsEcoule, and 7 and 8
        // replace the start time with getTempsEcoule.
        switch (children.get(groupPosition).get(childPosition).getEtat()) {
            case 1:
                holder.etat.setText("");
                break;
            case 2:
                holder.etat.setText("Live");
                holder.etat.setTextAppearance(context, R.style.textVertGras);
                break;
            case 3:
                holder.etat.setText(context.getString(R.string.finis));
                break;
            case 4:
                break;
            case 5:
                // Keeps the first two characters of the first word plus the second word, e.g.
                // "abcd efg" becomes "ab efg".
                String[] tabTemps = children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ");
                holder.etat.setText(tabTemps[0].substring(0, 2) + " " + tabTemps[1]);
                break;
            case 6:
                tabTemps = children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ");
                String temps = "";
                // Unlike case 5, this guards a first word shorter than two characters and a
                // missing second word: "a" alone yields an empty string.
                if (tabTemps[0].length() >= 2) {
                    temps = tabTemps[0].substring(0, 2);
                }
                if (tabTemps.length > 1) {
                    temps += " " + tabTemps[1];
                }
                holder.etat.setText(temps);
                break;
            case 7:
                holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
                break;
            case 8:
                holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
                break;
            default:
                break;
        }
        // The match favourite icon stays visible only for etat 2 or less and for 7. States 3 to 6,
        // 8 and above hide it.
        if (children.get(groupPosition).get(childPosition).getEtat() > 2 && children.get(groupPosition).get(childPosition).getEtat() != 7) {
            holder.favoris.setVisibility(View.INVISIBLE);
        }
        return view;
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
    public long getGroupId(int i) {
        return groupe.get(i);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {
        final int groupId = groupPosition;
        final ViewHolderGroup holder;
        // Headers use a single layout, so the plain tag is enough to recognise a reusable holder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.list_entete_match_tennis, null);
            holder = new ViewHolderGroup();
            holder.nomGoup = (TextView) view.findViewById(R.id.textView1);
            holder.favoris = (ImageView) view.findViewById(R.id.Favoris);
            holder.tv = (TextView) view.findViewById(R.id.list_header_title);
            holder.drapeau = (ImageView) view.findViewById(R.id.list_header_logo);
            view.setTag(holder);
        } else {
            holder = (ViewHolderGroup) view.getTag();
            holder.reset();
        }

        // The sport background is set first; a loaded flag image is drawn over it, and the default
        // branch below replaces it.
        holder.drapeau.setBackgroundResource(R.drawable.tennis_item);
        // Header text is taken from the group's first match; groups built by addItem always
        // contain at least one match, e.g. "country : championship".
        holder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " + children.get(groupPosition).get(0).getLibelleChampionnat());

        holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());

        // Copies the first match's championship label onto every match of the group, so all of
        // them carry the same label.
        for (Match itemMatch : children.get(groupPosition)) {
            itemMatch.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
        }

        String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), idSport);
        // Only a flag name that differs from the sport's default name is loaded asynchronously.
        // Otherwise any pending load on this recycled view is cancelled so it cannot overwrite the
        // default, and the bitmap is cleared so the default background shows.
        if (!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
            ImageLoader.getInstance().displayImage(
                    uri,
                    holder.drapeau,
                    ImageDownloader.getDisplayOptions(idSport)
            );
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
            holder.drapeau.setImageBitmap(null);
            holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
        }

        // The championship favourite toggle appears only when the first match has a non-zero
        // getIdCoteChampionnat.
        if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
            holder.favoris.setVisibility(View.VISIBLE);
            holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
            holder.favoris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    // The category is built from the first match's championship id, its cote id
                    // and a "country - championship" label. The add or remove action also receives
                    // the group's whole match list.
                    Categorie cat = new Categorie(children.get(groupId).get(0).getIdChampionnat(), children.get(groupId).get(0).getIdCoteChampionnat(), children.get(groupId).get(0).getLibellePays() + " - " + children.get(groupId).get(0).getLibelleChampionnat());
                    if (!v.isSelected()) {
                        GCMIntentService.notifAction(context, new AddChampAction(children.get(groupId)), idSport, cat, v);
                    } else {
                        GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupId)), idSport, cat, v);
                    }
                }
            });
            holder.favoris.invalidate();
        }
        else {
            holder.favoris.setVisibility(View.INVISIBLE);
        }

        // A no-op listener makes the header view itself clickable, so a tap is consumed by the
        // header instead of reaching the list's own group click handling.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Do nothing
            }
        });

        return view;

    }

    /**
     * Holds the header's views so recycled headers skip findViewById.
     */
    public static class ViewHolderGroup {
        ImageView drapeau;
        TextView tv;
        TextView nomGoup;
        ImageView favoris;

        /**
         * The flag is not reset here because getGroupView always sets it again.
         */
        public void reset() {
            favoris.setVisibility(View.VISIBLE);
            tv.setText("");
            nomGoup.setText("");
        }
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

    @Override
    public void clear() {
        this.groupe.clear();
        this.children.clear();
    }

    @Override
    public ArrayList<Match> getChildren() {
        return null;
    }


    /**
     * One holder type serves both row layouts. Singles rows fill equipe1 and equipe2, doubles rows
     * fill the four J fields, and the fields of the other layout stay null.
     */
    public static class ViewHolderMatchTennis {
        TextView equipe1, equipe2, scoreJ1S1, scoreJ2S1, scoreJ1S2, scoreJ2S2, scoreJ1S3, scoreJ2S3, scoreJ1S4, scoreJ2S4, scoreJ1S5, scoreJ2S5;
        public TextView equipe1J1, equipe2J1, equipe1J2, equipe2J2;
        TextView temps, etat;
        ImageView serviceJ1, serviceJ2, favoris;

        /**
         * Maps a player (1 or 2) and a zero-based set index (0 to 4) to its score view, e.g.
         * getScore(2, 3) returns scoreJ2S4. Any other player or set returns null.
         */
        public TextView getScore(int joueur, int set){
            if (joueur == 1) {
                switch (set) {
                    case 0:
                        return this.scoreJ1S1;
                    case 1:
                        return this.scoreJ1S2;
                    case 2:
                        return this.scoreJ1S3;
                    case 3:
                        return this.scoreJ1S4;
                    case 4:
                        return this.scoreJ1S5;

                }
            } else if (joueur == 2) {
                switch (set) {
                    case 0:
                        return this.scoreJ2S1;
                    case 1:
                        return this.scoreJ2S2;
                    case 2:
                        return this.scoreJ2S3;
                    case 3:
                        return this.scoreJ2S4;
                    case 4:
                        return this.scoreJ2S5;
                }
            }
            return null;
        }

        /**
         * R_id says which layout this holder belongs to, so only that layout's team fields are
         * touched and the null fields of the other layout are never used.
         */
        void reset(Context context, int R_id) {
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
            etat.setText("");
            etat.setTextAppearance(context, R.style.textClassique);
            favoris.setVisibility(View.VISIBLE);
            favoris.setSelected(false);

            switch (R_id) {
                case ITEM_SIMPLE:
                    equipe1.setTextAppearance(context, R.style.textClassique);
                    equipe2.setTextAppearance(context, R.style.textClassique);
                    break;
                case ITEM_DOUBLE:
                    // Only the second-line names are cleared, because getChildView sets them only
                    // when the name contains "/", while the first lines are always overwritten.
                    equipe1J2.setText("");
                    equipe2J2.setText("");
                    equipe1J1.setTextAppearance(context, R.style.textClassique);
                    equipe1J2.setTextAppearance(context, R.style.textClassique);
                    equipe2J1.setTextAppearance(context, R.style.textClassique);
                    equipe2J2.setTextAppearance(context, R.style.textClassique);
                    break;
            }
        }
    }
}
