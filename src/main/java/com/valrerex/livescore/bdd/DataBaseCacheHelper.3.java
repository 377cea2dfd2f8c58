package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.valrerex.livescore.entities.Commentaire;
import com.valrerex.livescore.entities.Cote;
import com.valrerex.livescore.entities.Detail;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.ItemEquipe;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.views.Onglet;

import java.util.ArrayList;

/**
 * Writes and clears the cached copies of match, ranking and favourite data. Every method goes
 * through db, which must be open and writable. Insert methods return the last row id or -1, and
 * delete methods return whether any row was removed.
 */
public class DataBaseCacheHelper
{
    private SQLiteDatabase db;

    /**
     * Stores one prediction row per match. A null match is skipped and returns -1. onglet must be
     * non-null, since its refresh time is stored.
     */
    public long insertFicheMatchProno(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;
        if(resultat != null)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("_id", resultat.getId());
                values.put("id_sport", idSport);

                if(resultat.getCote1() != null)
                {
                    values.put("cote_1", resultat.getCote1().getCote());
                    values.put("cote_1_url", resultat.getCote1().getUrlSiteBookMaker());
                }
                if(resultat.getCoteN() != null)
                {
                    values.put("cote_n", resultat.getCoteN().getCote());
                    values.put("cote_n_url", resultat.getCoteN().getUrlSiteBookMaker());
                }
                if(resultat.getCote2() != null)
                {
                    values.put("cote_2", resultat.getCote2().getCote());
                    values.put("cote_2_url", resultat.getCote2().getUrlSiteBookMaker());
                }

                values.put("justification", resultat.getJustification());
                values.put("conseil", resultat.getConseil());
                values.put("prono_st", resultat.getPronostiqueSportrend());
                values.put("time_refresh", onglet.getTimeRefresh());
                // Wall-clock time of the write in milliseconds, stored with the tab's refresh
                // time.
                values.put("date_creation", System.currentTimeMillis());

                // replace is keyed on _id, the match id, so it overwrites the whole previous row.
                // A cote that is null this time leaves its two columns at their default, not at
                // the old value.
                retour = db.replace("fm_prono", null, values);

            }catch(SQLiteConstraintException e){retour = -1;}

        }

        return retour;
    }

    public long insertFicheMatchCompo(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;

        // resultat must be non-null here, unlike in insertFicheMatchProno. Each item must have
        // non-null J1 and J2.
        if(resultat.getListeJoueurs() != null)
        {
            db.beginTransaction();
            try
            {
                for(ItemEquipe item : resultat.getListeJoueurs())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("j1_nom", item.getJ1().getNom());
                    values.put("j1_num", item.getJ1().getNumMaillot());
                    values.put("j1_action", item.getJ1().getAction());
                    values.put("j1_terrain", item.getJ1().getTerrain());
                    values.put("j2_num", item.getJ2().getNumMaillot());
                    values.put("j2_nom", item.getJ2().getNom());
                    values.put("j2_action", item.getJ2().getAction());
                    values.put("j2_terrain", item.getJ2().getTerrain());
                    values.put("time_refresh", onglet.getTimeRefresh());
                    values.put("date_creation", System.currentTimeMillis());

                    // retour keeps the row id of the last inserted row only. An empty list commits
                    // nothing and returns -1.
                    retour = db.insert("fm_compo", null, values);
                }

                // Without this call, endTransaction rolls back every row of this batch. So a
                // constraint exception part-way leaves none of this match's rows stored.
                db.setTransactionSuccessful();

            }catch(SQLiteConstraintException e){retour = -1;}
            finally{db.endTransaction();}

        }

        return retour;
    }

    /**
     * Adds one fm_comm row per comment without clearing older ones. A null list writes nothing and
     * returns -1.
     */
    public long insertFicheMatchCommentaires(Match resultat, int idSport, Onglet onglet)
    {

        long retour = -1;

        if(resultat.getCommentaire() != null)
        {
            db.beginTransaction();
            try
            {
                for(Commentaire item : resultat.getCommentaire())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("comm_img", item.getImg());
                    values.put("comm_tps", item.getTempsDeJeu());
                    values.put("comm_texte", item.getTexte());
                    values.put("comm_url", item.getUrl());
                    values.put("time_refresh", onglet.getTimeRefresh());
                    values.put("date_creation", System.currentTimeMillis());

                    retour = db.insert("fm_comm", null, values);

                }

                db.setTransactionSuccessful();

            }catch(SQLiteConstraintException e){retour = -1;}
            finally{db.endTransaction();}
        }

        return retour;
    }

    /**
     * Replaces the cached history of a match with the given list.
     */
    public long insertFicheMatchHisto(Match resultat, int idSport)
    {
        // Old history rows are deleted outside the transaction below and before the null check. A
        // match with a null history list still has its cached history cleared, and a rollback
        // below does not restore the deleted rows.
        deleteFicheMatchHisto(resultat, idSport);

        long retour = -1;

        if(resultat.getHistorique() != null)
        {
            db.beginTransaction();
            try
            {
                for(Historique item : resultat.getHistorique())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("date", item.getDateDebut());
                    values.put("libelle_champ", item.getLibelleChampionnat());
                    values.put("visitor", item.isVisitor());
                    // Only the first Score of each entry is stored. Every history entry must have
                    // at least one score, or get(0) throws, and that exception is not caught here.
                    values.put("score_j1", ((Score) item.getScore().get(0)).getScoreJ1());
                    values.put("score_j2", ((Score) item.getScore().get(0)).getScoreJ2());

                    retour = db.insert("histo", null, values);

                }

                db.setTransactionSuccessful();

            }catch(SQLiteConstraintException e){retour = -1;}
            finally {db.endTransaction();}

        }

        return retour;
    }

    public long insertFicheMatchTpsForts(Match resultat, int idSport, Onglet onglet)
    {
        // This clears the history rows for the match, not the fm_tps_fort rows, and it runs before
        // the null check below. Rows already stored for this match in fm_tps_fort therefore stay,
        // and the new details are added to them.
        deleteFicheMatchHisto(resultat, idSport);

        long retour = -1;

        if(resultat.getListeDetails() != null)
        {
            db.beginTransaction();
            try
            {
                for(Detail item : resultat.getListeDetails())
                {
                    ContentValues values = new ContentValues();
                    values.put("id_sport", idSport);
                    values.put("id_match", resultat.getId());
                    values.put("tfr_equipe", item.getEquipe());
                    values.put("tfr_texte", item.getTexte());
                    values.put("tfr_tps", item.getTempsDeJeu());
                    values.put("tfr_type", item.getType());
                    values.put("time_refresh", onglet.getTimeRefresh());
                    values.put("date_creation", System.currentTimeMillis());

                    retour = db.insert("fm_tps_fort", null, values);
                }
                db.setTransactionSuccessful();
            }catch(SQLiteConstraintException e){retour = -1;}
            finally{db.endTransaction();}

        }

        return retour;
    }

    public boolean deleteCalendrier(long idSport, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA)
    {
        String req = "";
        String[] args = null;

        if(isNBA)
        {
            // dateNBA must be non-null when isNBA is true. An empty string selects the 'ALL' rows.
            if(!dateNBA.equals(""))
            {
                req += " and date_nba = ?";
                args = new String[]{idLigue + "_" + dateNBA};
            }
            else
                req += " and date_nba = 'ALL'";
        }
        else
        {
            // An empty string or "-1" both select the 'ALL' rows. journees must be non-null when
            // isNBA is false.
            if(journees.equals("") || journees.equals("-1"))
                req += " and journee_param = 'ALL'";
            else
            {
                req += " and journee_param = ?";
                args = new String[]{idLigue + "_" + journees};
            }
        }

        // A row is matched on sport, country and either the bound key or the literal 'ALL'. The
        // bound key joins the league id and the day value, so league 12 with journees "3" gives
        // "12_3". Returns true only if at least one row was removed.
        return db.delete("cla_calendrier", "id_sport=" + idSport + " and id_pays = " + idPays + req, args) > 0;
    }

    public boolean deleteFicheMatchTpsForts(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            // Removes every highlight row of this match for the sport. Returns false when none
            // existed or on a constraint error.
            retour = db.delete("fm_tps_fort", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;
        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    public boolean deleteListeDonneesClassement(long idSport, long idPays, long forme)
    {
        boolean retour = false;

        try
        {
            retour = db.delete("cla_liste_donnees", "id_sport = " + idSport
                    + " and id_pays = " + idPays+ " and forme = " + forme, null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}
        return retour;
    }

    public boolean deleteFicheMatchHisto(Match resultat, int idSport)
    {
        boolean retour = false;

        try
        {
            retour = db.delete("histo", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    public boolean deleteListePaysClassement(int idSport)
    {
        boolean retour = false;
        try
        {
            // Sub-categories are removed first. The result reflects only the cla_liste_pays
            // delete, so true can come back even if no sub-category row matched.
            db.delete("cla_sous_categorie", "id_sport = " + idSport, null);
            retour = db.delete("cla_liste_pays", "id_sport = " + idSport, null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return retour;
    }

    public boolean deleteFicheMatchCommentaires(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_comm", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    public boolean deleteFicheMatchCotes(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_cotes", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    public boolean deleteFicheMatchCompo(Match resultat, int idSport)
    {
        boolean retour = false;
        try
        {
            retour = db.delete("fm_compo", "id_sport = " + idSport + " and id_match = " +resultat.getId(), null) > 0;

        }catch(SQLiteConstraintException e){retour = false;}

        return  retour;
    }

    /**
     * One fm_cotes row per bookmaker entry of the match, all in a single transaction. Existing
     * rows are not removed first.
     */
    public long insertFicheMatchCotes(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;

            if(resultat.getListeCotes() != null)
            {
                db.beginTransaction();
                try
                {
                    for(Cote item : resultat.getListeCotes())
                    {
                        ContentValues values = new ContentValues();

                        values.put("cote_logo", item.getLogo());
                        values.put("cote_url", item.getUrl());
                        values.put("cote_nom", item.getNom());
                        values.put("cote_1", item.getCote1());
                        values.put("cote_n", item.getCoteN());
                        values.put("cote_2", item.getCote2());
                        values.put("id_sport", idSport);
                        values.put("id_match", resultat.getId());
                        values.put("time_refresh", onglet.getTimeRefresh());
                        values.put("date_creation", System.currentTimeMillis());

                        retour = db.insert("fm_cotes", null, values);
                    }
                    db.setTransactionSuccessful();

                }catch(SQLiteConstraintException e){retour = -1;}
                finally {db.endTransaction();}

            }

        return retour;
    }

    /**
     * Stores one stats row per match keyed on _id, then refreshes that match's history. onglet and
     * resultat must be non-null.
     */
    public long insertFicheMatchStats(Match resultat, int idSport, Onglet onglet)
    {
        long retour = -1;
        try
        {
            ContentValues values = new ContentValues();

            values.put("id_sport", idSport);
            values.put("_id", resultat.getId());
            values.put("time_refresh", onglet.getTimeRefresh());
            values.put("date_creation", System.currentTimeMillis());

            if(resultat.getForme() != null)
            {
                values.put("forme_j1", resultat.getForme().getFormeEquipe1());
                values.put("forme_j2", resultat.getForme().getFormeEquipe2());
                // Stored as 1 or 0, because the column holds an integer, not a boolean.
                values.put("is_visible", resultat.getForme().isPubVisible() ? 1 : 0);
            }

            // The sport id picks the stat columns. Sports 1, 4 and 8 share one column set. Any
            // other id stores only the common columns and the form values.
            switch (idSport)
            {
                case 1:
                case 4:
                case 8:

                    if(resultat.getStats() != null)
                    {
                        values.put("but_j1", resultat.getStats().getEquipe1().getBut());
                        values.put("tirs_j1", resultat.getStats().getEquipe1().getTirs());
                        values.put("tirs_cadres_j1", resultat.getStats().getEquipe1().getTirsCadres());
                        values.put("tir_non_cadres_j1", resultat.getStats().getEquipe1().getTirsNonCadres());
                        values.put("corners_j1", resultat.getStats().getEquipe1().getCorners());
                        values.put("hors_jeu_j1", resultat.getStats().getEquipe1().getHorsJeu());
                        values.put("cj_j1", resultat.getStats().getEquipe1().getCJ());
                        values.put("cr_j1", resultat.getStats().getEquipe1().getCR());
                        values.put("but_j2", resultat.getStats().getEquipe2().getBut());
                        values.put("tirs_j2", resultat.getStats().getEquipe2().getTirs());
                        values.put("tirs_cadres_j2", resultat.getStats().getEquipe2().getTirsCadres());
                        values.put("tir_non_cadres_j2", resultat.getStats().getEquipe2().getTirsNonCadres());
                        values.put("corners_j2", resultat.getStats().getEquipe2().getCorners());
                        values.put("hors_jeu_j2", resultat.getStats().getEquipe2().getHorsJeu());
                        values.put("cj_j2", resultat.getStats().getEquipe2().getCJ());
                        values.put("cr_j2", resultat.getStats().getEquipe2().getCR());
                        values.put("stats_pub", resultat.getStats().getPub());
                    }
                break;

                case 2:

                    if(resultat.getStats() != null)
                    {
                        values.put("aces_j1", resultat.getStats().getEquipe1().getAces());
                        values.put("double_fautes_j1", resultat.getStats().getEquipe1().getDoubleFautes());
                        values.put("balle_break_j1", resultat.getStats().getEquipe1().getBalleBreak());
                        values.put("breaks_j1", resultat.getStats().getEquipe1().getBreaks());
                        values.put("jeux_j1", resultat.getStats().getEquipe1().getJeux());
                        values.put("sets_j1", resultat.getStats().getEquipe1().getSets());
                        values.put("aces_j2", resultat.getStats().getEquipe2().getAces());
                        values.put("double_fautes_j2", resultat.getStats().getEquipe2().getDoubleFautes());
                        values.put("balle_break_j2", resultat.getStats().getEquipe2().getBalleBreak());
                        values.put("breaks_j2", resultat.getStats().getEquipe2().getBreaks());
                        values.put("jeux_j2", resultat.getStats().getEquipe2().getJeux());
                        values.put("sets_j2", resultat.getStats().getEquipe2().getSets());
                        values.put("stats_pub", resultat.getStats().getPub());

                    }

                break;

                case 3:

                    if(resultat.getStats() != null)
                    {
                        values.put("two_pts_j1",resultat.getStats().getEquipe1().getTwoPts());
                        values.put("three_pts_j1",resultat.getStats().getEquipe1().getThreePts());
                        values.put("lances_francs_j1",resultat.getStats().getEquipe1().getLancersFrancs());
                        values.put("fautes_j1",resultat.getStats().getEquipe1().getFautes());
                        values.put("rebonds_j1", resultat.getStats().getEquipe1().getRebonds());
                        values.put("two_pts_j2",resultat.getStats().getEquipe2().getTwoPts());
                        values.put("three_pts_j2",resultat.getStats().getEquipe2().getThreePts());
                        values.put("lances_francs_j2",resultat.getStats().getEquipe2().getLancersFrancs());
                        values.put("fautes_j2",resultat.getStats().getEquipe2().getFautes());
                        values.put("rebonds_j2", resultat.getStats().getEquipe2().getRebonds());
                        values.put("stats_pub", resultat.getStats().getPub());
                    }

                break;

                default:break;
            }

            retour = db.replace("fm_stats", null, values);
            // History is rewritten only after the stats row was stored (replace returns the new
            // row id, or -1 on failure). It has its own delete and transaction, so a history
            // failure does not undo the stats row.
            if(retour > 0)
                insertFicheMatchHisto(resultat, idSport);

        }catch(SQLiteConstraintException e){retour = -1;}

        return retour;
    }

    /**
     * All matches go into one transaction. replace lets a match that is already cached be
     * overwritten instead of failing on its key.
     */
    public long insertListeMatchsResultat(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
    {
        long retour = -1;

        db.beginTransaction();
        try
        {
            if(listeMatchs != null)
            {
                for(Match resultat : listeMatchs)
                {
                    // -1 and true are passed as they stand to build the row from the match fields.
                    ContentValues values = getMatchContentValues(resultat, idSport, idPaysChamps, -1, idLangue, date, true);
                    retour = db.replace("res_liste_matchs", null, values);
                }
            }

            db.setTransactionSuccessful();

        }catch(SQLiteConstraintException e){retour = -1;}
        finally {db.endTransaction();}

        return retour;
    }

    /**
     * Same as insertListeMatchsResultat, but writes to res_liste_all_matchs.
     */
    public long insertListeAllMatchsResultat(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
    {
        long retour = -1;

        db.beginTransaction();
        try
        {
            if(listeMatchs != null)
            {
                for(Match resultat : listeMatchs)
                {
                    ContentValues values = getMatchContentValues(resultat, idSport, idPaysChamps, -1, idLangue, date, true);
                    retour = db.replace("res_liste_all_matchs", null, values);
                }
            }

            db.setTransactionSuccessful();

        }catch(SQLiteConstraintException e){retour = -1;}
        finally {db.endTransaction();}

        return retour;
    }

    /**
     * Same pattern for favoris. Each match replaces any earlier favourite row with the same key.
     */
    public long insertFavoris(ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue, String date)
    {
        long retour = -1;

        db.beginTransaction();
        try
        {
            if(listeMatchs != null)
            {
                // iterate over a copy so the caller's list may change meanwhile
                ArrayList<Match> tampon = new ArrayList<>(listeMatchs);

                for(Match resultat : tampon)
                {
                    ContentValues values = getMatchContentValues(resultat, idSport, idPaysChamps, -1, idLangue, date, true);
                    retour = db.replace("favoris", null, values);
                }

                // This empties only the local copy. The caller's list is left as it was.
                tampon.clear();

                // Only marked successful when a list was given. With a null list the transaction
                // ends with nothing written, and -1 is returned.
                db.setTransactionSuccessful();
            }

        }catch(SQLiteConstraintException e){retour = -1;}
        finally {db.endTransaction();}

        return retour;
    }
}
