/*
 * Carries the arguments of one cache update to the SQLThread request that runs it; CacheServices
 * builds a new instance on each call and fills only the fields that request reads.
 */
package com.valrerex.livescore.services;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Match;

import java.util.ArrayList;
import java.util.List;

public class Parametre  {

    ValreRex application; // objet ValreRex ou il y a la base de donnees et autre infos
    /**
     * Only the country list request sets this, from insertListePaysResultat; other requests leave
     * it at 0.
     */
    public long retour;
    public int idSport;
    long idLangue;
    public long idPaysChamps;
    public long idLigue;
    public List<Match> listeMatchFavoris;
    public String date;
    public String dateNBA;
    public String journees;
    public boolean isNBA;
    public ArrayList<DateCalendrier> listeDates;
    public ArrayList<Categorie> listeCategorie;
    public ArrayList<Equipe> listeEquipe;
    public ArrayList<Match> listeMatch;
    /**
     * In majListeMatchs, '1' selects the live match tables; any other value selects the results
     * tables.
     */
    public char direct;
    public long forme;
}
