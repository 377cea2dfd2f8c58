package com.valrerex.livescore.services;

import android.util.Log;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.views.Onglet;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;

/**
 * Interface de communication avec la base de donnees
 *
 */
public class CacheServices {
    /**
     * Maximum age of the cache, in milliseconds: 15 * 60 * 1000 = 900000.
     */
    public static final long DELAI_MAX = 15 * 60 * 1000; // 15 min
    /**
     * Time of the last call, on the same clock as the now passed to isCacheServicesValid. The
     * value -1 means no call has been recorded yet. Against any current epoch time, now - (-1) is
     * far above DELAI_MAX, so the cache reads as invalid until a real time is stored. The field is
     * public and static, so any class can read or set it.
     */
    static public long timeLastCall = -1;
    // liste des thread
    private static Thread taskListePaysMatch;
    /**
     * Each field holds the last thread started for one kind of write. The next call of the same
     * kind interrupts it, then replaces it. The fields are static, so every caller and screen
     * shares one slot per kind of write.
     */
    private static Thread taskPronosticsPays;
    private static Thread taskListeMatchs;
    private static Thread taskListeMatchsProno;
    private static Thread taskDateMatch;
    private static Thread taskDateMatchsFavoris;
    private static Thread taskParametre;
    private static Thread taskListePaysClassement;
    private static Thread taskListeDonneClassement;
    private static Thread taskCalendrier;
    private static Thread taskListeMatchsFavoris;


    /**
     * permet de savoir si le cache de la base de donnees est valide
     *
     * @param now :
     *            timeStamps actuelle
     *
     * @return boolean
     */
    static public boolean isCacheServicesValid(final long now) {

        // The cache is valid while the gap is at most DELAI_MAX, and exactly 15 minutes still
        // counts. With timeLastCall = 1000000: now = 1900000 gives a gap of 900000, which is
        // valid; now = 1900001 is invalid. If now is earlier than timeLastCall, the gap is
        // negative and the cache reads as valid.
        return ((now - timeLastCall) > DELAI_MAX) ? false : true;

    }

    /**
     *
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param date
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param n
     * @param deltaT
     * @return ArrayList<Categorie>
     */
    public static ArrayList<Categorie> getListePaysMatchs(
            final ValreRex application, final int idSport,
            final int idLangue, final String date, long n, long deltaT) {
        // Reads run on the calling thread; no thread is started. n and deltaT are passed through
        // unchanged.
        return application.getDataCacheHelper().getListePaysResultat(idSport,
                idLangue, date,n, deltaT);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @return ArrayList<Categorie>
     */
    public static ArrayList<Categorie> getPronosticsPays(
            final ValreRex application, final int idSport,
            final int idLangue) {
        return application.getDataCacheHelper().getPronosticsPays(idSport,
                idLangue);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param liste
     *            : liste des categories a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param date
     */
    public static void majListePaysMatch(
            final ValreRex application, ArrayList<Categorie> liste,
            final int idSport, final int idLangue, String date) {
        // A new Parametre is built on every call, so the next call cannot overwrite the values
        // seen by a thread already running. The list is copied, as the screen sorts it while the
        // thread inserts it.
        Parametre arg = new Parametre();
        arg.application = application;
        arg.listeCategorie = liste == null ? null : new ArrayList<Categorie>(liste);
        arg.idSport = idSport;
        arg.idLangue = idLangue;
        arg.date = date;

        // The earlier write of the same kind is interrupted before the slot is reused.
        CacheServices.stopThread(taskListePaysMatch);

        // The request body runs on the new thread once start() is called. This method returns
        // before the delete and insert are done.
        taskListePaysMatch = new SQLThread(arg,
                new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                // The delete is keyed by sport and date only, not language. Rows of every language
                // for that date are removed before this language is inserted. The delete must come
                // first so the insert replaces rows instead of adding duplicates.
                arg.application
                        .getDataCacheHelper()
                        .deleteListePaysResultat(arg.idSport,
                                arg.date);
                // The insert result is kept in arg.retour. The method is void and returns before
                // the insert ends, so callers get no result from it.
                arg.retour = arg.application
                        .getDataCacheHelper()
                        .insertListePaysResultat(
                                arg.listeCategorie,
                                (int) arg.idLangue,
                                arg.date);
            }
        });
        // start() returns at once; the caller does not wait for the write.
        taskListePaysMatch.start();
    }

