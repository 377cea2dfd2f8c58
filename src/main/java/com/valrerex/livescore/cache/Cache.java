/*
 * Keeps one shared Cache in a static field, built on first use by getInstance or newInstance,
 * which work out the device language and its DataHelper and then create the three Sport objects
 * and sportMap. The static loaders (loadSTParameters, loadAllFavorites, checkLocalApp,
 * loadAppPreferences) read that shared instance directly, so newInstance must have run before
 * them. Server parameters load on a background AsyncTask guarded by isLoadingParametres.
 * isApplicationLoaded turns true only once the preference, server-parameter and favorites flags
 * are all set. The instance methods search a sport's favorites list by type code and id.
 */
package com.valrerex.livescore.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.SportData;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.MyFavoris;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.MemoryCache;
import com.valrerex.livescore.services.CacheServices;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import com.valrerex.livescore.views.Onglet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.acra.ACRA;

/**
 * Cache general de l'application comprenant : <br/>
 * > les informations de memorisation locale (langue, image de publicité, fréquence de rafraichissement) <br/>
 * > les groupes d'onglets Classements et Calendrier <br/>
 * > les favoris de l'utilisateur <br/>
 * > les données des différents sports
 *
 */
public class Cache {

    /**
     * The shared instance used by every static method here; newInstance sets it, destroy clears
     * it, and the next getInstance or getRegistrationID call builds it again.
     */
    private static Cache cacheApplication;

    /**
     * Contexte de l'application.
     */
    private Context context;

    /**
     * Created by loadAppPreferences with sport id 1, and only when still null, so repeated loads
     * keep the same object; tennis uses id 2 and basketball id 3.
     */
    private Sport football;

    private Sport tennis;

    private Sport basketball;

    /**
     * Reset by loadLocalFromDevice to this default and then replaced when the device language is
     * in getLanguesApp; passed to ProxyServices.getParametres and stored under "idLangue" by
     * checkLocalApp.
     */
    public int idLangue = 2057;

    public Locale localeDevice;

    /**
     * After the server parameters are fetched, AsyncHttpTask reads this ad's image name and
     * attaches the downloaded bitmap to it.
     */
    public Publicite publiciteIntertitiel;

    public Publicite publiciteBandeau;

    /**
     * Keys 1, 2 and 3, each pairing a Sport with its menu drawable; the whole map is replaced on
     * every loadAppPreferences call.
     */
    public HashMap<Integer, SportData> sportMap;

    /**
     * Filled in the background task from the default shared preferences key "intervalle", or 30000
     * when that key is absent.
     */
    public int interval;

    // DataBase helper
    public DataHelper helper;

    public MemoryCache memoryCache = new MemoryCache();

    public String date_selected_favoris;

    public int intervalMinimum = 15;

    public Onglet generalOnglet;

    public Onglet domicileOnglet;

    public Onglet exterieurOnglet;

    public Onglet formeOnglet;

    public Onglet calendrierOnglet;

    /**
     * Set only in onPostExecute, so it becomes true once the background task ends, whether or not
     * the download succeeded.
     */
    public boolean parametresSTLoaded;

    /**
     * Set by loadAppPreferences; together with the two other load flags it decides
     * isApplicationLoaded.
     */
    private boolean appDataLoaded;

    private boolean allFavoritesLoaded;

    /**
     * Set to true once the task has started and back to false in onPostExecute, so
     * loadSTParameters never starts a second task while one is running.
     */
    public boolean isLoadingParametres;

    public String registrationID;

    public Queue<BandeauAnnonceurManager.Annonceur> pileAnnonceurBandeau;

    public Queue<BandeauAnnonceurManager.Annonceur> pileAnnonceurInterstitiel;



    /**
     * Only stores the context; language, sports and favorites are filled afterwards by the static
     * loaders.
     */
    public Cache(Context ctx){
        context = ctx;
    }

