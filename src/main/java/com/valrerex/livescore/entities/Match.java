/*
 * Holds everything one match record carries: the two teams, state, score list, odds, comments,
 * history, form, statistics, sort keys and display flags, with a getter and setter pair for most
 * fields. The constructor fills the collection fields and both teams, so a fresh instance has
 * empty lists rather than null ones, though every setter accepts any replacement as given. Getters
 * hand back the stored lists and objects themselves, so a caller that adds to one changes this
 * match. The nested Order enum reads the three private sort fields directly to order matches,
 * alone or chained through getComparator.
 */
package com.valrerex.livescore.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeMap;

public class Match extends MyFavoris {

    private static final long serialVersionUID = 1L;
    /**
     * Values for etat, numbered 1 to 8; setEtat stores whatever int it is given without comparing
     * it to these, and a new match starts at 0.
     */
    public static final int A_VENIR = 1;
    public static final int EN_COURS = 2;
    public static final int TERMINE = 3;
    public static final int REPORTE = 4;
    public static final int ABONDONNE_1 = 5;
    public static final int ABONDONNE_2 = 6;
    public static final int INTERROMPU = 7;
    public static final int ANNULE = 8;
    /**
     * Values for service, from 0 to 2; setService stores its argument unchecked, and a new match
     * starts at 0, equal to SERVICE_AUCUN.
     */
    public static final int SERVICE_AUCUN = 0;
    public static final int SERVICE_JOUEUR_1 = 1;
    public static final int SERVICE_JOUEUR_2 = 2;
    /**
     * Values for surface; a new match starts at 0, which equals neither constant until setSurface
     * is called.
     */
    public static final int SURFACE_GAZON = 1;
    public static final int SURFACE_TERRE_BATTU = 2;
    private long id;
    private long idChampionnat;
    private long idPays;
    private int etat;
    private String tempsEcoule;
    private String libellePays;
    private String libelleChampionnat;
    private String logoChampionnat;
    private String imgChampionnat;
    private String imgPays;
    private long idCoteChampionnat;
    /**
     * Fixed at 1403 for every instance: no setter writes it, and getTypeData only reads it back.
     */
    private int typeData = 1403;
    private String phaseCompetition;
    private Equipe equipe1;
    private Equipe equipe2;
    /**
     * The three Pronostic slots start null, so callers must set them or check for null before
     * reading their fields.
     */
    private Pronostic cote1;
    private Pronostic cote2;
    private Pronostic coteN;
    /**
     * Created at declaration, so it is an empty list even before the constructor body runs;
     * setScore may later replace it with any list or with null.
     */
    private ArrayList<Score> score = new ArrayList<Score>();
    /**
     * Public as well as reachable through a getter and setter, so other code may read or reassign
     * it directly.
     */
    public ArrayList<ItemEquipe> listeJoueurs;
    public ArrayList<Detail> listeDetails;
    private String dateDebut;
    /**
     * Kept alongside the string dateDebut; the two are set independently and nothing here keeps
     * them in step.
     */
    private Date debut;
    private ArrayList<Commentaire> commentaires;
    private ArrayList<Cote> listeCotes;
    private String pronostiqueSportrend;
    /**
     * False on a new match and changed only through setDoubleMatch, which takes an int rather than
     * a boolean.
     */
    private boolean doubleMatch;
    private String justification;
    private String conseil;
    /**
     * Being a TreeMap, it yields its entries in ascending key order when iterated.
     */
    private TreeMap<Integer, Integer> onglets;
    private ArrayList<Historique> historique;
    private Forme forme;
    private Statistique stats;
    private int journee;
    private int journeeMax;
    private String dateJournee;
    /**
     * These three floats default to 0 until set, independently of the Pronostic objects cote1,
     * cote2 and coteN.
     */
    private float meilleurCote1;
    private float meilleurCote2;
    private float meilleurCoteN;
    /**
     * Public fields that also have accessors; isPlayoffs() reads this field, and setPlayoffs takes
     * a parameter of the same name.
     */
    public boolean isPlayoffs;
    public Score scorePlayoffs;
    /**
     * Sort key read by Order.ByMatch, as ordrePays and ordreChampionnat are read by ByPays and
     * ByChamp; all three default to 0, so matches never given a value compare equal.
     */
    private int ordreMatch;

