package com.valrerex.livescore.services;

import android.content.Context;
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
 * Every lookup here checks the cache first, falls back to WebServices only on a miss, and then
 * writes the web result back to the cache. Each method first runs checkCache with the current
 * time, so a stale cache is emptied before it is read.
 */
public class ProxyServices {

    /**
     * Returns the forecast matches for a sport and country or championship. A null or empty cache
     * result is a miss, so an empty list from the web is fetched again on every call.
     */
    public static ArrayList<Match> getListeDesMatchsPronostics(
            ValreRex application, long idSport,
            long idPaysChamps, long idLangue) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        // This must run before the cache read, or the lookup could return entries from a cache
        // that checkCache would have emptied.
        checkCache(time, application);

        // Nothing in this lookup depends on the time, so entries only go stale when checkCache
        // empties the whole cache.
        ArrayList<Match> listeMatchs = CacheServices.getListeDesMatchsPronostics(
                application, idSport, idPaysChamps, idLangue);

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeMatchs == null || listeMatchs.size() == 0) {

            // The web result is stored even when it is null or empty. Because empty counts as a
            // miss, the next call goes back to the web.
            listeMatchs = WebServices.
                    getListeDesMatchsPronostics(
                            application.getApplicationContext(),
                            idSport, idPaysChamps, idLangue
                    );

            // On enregistre les modifications dans le cache
            CacheServices.majListeDesMatchsPronostics(
                    application, listeMatchs,
                    idSport, idPaysChamps, idLangue
            );
        }

        return listeMatchs;
    }


    /**
     * Returns the matches for a sport, language, live flag, country and date. When isRefresh is
     * true the cache is never read, but it is still overwritten with the fresh result.
     */
    public static ArrayList<Match> getListeDesMatchs(
            ValreRex application, long idSport, long idLangue,
            char direct, long idPaysChamps, String date, boolean isRefresh,
            long deltaT, Vue vue) {

        // One timestamp is used for both checkCache and the cache lookup, so both judge staleness
        // at the same instant.
        long time = System.currentTimeMillis();
        ArrayList<Match> listeMatchs;

        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            // The view is reset before the web call, both here and on a cache miss. A cache hit
            // leaves it untouched.
            vue.reset();
            listeMatchs = WebServices.getListeDesMatchs(
                    application.getApplicationContext(),
                    idSport, idLangue, direct, idPaysChamps, date, isRefresh
            );

            CacheServices.majListeMatchs(
                    application, listeMatchs,
                    idSport, idLangue, direct, idPaysChamps, date, vue
            );

        } else {

            // Here the lookup also gets time and deltaT, so entries can go stale on their own, in
            // addition to the global expiry in checkCache.
            listeMatchs = CacheServices.getListeDesMatchs(
                    application, idSport, idLangue, direct,
                    idPaysChamps, date, time, deltaT
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (listeMatchs == null || listeMatchs.size() == 0) {

                vue.reset();
                listeMatchs = WebServices.getListeDesMatchs(
                        application.getApplicationContext(),
                        idSport, idLangue, direct, idPaysChamps, date, isRefresh
                );

                // On enregistre les modifications dans le cache
                CacheServices.majListeMatchs(
                        application, listeMatchs,
                        idSport, idLangue, direct, idPaysChamps, date, vue
                );
            }
        }

        return listeMatchs;
    }


    /**
     * Same flow as getListeDesMatchs, but for favourite matches. The cache write takes no direct
     * argument, unlike the read.
     */
    public static ArrayList<Match> getListeDesMatchsFavoris(
            ValreRex application, long idSport, long idLangue,
            char direct, long idPaysChamps, String date, boolean isRefresh,
            long deltaT, Vue vue) {

        long time = System.currentTimeMillis();
        ArrayList<Match> listeMatchs;

        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            // As in getListeDesMatchs, the view is reset only when a web call follows.
            vue.reset();
            listeMatchs = WebServices.getListeDesMatchsFavoris(
                    application.getApplicationContext(),
                    idSport, idLangue, direct, idPaysChamps, date, isRefresh
            );
            CacheServices.majListeMatchsFavoris(
                    application, listeMatchs,
                    idSport, idLangue, idPaysChamps, date
            );

        } else {

            listeMatchs = CacheServices.getListeDesMatchsFavoris(
                    application, idSport, idLangue,
                    direct, idPaysChamps, date, time, deltaT
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (listeMatchs == null || listeMatchs.size() == 0) {

                vue.reset();
                listeMatchs = WebServices.getListeDesMatchsFavoris(
                        application.getApplicationContext(),
                        idSport, idLangue, direct, idPaysChamps, date, isRefresh
                );

                // On enregistre les modifications dans le cache
                CacheServices.majListeMatchsFavoris(
                        application, listeMatchs,
                        idSport, idLangue, idPaysChamps, date
                );
            }
        }

        return listeMatchs;
    }

    /**
     * Empties the whole cache when CacheServices judges it invalid at the given time, then records
     * this call as the last one. Every proxy method calls it first.
     */
    public static void checkCache(long time, ValreRex application) {
        // -1 marks that no call has been made yet. Setting it to the current time means the first
        // check compares against this call rather than against the marker.
        if (CacheServices.timeLastCall == -1) {
            CacheServices.timeLastCall = time;
        }

        // Validity is tested before timeLastCall is updated, so it is judged against the previous
        // call. Swapping these steps would always test against the current instant.
        if (!CacheServices.isCacheServicesValid(time)) {
            CacheServices.viderCache(application);
        }

        // This is updated on every call, whether or not the cache was emptied.
        CacheServices.timeLastCall = time;
    }


    /**
     * Returns the countries that have matches on a date. isRefresh skips the cache read and
     * overwrites the entry, and deltaT is passed on to the cache lookup.
     */
    public static ArrayList<Categorie> getListePaysMatchs(
            ValreRex application, int idSport, int idLangue,
            String date, boolean isRefresh, long deltaT) {

        long time = System.currentTimeMillis();
        ArrayList<Categorie> listePays;

        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            listePays = WebServices.getListePaysMatchs(
                    application.getApplicationContext(),
                    idSport, idLangue, date, isRefresh
            );

            CacheServices.majListePaysMatch(
                    application, listePays,
                    idSport, idLangue, date
            );
        } else {
            listePays = CacheServices.getListePaysMatchs(
                    application, idSport, idLangue,
                    date, time, deltaT
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (listePays == null || listePays.size() == 0) {
                listePays = WebServices.getListePaysMatchs(
                        application.getApplicationContext(),
                        idSport, idLangue, date, isRefresh
                );
                // On enregistre les modifications dans le cache
                CacheServices.majListePaysMatch(
                        application, listePays,
                        idSport, idLangue, date
                );
            }
        }

        return listePays;
    }


    /**
     * Returns the countries that have forecasts. It uses only the global expiry and treats an
     * empty list as a miss.
     */
    public static ArrayList<Categorie> getPronosticsPays(
            ValreRex application, int idSport, int idLangue) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        ArrayList<Categorie> listePays = CacheServices.getPronosticsPays(application, idSport, idLangue);

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listePays == null || listePays.size() == 0) {
            listePays = WebServices.getPronosticsPays(application.getApplicationContext(),
                    idSport, idLangue);

            // On enregistre les modifications dans le cache
            CacheServices.majPronosticsPays(
                    application, listePays,
                    idSport, idLangue
            );
        }

        return listePays;
    }


    /**
     * Returns the countries that have standings. The web call takes idLangue before idSport, the
     * reverse of the cache calls.
     */
    public static ArrayList<Categorie> getListePaysClassement(
            ValreRex application, int idSport, int idLangue) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        ArrayList<Categorie> listePays = CacheServices.getListePaysClassement(
                application, idSport, idLangue
        );

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listePays == null || listePays.size() == 0) {

            listePays = WebServices.getListePaysClassement(
                    application.getApplicationContext(),
                    idLangue, idSport
            );

            // On enregistre les modifications dans le cache
            CacheServices.majListePaysClassement(
                    application, listePays,
                    idSport, idLangue
            );

        }

        return listePays;
    }


    /**
     * Fills match with its match sheet and returns true when the web data was incomplete. A cache
     * hit, or a complete web result, returns false.
     */
    public static boolean getFicheDeMatch(ValreRex application,
                                          long idSport, long idLangue,
                                          Match match, boolean isRefresh) {
        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        // This stays false when the sheet comes from the cache.
        boolean incomplet = false;
        if (isRefresh) {

            incomplet = WebServices.getFicheDeMatch(
                    application.getApplicationContext(), idSport,
                    idLangue, match, isRefresh
            );

            // An incomplete sheet is never cached, so the next call without refresh goes back to
            // the web.
            if(!incomplet) {
                CacheServices.majFicheMatch(
                        application, match,
                        idSport, idLangue
                );
            }

        } else {

            // Here a miss is reported as a boolean rather than a null list, and the sheet data is
            // read into match.
            boolean isOk = CacheServices.getFicheDeMatch(application, idSport,
                    idLangue, match, time
            );
            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {

                incomplet = WebServices.getFicheDeMatch(application.getApplicationContext(), idSport,
                        idLangue, match, isRefresh
                );
                if(!incomplet) {
                    // On enregistre les modifications dans le cache
                    CacheServices.majFicheMatch(application, match,
                            idSport, idLangue
                    );
                }
            }
        }

        return incomplet;
    }


    /**
     * Returns the calendar dates for a country. This web call is the only kind here that is made
     * without a Context.
     */
    public static ArrayList<DateCalendrier> getDateMatchs(
            ValreRex application, long idSport,
            long idLangue, long idPays) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        // On va voir si il existe en cache
        ArrayList<DateCalendrier> listeDates = CacheServices.getDateMatchs(application,
                idSport, idLangue, idPays
        );

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeDates == null || listeDates.size() == 0) {
            listeDates = WebServices.getDateMatchs(
                    idSport, idLangue, idPays
            );

            // On enregistre les modifications dans le cache
            CacheServices.majDateMatchs(
                    application, listeDates,
                    idSport, idLangue, idPays
            );
        }

        return listeDates;
    }


    /**
     * Same as getDateMatchs, but for favourites, and this web call does take the application
     * context.
     */
    public static ArrayList<DateCalendrier> getDateMatchsFavoris(
            ValreRex application, long idSport,
            long idLangue, long idPays) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        // On va voir si il existe en cache
        ArrayList<DateCalendrier> listeDates = CacheServices.getDateMatchsFavoris(application,
                idSport, idLangue, idPays
        );

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeDates == null || listeDates.size() == 0) {
            listeDates = WebServices.getDateMatchsFavoris(
                    application.getApplicationContext(), idSport, idLangue, idPays
            );
            // On enregistre les modifications dans le cache
            CacheServices.majDateMatchsFavoris(
                    application, listeDates,
                    idSport, idLangue, idPays
            );
        }

        return listeDates;
    }


    /**
     * Calendar dates for the leagues listed in idLigues, which is a single String key passed
     * through unchanged.
     */
    public static ArrayList<DateCalendrier> getDateMatchsUSA(
            ValreRex application, long idSport, long idLangue, String idLigues) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        // On va voir si il existe en cache
        ArrayList<DateCalendrier> listeDates = CacheServices.getDateMatchsUSA(application,
                idSport, idLangue, idLigues
        );

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeDates == null || listeDates.size() == 0) {
            listeDates = WebServices.getDateMatchsUSA(
                    idSport, idLangue, idLigues
            );

            // On enregistre les modifications dans le cache
            CacheServices.majDateMatchsUSA(
                    application, listeDates,
                    idSport, idLangue, idLigues
            );
        }

        return listeDates;
    }


    /**
     * Nothing is returned. The data goes into resultat for the given tab, and the cache is then
     * updated from resultat.
     */
    public static void getFicheMatchProno(
            ValreRex application, long idLangue,
            Match resultat, boolean isRefresh, Onglet onglet, int idSport) {
        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {
            WebServices.getFicheMatchProno(application.getApplicationContext(), idLangue,
                    resultat, isRefresh, onglet, idSport
            );

            // The cache write does not depend on the outcome of the web call, unlike in
            // getFicheDeMatch.
            CacheServices.majFicheMatchProno(application, idSport, resultat, onglet);

        } else {

            boolean isOk = CacheServices.getFicheMatchProno(application, idSport,
                    idLangue, resultat, onglet, time
            );
            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {
                WebServices.getFicheMatchProno(application.getApplicationContext(), idLangue,
                        resultat, isRefresh, onglet, idSport
                );

                CacheServices.majFicheMatchProno(application, idSport, resultat, onglet);
            }
        }
    }


    /**
     * Odds tab. It follows the same flow as getFicheMatchProno and returns its data through
     * resultat.
     */
    public static void getFicheMatchCotes(ValreRex application,
                                          long idLangue, Match resultat,
                                          boolean isRefresh, Onglet onglet, int idSport) {
        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);
        if (isRefresh) {

            WebServices.getFicheMatchCotes(application.getApplicationContext(), idLangue,
                    resultat, isRefresh, onglet, idSport
            );

            CacheServices.majFicheMatchCotes(application, idSport, resultat, onglet);

        } else {

            boolean isOk = CacheServices.getFicheMatchCotes(application, idSport, idLangue, resultat, onglet, time);
            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {

                WebServices.getFicheMatchCotes(application.getApplicationContext(), idLangue,
                        resultat, isRefresh, onglet, idSport
                );

                // On enregistre les modifications dans le cache
                CacheServices.majFicheMatchCotes(application, idSport, resultat, onglet);
            }
        }
    }


    /**
     * Stats tab. Here idSport comes before idLangue, both in the parameters and in the WebServices
     * call.
     */
    public static void getFicheMatchStats(ValreRex application, int idSport,
                                          long idLangue, Match resultat, boolean isRefresh, Onglet onglet) {
        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            WebServices.getFicheMatchStats(application.getApplicationContext(), idSport,
                    idLangue, resultat, isRefresh, onglet
            );

            // On enregistre les modifications dans le cache
            CacheServices.majFicheMatchStats(application, idSport, resultat, onglet);

        } else {
            boolean isOk = CacheServices.getFicheMatchStats(application, idSport,
                    idLangue, resultat, onglet, time
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {

                WebServices.getFicheMatchStats(application.getApplicationContext(), idSport,
                        idLangue, resultat, isRefresh, onglet
                );

                // On enregistre les modifications dans le cache
                CacheServices.majFicheMatchStats(application, idSport, resultat, onglet);
            }
        }
    }


    /**
     * Line-ups tab. It uses the same cache-then-web flow and returns its data through resultat.
     */
    public static void getFicheMatchCompo(
            ValreRex application,
            long idLangue, Match resultat,
            boolean isRefresh, Onglet onglet, int idSport) {

        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            WebServices.getFicheMatchCompo(
                    application.getApplicationContext(), idLangue,
                    resultat, isRefresh, onglet, idSport
            );

            CacheServices.majFicheMatchCompo(application, idSport, resultat, onglet);

        } else {

            boolean isOk = CacheServices.getFicheMatchCompo(application, idSport,
                    idLangue, resultat, onglet, time
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {

                WebServices.getFicheMatchCompo(application.getApplicationContext(), idLangue,
                        resultat, isRefresh, onglet, idSport
                );

                CacheServices.majFicheMatchCompo(application, idSport, resultat, onglet);
            }
        }
    }


    /**
     * Summary tab. It uses the same cache-then-web flow and returns its data through resultat.
     */
    public static void getFicheMatchResume(
            ValreRex application, long idLangue,
            Match resultat, boolean isRefresh, Onglet onglet, int idSport) {
        long time = System.currentTimeMillis();

        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            WebServices.getFicheMatchResume(application.getApplicationContext(), idLangue,
                    resultat, isRefresh, onglet, idSport
            );

            // On enregistre les modifications dans le cache
            CacheServices.majFicheMatchResume(application, idSport, resultat, onglet);

        } else {

            boolean isOk = CacheServices.getFicheMatchResume(application, idSport,
                    idLangue, resultat, onglet, time
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {

                WebServices.getFicheMatchResume(application.getApplicationContext(), idLangue,
                        resultat, isRefresh, onglet, idSport
                );

                // On enregistre les modifications dans le cache
                CacheServices.majFicheMatchResume(application, idSport, resultat, onglet);
            }
        }
    }


    /**
     * Key-moments tab. It uses the same cache-then-web flow and returns its data through resultat.
     */
    public static void getFicheMatchTpsForts(
            ValreRex application, long idLangue,
            Match resultat, boolean isRefresh,
            Onglet onglet, int idSport) {

        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        if (isRefresh) {

            WebServices.getFicheMatchTpsForts(application.getApplicationContext(), idLangue,
                    resultat, isRefresh, onglet, idSport
            );

            // On enregistre les modifications dans le cache
            CacheServices.majFicheMatchTpsForts(application,
                    idSport, resultat, onglet
            );

        } else {

            boolean isOk = CacheServices.getFicheMatchTpsForts(application, idSport,
                    idLangue, resultat, onglet, time
            );

            // Si pas trouvé en cache ou cache expiré, on va voir sur le web
            if (!isOk) {

                WebServices.getFicheMatchTpsForts(application.getApplicationContext(), idLangue,
                        resultat, isRefresh, onglet, idSport
                );

                // On enregistre les modifications dans le cache
                CacheServices.majFicheMatchTpsForts(application,
                        idSport, resultat, onglet
                );
            }
        }

    }


    /**
     * Returns the standings rows for a country and sport. forme is part of both the cache key and
     * the web request. The cache write takes no idLangue.
     */
    public static ArrayList<Equipe> getListeDonneesClassement(
            ValreRex application, long idLangue,
            long idPays, long idSport, long forme) {

        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        ArrayList<Equipe> listeDonnees = CacheServices.getListeDonneesClassement(application,
                idLangue, idPays, idSport, forme
        );

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeDonnees == null || listeDonnees.size() == 0) {

            listeDonnees = WebServices.getListeDonneesClassement(
                    application.getApplicationContext(),
                    idLangue, idPays,
                    idSport, forme
            );

            // On enregistre les modifications dans le cache
            CacheServices.majListeDonneesClassement(
                    application, listeDonnees,
                    idSport, idPays, forme
            );
        }

        return listeDonnees;
    }


    /**
     * Returns the fixtures for a league. journees, dateNBA and isNBA are all part of the cache
     * key, so each combination is cached separately.
     */
    public static ArrayList<Match> getCalendrier(
            ValreRex application, long idSport, long idLangue,
            long idPays, long idLigue, String journees, String dateNBA, boolean isNBA) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        ArrayList<Match> listeMatchs = CacheServices.getCalendrier(application,
                idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA
        );
        // This is logged whether the cache hit or missed. Only the next log line marks a web call.
        Log.d("ProxyServices", "Cache Call User");
        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeMatchs == null || listeMatchs.size() == 0) {
            Log.d("ProxyServices", "WS Call User");
            listeMatchs = WebServices.getCalendrier(application.getApplicationContext(),
                    idSport, idLangue, idPays,
                    idLigue, journees, dateNBA, isNBA
            );

            // On enregistre les modifications dans le cache
            CacheServices.majCalendrier(application, listeMatchs,
                    idSport, idLangue, idPays,
                    idLigue, journees, dateNBA, isNBA
            );
        }

        return listeMatchs;
    }


    /**
     * Returns the tennis rankings for the given sexe, which is the only cache key here.
     */
    public static ArrayList<JoueurTennis> getClassementTennis(
            ValreRex application, int sexe) {
        long time = System.currentTimeMillis();
        // On vérifie que le cache n'a pas expiré
        checkCache(time, application);

        ArrayList<JoueurTennis> listeJoueurs = CacheServices.getClassementTennis(application, sexe);

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (listeJoueurs == null || listeJoueurs.size() == 0) {

            listeJoueurs = WebServices.getClassementTennis(
                    application.getApplicationContext(),
                    sexe
            );

            // On enregistre les modifications dans le cache
            CacheServices.majClassementTennis(application, listeJoueurs, sexe);
        }

        return listeJoueurs;
    }


    /**
     * This uses the caller's context for the web call, not the application context. A miss is
     * reported by the boolean isOk.
     */
    public static void getParametres(
            ValreRex application,
            Context context, long idLangue) {

        // On vérifie que le cache n'a pas expiré
        long time = System.currentTimeMillis();
        checkCache(time, application);

        // time is passed in, so the parameters can go stale independently of the global expiry.
        boolean isOk = CacheServices.getParametres(application, idLangue, time);

        // Si pas trouvé en cache ou cache expiré, on va voir sur le web
        if (!isOk) {

            // The cache is refreshed after the web call, with no result passed on.
            WebServices.getParametres(context, idLangue);

            // On enregistre les modifications dans le cache
            CacheServices.majParametres(application, idLangue);
        }
    }
}