    /**
     * Chargement des onglets des groupes Classements et Calendrier
     */
    public void instanciateOngletsClassement(){
        // Position index handed to each Onglet in order: general 0, domicile 1, exterieur 2, forme
        // 3, calendrier 4.
        int nbOnglet = 0;

        this.generalOnglet = new Onglet(6,
                context.getString(R.string.general),nbOnglet);
        this.generalOnglet.setFlurryEvent(Constants.Flurry.BOUTON_GENERAL);
        nbOnglet ++;

        this.domicileOnglet = new Onglet(7,
                context.getString(R.string.domicile),nbOnglet);
        this.domicileOnglet.setFlurryEvent(Constants.Flurry.BOUTON_DOMICILE);
        nbOnglet ++;

        this.exterieurOnglet = new Onglet(8,
                context.getString(R.string.exterieur),nbOnglet);
        this.exterieurOnglet.setFlurryEvent(Constants.Flurry.BOUTON_EXTERIEUR);
        nbOnglet ++;

        this.formeOnglet = new Onglet(9,
                context.getString(R.string.forme),nbOnglet);
        this.formeOnglet.setFlurryEvent(Constants.Flurry.BOUTON_FORME);
        nbOnglet ++;

        this.calendrierOnglet = new Onglet(10,
                context.getString(R.string.calendrier),nbOnglet);
        // Unlike the other four tabs, the calendar tab is given no Flurry event.
        this.calendrierOnglet.setFlurryEvent(null);
    }


    /**
     * Iserer ici la liste des langues de localisation de l'application
     */
    private HashMap<String,Integer> getLanguesApp(){
        // Keys are compared with the lower-cased first two characters of the device locale string,
        // so a locale such as "fr_FR" becomes "fr" and selects 1036.
        HashMap<String, Integer> mapLangue = new HashMap<String, Integer>();
        // French
        mapLangue.put("fr", 1036);
        // English
        mapLangue.put("en", 2057);
        // Portuguese
        mapLangue.put("pt", 2070);
        // Dutch
        mapLangue.put("nl", 1043);
        // German
        mapLangue.put("de", 1031);
        // Italian
        mapLangue.put("it", 1040);
        // Spanish
        mapLangue.put("es", 1034);

        return mapLangue;
    }

    /**
     * Builds the list from the helper's favorites for the sport, then appends its match favorites;
     * when the match list is null the whole list becomes null, and the contains methods then find
     * nothing.
     */
    public void loadMyFavorites(ValreRex ctx, Sport sport){
        sport.listeFavoris = ctx.getDataFavoritesHelper().getListeFavoris(sport.id);

        List<MyFavoris> liste = ctx.getDataFavoritesHelper().getMatchFavoris(sport.id);

        if (liste != null){
            for (MyFavoris favoris : liste) {
                sport.listeFavoris.add(favoris);
            }
        } else {
            sport.listeFavoris = null;
        }

    }