    /**
     * @param task : thread a arreter
     */
    private static void stopThread(Thread task) {
        // The slot is null until the first write of that kind.
        if (task != null) {
            Thread x = task;
            // interrupt() only sets a flag on the thread; it neither waits nor forces a stop. The
            // new thread may start while the old one is still writing. Interrupting a thread that
            // has already ended has no effect.
            x.interrupt();
        }
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listePays
     *            : liste des categories a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     */
    public static void majPronosticsPays(
            final ValreRex application,
            ArrayList<Categorie> listePays, final int idSport,
            final int idLangue) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.listeCategorie = listePays == null ? null : new ArrayList<Categorie>(listePays);
        arg.idSport = idSport;
        arg.idLangue = idLangue;

        stopThread(taskPronosticsPays);

        taskPronosticsPays = new SQLThread(arg,
                new SQLThread.SQLRequest() {

            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskPronosticsPays -> <Start>doInBackground</Start>");
                // Every country row for the sport is deleted whatever the language, then the list
                // is inserted under idLangue, which is narrowed to int.
                arg.application
                        .getDataCacheHelper()
                        .deleteAllListePaysPronostic(arg.idSport);
                arg.application
                        .getDataCacheHelper()
                        .insertListePaysPronostic(
                                arg.listeCategorie, arg.idSport,
                                (int) arg.idLangue);
            }
        });
        taskPronosticsPays.start();

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeMatchs
     *            : liste des matchs a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param direct
     *            : si les matchs sont en direct
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param date
     * @param vue
     */
    public static void majListeMatchs(
            final ValreRex application,
            ArrayList<Match> listeMatchs, final long idSport,
            final long idLangue, char direct,
            final long idPaysChamps, String date, final Vue vue) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.listeMatch = listeMatchs == null ? null : new ArrayList<Match>(listeMatchs);
        // idSport is narrowed from long to int. Values outside the int range lose their high bits;
        // for example 4294967297L becomes 1.
        arg.idSport = (int) idSport;
        arg.idLangue = idLangue;
        arg.idPaysChamps = idPaysChamps;
        arg.date = date;
        arg.direct = direct;

        stopThread(taskListeMatchs);

