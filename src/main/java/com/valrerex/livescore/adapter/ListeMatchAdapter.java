/*
 * Shows matches in an expandable list grouped by championship id, with one header per championship
 * and one row per match. addItem keeps the id list and the match lists aligned by index, so every
 * group holds at least one match. Headers read their label, country flag and favourite data from
 * the group's first match. Child rows show the teams, the first score and a time text chosen by
 * the match state. Both views reuse recycled rows through holders stored as view tags. Favourite
 * buttons on matches and championships build an add or remove action and pass it to
 * GCMIntentService.notifAction together with the clicked view.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.ListeMatchsActivity;
import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;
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

/**
 * Adapter qui affiche la liste des matchs regroupés par championnat.
 */
public class ListeMatchAdapter extends MyExpandableListAdapter<Match> {
    private LayoutInflater layoutInflater;
    private ListeMatchsActivity context;


    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Les identifiants des championnats de la liste.
     */
    private ArrayList<Long> groupe;
    /**
     * Les matchs de la liste.
     */
    private ArrayList<ArrayList<Match>> children;

    /**
     * Le sport.
     */
    private Sport sport;

    /**
     * Constructeur de la classe.
     *
     * @param context  le context.
     * @param groups   la liste des championnats.
     * @param children la liste des matches.
     */
    public ListeMatchAdapter(
            ListeMatchsActivity context,
            ArrayList<Long> groups,
            ArrayList<ArrayList<Match>> children,
            Sport aSport) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        this.groupe = groups;
        this.children = children;
        this.sport = aSport;
    }

    @Override
    public void addItem(Match data) {
        // A null match is ignored, so no empty group is ever created.
        if (data != null) {

            if (!groupe.contains(data.getIdChampionnat()))
                groupe.add(data.getIdChampionnat());

            // The new group's index always equals the current size of children, so exactly one
            // empty list is appended before the match is added.
            int index = groupe.indexOf(data.getIdChampionnat());
            if (children.size() < index + 1) {
                children.add(new ArrayList<Match>());
            }
            children.get(index).add(data);
        }
    }

    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(
            final int groupPosition,
            final int childPosition,
            boolean isLastChild,
            View convertView,
            ViewGroup parent) {
        final ViewHolderMatch holderMatch;

        // With no recycled view, the layout is inflated once and its widgets are found and cached
        // in a holder stored as the view tag.
        if (convertView == null) {
            final int layout = R.layout.list_item_match_foot;
            convertView = layoutInflater.inflate(layout, null);

            holderMatch = new ViewHolderMatch();

            holderMatch.temps = (TextView) convertView.findViewById(R.id.Temps);
            holderMatch.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
            holderMatch.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
            holderMatch.scoreTiret = (TextView) convertView.findViewById(R.id.ScoreTiret);
            holderMatch.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
            holderMatch.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
            holderMatch.favoris = (ImageView) convertView.findViewById(R.id.Button01);

            convertView.setTag(holderMatch);
        } else {
            // A recycled row still carries the text, styles and button state of its previous
            // match, so reset clears them before the new values are applied.
            holderMatch = (ViewHolderMatch) convertView.getTag();
            holderMatch.reset(context);
        }

        final Match match = (Match) getChild(groupPosition, childPosition);

        // The button's selected state mirrors match.isFavorites(), and the click handler reads
        // that state back to choose between adding and removing.
        holderMatch.favoris.setSelected(match.isFavorites());
        holderMatch.favoris.invalidate();
        holderMatch.favoris.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The button is disabled before the action is sent, and the same view is passed to
                // notifAction.
                v.setEnabled(false);

                // Ajoute ou retire le match des favoris selon l'etat du bouton.

                if (!v.isSelected()) {
                    GCMIntentService.notifAction(context,
                            new AddMatchAction(),
                            sport.id,
                            match,
                            Long.toString(match.getId()),
                            v);
                } else {
                    GCMIntentService.notifAction(context,
                            new RemoveMatchAction(),
                            sport.id,
                            match,
                            Long.toString(match.getId()),
                            v);
                }
            }
        });

        holderMatch.equipe1.setText(DimensionHelper.getListeMatchItemLabel(this.context, match.getEquipe1().getNom()));
        holderMatch.equipe2.setText(DimensionHelper.getListeMatchItemLabel(this.context, match.getEquipe2().getNom()));

        // Only the first entry of the score list is shown; with no scores, the fields stay empty
        // after a reset.
        if ((match.getScore() != null) && (match.getScore().size() > 0)) {
            holderMatch.scoreJ1.setText(Integer.toString(((Score) match.getScore().get(0)).getScoreJ1()));
            holderMatch.scoreJ2.setText(Integer.toString(((Score) match.getScore().get(0)).getScoreJ2()));
        }

        // A first score flagged as new switches both numbers and the dash to the green style;
        // reset restores the normal style when the row is reused.
        if ((match.getScore() != null)
                && (match.getScore().size() > 0)
                && ((Score) match.getScore().get(0)).isNouveauScore()) {
            final int style = R.style.textVertClassique;
            holderMatch.scoreJ1.setTextAppearance(context, style);
            holderMatch.scoreJ2.setTextAppearance(context, style);
            holderMatch.scoreTiret.setTextAppearance(context, style);
        }

        // The time text depends on the state code: state 1 shows the start time as hours and
        // minutes, and states 2, 3, 4, 7 and 8 show the elapsed text directly.
        final DateFormat df = new SimpleDateFormat("HH:mm");
        switch (match.getEtat()) {
            case 1:
                holderMatch.temps.setText(df.format(match.getDebut()));
                break;
            case 2:
                holderMatch.temps.setText(match.getTempsEcoule());
                // State 2 also gets the bold green style, which reset undoes on reuse.
                holderMatch.temps.setTextAppearance(context, R.style.textVertGras);
                break;
            case 3:
                holderMatch.temps.setText(match.getTempsEcoule());
                break;
            case 4:
                holderMatch.temps.setText(match.getTempsEcoule());
                break;
            case 5:
                // States 5 and 6 keep the first two characters of the first space-separated word,
                // then the second word. For example, "ab123 cd" becomes "ab cd".
                holderMatch.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0]
                        .substring(0, 2)
                        + " "
                        + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
                break;
            case 6:
                holderMatch.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0]
                        .substring(0, 2)
                        + " "
                        + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
                break;
            case 7:

                holderMatch.temps.setText(match.getTempsEcoule());
                break;
            case 8:

                holderMatch.temps.setText(match.getTempsEcoule());
                break;
            default:
                break;
        }

        // The favourite button stays visible only for states 1, 2 and 7. For example, state 3
        // hides it, and reset makes it visible again on reuse.
        if (match.getEtat() > 2 && match.getEtat() != 7) {
            holderMatch.favoris.setVisibility(View.INVISIBLE);
        }

        return convertView;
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
    public long getGroupId(int groupPosition) {
        // The group id is the championship id rather than the position.
        return groupe.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final ViewHolderGroup groupHolder;

        if (convertView == null) {
            final int layout = R.layout.list_entete_match_foot;
            convertView = layoutInflater.inflate(layout, null);
            groupHolder = new ViewHolderGroup();
            groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
            groupHolder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
            groupHolder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
            groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        final int groupId = groupPosition;

        // Header text comes from the first match, which always exists because groups are created
        // only when a match is added.
        groupHolder.tv.setText(children.get(groupPosition).get(0).getLibellePays()
                + " : "
                + children.get(groupPosition).get(0).getLibelleChampionnat());
        groupHolder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());

        // Any non-zero idCoteChampionnat in the group is copied into the first match, so the last
        // non-zero one wins. Every match also receives the first match's championship label.
        for (final Match match : children.get(groupPosition)) {
            if (match.getIdCoteChampionnat() != 0) {
                children.get(groupPosition).get(0).setIdCoteChampionnat(match.getIdCoteChampionnat());
            }
            match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
        }

        final Context application = context.getApplicationContext();
        final String imgPays = children.get(groupPosition).get(0).getImgPays();
        final String baseUri = "pays/";
        // The flag URI is built from the application context, the "pays/" base, the match's image
        // name and the sport id.
        final String uri = ImageDownloader.getImageUri(application, baseUri, imgPays, sport.id);

        // A non-default image name is loaded asynchronously into the flag view.
        if (!children.get(groupPosition).get(0).getImgPays().trim().equals(
                ImageDownloader.getDefaultPaysDrawableName(sport.id))) {
            final DisplayImageOptions options = ImageDownloader.getDisplayOptions(sport.id);
            ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, options);
        } else {
            // For the default flag, any pending load on this recycled view is cancelled, so an
            // earlier championship's image cannot appear later. The old bitmap is then cleared and
            // the sport's default drawable is set as background.
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
            groupHolder.drapeau.setImageBitmap(null);
            groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(sport.id));
        }

        // The championship favourite button is shown only when a non-zero idCoteChampionnat was
        // found in the loop above.
        if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
            groupHolder.favoris.setVisibility(View.VISIBLE);
            groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());

            groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    v.setEnabled(false);

                    // On cree un objet categorie a partir du Match.
                    final long idChampionnat = children.get(groupId).get(0).getIdChampionnat();
                    final long idCote = children.get(groupId).get(0).getIdCoteChampionnat();
                    final String match = children.get(groupId).get(0).getLibellePays()
                            + " - "
                            + children.get(groupId).get(0).getLibelleChampionnat();
                    final Categorie cat = new Categorie(idChampionnat, idCote, match);

                    // Ajoute ou retire le championnat des favoris selon l'etat du bouton.
                    if (!v.isSelected()) {
                        // The action receives the whole list of the group's matches along with the
                        // category.
                        final AddChampAction champAction = new AddChampAction(children.get(groupId));
                        GCMIntentService.notifAction(context, champAction, sport.id, cat, v);
                    } else {
                        final RemoveChampAction champAction = new RemoveChampAction(children.get(groupId));
                        GCMIntentService.notifAction(context, champAction, sport.id, cat, v);
                    }
                }
            });
        } else {
            // Hidden rather than gone, so the header layout keeps its space.
            groupHolder.favoris.setVisibility(View.INVISIBLE);
        }

        groupHolder.favoris.invalidate();

        // The empty handler makes the header clickable and consumes its clicks.
        convertView.setOnClickListener(new View.OnClickListener() {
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
    public void onGroupCollapsed(int arg0) {
        super.onGroupCollapsed(arg0);
    }

    @Override
    public void onGroupExpanded(int arg0) {
        super.onGroupExpanded(arg0);
    }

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
     * Conteneur de donnees pour la ligne de match.
     *
     */
    public static class ViewHolderMatch {
        /**
         * Le temps.
         */
        TextView temps;
        /**
         * Le score du premier joueur.
         */
        TextView scoreJ1;
        /**
         * Un separateur entre les scores..
         */
        TextView scoreTiret;
        /**
         * Le score du second joueur.
         */
        TextView scoreJ2;
        /**
         * le nom de l'equipe A
         */
        TextView equipe1;
        /**
         * le nom de l'equipe B
         */
        TextView equipe2;
        /**
         * Le bouton aux favoris.
         */
        ImageView favoris;

        /**
         * Empties every text, restores the normal style on the scores, dash and time, and makes
         * the favourite button visible and unselected. getChildView then applies only what the new
         * match needs.
         */
        void reset(Context context) {
            this.temps.setText("");
            this.equipe1.setText("");
            this.equipe2.setText("");
            this.scoreJ1.setText("");
            this.scoreJ2.setText("");

            this.scoreJ1.setTextAppearance(context, R.style.textClassique);
            this.scoreJ2.setTextAppearance(context, R.style.textClassique);
            this.scoreTiret.setTextAppearance(context, R.style.textClassique);
            this.temps.setTextAppearance(context, R.style.textClassique);

            this.favoris.setVisibility(View.VISIBLE);
            this.favoris.setSelected(false);
        }
    }

    /**
     * Conteneur de donnees pour l'entete du championnat.
     *
     */
    public static class ViewHolderGroup {
        /**
         * le libelle du championnat.
         */
        TextView tv;
        /**
         * le bouton aux favoris.
         */
        ImageView favoris;
        /**
         * le nom du groupe.
         */
        TextView nomGoup;
        /**
         * le drapeau du pays.
         */
        ImageView drapeau;
    }
}