    public boolean containsMatchFavoris(long idMatch, Sport sport, Date dateMatch){
        // Both dates are formatted to year.month.day strings, so a favorite stored in the morning
        // and a match in the evening of the same day in the default time zone still match; the
        // time of day is ignored.
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy.MM.dd");


        if (sport.listeFavoris != null){
            for (MyFavoris favoris : sport.listeFavoris) {

                // The stored value goes to Date's millisecond constructor, so getDate is read as
                // an epoch timestamp.
                Date dateFav =new Date(favoris.getDate());

                // 1101 : favori de type rencontre
                if (favoris.getType() == 1101){
                    if (favoris.getId()==idMatch){
                        if (ft.format(dateMatch).equals(ft.format(dateFav))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * A null sport or a null favorites list returns false instead of searching.
     */
    public boolean containsChampionnatFavoris(long idCoteChampionnat, Sport sport){
        if (sport != null){
            if (sport.listeFavoris != null){
                for (MyFavoris favoris : sport.listeFavoris) {
                    // 1102 : favori de type championnat
                    if (favoris.getType() == 1102){
                        if (favoris.getId()==idCoteChampionnat){
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the first team favorite whose id matches, so the caller gets the stored object
     * itself, or null when none matches.
     */
    public MyFavoris containsEquipeFavoris(long idCote, Sport sport){
        if (sport.listeFavoris != null){
            for (MyFavoris favoris : sport.listeFavoris) {
                // 1100 : favori de type equipe
                if (favoris.getType() == 1100){
                    if (favoris.getId()==idCote){
                        return favoris;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Chargement des paramètres venant du serveur :
     * - intervalle de rafraichissement des données
     * - publicité interstitielle avec son image, en format bitmap
     */
    public static void loadSTParameters(ValreRex application,Context context){
        if (!cacheApplication.isLoadingParametres) {
            AsyncHttpTask task = new AsyncHttpTask();
            task.application = application;
            // From Honeycomb on, AsyncTask runs tasks one after another by default, so the thread
            // pool executor lets this one run alongside other tasks; older versions call plain
            // execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
            } else {
                task.execute(context);
            }
            // The flag is set on the calling thread right after the start, before doInBackground
            // can finish.
            cacheApplication.isLoadingParametres = true;
        }
    }

    /**
     * Task : récupérer les données venant du serveur.
     */
    private static class AsyncHttpTask extends AsyncTask<Context, Void, Void> {

        ValreRex application;

        protected Void doInBackground(Context... params) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(params[0]);
            // Read before the try block, so the interval is set even when the network steps below
            // fail.
            cacheApplication.interval = preferences.getInt("intervalle", 30000);

            try{

                cacheApplication.localeDevice =  application.getResources().getConfiguration().locale;

                // récupération des paramètres venant du serveur
                ProxyServices.getParametres(application, params[0], cacheApplication.idLangue);

                if (cacheApplication.publiciteIntertitiel != null) {
                    // Charge l'image de pub sur l'objet Publicite
                    if ((cacheApplication.publiciteIntertitiel.getUrlImage()!= null) && !cacheApplication.publiciteIntertitiel.getUrlImage().equals("")) {

                        // The image address joins a fixed base path, the ad's image name and a
                        // density suffix from DimensionHelper for this screen.
                        String urlImage = "http://www.ads-host.example/meas/pubs/" + cacheApplication.publiciteIntertitiel.getUrlImage() + DimensionHelper.getPictureDensity(params[0]);


                        URL urlPubliciteImg = new URL(urlImage);
                        HttpURLConnection connectionImg = (HttpURLConnection) urlPubliciteImg.openConnection();
                        try {
                            connectionImg.setDoInput(true);
                            connectionImg.connect();

                            InputStream inputImg = connectionImg.getInputStream();
                            try {
                                if (cacheApplication.publiciteIntertitiel == null){
                                    cacheApplication.publiciteIntertitiel = new Publicite();
                                }
                                // BitmapFactory.decodeStream returns null when the bytes cannot be
                                // decoded, so the ad can end up with a null bitmap.
                                cacheApplication.publiciteIntertitiel.setBitmap(BitmapFactory.decodeStream(inputImg));
                            } finally {
                                // Nested finally blocks close the stream first and then
                                // disconnect, so both are released even when decoding throws.
                                inputImg.close();
                            }
                        } finally {
                            connectionImg.disconnect();
                        }
                    }
                }

            } catch (MalformedURLException e) {
                // Errors are only printed; the task still returns normally and onPostExecute marks
                // the parameters as loaded.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Runs on the UI thread after doInBackground and clears the loading guard so a later
         * loadSTParameters call can start a new task.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (cacheApplication != null){
                cacheApplication.isLoadingParametres = false;
                cacheApplication.parametresSTLoaded = true;
            }
        }
    }

    /**
     * Chargement des préférences de l'application
     */
    public static void  loadAppPreferences(){
        // The device's ANDROID_ID becomes the notification UDID and is also attached to ACRA error
        // reports under "UDID".
        Constants.Notification.UDID =  Settings.System.getString(cacheApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);

        ACRA.getErrorReporter().putCustomData("UDID",  Constants.Notification.UDID);

        if (cacheApplication.football == null){
            cacheApplication.football = new Sport(1, cacheApplication.context);
        }

        if (cacheApplication.tennis == null){
            cacheApplication.tennis = new Sport(2, cacheApplication.context);
        }

        if (cacheApplication.basketball == null){
            cacheApplication.basketball = new Sport(3, cacheApplication.context);
        }

        // Must follow the sport creation above, since each SportData wraps the Sport field of the
        // same id.
        cacheApplication.sportMap = new HashMap<Integer, SportData>();
        cacheApplication.sportMap.put(1, new SportData(cacheApplication.football,R.drawable.foot_menu));
        cacheApplication.sportMap.put(2, new SportData(cacheApplication.tennis,R.drawable.tennis_menu));
        cacheApplication.sportMap.put(3, new SportData(cacheApplication.basketball,R.drawable.basket_menu));

        cacheApplication.appDataLoaded = true;

    }

    /**
     * Chargement des paramètres en local du téléphone, incluant la langue système du device.
     */
    public static void loadLocalFromDevice(Context context){

        // Langue par défaut
        cacheApplication.idLangue = 2057;
        // The default id and an English DataHelper are set first, so a language missing from
        // getLanguesApp keeps them.
        cacheApplication.helper = new DataHelper(context, cacheApplication.idLangue, "en");

        // Récupération de la langue système du téléphone
        cacheApplication.localeDevice = context.getResources().getConfiguration().locale;
        // Only the first two characters of the locale string are kept, so region variants such as
        // "en_US" and "en_GB" both give "en".
        String userCodeLangue = cacheApplication.localeDevice.toString().substring(0,2).toLowerCase();

        // Si la langue n'est pas gérée, on garde la langue par défaut
        HashMap<String,Integer> mapLangue = cacheApplication.getLanguesApp();
        Iterator<Map.Entry<String,Integer>> it =  mapLangue.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String,Integer> code_langue = it.next();
            // On the first key equal to the device code, both the id and the DataHelper are
            // replaced and the loop stops.
            if (code_langue.getKey().equals(userCodeLangue)){
                cacheApplication.idLangue = code_langue.getValue();
                cacheApplication.helper = new DataHelper(context, code_langue.getValue(), userCodeLangue);
                break;
            }
        }
    }

    public static boolean isApplicationLoaded(){
        if (cacheApplication != null){
            // All three flags must be true: appDataLoaded from loadAppPreferences,
            // parametresSTLoaded from the background task, allFavoritesLoaded from
            // loadAllFavorites.
            if (cacheApplication.appDataLoaded && cacheApplication.parametresSTLoaded &&  cacheApplication.allFavoritesLoaded){
                return true;
            }
        }
        return false;
    }

    public static void loadAllFavorites(Context context,ValreRex application){
        // Needs the Sport objects created by loadAppPreferences; each call replaces that sport's
        // favorites list.
        cacheApplication.loadMyFavorites(application, cacheApplication.basketball);
        cacheApplication.loadMyFavorites(application, cacheApplication.football);
        cacheApplication.loadMyFavorites(application, cacheApplication.tennis);

        cacheApplication.allFavoritesLoaded = true;
    }

    /**
     * Checker quand l'application change de langue, afin de demander une mise à jour des préférences utilisateur et de vider le cache.
     */
    public static void checkLocalApp(ValreRex application){
        // Works out the language again from the device, then compares it with the id saved in
        // preferences.
        loadLocalFromDevice(application.getApplicationContext());
        SharedPreferences pref = cacheApplication.context.getSharedPreferences("com.valrerex.livescore_preferences",32768);
        int languePreference = pref.getInt("idLangue",-1);
        // -1 means no language has been saved yet, so the current id is only stored, with no
        // profile update and no cache clearing.
        if (languePreference == -1){
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("idLangue", cacheApplication.idLangue);
            editor.commit();
        }
        else if (languePreference != cacheApplication.idLangue){
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("idLangue", cacheApplication.idLangue);
            editor.commit();

            GCMIntentService.updateNotifProfil(cacheApplication.context);

            // Mise à jour suite à changement de langue
            CacheServices.viderCache(application);
        }
    }

    public static String getRegistrationID(Context context){
        if (cacheApplication == null){
            newInstance(context);
        }

        SharedPreferences pref = context.getSharedPreferences("com.valrerex.livescore_preferences",32768);
        // The saved "REGISTRATION" value wins; GCMRegistrar is asked only when no value has been
        // saved.
        cacheApplication.registrationID = pref.getString("REGISTRATION",null);
        if (cacheApplication.registrationID == null){
            cacheApplication.registrationID = GCMRegistrar.getRegistrationId(context);
            // GCMRegistrar answers "" when unregistered: callers test for null
            if (cacheApplication.registrationID.length() == 0) cacheApplication.registrationID = null;
        }
        return cacheApplication.registrationID;
    }

    public static Cache getInstance(Context context){

        if (cacheApplication == null){
            newInstance(context);
        }
        return cacheApplication;
    }

    /**
     * Language comes first so the DataHelper exists; loadAppPreferences then reads the context
     * stored by the constructor to build the sports.
     */
    public static void newInstance(Context context){
        Log.d("Cache", "newInstance");
        cacheApplication = new Cache(context);
        loadLocalFromDevice(context);
        loadAppPreferences();
    }

    public static void destroy() {
        // Drops the shared instance with its sports, favorites and flags, so isApplicationLoaded
        // returns false until everything is loaded again.
        cacheApplication = null;
    }


    /**
     * Récupère une instance d'un objet Sport par rapport à son identifiant sport
     */
    public Sport getSportInstance(Integer idSport) {
        // Looks up the SportData registered under the id by loadAppPreferences and returns its
        // Sport; ids 1, 2 and 3 are the ones registered.
        return cacheApplication.sportMap.get(idSport).getSport();
    }
}
