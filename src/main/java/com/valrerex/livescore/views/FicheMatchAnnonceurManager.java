/*
 * Rotates banner advertisers in a fixed priority order inside a host ViewGroup. Each startManager
 * reloads the Publicite and advertiser queue from Cache, recreates the AdMob, Smart and internal
 * banner views, and tries the queue from its start. A failed load moves straight to the next
 * advertiser, while a successful one starts a background thread that waits 45 seconds and then, on
 * the UI thread, restarts the whole cycle. When the queue runs out the host is left empty. setVue
 * must be called before startManager, and stopManager ends the cycle by interrupting the wait and
 * setting stopLoader.
 */
package com.valrerex.livescore.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.views.BandeauAnnonceurManager.Annonceur;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class FicheMatchAnnonceurManager {
    public final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    /**
     * Private copy of the advertiser order; the iterator advances one entry per failed attempt.
     */
    private Queue<BandeauAnnonceurManager.Annonceur> pile = new LinkedList<BandeauAnnonceurManager.Annonceur>();
    private Iterator<Annonceur> iterator;
    private AdRequest request;

    private ViewGroup vue;
    private Activity context;
    private com.google.ads.AdView adView;
    private SASBannerView bannerView;
    private STAdView stBandeauPub;
    private Publicite publicite;
    /**
     * Set by stopManager and cleared by startManager; checked both before the wait thread starts
     * and again when it fires.
     */
    private boolean stopLoader = false;
    /**
     * Current wait thread, swapped only inside the synchronized startThread and stopThread.
     */
    private Thread thread;

    public FicheMatchAnnonceurManager(Activity context, Publicite publicite) {

        SASBannerView.enableLogging();
        this.context = context;

        this.publicite = publicite;

    }

    public Queue<BandeauAnnonceurManager.Annonceur> getPile() {
        return pile;
    }

    public void setPile(Queue<BandeauAnnonceurManager.Annonceur> pile) {

        // Copying means later changes to the caller's queue do not disturb an iteration in
        // progress; a null queue gives an empty copy, so nothing loads.
        this.pile = new LinkedList<BandeauAnnonceurManager.Annonceur>();

        if (pile != null) {
            // Reuses the iterator field for the copy, which is why startManager assigns a fresh
            // iterator afterwards.
            iterator = pile.iterator();
            while (iterator.hasNext()) {
                this.pile.add(iterator.next());
            }
        }
    }

    private synchronized void startThread() {
        stopThread();
        // stopThread always leaves thread null, so a new Thread is built each time; a Java Thread
        // cannot be started twice.
        if (thread == null)
            thread = new Thread(sleepRunnable);
        if (!stopLoader)
            thread.start();
    }

    public void setVue(ViewGroup vue) {
        this.vue = vue;
    }

    private void initAllAnnonceurs() {

        stBandeauPub = new STAdView(context);

        stBandeauPub.setPublicite(publicite);
        stBandeauPub.setAdSTListener(new STAdView.AdSTListener() {

            @Override
            public void onReceiveAd() {
                startThread();

            }

            @Override
            public void onFailedToReceiveAd() {
                loadNextAnnonceur();
            }
        });
        int dimension;
        // Banner height for the Smart view is 70 dp on large screens, 90 dp on extra-large ones
        // and 50 dp otherwise, converted to pixels; at density 2.0, 50 dp gives 100 px.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
        } else
            dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

        request = new AdRequest();

        adView = new com.google.ads.AdView(context, AdSize.SMART_BANNER, MY_AD_UNIT_ID);
        adView.setAdListener(new com.google.ads.AdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startThread();

            }

            @Override
            public void onPresentScreen(Ad ad) {

            }

            @Override
            public void onLeaveApplication(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                loadNextAnnonceur();
            }

            @Override
            public void onDismissScreen(Ad ad) {

            }
        });

        bannerView = new SASBannerView(context);

        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension));


    }

    public void startManager() {
        // Releases the AdMob and Smart views of the previous cycle before initAllAnnonceurs
        // replaces them.
        destroy();
        setPublicite(Cache.getInstance(context).publiciteBandeau);
        setPile(Cache.getInstance(context).pileAnnonceurBandeau);

        initAllAnnonceurs();
        // Must follow setPile, which leaves the iterator on the caller's exhausted queue.
        iterator = pile.iterator();
        stopLoader = false;
        loadNextAnnonceur();
    }

    private void setPublicite(Publicite publiciteBandeau) {
        publicite = publiciteBandeau;
    }

    public void stopManager() {
        stopThread();
        stopLoader = true;
    }

    private synchronized void stopThread() {
        if (thread != null) {
            Thread moribund = thread;
            thread = null;
            moribund.interrupt();
        }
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
        // Clears the last advertiser's view first, so a failed or exhausted attempt leaves nothing
        // behind.
        vue.removeAllViews();
        Annonceur annonceur = nextAnnonceur();

        // Null means the queue is exhausted; switching on a null enum would throw
        // NullPointerException.
        if (annonceur == null)
            return;

        switch (annonceur) {
            case ADMOB:

                vue.addView(adView);
                loadAdMob();
                break;
            case SMART_AD_SERVEUR:

                vue.addView(bannerView);
                loadSmartAd();

                break;

            case INTERNE:

                vue.addView(stBandeauPub);
                stBandeauPub.loadSTAd();

                break;
        }
    }

    public void destroy() {

        if (adView != null)
            adView.destroy();
        if (bannerView != null)
            bannerView.onDestroy();
    }

    private void loadAdMob() {
        adView.loadAd(request);
    }


    private void loadSmartAd() {
        try {

            // Site and format ids are parsed from strings; a malformed id or a missing Publicite
            // is caught below and treated as a failed load.
            bannerView.loadAd(Integer.parseInt(publicite.getSiteId()), publicite.getPageId(), Integer.parseInt(publicite.getFormatId()), true, "", new SASAdView.AdResponseHandler() {

                @Override
                public void adLoadingFailed(Exception arg0) {

                    // loadNextAnnonceur changes views, which Android allows only on the UI thread.
                    context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadNextAnnonceur();

                        }
                    });

                }

                @Override
                public void adLoadingCompleted(SASAdElement arg0) {
                    startThread();


                }


            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            loadNextAnnonceur();
        } catch (NullPointerException e) {
            e.printStackTrace();
            loadNextAnnonceur();
        }

    }


    /**
     * Delay in milliseconds, 45 seconds, between a successful load and the next rotation.
     */
    private static final int time = 45000;

    // Restarts the advertiser rotation after the delay
    Runnable sleepRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // An interrupt from stopThread lands here and ends the thread without a restart.
                Thread.sleep(time);
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because stopManager may run after the sleep ends but
                        // before this posted task executes.
                        if (stopLoader)
                            return;

                        stopManager();
                        startManager();


                    }
                });

            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    };
}