    private String nomGroup;
    private boolean favorites;
    private boolean favoritesChampionnat;

    private String NBAParams;
    private boolean NBA;

    private int timeRefresh;

    private int service;
    private int surface;

    private Publicite pub;

    /**
     * Passes 1101 to the inherited setType, then creates empty lists, an empty onglets map and two
     * blank Equipe objects so getters return usable objects on a new match; cote1, cote2, coteN,
     * forme, stats, pub and scorePlayoffs stay null.
     */
    public Match() {
        super();
        setType(1101);
        listeJoueurs = new ArrayList<ItemEquipe>();
        listeDetails = new ArrayList<Detail>();
        commentaires = new ArrayList<Commentaire>();
        listeCotes = new ArrayList<Cote>();
        onglets = new TreeMap<Integer, Integer>();
        historique = new ArrayList<Historique>();
        equipe1 = new Equipe();
        equipe2 = new Equipe();
    }

    public String getJustification() {
        return justification;
    }

    public void setJustification(String justification) {
        this.justification = justification;
    }

    public String getConseil() {
        return conseil;
    }

    public void setConseil(String conseil) {
        this.conseil = conseil;
    }

    public boolean isFavoritesChampionnat() {
        return favoritesChampionnat;
    }

    public void setFavoritesChampionnat(boolean favoritesChampionnat) {
        this.favoritesChampionnat = favoritesChampionnat;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public float getMeilleurCote1() {
        return meilleurCote1;
    }

    public void setMeilleurCote1(float meilleurCote1) {
        this.meilleurCote1 = meilleurCote1;
    }

    public float getMeilleurCoteN() {
        return meilleurCoteN;
    }

    public void setMeilleurCoteN(float meilleurCoteN) {
        this.meilleurCoteN = meilleurCoteN;
    }

    public float getMeilleurCote2() {
        return meilleurCote2;
    }

    public void setMeilleurCote2(float meilleurCote2) {
        this.meilleurCote2 = meilleurCote2;
    }

    public Publicite getPub() {
        return pub;
    }

    public boolean isPlayoffs() {
        return isPlayoffs;
    }

    public void setPlayoffs(boolean isPlayoffs) {
        this.isPlayoffs = isPlayoffs;
    }

    public Score getScorePlayoffs() {
        return scorePlayoffs;
    }

    public void setScorePlayoffs(Score scorePlayoffs) {
        this.scorePlayoffs = scorePlayoffs;
    }

    public String getNomGroup() {
        return nomGroup;
    }

    public void setNomGroup(String nomGroup) {
        this.nomGroup = nomGroup;
    }

    public String getDateJournee() {
        return dateJournee;
    }

    public void setDateJournee(String dateJournee) {
        this.dateJournee = dateJournee;
    }

    public ArrayList<Detail> getListeDetails() {
        return listeDetails;
    }

    public void setListeDetails(ArrayList<Detail> listeDetails) {
        this.listeDetails = listeDetails;
    }

    /**
     * Returns the same list the public field holds, not a copy.
     */
    public ArrayList<ItemEquipe> getListeJoueurs() {
        return listeJoueurs;
    }

    public void setListeJoueurs(ArrayList<ItemEquipe> listeJoueurs) {
        this.listeJoueurs = listeJoueurs;
    }

    public ArrayList<Cote> getListeCotes() {
        return listeCotes;
    }

    public void setListeCotes(ArrayList<Cote> listeCotes) {
        this.listeCotes = listeCotes;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdPays() {
        return idPays;
    }

    public void setIdPays(long idPays) {
        this.idPays = idPays;
    }

    public Pronostic getCote1() {
        return cote1;
    }

    public void setCote1(Pronostic cote1) {
        this.cote1 = cote1;
    }

    public Pronostic getCoteN() {
        return coteN;
    }

    public void setCoteN(Pronostic coteN) {
        this.coteN = coteN;
    }

    public Pronostic getCote2() {
        return cote2;
    }

    public void setCote2(Pronostic cote2) {
        this.cote2 = cote2;
    }

    public Date getDebut() {
        return debut;
    }

    public void setDebut(Date debut) {
        this.debut = debut;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String date) {
        dateDebut = date;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }

    public Equipe getEquipe1() {
        return equipe1;
    }

    public void setEquipe1(Equipe equipe1) {
        this.equipe1 = equipe1;
    }

    public Equipe getEquipe2() {
        return equipe2;
    }

    public void setEquipe2(Equipe equipe2) {
        this.equipe2 = equipe2;
    }

    public long getIdChampionnat() {
        return idChampionnat;
    }

    public void setIdChampionnat(long idChampionnat) {
        this.idChampionnat = idChampionnat;
    }

    public String getPronostiqueSportrend() {
        return pronostiqueSportrend;
    }

    public void setPronostiqueSportrend(String pronostiqueSportrend) {
        this.pronostiqueSportrend = pronostiqueSportrend;
    }

    /**
     * Returns the stored commentaires list itself, so additions made by the caller show up in this
     * match.
     */
    public ArrayList<Commentaire> getCommentaire() {
        return commentaires;
    }

    public void setCommentaire(ArrayList<Commentaire> commentaire) {
        commentaires = commentaire;
    }

    public ArrayList<Score> getScore() {
        return score;
    }

    public void setScore(ArrayList<Score> score) {
        this.score = score;
    }

    public String getTempsEcoule() {
        return tempsEcoule;
    }

    public void setTempsEcoule(String tempsEcoule) {
        this.tempsEcoule = tempsEcoule;
    }

    public void setLibelleChampionnat(String libelleChampionnat) {
        this.libelleChampionnat = libelleChampionnat;
    }

    public String getLibelleChampionnat() {
        return libelleChampionnat;
    }

    public void setLogoChampionnat(String logoChampionnat) {
        this.logoChampionnat = logoChampionnat;
    }

    public String getLogoChampionnat() {
        return logoChampionnat;
    }

    public void setIdCoteChampionnat(long idCoteChampionnat) {
        this.idCoteChampionnat = idCoteChampionnat;
    }

    public long getIdCoteChampionnat() {
        return idCoteChampionnat;
    }

    public void setImgChampionnat(String imgChampionnat) {
        this.imgChampionnat = imgChampionnat;
    }

    public String getImgChampionnat() {
        return imgChampionnat;
    }

    /**
     * Returns the field set only by its initialiser, so the result is 1403 for every match.
     */
    public int getTypeData() {
        return typeData;
    }

    public void setImgPays(String img_pays) {
        this.imgPays = img_pays;
    }

    public String getImgPays() {
        return imgPays;
    }

    /**
     * Declared here between methods, but used like ordrePays as a sort key, by Order.ByChamp.
     */
    private int ordreChampionnat;

    public void setOrdreChampionnat(int ordre_championnat) {
        this.ordreChampionnat = ordre_championnat;
    }

    public int getOrdreChampionnat() {
        return ordreChampionnat;
    }

    /**
     * Maps 0 to false and 1 to true; any other value, such as 2 or -1, falls to default and leaves
     * doubleMatch as it was, which is false on a new match.
     */
    public void setDoubleMatch(int isDoouble) {
        switch (isDoouble) {
            case 0:
                doubleMatch = false;
                break;
            case 1:
                doubleMatch = true;
                break;
            default:
                break;
        }
    }

    public boolean isDoubleMatch() {
        return doubleMatch;
    }

    public void setLibellePays(String libellePays) {
        this.libellePays = libellePays;
    }

    public String getLibellePays() {
        return libellePays;
    }

    /**
     * Sort key read by Order.ByPays; 0 until set.
     */
    private int ordrePays;

    public int getOrdrePays() {
        return ordrePays;
    }

    public void setOrdrePays(int ordrePays) {
        this.ordrePays = ordrePays;
    }

    public TreeMap<Integer, Integer> getOnglets() {
        return onglets;
    }

    public void setOnglets(TreeMap<Integer, Integer> onglets) {
        this.onglets = onglets;
    }

    public void setHistorique(ArrayList<Historique> historique) {
        this.historique = historique;
    }

    public ArrayList<Historique> getHistorique() {
        return historique;
    }

    public void setForme(Forme forme) {
        this.forme = forme;
    }

    public Forme getForme() {
        return forme;
    }

    public void setStats(Statistique stats) {
        this.stats = stats;
    }

    public Statistique getStats() {
        return stats;
    }

    public void setJournee(int journee) {
        this.journee = journee;
    }

    public int getJournee() {
        return journee;
    }

    public void setJourneeMax(int journeeMax) {
        this.journeeMax = journeeMax;
    }

    public int getJourneeMax() {
        return journeeMax;
    }

    public boolean isNBA() {
        return NBA;
    }

    public void setNBA(boolean nBA) {
        NBA = nBA;
    }

    public String getNBAParams() {
        return NBAParams;
    }

    public void setNBAParams(String nBAParams) {
        NBAParams = nBAParams;
    }

    public void setPub(Publicite pub2) {
        pub = pub2;
    }

    public void setPhaseCompetition(String phaseCompetition) {
        this.phaseCompetition = phaseCompetition;
    }

    public String getPhaseCompetition() {
        return phaseCompetition;
    }

    public int getTimeRefresh() {
        return timeRefresh;
    }

    public void setTimeRefresh(int timeRefresh) {
        this.timeRefresh = timeRefresh;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getSurface() {
        return surface;
    }

    public void setSurface(int surface) {
        this.surface = surface;
    }

    /**
     * Joins the two team names with " - ", giving for example "Team A - Team B"; if either team or
     * either name is null it returns the empty string rather than printing null.
     */
    public String toString() {
        String libelle = "";
        if (equipe1 != null && equipe1.getNom() != null && equipe2 != null && equipe2.getNom() != null) {
            libelle += equipe1.getNom() + " - " + equipe2.getNom();
        }
        return libelle;
    }


    /**
     * Each constant compares one private int field of two matches by subtracting them, so a
     * negative result puts lhs first; ordrePays 2 against 5 gives -3. Because Order implements
     * Comparator, a constant can be passed straight to a sort call.
     */
    public enum Order implements Comparator<Match> {
        ByPays() {
            public int compare(Match lhs, Match rhs) {
                return lhs.ordrePays - rhs.ordrePays;
            }
        },
        ByChamp() {
            public int compare(Match lhs, Match rhs) {
                return lhs.ordreChampionnat - rhs.ordreChampionnat;
            }
        },
        ByMatch() {
            public int compare(Match lhs, Match rhs) {
                return lhs.ordreMatch - rhs.ordreMatch;
            }
        };

        /**
         * Builds a comparator that tries each option in the order given and returns the first
         * non-zero result. With ByPays then ByChamp, matches with ordrePays 1 and 1 tie, so
         * ordreChampionnat 4 against 2 decides with 2, placing the second match first. If every
         * option ties, or no option is passed, it returns 0.
         */
        public static Comparator<Match> getComparator(final Order... multipleOptions) {
            return new Comparator<Match>() {
                public int compare(Match o1, Match o2) {
                    int result = 0;
                    for (Order option : multipleOptions) {
                        result = option.compare(o1, o2);
                        if (result != 0) {
                            return result;
                        }
                    }
                    return result;
                }
            };
        }

        /**
         * Returns the constant itself, since each constant already sorts by increasing field
         * value.
         */
        public Comparator<Match> ascending() {
            return this;
        }

        /**
         * Wraps this constant with Collections.reverseOrder, which reverses each comparison so
         * that larger field values come first.
         */
        public Comparator<Match> descending() {
            return Collections.reverseOrder(this);
        }

        /**
         * Declared abstract here so that each constant must supply its own compare body.
         */
        public abstract int compare(Match lhs, Match rhs);
    }

    public int getOrdreMatch() {
        return ordreMatch;
    }

    public void setOrdreMatch(int ordreMatch) {
        this.ordreMatch = ordreMatch;
    }
}