        taskListeMatchs = new SQLThread(arg, new SQLThread.SQLRequest() {

            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskListeMatchs -> doInBackground");
                // Only the char '1' selects the live tables. Any other value, including '0', goes
                // to the results tables. For live data the delete is keyed by sport only, so live
                // matches of every country and date for that sport are cleared.
                if (arg.direct == '1') {// si on stoke les donnees du
                    // direct

                    arg.application.getDataCacheHelper().deleteListeMatchsDirect(
                                                arg.idSport );

                    arg.application
                            .getDataCacheHelper()
                            .insertListeMatchsDirect(
                                    arg.listeMatch, arg.idSport,
                                    arg.idPaysChamps, arg.idLangue,
                                    arg.date);
                    // The per-country match counts are updated after the insert, so they are
                    // computed from the new rows.
                    arg.application
                            .getDataCacheHelper()
                            .majNombreMatchsPays(arg.idSport, arg.idPaysChamps,
                                    arg.idLangue);
                } else {//si on stock les donnees du resultat
                    // -1 means no specific country or championship, so the "all matches" tables
                    // are used instead.
                    if (arg.idPaysChamps != -1) {
                        arg.application
                                .getDataCacheHelper()
                                .deleteListeMatchsResultat(
                                        arg.idSport, arg.idPaysChamps,
                                        arg.date);
                        arg.application
                                .getDataCacheHelper()
                                .insertListeMatchsResultat(
                                        arg.listeMatch, arg.idSport,
                                        arg.idPaysChamps,
                                        arg.idLangue, arg.date);
                    } else {
                        arg.application
                                .getDataCacheHelper()
                                .deleteListeAllMatchsResultat(
                                        arg.idSport, arg.idPaysChamps,
                                        arg.date);
                        arg.application
                                .getDataCacheHelper()
                                .insertListeAllMatchsResultat(
                                        arg.listeMatch, arg.idSport,
                                        arg.idPaysChamps,
                                        arg.idLangue, arg.date);
                    }

                }
                // This runs after every branch, live or result, once the list has been written.
                arg.application.getDataCacheHelper().majListeMatchs(
                        arg.listeMatch, arg.idSport,
                        arg.idPaysChamps, arg.idLangue,arg.date);
            }
        });
        taskListeMatchs.start();
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param direct
     *            : si les matchs sont en direct
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param date
     * @param n
     * @param _deltaT
     * @return ArrayList<Match>
     */
    public static ArrayList<Match> getListeDesMatchs(
            final ValreRex application, final long idSport,
            final long idLangue, final char direct,
            final long idPaysChamps, String date, long n, long _deltaT) {

        // Uses the same dispatch as majListeMatchs: '1' reads live data, otherwise idPaysChamps -1
        // reads all results. Reads therefore hit the same tables the writes fill. This runs on the
        // calling thread.
        return (direct == '1') ? application
                .getDataCacheHelper().getListeDesMatchsDirect(
                        idSport, idLangue, idPaysChamps, date,n, _deltaT)
                        : (idPaysChamps != -1) ? application
                                .getDataCacheHelper()
                                .getListeDesMatchsResultat(
                                        idSport, idLangue, idPaysChamps, date,n, _deltaT)
                                        : application
                                        .getDataCacheHelper()
                                        .getAllListeDesMatchsResultat(
                                                idSport, idLangue, idPaysChamps, date,n, _deltaT);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     */
    public static void viderCache(final ValreRex application) {
        // Runs on the calling thread. Write threads still running are not interrupted here.
        application.getDataCacheHelper().viderBase();
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @return ArrayList<Match>
     */
    public static ArrayList<Match> getListeDesMatchsPronostics(
            final ValreRex application, final long idSport,
            final long idPaysChamps, final long idLangue) {

        return application.getDataCacheHelper()
                .getListeDesMatchsPronostics(idSport, idPaysChamps,
                        idLangue);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeMatchs
     *            : liste des matchs a inserer dans la cache
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     */
    public static void majListeDesMatchsPronostics(
            final ValreRex application,
            ArrayList<Match> listeMatchs, final long idSport,
            final long idPaysChamps, final long idLangue) {

        Parametre arg = new Parametre();
        arg.application = application;
        // idSport is narrowed to int, as in majListeMatchs.
        arg.idSport = (int) idSport;
        arg.idPaysChamps = idPaysChamps;
        arg.idLangue = idLangue;
        arg.listeMatch = listeMatchs;

        CacheServices.stopThread(taskListeMatchsProno);

        // execution sur un autre thread
        taskListeMatchsProno = new SQLThread(arg,
                new SQLThread.SQLRequest() {

            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskListeMatchsProno -> doInBackground");
                // Deleted by sport and country only, not language, before the new list is
                // inserted.
                arg.application.getDataCacheHelper()
                        .deleteListeMatchsPronostics(arg.idSport,
                                arg.idPaysChamps); // effacer avant de mettre a jour
                arg.application.getDataCacheHelper()
                        .insertListeMatchsPronostics(
                                arg.listeMatch, arg.idSport,
                                arg.idPaysChamps, arg.idLangue);
            }
        });
        taskListeMatchsProno.start();

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param match
     *            : objet Match a remplir
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheDeMatch(
            final ValreRex application,
            final long idSport, final long idLangue, final Match match,
            final long n) {

        // Fills the match object passed in. The boolean tells whether the cache could supply it.
        return application.getDataCacheHelper().getFicheDeMatch(
                idSport, idLangue, match,n);

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param match
     *            : objet Match a mettre a jour dans la cache
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     */
    public static void majFicheMatch(
            final ValreRex application,
            final Match match, final long idSport,
            final long idLangue) {
        // Runs on the calling thread, with no earlier delete and no slot thread, unlike the list
        // writes.
        application.getDataCacheHelper().insertFicheMatch(match,
                idSport, idLangue);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @return ArrayList<DateCalendrier>
     */
    public static ArrayList<DateCalendrier> getDateMatchs(
            final ValreRex application, final long idSport,
            final long idLangue, final long idPaysChamps) {
        // The application is passed both as the source of the helper and as an argument to it.
        return application.getDataCacheHelper().getDateMatchs(application,
                idSport, idLangue, idPaysChamps);
    }

    public static ArrayList<DateCalendrier> getDateMatchsFavoris(
            final ValreRex application, final long idSport,
            final long idLangue, final long idPaysChamps) {
        return application.getDataCacheHelper().getDateMatchsFavoris(
                application, idSport, idLangue, idPaysChamps);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeDates
     *            : liste des matchs a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     */
    public static void majDateMatchs(
            final ValreRex application,
            ArrayList<DateCalendrier> listeDates, final long idSport,
            final long idLangue, final long idPaysChamps) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.idSport = (int) idSport;
        arg.idPaysChamps = idPaysChamps;
        // Only sport, country and dates are stored; idLangue is not copied into arg.
        arg.listeDates = listeDates;

        CacheServices.stopThread(taskDateMatch);

        taskDateMatch = new SQLThread(arg, new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskDateMatch -> doInBackground");
                // The delete uses the same sport and country key as the insert that follows, so
                // the dates are replaced as a set.
                arg.application.getDataCacheHelper().deleteDateMatchs(
                        arg.idSport, arg.idPaysChamps); // effacer avant de
                // mettre a jour
                arg.application.getDataCacheHelper().insertDateMatchs(
                        arg.listeDates, arg.idSport, arg.idPaysChamps); // ajouter
                // les
                // nouveaux
            }
        });

        taskDateMatch.start();
    }

    public static void majDateMatchsFavoris(
            final ValreRex application,
            ArrayList<DateCalendrier> listeDates, final long idSport,
            final long idLangue, final long idPaysChamps) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.idSport = (int) idSport;
        arg.idPaysChamps = idPaysChamps;
        arg.listeDates = listeDates;

        CacheServices.stopThread(taskDateMatchsFavoris);

        taskDateMatchsFavoris = new SQLThread(arg,
                new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskDateMatchsFavoris -> doInBackground");
                // The delete is keyed by sport only, while the insert also carries idPaysChamps.
                // All favourite dates of the sport are cleared, whatever the country.
                arg.application.getDataCacheHelper()
                        .deleteDateMatchsFavoris(arg.idSport);
                arg.application.getDataCacheHelper()
                        .insertDateMatchsFavoris(arg.listeDates,
                                arg.idSport, arg.idPaysChamps);
            }
        });
        taskDateMatchsFavoris.start();
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant le pronostic du match et de l'onglet
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheMatchProno(
            final ValreRex application, final int idSport,
            final long idLangue, final Match resultat, final Onglet onglet, final long n) {

        return application.getDataCacheHelper().getFicheMatchProno(
                idSport, idLangue, resultat, onglet, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant le pronostic du match et de l'onglet
     */
    public static void majFicheMatchProno(
            final ValreRex application, final int idSport,
            final Match resultat, final Onglet onglet) {
        // Inserted without an earlier delete, unlike cotes, compo, resume and highlights. This
        // runs on the calling thread.
        application.getDataCacheHelper().insertFicheMatchProno(resultat,
                idSport, onglet);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant la cote du match et de l'onglet
     */
    public static void majFicheMatchCotes(
            final ValreRex application, final int idSport,
            final Match resultat, final Onglet onglet) {
        // Delete, then insert, both on the calling thread before the method returns.
        application.getDataCacheHelper().deleteFicheMatchCotes(resultat,
                idSport);
        application.getDataCacheHelper().insertFicheMatchCotes(resultat,
                idSport, onglet);
    }

    /**
     *
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant la cote du match et de l'onglet
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheMatchCotes(
            final ValreRex application, final int idSport,
            final long idLangue, final Match resultat, final Onglet onglet, final long n) {

        return application.getDataCacheHelper().getFicheMatchCotes(idSport,
                idLangue, resultat, onglet, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant la cote du match et de l'onglet
     */
    public static void majFicheMatchStats(
            final ValreRex application, final int idSport,
            final Match resultat, final Onglet onglet) {
        // Insert only, with no earlier delete, on the calling thread.
        application.getDataCacheHelper().insertFicheMatchStats(resultat,
                idSport, onglet);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant la cote du match et de l'onglet
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheMatchStats(
            final ValreRex application, final int idSport,
            final long idLangue, final Match resultat, final Onglet onglet, final long n) {
        return application.getDataCacheHelper().getFicheMatchStats(idSport,
                idLangue, resultat, onglet, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant la cote du match et de l'onglet
     */
    public static void majFicheMatchCompo(
            final ValreRex application, final int idSport,
            final Match resultat, final Onglet onglet) {
        // Delete, then insert, on the calling thread.
        application.getDataCacheHelper().deleteFicheMatchCompo(resultat,
                idSport);
        application.getDataCacheHelper().insertFicheMatchCompo(resultat,
                idSport, onglet);
    }

    /** * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param compositions
     *            : objet onglet contenant la cote du match et de l'onglet
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheMatchCompo(
            final ValreRex application, final int idSport,
            final long idLangue, final Match resultat,
            final Onglet compositions, final long n) {
        return application.getDataCacheHelper().getFicheMatchCompo(idSport,
                idLangue, resultat, compositions, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant les commentaires du match et de
     *            l'onglet
     */
    public static void majFicheMatchResume(
            final ValreRex application, final int idSport,
            final Match resultat, final Onglet onglet) {
        // The resume is kept in the comments tables: delete first, then insert, on the calling
        // thread.
        application.getDataCacheHelper().deleteFicheMatchCommentaires(
                resultat, idSport);
        application.getDataCacheHelper().insertFicheMatchCommentaires(
                resultat, idSport, onglet);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param resume
     *            : objet onglet contenant les commentaires du match et de
     *            l'onglet
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheMatchResume(
            final ValreRex application, final int idSport,
            final long idLangue, final Match resultat, final Onglet resume, final long n) {
        // Reads from the comments tables, the same ones majFicheMatchResume writes.
        return application.getDataCacheHelper()
                .getFicheMatchCommentaires(idSport, idLangue, resultat,
                        resume, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param onglet
     *            : objet onglet contenant les commentaires du match et de
     *            l'onglet
     */
    public static void majFicheMatchTpsForts(
            final ValreRex application, final int idSport,
            final Match resultat, final Onglet onglet) {
        // Delete, then insert, on the calling thread.
        application.getDataCacheHelper().deleteFicheMatchTpsForts(
                resultat, idSport);
        application.getDataCacheHelper().insertFicheMatchTpsForts(
                resultat, idSport, onglet);
    }

    /**
     *
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param resultat
     *            : objet Match a mettre a jour dans la base
     * @param resume
     *            : objet onglet contenant les commentaires du match et de
     *            l'onglet
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getFicheMatchTpsForts(
            final ValreRex application, final int idSport,
            final long idLangue, final Match resultat, final Onglet resume, final long n) {
        // The helper takes its arguments in a different order: idLangue, match, onglet, idSport,
        // n. Keep this order if the signature changes.
        return application.getDataCacheHelper().getFicheMatchTpsForts(
                idLangue, resultat, resume, idSport, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @return ArrayList<Categorie>
     */
    public static ArrayList<Categorie> getListePaysClassement(
            final ValreRex application, final int idSport,
            final int idLangue) {
        return application.getDataCacheHelper()
                .getListePaysClassement(idSport, idLangue);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listePays
     *            : liste des categories a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     */
    public static void majListePaysClassement(
            final ValreRex application,
            ArrayList<Categorie> listePays, final int idSport,
            final int idLangue) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.listeCategorie = listePays == null ? null : new ArrayList<Categorie>(listePays);
        arg.idSport = idSport;
        arg.idLangue = idLangue;

        // Same pattern as the other list writes: interrupt the earlier thread, then delete and
        // insert on a new one.
        CacheServices.stopThread(taskListePaysClassement);

        // execution sur un autre thread
        taskListePaysClassement = new SQLThread(arg,
                new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskListePaysClassement -> doInBackground");
                arg.application.getDataCacheHelper()
                        .deleteListePaysClassement(arg.idSport);
                arg.application
                        .getDataCacheHelper()
                        .insertListePaysClassement(
                                arg.listeCategorie, arg.idSport,
                                (int) arg.idLangue);
            }
        });
        taskListePaysClassement.start();

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param forme
     * @return ArrayList<Equipe>
     */
    public static ArrayList<Equipe> getListeDonneesClassement(
            final ValreRex application, final long idLangue,
            final long idPaysChamps, final long idSport, final long forme) {

        // This method takes (idLangue, idPaysChamps, idSport), but the helper takes (idSport,
        // idLangue, idPaysChamps). The order is swapped on purpose here.
        return application.getDataCacheHelper()
                .getListeDonneesClassement(idSport, idLangue,
                        idPaysChamps, forme);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param liste
     *            : liste des equipes a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param forme
     */
    public static void majListeDonneesClassement(
            final ValreRex application, ArrayList<Equipe> liste,
            final long idSport, final long idPaysChamps,
            final long forme) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.listeEquipe = liste == null ? null : new ArrayList<Equipe>(liste);
        arg.idSport = (int) idSport;
        arg.idPaysChamps = idPaysChamps;
        // forme is part of the key for both the delete and the insert, so each forme value is
        // stored apart.
        arg.forme = forme;

        CacheServices.stopThread(taskListeDonneClassement);

        taskListeDonneClassement = new SQLThread(arg,
                new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskListeDonneClassement -> doInBackground");
                arg.application.getDataCacheHelper()
                        .deleteListeDonneesClassement(arg.idSport,
                                arg.idPaysChamps, arg.forme);
                arg.application.getDataCacheHelper()
                        .insertListeDonneesClassement(arg.listeEquipe,
                                arg.idSport, arg.idPaysChamps, arg.forme);
            }
        });
        taskListeDonneClassement.start();

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param idLigue
     *            : id de l'onglet que l'on souhaite avoir
     * @param journees
     * @param dateNBA
     * @param isNBA
     * @return ArrayList<Match>
     */
    public static ArrayList<Match> getCalendrier(
            final ValreRex application, final long idSport,
            final long idLangue, final long idPaysChamps,
            final long idLigue, final String journees,
            final String dateNBA, boolean isNBA) {

        return application.getDataCacheHelper()
                .getCalendrier(idSport, idLangue, idPaysChamps, idLigue,
                        journees, dateNBA, isNBA);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeMatchs
     *            : liste des equipes a inserer
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param idLigue
     *            : id de l'onglet que l'on souhaite avoir
     * @param journees
     * @param dateNBA
     * @param isNBA
     */
    public static void majCalendrier(
            final ValreRex application,
            ArrayList<Match> listeMatchs, final long idSport,
            final long idLangue, long idPaysChamps,
            final long idLigue, final String journees, final String dateNBA,
            boolean isNBA) {
        Parametre arg = new Parametre();
        arg.application = application;
        arg.listeMatch = listeMatchs == null ? null : new ArrayList<Match>(listeMatchs);
        arg.idSport = (int) idSport;
        // idLangue is narrowed to int and then stored back in a long field. Values outside the int
        // range lose their high bits.
        arg.idLangue = (int) idLangue;
        arg.idPaysChamps = idPaysChamps;
        arg.idLigue = idLigue;
        arg.journees = journees;
        arg.dateNBA = dateNBA;
        arg.isNBA = isNBA;

        CacheServices.stopThread(taskCalendrier);

        taskCalendrier = new SQLThread(arg, new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                // The delete key is sport, country, league, journees, dateNBA and isNBA, with no
                // language. Rows of every language for that key are removed before this language
                // is inserted.
                arg.application.getDataCacheHelper().deleteCalendrier(
                        arg.idSport, arg.idPaysChamps, arg.idLigue,
                        arg.journees, arg.dateNBA, arg.isNBA); // effacer
                // d'abord la
                // table

                arg.application.getDataCacheHelper().insertCalendrier(arg.listeMatch,
                        arg.idSport, arg.idLangue, arg.idPaysChamps,
                        arg.idLigue, arg.journees, arg.dateNBA,
                        arg.isNBA); // puis remplir
            }
        });

        taskCalendrier.start();
    }

    /**
     * Favoris *
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idCote
     *            : si pays/chamipon de matche precis
     * @param typeActionChamp
     * @param value
     */
    public static void majFavoris(final ValreRex application,
            final long idSport, final long idCote,
            final String typeActionChamp, final boolean value) {

        // A null typeActionChamp throws a NullPointerException. Values other than "cid" and "mid"
        // change no flag, but the favourites are still cleared below.
        if (typeActionChamp.equals("cid")) {
            application.getDataCacheHelper().majFavorisChamp(idCote, value);
        } else if (typeActionChamp.equals("mid")) {
            application.getDataCacheHelper().majFavorisMatch(idCote, value);
        }

        // A null date is passed here, whereas majListeMatchsFavoris passes a date.
        application.getDataCacheHelper().viderFavoris(idSport, null);

        // Runs on the calling thread, apart from the taskDateMatchsFavoris thread that writes the
        // same data.
        application.getDataCacheHelper().deleteDateMatchsFavoris(
                idSport);

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idEquipe
     *            : si pays/chamipon de matche precis
     * @param typeActionEquipe
     * @param value
     */
    public static void majFavoris(final ValreRex application,
            final long idSport, final long idEquipe,
            final int typeActionEquipe, final boolean value) {

        // This overload is chosen when the fourth argument is an int, not a String.
        application.getDataCacheHelper().majFavorisEquipe(idEquipe,
                typeActionEquipe, value);

        // Unlike the String overload, the favourite dates are not deleted here.
        application.getDataCacheHelper().viderFavoris(idSport, null);

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param sexe
     *            : sexe du joueur
     * @return ArrayList<JoueurTennis>
     */
    public static ArrayList<JoueurTennis> getClassementTennis(
            ValreRex application, int sexe) {
        return application.getDataCacheHelper().getClassementTennis(sexe);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeJoueurs
     *            : liste des joueurs a inserer
     * @param sexe
     *            : sexe du joueur
     */
    public static void majClassementTennis(ValreRex application,
            ArrayList<JoueurTennis> listeJoueurs, int sexe) {

        // Delete, then insert, on the calling thread, keyed by sexe only.
        application.getDataCacheHelper().deleteClassementTennis(sexe);
        application.getDataCacheHelper().insertClassementTennis(listeJoueurs,
                sexe);

    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param direct
     *            : si les matchs sont en direct
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param date
     * @param n
     * @param _deltaT
     * @return ArrayList<Match>
     */
    public static ArrayList<Match> getListeDesMatchsFavoris(
            final ValreRex application, final long idSport,
            final long idLangue, final char direct,
            final long idPaysChamps, String date, long n, long _deltaT) {

        // Passes sport, language, country, date, n and _deltaT to the helper.
        return application.getDataCacheHelper().getFavoris(idSport,
                idLangue, idPaysChamps, date,n, _deltaT);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeMatchs
     *            : liste des matchs a inserer dans la base
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idPaysChamps
     *            : si pays/chamipon de matche precis
     * @param date
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     */
    public static void majListeMatchsFavoris(
            final ValreRex application,
            ArrayList<Match> listeMatchs, final long idSport,
            final long idLangue, final long idPaysChamps, String date) {

        Parametre arg = new Parametre();
        arg.application = application;
        arg.idSport = (int) idSport;
        arg.idPaysChamps = idPaysChamps;
        arg.idLangue = idLangue;
        arg.listeMatch = listeMatchs == null ? null : new ArrayList<Match>(listeMatchs);
        arg.date = date;

        CacheServices.stopThread(taskListeMatchsFavoris);

        // execution sur un autre thread
        taskListeMatchsFavoris = new SQLThread(arg,
                new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                Log.d("CacheServices", "taskListeMatchsFavoris -> doInBackground");
                // Favourites of the sport for this date are cleared before the insert, so the list
                // replaces them.
                arg.application.getDataCacheHelper().viderFavoris(arg.idSport,
                        arg.date);

                arg.application.getDataCacheHelper().insertFavoris(
                        arg.listeMatch, arg.idSport, arg.idPaysChamps,
                        arg.idLangue, arg.date);

                // The same match-list update that majListeMatchs runs after its write.
                arg.application
                        .getDataCacheHelper()
                        .majListeMatchs(arg.listeMatch, arg.idSport,
                                arg.idPaysChamps, arg.idLangue, arg.date);

            }
        });
        taskListeMatchsFavoris.start();
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idLigue
     *            : id de l'onglet que l'on souhaite avoir
     * @return ArrayList<DateCalendrier>
     */
    public static ArrayList<DateCalendrier> getDateMatchsUSA(
            ValreRex application, long idSport, long idLangue,
            String idLigue) {
        return application.getDataCacheHelper().getDateMatchsUSA(idSport,
                idLangue, idLigue);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param listeDates
     *            : liste des matchs a inserer dans la base
     * @param idSport
     *            : id du sport que l'on souhaite avoir
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param idLigues
     *            : id des onglets que l'on souhaite avoir
     */
    public static void majDateMatchsUSA(ValreRex application,
            ArrayList<DateCalendrier> listeDates, long idSport,
            long idLangue, String idLigues) {
        // Delete, then insert, on the calling thread, keyed by sport and the league string.
        application.getDataCacheHelper().deleteDateMatchsUSA(idSport,
                idLigues);
        application.getDataCacheHelper().insertDateMatchsUSA(listeDates,
                idSport, idLigues);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     * @param n
     * @return Cache disponible = true
     */
    public static boolean getParametres(ValreRex application,
            long idLangue, long n) {
        // Runs on the calling thread. The boolean tells whether the cache could supply the
        // parameters.
        return application.getDataCacheHelper().getParametres(idLangue, n);
    }

    /**
     * @param application
     *            : valreRex initialiser dans l'activite
     * @param idLangue
     *            : id de la langue que l'on souhaite avoir
     */
    public static void majParametres(ValreRex application, long idLangue) {
        Parametre arg = new Parametre();
        arg.application = application;
        arg.idLangue = idLangue;

        CacheServices.stopThread(taskParametre);

        // execution sur un autre thread
        taskParametre = new SQLThread(arg, new SQLThread.SQLRequest() {
            public void request(final Parametre arg) {
                // Insert only, with no earlier delete.
                arg.application.getDataCacheHelper().insertParametres(
                        arg.idLangue);
            }
        });

        taskParametre.start();
    }

}
