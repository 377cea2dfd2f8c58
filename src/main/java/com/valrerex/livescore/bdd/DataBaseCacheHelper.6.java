package com.valrerex.livescore.bdd;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Commentaire;
import com.valrerex.livescore.entities.Cote;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Detail;
import com.valrerex.livescore.entities.Forme;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.ItemEquipe;
import com.valrerex.livescore.entities.JoueurFoot;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Pronostic;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.entities.Statistique;
import com.valrerex.livescore.views.Onglet;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Reads match, calendar and ranking data back from the local SQLite cache into entity objects.
 * Every query is DISTINCT over all columns, and the numeric ids are concatenated straight into the
 * WHERE clause. db must be open before any method runs.
 */
public class DataBaseCacheHelper {
    private SQLiteDatabase db;

    public boolean getFicheMatchTpsForts(long idLangue, Match resultat,
                                         Onglet onglet, int sport, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        ArrayList<Detail> listeDetails = new ArrayList<Detail>();
        // The cache row is fresh when it was written no more than time_refresh before
        // tempsEnmillis. For example, with now 100000, refresh 30000 and date_creation 75000,
        // 70000 <= 75000 holds and the cache is used; a date_creation of 60000 fails. A
        // time_refresh of 0 means the row never expires.
        Cursor cursor = db.query(true, "fm_tps_fort", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            // When several rows match, time_refresh and date_creation end up holding the last
            // row's values, and the freshness check uses those.
            do {
                listeDetails.add(new Detail(cursor.getInt(cursor.getColumnIndex("tfr_type")),
                        cursor.getString(cursor.getColumnIndex("tfr_texte")),
                        cursor.getString(cursor.getColumnIndex("tfr_tps")),
                        cursor.getInt(cursor.getColumnIndex("tfr_equipe")),
                        sport));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
            } while (cursor.moveToNext());
            // The details list is replaced only when rows exist. With no rows, resultat keeps its
            // previous details and the method returns false.
            resultat.setListeDetails(listeDetails);
        }
        cursor.close();
        // onglet's refresh time has already been overwritten by the cached value, even when this
        // returns false because the data is stale.
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    private TreeMap<Integer, Integer> getOnglets(long idMatch, long sport) {
        // Keyed by ordre_onglet, so iteration follows tab order. A duplicate ordre keeps the value
        // from the last row read.
        TreeMap<Integer, Integer> listeOnglet = new TreeMap<Integer, Integer>();
        Cursor cursor = db.query(true, "onglet", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + idMatch, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeOnglet.put(cursor.getInt(cursor.getColumnIndex("ordre_onglet")),
                        cursor.getInt(cursor.getColumnIndex("value_onglet")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeOnglet;
    }

    public ArrayList<DateCalendrier> getDateMatchs(ValreRex st, long idSport, long idLangue, long idPays) {

        ArrayList<DateCalendrier> listeDateMatchs = new ArrayList<DateCalendrier>();
        Cursor cursor = db.query(true, "date_matchs", new String[]{"*"}, "id_sport = " + idSport + " and id_pays = " + idPays, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeDateMatchs.add(new DateCalendrier(cursor.getString(cursor.getColumnIndex("libelle_date")),
                        cursor.getString(cursor.getColumnIndex("nb_match"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeDateMatchs;
    }

    public ArrayList<DateCalendrier> getDateMatchsFavoris(ValreRex st, long idSport, long idLangue, long idPays) {

        ArrayList<DateCalendrier> listeDateMatchs = new ArrayList<DateCalendrier>();
        Cursor cursor = db.query(true, "date_matchs_favoris", new String[]{"*"}, "id_sport = " + idSport + " and id_pays = " + idPays, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                listeDateMatchs.add(new DateCalendrier(cursor.getString(cursor.getColumnIndex("libelle_date")),
                        cursor.getString(cursor.getColumnIndex("nb_match"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeDateMatchs;
    }

    public ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigue) {

        ArrayList<DateCalendrier> listeDateMatchs = new ArrayList<DateCalendrier>();
        // idLigue is bound as a LIKE pattern without added wildcards. It matches exactly unless it
        // contains % or _, which then act as wildcards.
        Cursor cursor = db.query(true, "date_matchs", new String[]{"*"}, "id_sport = " + idSport + " and id_champ LIKE ?", new String[]{String.valueOf(idLigue)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                // This table path carries no match count, so the count is always an empty string.
                listeDateMatchs.add(new DateCalendrier(cursor.getString(cursor.getColumnIndex("libelle_date")), ""));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeDateMatchs;
    }


    public boolean getFicheMatchProno(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        // This table is keyed on _id rather than id_match, and only the first matching row is
        // read.
        Cursor cursor = db.query(true, "fm_prono", new String[]{"*"}, "id_sport = " + sport + " and _id = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            resultat.setCote1(new Pronostic(cursor.getString(cursor.getColumnIndex("cote_1")),
                    cursor.getString(cursor.getColumnIndex("cote_1_url")),
                    "", ""));
            resultat.setCoteN(new Pronostic(cursor.getString(cursor.getColumnIndex("cote_n")),
                    cursor.getString(cursor.getColumnIndex("cote_n_url")),
                    "", ""));
            resultat.setCote2(new Pronostic(cursor.getString(cursor.getColumnIndex("cote_2")),
                    cursor.getString(cursor.getColumnIndex("cote_2_url")),
                    "", ""));
            resultat.setJustification(cursor.getString(cursor.getColumnIndex("justification")));
            resultat.setConseil(cursor.getString(cursor.getColumnIndex("conseil")));
            resultat.setPronostiqueSportrend(cursor.getString(cursor.getColumnIndex("prono_st")));
            onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
            matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    public boolean getFicheMatchCompo(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        Cursor cursor = db.query(true, "fm_compo", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            // The old lineup is cleared only when cached rows exist. Each row yields one
            // ItemEquipe that pairs a player from each side.
            resultat.getListeJoueurs().clear();
            do {
                resultat.getListeJoueurs().add(new ItemEquipe(new JoueurFoot(cursor.getString(cursor.getColumnIndex("j1_nom")),
                        cursor.getInt(cursor.getColumnIndex("j1_num")),
                        cursor.getInt(cursor.getColumnIndex("j1_terrain")),
                        cursor.getInt(cursor.getColumnIndex("j1_action"))),
                        new JoueurFoot(cursor.getString(cursor.getColumnIndex("j2_nom")),
                                cursor.getInt(cursor.getColumnIndex("j2_num")),
                                cursor.getInt(cursor.getColumnIndex("j2_terrain")),
                                cursor.getInt(cursor.getColumnIndex("j2_action")))));
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    public boolean getFicheMatchStats(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        // Like fm_prono, this table uses _id as the match key, and only the first row is read.
        Cursor cursor = db.query(true, "fm_stats", new String[]{"*"}, "id_sport = " + sport + " and _id = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            Forme forme = new Forme();
            Statistique stat = null;
            forme.setFormeEquipe1(cursor.getString(cursor.getColumnIndex("forme_j1")));
            forme.setFormeEquipe2(cursor.getString(cursor.getColumnIndex("forme_j2")));
            // Team names come from resultat, not the cache, so equipe1 and equipe2 must already be
            // set.
            forme.setNomEquipe1(resultat.getEquipe1().getNom());
            forme.setNomEquipe2(resultat.getEquipe2().getNom());
            // Any value other than 1 hides the ad.
            forme.setPubVisible(cursor.getInt(cursor.getColumnIndex("is_visible")) == 1);
            resultat.setForme(forme);
            // Sports 1, 4 and 8 share the goal, shot, corner and card columns. Sport 2 reads aces,
            // breaks, games and sets; sport 3 reads points, free throws, fouls and rebounds.
            if (sport == 1 ||
                    sport == 4 ||
                    sport == 8) {
                stat = new Statistique(sport);
                stat.getEquipe1().setBut(cursor.getString(cursor.getColumnIndex("but_j1")));
                stat.getEquipe1().setTirs(cursor.getString(cursor.getColumnIndex("tirs_j1")));
                stat.getEquipe1().setTirsCadres(cursor.getString(cursor.getColumnIndex("tirs_cadres_j1")));
                stat.getEquipe1().setTirsNonCadres(cursor.getString(cursor.getColumnIndex("tir_non_cadres_j1")));
                stat.getEquipe1().setCorners(cursor.getString(cursor.getColumnIndex("corners_j1")));
                stat.getEquipe1().setHorsJeu(cursor.getString(cursor.getColumnIndex("hors_jeu_j1")));
                stat.getEquipe1().setCJ(cursor.getString(cursor.getColumnIndex("cj_j1")));
                stat.getEquipe1().setCR(cursor.getString(cursor.getColumnIndex("cr_j1")));
                stat.getEquipe2().setBut(cursor.getString(cursor.getColumnIndex("but_j2")));
                stat.getEquipe2().setTirs(cursor.getString(cursor.getColumnIndex("tirs_j2")));
                stat.getEquipe2().setTirsCadres(cursor.getString(cursor.getColumnIndex("tirs_cadres_j2")));
                stat.getEquipe2().setTirsNonCadres(cursor.getString(cursor.getColumnIndex("tir_non_cadres_j2")));
                stat.getEquipe2().setCorners(cursor.getString(cursor.getColumnIndex("corners_j2")));
                stat.getEquipe2().setHorsJeu(cursor.getString(cursor.getColumnIndex("hors_jeu_j2")));
                stat.getEquipe2().setCJ(cursor.getString(cursor.getColumnIndex("cj_j2")));
                stat.getEquipe2().setCR(cursor.getString(cursor.getColumnIndex("cr_j2")));
                stat.setPub(cursor.getString(cursor.getColumnIndex("stats_pub")));
            } else if (sport == 2) {
                stat = new Statistique(sport);
                stat.getEquipe1().setAces(cursor.getString(cursor.getColumnIndex("aces_j1")));
                stat.getEquipe1().setDoubleFautes(cursor.getString(cursor.getColumnIndex("double_fautes_j1")));
                stat.getEquipe1().setBalleBreak(cursor.getString(cursor.getColumnIndex("balle_break_j1")));
                stat.getEquipe1().setBreaks(cursor.getString(cursor.getColumnIndex("breaks_j1")));
                stat.getEquipe1().setJeux(cursor.getString(cursor.getColumnIndex("jeux_j1")));
                stat.getEquipe1().setSets(cursor.getString(cursor.getColumnIndex("sets_j1")));
                stat.getEquipe2().setAces(cursor.getString(cursor.getColumnIndex("aces_j2")));
                stat.getEquipe2().setDoubleFautes(cursor.getString(cursor.getColumnIndex("double_fautes_j2")));
                stat.getEquipe2().setBalleBreak(cursor.getString(cursor.getColumnIndex("balle_break_j2")));
                stat.getEquipe2().setBreaks(cursor.getString(cursor.getColumnIndex("breaks_j2")));
                stat.getEquipe2().setJeux(cursor.getString(cursor.getColumnIndex("jeux_j2")));
                stat.getEquipe2().setSets(cursor.getString(cursor.getColumnIndex("sets_j2")));
                stat.setPub(cursor.getString(cursor.getColumnIndex("stats_pub")));
            } else if (sport == 3) {
                stat = new Statistique(sport);
                stat.getEquipe1().setTwoPts(cursor.getString(cursor.getColumnIndex("two_pts_j1")));
                stat.getEquipe1().setThreePts(cursor.getString(cursor.getColumnIndex("three_pts_j1")));
                stat.getEquipe1().setLancersFrancs(cursor.getString(cursor.getColumnIndex("lances_francs_j1")));
                stat.getEquipe1().setFautes(cursor.getString(cursor.getColumnIndex("fautes_j1")));
                stat.getEquipe1().setRebonds(cursor.getString(cursor.getColumnIndex("rebonds_j1")));
                stat.getEquipe2().setTwoPts(cursor.getString(cursor.getColumnIndex("two_pts_j2")));
                stat.getEquipe2().setThreePts(cursor.getString(cursor.getColumnIndex("three_pts_j2")));
                stat.getEquipe2().setLancersFrancs(cursor.getString(cursor.getColumnIndex("lances_francs_j2")));
                stat.getEquipe2().setFautes(cursor.getString(cursor.getColumnIndex("fautes_j2")));
                stat.getEquipe2().setRebonds(cursor.getString(cursor.getColumnIndex("rebonds_j2")));
                stat.setPub(cursor.getString(cursor.getColumnIndex("stats_pub")));
            }

            // For any other sport code stat stays null, and resultat keeps whatever stats it
            // already had.
            if (stat != null) {
                resultat.setStats(stat);
            }

            onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
            matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));

            // Clearing here means old history is dropped even when histo holds no rows for this
            // match, because getHistorique only clears when it finds rows.
            if (resultat.getHistorique() != null)
                resultat.getHistorique().clear();
            getHistorique(resultat, sport);
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    public boolean getFicheMatchCotes(int sport, long idLangue, Match resultat,
                                      Onglet onglet, long tempsEnmillis) {

        boolean reussite = false;
        long matchCreation = 0;
        // Best odds start at 0 and only grow, so each is the highest value across all bookmakers.
        // For example, cote_1 rows of 1.80 and 2.05 give 2.05.
        float meilleurCote1 = 0, meilleurCote2 = 0, meilleurCoteN = 0;
        Cursor cursor = db.query(true, "fm_cotes", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            // The list is rebuilt only when cached rows exist. Otherwise the previous odds and
            // best values stay in place.
            resultat.getListeCotes().clear();
            do {
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));

                if (meilleurCote1 < cursor.getFloat(cursor.getColumnIndex("cote_1")))
                    meilleurCote1 = cursor.getFloat(cursor.getColumnIndex("cote_1"));
                if (meilleurCoteN < cursor.getFloat(cursor.getColumnIndex("cote_n")))
                    meilleurCoteN = cursor.getFloat(cursor.getColumnIndex("cote_n"));
                if (meilleurCote2 < cursor.getFloat(cursor.getColumnIndex("cote_2")))
                    meilleurCote2 = cursor.getFloat(cursor.getColumnIndex("cote_2"));

                // Each Cote keeps the raw column strings, while the best-odds figures above are
                // parsed as floats.
                resultat.getListeCotes().add(new Cote(cursor.getString(cursor.getColumnIndex("cote_logo")),
                        cursor.getString(cursor.getColumnIndex("cote_url")),
                        cursor.getString(cursor.getColumnIndex("cote_1")),
                        cursor.getString(cursor.getColumnIndex("cote_n")),
                        cursor.getString(cursor.getColumnIndex("cote_2")),
                        cursor.getString(cursor.getColumnIndex("cote_nom"))));
            } while (cursor.moveToNext());
            resultat.setMeilleurCote1(meilleurCote1);
            resultat.setMeilleurCoteN(meilleurCoteN);
            resultat.setMeilleurCote2(meilleurCote2);
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }

    public boolean getFicheMatchCommentaires(int sport, long idLangue, Match resultat,
                                             Onglet onglet, long tempsEnmillis) {
        boolean reussite = false;
        long matchCreation = 0;
        Cursor cursor = db.query(true, "fm_comm", new String[]{"*"}, "id_sport = " + sport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            reussite = true;
            // The comment list is cleared only when cached rows exist, and rows are appended in
            // cursor order.
            resultat.getCommentaire().clear();
            do {
                onglet.setTimeRefresh(cursor.getInt(cursor.getColumnIndex("time_refresh")));
                matchCreation = cursor.getLong(cursor.getColumnIndex("date_creation"));
                Commentaire comm = new Commentaire();
                comm.setTexte(cursor.getString(cursor.getColumnIndex("comm_texte")));
                comm.setImg(cursor.getString(cursor.getColumnIndex("comm_img")));
                comm.setUrl(cursor.getString(cursor.getColumnIndex("comm_url")));
                comm.setTempsDeJeu(cursor.getString(cursor.getColumnIndex("comm_tps")));
                resultat.getCommentaire().add(comm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reussite && (onglet.getTimeRefresh() == 0 ||
                (tempsEnmillis - onglet.getTimeRefresh()) <= matchCreation);
    }


    /**
     * Fills resultat's history from histo. It clears the list only when at least one row matches,
     * so resultat.getHistorique() must be non-null in that case.
     */
    private void getHistorique(Match resultat, long idSport) {

        Cursor cursor = db.query(true, "histo", new String[]{"*"}, "id_sport = " + idSport + " and id_match = " + resultat.getId(), null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            resultat.getHistorique().clear();
            do {
                Historique match = new Historique();
                // visitor == 0 swaps the sides, so equipe1 of the past match is this match's
                // equipe2. score_j1 and score_j2 are stored in the past match's side order.
                if (cursor.getInt(cursor.getColumnIndex("visitor")) == 0) {
                    match.setEquipe1(resultat.getEquipe2());
                    match.setEquipe2(resultat.getEquipe1());
                } else {
                    match.setEquipe1(resultat.getEquipe1());
                    match.setEquipe2(resultat.getEquipe2());
                }
                match.setLibelleChampionnat(cursor.getString(cursor.getColumnIndex("libelle_champ")));
                match.setDateDebut(cursor.getString(cursor.getColumnIndex("date")));
                match.getScore().add(new Score(cursor.getInt(cursor.getColumnIndex("score_j1")),
                        cursor.getInt(cursor.getColumnIndex("score_j2"))));

                resultat.getHistorique().add(match);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Runs one extra query per country to load its sub-categories. The list follows cursor order;
     * ordre is stored on each entry but is not used for sorting.
     */
    public ArrayList<Categorie> getListePaysClassement(int idSport, int idLangue) {
        ArrayList<Categorie> liste_pays = new ArrayList<Categorie>();

        Cursor cursor = db.query(true, "cla_liste_pays", new String[]{"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            do {
                Categorie pays = new Categorie();
                pays.setId(cursor.getLong(cursor.getColumnIndex("id_pays")));
                pays.setIdSport(idSport);
                pays.setImg(cursor.getString(cursor.getColumnIndex("img")));
                pays.setLibelle(cursor.getString(cursor.getColumnIndex("libelle")));
                pays.setOrdre(cursor.getInt(cursor.getColumnIndex("ordre")));
                // The sub-category query filters on sport and country only, not on language.
                pays.setSousCategorie(getSousCategorie(pays.getId(), idSport));
                liste_pays.add(pays);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return liste_pays;
    }

    private ArrayList<Categorie> getSousCategorie(long idPays, int idSport) {
        ArrayList<Categorie> liste_sous_categorie = new ArrayList<Categorie>();

        Cursor cursor = db.query(true, "cla_sous_categorie", new String[]{"*"}, "id_sport = " + idSport + " and id_pays = " + idPays, null, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null && cursor.isFirst()) {
            Categorie pays = null;
            do {
                pays = new Categorie();
                // Sub-categories take their id from id_champ, not id_pays.
                pays.setId(cursor.getLong(cursor.getColumnIndex("id_champ")));
                pays.setIdSport(idSport);
                pays.setLibelle(cursor.getString(cursor.getColumnIndex("libelle")));
                liste_sous_categorie.add(pays);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return liste_sous_categorie;
    }
}
