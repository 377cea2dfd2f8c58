/*
 * Keeps per-sport state: the sport id and Context, lists of rankings, results, favourites and
 * predictions, a map from each view type to a Vue cache object, and the currently selected dates,
 * tab and country. The constructor creates only some of the lists and fills the cache map through
 * resetAllTimeCache; resultatMatchs, the other match lists and the two classement lists stay null
 * until assigned from outside.
 */
package com.valrerex.livescore.entities;

import android.content.Context;

import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.views.Vue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Sport {

    public int id;
    public Context context;

    //Tennis
    public ArrayList<JoueurTennis> listeClassementTennisATP;
    public ArrayList<JoueurTennis> listeClassementTennisWTA;

    public ArrayList<Categorie> listeResultatPays;

    public ArrayList<Match> resultatMatchs;
    public ArrayList<Match> resultatMatchsDirect;
    public ArrayList<Match> resultatMatchsFavoris;
    public ArrayList<Match> resultatMatchsPronostic;

    public ArrayList<Equipe> listeClassementDonnees;
    public ArrayList<Categorie> listeClassementPays;
    public ArrayList<Categorie> listePronosticPays;

    public ArrayList<MyFavoris> listeFavoris;

    public HashMap<Vue.TypeVue, Vue> timeCacheByView;

    public CharSequence titleTab;
    /**
     * A separate yyyy-MM-dd formatter; the constructor formats its dates with
     * DataHelper.getDateFormat() rather than with this field.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public int currentTab = 0;

    /**
     * Starts at -1; nothing in this class changes it.
     */
    public long idPaysSelectionne = -1;

    public String dateResultatCourante;
    public boolean todayResultat;
    public String dateFavorisCourante;
    public boolean todayFavoris;
    public long timeListePaysResultat;


    public Sport(int id, Context cxt) {
        this.id = id;
        this.context = cxt;

        listeClassementTennisATP = new ArrayList<JoueurTennis>();
        listeClassementTennisWTA = new ArrayList<JoueurTennis>();

        listeResultatPays = new ArrayList<Categorie>();
        listePronosticPays = new ArrayList<Categorie>();

        listeFavoris = new ArrayList<MyFavoris>();

        // Must exist before resetAllTimeCache runs, since each resetTimeCache call puts into this
        // map.
        timeCacheByView = new HashMap<Vue.TypeVue, Vue>();

        resetAllTimeCache();

        // Both dates start from the current day, in step with todayFavoris and todayResultat being
        // set true just below.
        dateResultatCourante = DataHelper.getDateFormat().format(new Date());
        dateFavorisCourante = DataHelper.getDateFormat().format(new Date());
        todayFavoris = true;
        todayResultat = true;
        timeListePaysResultat = -1;
    }

    public int getId() {
        return id;
    }

    public boolean isTodayResultat() {
        return todayResultat;
    }

    public boolean isTodayFavoris() {
        return todayFavoris;
    }

    /**
     * Covers nine view types; a type not listed here gets no entry in timeCacheByView from this
     * method.
     */
    public void resetAllTimeCache() {
        resetTimeCache(Vue.TypeVue.RESULTAT);
        resetTimeCache(Vue.TypeVue.DIRECT);
        resetTimeCache(Vue.TypeVue.PRONOSTICS);
        resetTimeCache(Vue.TypeVue.CLASSEMENT);
        resetTimeCache(Vue.TypeVue.FAVORIS);
        resetTimeCache(Vue.TypeVue.LISTE_MATCH_PRO);
        resetTimeCache(Vue.TypeVue.LISTE_MATCH_RES_ALL);
        resetTimeCache(Vue.TypeVue.LISTE_MATCH_RES);
        resetTimeCache(Vue.TypeVue.FICHE_MATCH);
    }

    /**
     * Replaces any earlier Vue for that type with a new one, then calls reset on the instance just
     * stored.
     */
    public void resetTimeCache(Vue.TypeVue vue) {
        timeCacheByView.put(vue, new Vue());
        timeCacheByView.get(vue).reset();
    }

}
