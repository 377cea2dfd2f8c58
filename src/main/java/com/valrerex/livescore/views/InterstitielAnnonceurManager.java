/*
 * Tries interstitial advertisers in queue order until one delivers an ad, through AdMob, Smart or
 * the internal STInterstitielView. The expected sequence is construction, setPile, initAnnonceur,
 * setVue when the internal advertiser is queued, then startManager. Each failure callback calls
 * loadNextAnnonceur, and a success sets adLoader and startTime; an AdMob interstitial is shown as
 * soon as it arrives. isActif stays true while attempts remain and turns false when the queue is
 * exhausted or the user leaves the app from an AdMob ad, so callers can poll isActif and
 * isAdLoaded.
 */
package com.valrerex.livescore.views;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.views.BandeauAnnonceurManager.Annonceur;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class InterstitielAnnonceurManager implements AdListener {

    public final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";


    public final static int TIMER = 5000;
    protected volatile Handler hander;
    /**
     * Set once any advertiser reports a loaded ad; this class never clears it.
     */
    protected boolean adLoader;
    /**
     * Time in milliseconds of the last successful load, taken from System.currentTimeMillis.
     */
    public long startTime;
    private Queue<BandeauAnnonceurManager.Annonceur> pile = new LinkedList<BandeauAnnonceurManager.Annonceur>();
    private Iterator<Annonceur> iterator;
    private AdRequest request;
    private ViewGroup vue;
    private Activity context;
    private InterstitialAd adInterstitiel;
    private STInterstitielView stBandeauPub;
    private SASInterstitialView smartInterstitielView;
    /**
     * Supplies the Smart site, page and format ids; a null value is only logged by the
     * constructor.
     */
    private Publicite publicite;
    private boolean isActif;

    public InterstitielAnnonceurManager(Activity context, Publicite pub) {
        this.context = context;
        hander = new Handler();
        this.publicite = pub;
        if (publicite == null)
            Log.d("InterstitielAnnonceurManager", "Pub is NULL");

        // The internal view and its listener are created here, while the AdMob and Smart objects
        // wait for initAnnonceur.
        stBandeauPub = new STInterstitielView(context);
        stBandeauPub.setPublicite(pub);
        stBandeauPub.setAdSTListener(new STInterstitielView.InterstitielSTListener() {

            @Override
            public void onReceiveAd() {
                Log.d("InterstitielAnnonceurManager", "AD ST OK");
                setAdLoader();

            }

            @Override
            public void onFailedToReceiveAd(Exception e) {
                Log.d("InterstitielAnnonceurManager", "AD ST KO");
                e.printStackTrace();
                loadNextAnnonceur();
            }
        });
    }

    public Queue<BandeauAnnonceurManager.Annonceur> getPile() {
        return pile;
    }

    public void setPile(Queue<BandeauAnnonceurManager.Annonceur> pile) {

        // Copied so iteration does not depend on the caller's queue; a null queue leaves the copy
        // empty.
        this.pile = new LinkedList<BandeauAnnonceurManager.Annonceur>();

        if (pile != null) {
            iterator = pile.iterator();
            while (iterator.hasNext()) {
                this.pile.add(iterator.next());
            }
        }
    }

    public void setVue(ViewGroup vue) {
        this.vue = vue;
    }

    protected void setAdLoader() {
        this.startTime = System.currentTimeMillis();
        adLoader = true;
    }

    public void initAnnonceur() {

        request = new AdRequest();

        adInterstitiel = new InterstitialAd(context, MY_AD_UNIT_ID);

        smartInterstitielView = new SASInterstitialView(context);


    }

    public void startManager() {
        // Restarts from the first advertiser; setPile leaves the iterator on the caller's queue,
        // so this reassignment is required.
        iterator = pile.iterator();
        isActif = true;
        loadNextAnnonceur();
    }

    private Annonceur nextAnnonceur() {
        Annonceur ano;
        if (iterator.hasNext()) {
            ano = iterator.next();

            return ano;
        } else {
            return null;
        }

    }

    private void loadNextAnnonceur() {


        Annonceur annonceur = nextAnnonceur();
        Log.d("InterstitielAnnonceurManager", "nextAnnonceur");
        // A null advertiser means the queue is exhausted, which ends the attempt and clears
        // isActif.
        if (annonceur != null)

            switch (annonceur) {
                case ADMOB:
                    Log.d("InterstitielAnnonceurManager", "AD MOB Loading");
                    loadAdMob();

                    break;
                case SMART_AD_SERVEUR:
                    Log.d("InterstitielAnnonceurManager", "SMART AD Loading");
                    loadSmartAd();

                    break;

                case INTERNE:
                    Log.d("InterstitielAnnonceurManager", "AD ST Loading");

                    // The internal interstitial needs a host, so setVue must have been called.
                    vue.addView(stBandeauPub);
                    stBandeauPub.loadSTAd();


                    break;
            }
        else {
            isActif = false;
        }


    }

    public void destroy() {
        // Needs initAnnonceur to have run, as smartInterstitielView is used without a null check.
        smartInterstitielView.onDestroy();
        if (adInterstitiel != null) adInterstitiel.stopLoading();
    }

    private void loadAdMob() {
        // This manager is the AdMob listener, so results come back to onReceiveAd and
        // onFailedToReceiveAd.
        adInterstitiel.setAdListener(this);
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                adInterstitiel.loadAd(request);

            }
        });


    }


    private void loadSmartAd() {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Before initAnnonceur the view is null: nothing loads and no next advertiser
                    // is tried, so isActif stays true.
                    if (smartInterstitielView != null) {

                        // Unparseable ids or a null Publicite are caught below and move on to the
                        // next advertiser.
                        smartInterstitielView.loadAd(Integer.parseInt(publicite.getSiteId()), publicite.getPageId(), Integer.parseInt(publicite.getFormatId()), true, "", new SASAdView.AdResponseHandler() {

                            @Override
                            public void adLoadingFailed(Exception arg0) {
                                Log.d("InterstitielAnnonceurManager", "SMART AD KO");
                                arg0.printStackTrace();
                                loadNextAnnonceur();
                            }


                            @Override
                            public void adLoadingCompleted(SASAdElement arg0) {
                                Log.d("InterstitielAnnonceurManager", "SMART AD OK");
                                arg0.setOpenClickInApplication(false);
                                setAdLoader();
                            }
                        });


                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.d("InterstitielAnnonceurManager", "SMART AD KO");
                    loadNextAnnonceur();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.d("InterstitielAnnonceurManager", "SMART AD KO");
                    loadNextAnnonceur();
                }

            }
        });


    }

    public boolean isActif() {

        return isActif;
    }

    public boolean isAdLoaded() {

        return adLoader;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Only the AdMob interstitial is shown here; the other advertisers only record success.
        if (ad == adInterstitiel)
            adInterstitiel.show();

        setAdLoader();
    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    @Override
    public void onLeaveApplication(Ad ad) {
        // Leaving the app through an ad ends the manager's active state.
        isActif = false;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        loadNextAnnonceur();

    }

    @Override
    public void onDismissScreen(Ad ad) {

    }

    /**
     * Keeps the Smart ids and the internal view on the same Publicite.
     */
    public void setPublicite(Publicite pub) {
        publicite = pub;
        stBandeauPub.setPublicite(pub);
    }
}
