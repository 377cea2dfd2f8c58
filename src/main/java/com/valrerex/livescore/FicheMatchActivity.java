/*
 * Shows the detail screen of one match, with a header, sub-tabs and an ad banner, built in
 * onCreate from either a serialized match in the intent or, when the intent carries "isNotif",
 * only a match id whose data is fetched later. Each load is a chain of steps. The carrying thread
 * posts runInUIThreadStartWS, which shows the loading view and fetches on a worker thread. The
 * worker then posts runInUIThreadEndWS, or runInUIThreadGoToMainActivity when no match came back,
 * and EndWS posts runInUIThread to hide the loading view. A successful load with a non-zero
 * refresh time starts the manager thread, which sleeps and triggers the next load, so match,
 * incomplet and donneeMatchVide are shared between the UI thread and worker threads.
 */
package com.valrerex.livescore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.services.WebServices;
import com.valrerex.livescore.views.FicheMatchAnnonceurManager;
import com.valrerex.livescore.views.HeaderFicheMatch;
import com.valrerex.livescore.views.OngletFicheMatchController;
import com.valrerex.livescore.views.Vue;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Activité des fiches de match The Class FicheMatchActivity.
 */
public class FicheMatchActivity extends GDActivity implements
		RefreshActivity {
	private ValreRex application;
	private Match match;
	private Sport sport;
	private FicheMatchAnnonceurManager annonceurManager;
	private LinearLayout banniere;
	private OngletFicheMatchController ongletsController;
	private HeaderFicheMatch header;
	/**
	 * Set by the worker from ProxyServices.getFicheDeMatch and read in runInUIThreadEndWS, where
	 * true shows an error toast and is reset to false.
	 */
	private boolean incomplet;
	/**
	 * True from onResume until the first load completes; passed to notifyAllChanged so the tab
	 * controller can tell that first load from periodic reloads.
	 */
	private boolean init;
	/**
	 * Created on the UI thread while the activity is constructed, so runnables posted to it from
	 * worker threads run on the UI thread.
	 */
	private volatile Handler uiThreadCallback = new Handler();
	private View chargement;
	private ViewGroup.LayoutParams params;
	private RefreshManager refreshManager;
	private Vue.TypeVue vue;

	private ActionBarItem item;

	/**
	 * Kept outside the tab indices 0 to 4 so the title switch in onCreate picks the application
	 * name for a notification launch.
	 */
	private static final int CONTEXT_NOTIFICATION = 10;

	/**
	 * True when only the match id is known: the worker then fetches the full match before the
	 * sheet, and EndWS re-initializes the header data view; cleared after every load.
	 */
	private boolean donneeMatchVide;
	private SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
	private SimpleDateFormat dfHeure = new SimpleDateFormat("HH:mm");

	/**
	 * Set when the share screen opens so onPause does not finish a notification-launched activity;
	 * reset in onResume.
	 */
	private boolean facebookScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.fiche_match);

		// The manager thread sleeps between reloads and the carrying thread only posts the start
		// runnable; both come from the factory methods below.
		refreshManager = new RefreshManager(getRefreshThreadManager(),
				getRefreshThreadCarrying());

		application = (ValreRex) getApplication();
		vue = Vue.TypeVue.FICHE_MATCH;

		// A launch from a notification can happen while the application is not loaded, and the
		// sport lookup below reads the cache, so the cache, parameters and favorites are loaded
		// first.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadSTParameters((ValreRex) getApplication(), this);
			Cache.loadAllFavorites(this, (ValreRex) getApplication());
		}

		this.item = getActionBar_2().newActionBarItem(NormalActionBarItem.class);
		item.setDrawable(R.drawable.facebook_logo);

		getActionBar_2().addItem(item);

		chargement = LayoutInflater.from(this).inflate(R.layout.chargement,
				null);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		donneeMatchVide = false;

		// Récupération des arguments passés par l'activité appelante
		int idSport = getIntent().getIntExtra("sport", -1);
		if (idSport != -1) {
			sport = Cache.getInstance(this.getApplicationContext())
					.getSportInstance(idSport);
		}
		// Si un parametre isNotif est associé à l'intente, alors on est en
		// provenance dune notif
		if (getIntent().getExtras().containsKey("isNotif")) {
			// Only the id is known here ("matchId", -1 when absent); the match stays a shell until
			// the worker replaces it with getInfoMatch.
			match = new Match();
			match.setId(getIntent().getExtras().getInt("matchId", -1));

			// Pour le traitement dans le Thread
			donneeMatchVide = true;
			// Contexte d'affichage depuis une notification
			sport.currentTab = CONTEXT_NOTIFICATION;

			((ValreRex) getApplication()).setSport(sport.id);
		} else {
			match = (Match) getIntent().getSerializableExtra("match");
		}

		getActionBar_2().setType(ActionBar.Type.Normal);

		header = (HeaderFicheMatch) findViewById(R.id.Header);

		header.setSport(sport);
		header.setMatch(match);
		header.setActivity(this);
		header.loadView();
		header.initializeDataView();

		ongletsController = (OngletFicheMatchController) findViewById(R.id.segment_text);
		ongletsController.setApplication((ValreRex) getApplication());
		ongletsController.setView((FrameLayout) findViewById(R.id.viewSousOnglet));
		ongletsController.setListe(new HashMap<>());
		ongletsController.setSport(sport);
		ongletsController.initOnglet();

		// The title follows the tab the user came from; values other than 0 to 4 and
		// CONTEXT_NOTIFICATION leave the title unset.
		switch (sport.currentTab) {
		case 0:
			getActionBar_2().setTitle(getString(R.string.resultat));
			break;
		case 1:
			getActionBar_2().setTitle(getString(R.string.direct));
			break;
		case 2:
			getActionBar_2().setTitle(getString(R.string.pronostics));
			break;
		case 3:
			getActionBar_2().setTitle(getString(R.string.classement));
			break;
		case 4:
			getActionBar_2().setTitle(getString(R.string.favoris));
			break;
		case CONTEXT_NOTIFICATION:
			getActionBar_2().setTitle(getString(R.string.app_name));
		}

		/**** Bandeau publicitaire *****/
		banniere = (LinearLayout) findViewById(R.id.bandeaupub);
		// The banner manager gets the cached ad data and advertiser pile; it is started in
		// onResume, stopped in onPause and destroyed in onDestroy.
		annonceurManager = new FicheMatchAnnonceurManager(this, Cache.getInstance(this.getApplicationContext())
				.publiciteBandeau);
		annonceurManager.setVue(banniere);
		annonceurManager.setPile(Cache.getInstance(this.getApplicationContext())
				.pileAnnonceurBandeau);
		/**** Fin du Bandeau publicitaire *****/
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// Position 0 is the single item added in onCreate, the Facebook button; returning true
		// marks the click as handled.
		switch (position) {
		case 0:
			facebookScreen = true;
			loadFacebookShareScreen();
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page, Constants.Flurry.FICHE_MATCH);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + Constants.Flurry.getSport(sport.id), parameterKey);

		// Usage counter in the "AVIS" preferences, incremented on every start, e.g. 4 becomes 5;
		// commit writes synchronously.
		SharedPreferences prefAvis = getSharedPreferences("AVIS", 0);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION",
				prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}

	@Override
	protected void onResume() {
		annonceurManager.startManager();
		super.onResume();
		FlurryAgent.onPageView();
		Cache.checkLocalApp((ValreRex) this.getApplication());
		init = true;
		facebookScreen = false;

		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
	}

	@Override
	protected void onPause() {
		annonceurManager.stopManager();
		super.onPause();

		// Both the tab controller's refresh and this screen's refresh are stopped, so no reload
		// runs while the screen is paused.
		ongletsController.getRefreshManager().stopManager();
		refreshManager.stopManager();
		// Si on est en provenance dune notif, alors on exit
		if (getIntent().getExtras().containsKey("isNotif") && !facebookScreen)
			finish();
	}

	@Override
	protected void onDestroy() {
		annonceurManager.destroy();
		super.onDestroy();
	}

	/**
	 * Runs on UI thread
	 */
	private final Runnable runInUIThreadStartWS = new Runnable() {
		// Lancement du chargement des données
		public void run() {
			// Removing before adding keeps the loading view from being added while it still has a
			// parent, which addView rejects with an IllegalStateException.
			if (refreshManager.isVisible()) {
				// Animation de chargement
				getContentView().removeView(chargement);
				getContentView().addView(chargement, params);
				getContentView().invalidate();
			}

			// The network calls run off the UI thread; their results return only through
			// uiThreadCallback.
			new Thread() {
				@Override
				public void run() {
					Cache.getInstance(getApplicationContext()).loadMyFavorites(
							application, sport);

					if (donneeMatchVide) {
						// A null result here leads to the else branch below, which closes the
						// screen.
						match = WebServices.getInfoMatch(
								getApplicationContext(), sport.id,
								match.getId(), Cache.getInstance(
										getApplicationContext()).idLangue,
								'0', null, !refreshManager.isVisible());
						header.setMatch(match);
					}
					// Reload fiche de match if completable
					if (match != null) {
						incomplet = ProxyServices
								.getFicheDeMatch(application, sport.id,
										Cache.getInstance(
												getApplicationContext())
												.idLangue, match,
										!refreshManager.isVisible());
						// Notify calling thread
						uiThreadCallback.post(runInUIThreadEndWS);
					} else {
						uiThreadCallback.post(runInUIThreadGoToMainActivity);
					}
				}
			}.start();
		}
	};

	/**
	 * Used when the match data cannot be obtained: it removes the loading view, stops refreshing
	 * and closes the screen.
	 */
	private final Runnable runInUIThreadGoToMainActivity = new Runnable() {
		public void run() {
			getContentView().removeView(chargement);
			refreshManager.setVisible(false);
			refreshManager.stopManager();
			finish();
		}
	};

	/**
	 * Runs on UI thread
	 */
	private final Runnable runInUIThreadEndWS = new Runnable() {

		public void run() {
			// Success redraws the header and rebuilds the tab list; failure only shows a toast,
			// and both paths then hide the loading view.
			if (!incomplet) {
				if (donneeMatchVide)
					header.initializeDataView();

				header.redrawViewEntete();

				ongletsController.setMatch(match);

				// Reconstruction de la liste des onglets à partir du match
				ongletsController.getListe().clear();
				// The match maps a key to a tab id, and each id is resolved to a tab object, e.g.
				// {0→5, 1→7} yields two entries keyed 0 and 1.
				for (Map.Entry<Integer, Integer> entry : match.getOnglets().entrySet()) {
					ongletsController.getListe().put(entry.getKey(),
							ongletsController.getOngletFromId(entry.getValue()));
				}

				ongletsController.notifyAllChanged(init);

				// Periodic refresh can start only after a successful load.
				checkRefreshState();
			} else {
				incomplet = false;
				notifyRefreshError();
			}
			init = false;
			donneeMatchVide = false;

			// Posted rather than run inline, so the loading view is removed in a later message
			// after this one finishes.
			uiThreadCallback.post(runInUIThread);
		}
	};

	Runnable runInUIThread = new Runnable() {

		public void run() {
			// arret de l'animation de chargement
			getContentView().removeView(chargement);
			refreshManager.stopExecutant();
			refreshManager.setVisible(false);
		}
	};

	/**
	 * Arrête le rafraîchissement si le match n'a pas de temps de refresh,
	 * sinon le lance.
	 */
	private void checkRefreshState() {
		Log.d("FicheMatch", "TimeRefresh : " + match.getTimeRefresh());
		// A refresh time of 0 means the match is not reloaded, so the manager thread is stopped
		// instead of started.
		if (match.getTimeRefresh() == 0)
			refreshManager.stopManager();
		else
			startLoading();
	}

	private void startLoading() {
		// Lance le thread de rafraîchissement s'il ne tourne pas déjà
		if (!refreshManager.isThreadManagerAlive())
			refreshManager.startThreadManager();
	}

	@Override
	public Thread getRefreshThreadManager() {
		return new Thread() {
			
			@Override
			public void run() {
				// The interval is the larger of the match refresh time and the cached global
				// interval, e.g. cache 30000 and match 60000 give 60000, while a match value of
				// 10000 gives 30000.
				int interval;
				try {
					while (!isInterrupted()) {
						
						if (match.getTimeRefresh() <= Cache.getInstance(getApplicationContext()).interval) {
							interval = Cache.getInstance(getApplicationContext()).interval;
						} else {
							interval = match.getTimeRefresh();
						}
						
						// The sleep is shortened by the delta that the sport's cache entry for
						// this view returns for the interval.
						Thread.sleep(interval - sport.timeCacheByView.get(vue).getDeltaT(interval));

						// Checked again after waking, so a stop that arrives during the sleep does
						// not trigger one more load.
						if (!isInterrupted())
							refreshManager.startThreadExecutant();
					} 
				} catch (InterruptedException e) {
					// Keeps the interrupted state on the running thread: this object is only its
					// runnable, and a flag left on it would end every later start at once.
					Thread.currentThread().interrupt();
				}
			}
		};
	}

	private void notifyRefreshError() {
		Toast.makeText(this, getString(R.string.erreur_actualisation),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			@Override
			public void run() {
				// This thread only hands over to the UI thread; the loading work starts in
				// runInUIThreadStartWS.
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}

	private void loadFacebookShareScreen() {
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_FACEBOOK);
		FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
		
		Intent facebookActivity = new Intent(this, FacebookActivity.class);
		String message;

		// A match in state 3 shares the final score shown in the header; any other state shares
		// the kickoff date (dd/MM/yyyy) and time (HH:mm).
		if (match.getEtat() == 3) {
			message = String.format(
					getString(R.string.text_facebook_match_fin),
					match.getEquipe1().getNom() + " - "
							+ match.getEquipe2().getNom(), header.scoreFinalJ1
							+ " - " + header.scoreFinalJ2);
		} else {
			message = String.format(getString(R.string.text_facebook_match),
					match.getEquipe1().getNom() + " - "
							+ match.getEquipe2().getNom(), dfDate.format(match
							.getDebut()), dfHeure.format(match.getDebut()));
		}

		facebookActivity.putExtra("message", message);
		startActivityForResult(facebookActivity, 1202);
	}
}
