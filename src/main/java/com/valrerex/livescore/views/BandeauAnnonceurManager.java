/*
 * Rotates banner ads among up to three providers, showing one at a time inside a host ViewGroup,
 * in the order of a queue cached per context. startManager copies the queue and ad settings from
 * Cache, rebuilds the three views and walks the queue. A provider that fails to load hands over to
 * the next one through loadNextAnnonceur. One that succeeds starts a thread that sleeps 45 seconds
 * and then, on the UI thread, restarts the whole cycle from the head of the queue. setVue must be
 * called before startManager, and stopLoader and the thread field are shared between the UI thread
 * and ad callbacks.
 */
package com.valrerex.livescore.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Publicite;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class BandeauAnnonceurManager {
	/**
	 * Provider order, replaced by a fresh copy on each startManager, so changes to the cached
	 * queue take effect at the next rotation.
	 */
	private Queue<Annonceur> pile = new LinkedList<Annonceur>();
	private AdRequest request;
	private AdView adView;
	public final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private STAdView stBandeauPub;
	private SASBannerView bannerView;
	private ViewGroup vue;
	private Thread thread;
	private Publicite publicite;
	private Activity context;
	/**
	 * Set by stopManager and cleared by startManager, then checked before loading a provider,
	 * before starting the timer and in the timer callback, so a stopped manager neither shows nor
	 * rotates ads.
	 */
	private boolean stopLoader;

	/** Attend la durée d'affichage puis relance le manager sur le thread UI. **/
	Runnable sleepRunnable = new Runnable() {
		/** 45s **/
		private final static int time = 45000;

		public void run() {
			try {
				// 45 secondes d'affichage par annonceur
				Thread.sleep(time);
				// The restart touches views, so it is posted to the UI thread; an interrupt during
				// the sleep skips it and lets the thread end quietly.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (stopLoader)
							return;
						// stopManager sets stopLoader and startManager clears it again, so the
						// cycle returns to the first provider in the queue rather than moving to
						// the next.
						stopManager();
						startManager();
					}
				});
			} catch (InterruptedException e) {
			}
		}
	};

	/**
	 * Cursor into pile, also used by setPile while copying; startManager resets it after setPile
	 * so loading begins at the queue head.
	 */
	private Iterator<Annonceur> iterator;

	public Queue<Annonceur> getPile() {
		return pile;
	}

	/**
	 * Copies entries into a new list so later changes to the passed queue do not affect the
	 * rotation; null gives an empty queue, and then no provider is loaded.
	 */
	public void setPile(Queue<Annonceur> pile) {
		this.pile = new LinkedList<Annonceur>();
		if (pile != null) {
			iterator = pile.iterator();
			while (iterator.hasNext()) {
				this.pile.add(iterator.next());
			}
		}
	}

	public enum Annonceur {
		ADMOB(1), SMART_AD_SERVEUR(2), INTERNE(3);
		public int value;

		private Annonceur(int value) {
			this.value = value;
		}

	}

	public BandeauAnnonceurManager(Activity context) {
		this.context = context;
	}

	public void setVue(ViewGroup vue) {
		this.vue = vue;
	}

	/**
	 * Builds fresh views for all providers on each start; the SmartAd banner height is 70 dp on
	 * large screens, 90 dp on extra-large ones and 50 dp otherwise, converted to pixels by screen
	 * density, e.g. 50 dp at density 2.0 gives 100 pixels.
	 */
	private void initAllAnnonceurs() {
		int dpHeight;
		Configuration config = context.getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// On ajuste la taille de la publicité a la taille de l'ecran du telephone
			dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources()
					.getDisplayMetrics());
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// On ajuste la taille de la publicité a la taille de l'ecran de la tablette
			dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources()
					.getDisplayMetrics());
		} else {
			dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources()
					.getDisplayMetrics());
		}
		request = new AdRequest();
		adView = new AdView(context, AdSize.SMART_BANNER, MY_AD_UNIT_ID);

		adView.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad arg0) {
				startThread();
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				// Failure callbacks are posted to the UI thread because loadNextAnnonceur removes
				// and adds views.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadNextAnnonceur();
					}
				});
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});
		bannerView = new SASBannerView(context);
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dpHeight));

		// Relies on setPublicite having run first in startManager, since the internal view is
		// handed the current publicite here.
		initSTAd();

	}

	public void startManager() {
		// Releases the previous AdMob and SmartAd views before initAllAnnonceurs replaces them.
		destroy();

		// On recupere la publicite
		setPublicite(Cache.getInstance(context).publiciteBandeau);
		// On récupere la pile des annonceurs
		setPile(Cache.getInstance(context).pileAnnonceurBandeau);

		initAllAnnonceurs();
		iterator = pile.iterator();
		stopLoader = false;
		loadNextAnnonceur();
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (bannerView != null) {
			bannerView.onDestroy();
		}
	}

	public void stopManager() {
		stopThread();
		stopLoader = true;
	}

	/**
	 * Synchronized with stopThread since ad callbacks call it; any running timer is interrupted
	 * first so at most one runs, and when stopLoader is set the new thread is created but never
	 * started.
	 */
	private synchronized void startThread() {
		stopThread();
		if (thread == null) {
			thread = new Thread(sleepRunnable);
		}
		if (!stopLoader) {
			thread.start();
		}
	}

	private synchronized void stopThread() {
		if (thread != null) {
			// The field is cleared before interrupting, so the next startThread creates a new
			// Thread instead of restarting a used one.
			Thread moribund = thread;
			thread = null;
			moribund.interrupt();
		}
	}

	private Annonceur nextAnnonceur() {
		if (iterator != null && iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

	private void loadNextAnnonceur() {
		// Clears the slot first; once the queue is exhausted the slot stays empty until the next
		// restart.
		vue.removeAllViews();
		Annonceur annonceur = nextAnnonceur();
		if (annonceur != null && !stopLoader) {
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
	}

	private void loadAdMob() {
		adView.loadAd(request);
	}

	private void loadSmartAd() {
		try {
			// siteId and formatId are parsed as integers; a non-numeric value or a null publicite
			// is caught below and falls through to the next provider.
			bannerView.loadAd(Integer.parseInt(publicite.getSiteId()), publicite.getPageId(),
					Integer.parseInt(publicite.getFormatId()), true, "", new SASAdView.AdResponseHandler() {

						@Override
						public void adLoadingFailed(Exception arg0) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadNextAnnonceur();
								}
							});
						}

						@Override
						public void adLoadingCompleted(SASAdElement arg0) {
							// Si on reussi a charger la publicite
							arg0.setOpenClickInApplication(false);
							startThread();
						}
					});
		} catch (NullPointerException e) {
			e.printStackTrace();
			loadNextAnnonceur();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			loadNextAnnonceur();
		}
	}

	private void initSTAd() {
		stBandeauPub = new STAdView(context);
		stBandeauPub.setPublicite(publicite);
		stBandeauPub.setAdSTListener(new STAdView.AdSTListener() {

			@Override
			public void onFailedToReceiveAd() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadNextAnnonceur();
					}
				});
			}

			@Override
			public void onReceiveAd() {
				startThread();
			}
		});
	}

	private void setPublicite(Publicite publiciteBandeau) {
		this.publicite = publiciteBandeau;
	}
}
