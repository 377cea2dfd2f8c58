/*
 * Shows a competition's standings and match calendar as tabs, with one ExpandableListView per tab
 * registered on the Onglet objects held by Cache and switched by a ClassementTabController.
 * onCreate picks the standings and calendar adapters from the sport id and gives each tab a
 * WSLoader callback. The four standings tabs share one adapter, so switching tabs resets its
 * classement type and refills it. On every onResume a thread fetches the standings, then
 * instanciateOnglets decides which tabs appear. Worker threads write the shared lists and return
 * to the UI thread by posting to uiThreadCallback, and adapters and views are only touched there.
 * The calendar can jump to another round or date: loadCalendar runs AsyncCalendarTask to build the
 * choices, showWheelCalendar shows them, and its validate button calls reloadSectionCalendar to
 * replace one group of matches.
 */
package com.valrerex.livescore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListeCalendrierAdapter;
import com.valrerex.livescore.adapter.ListeCalendrierBasketAdapter;
import com.valrerex.livescore.adapter.ListeCalendrierFootAdapter;
import com.valrerex.livescore.adapter.ListeClassementBasketAdapter;
import com.valrerex.livescore.adapter.ListeClassementFootAdapter;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorEquipeByHomeRules;
import com.valrerex.livescore.comparator.ComparatorEquipeByPlace;
import com.valrerex.livescore.comparator.ComparatorEquipeByVisitorRules;
import com.valrerex.livescore.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import com.valrerex.livescore.views.ClassementTabController;
import com.valrerex.livescore.views.Onglet;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Extends GreenDroid's GDActivity, so the action bar is reached through getActionBar_2 and the
 * layout is set with setActionBarContentView.
 */
public class ClassementTabActivity extends GDActivity {

	/**
	 * Visible tabs keyed by display position from 0; filled by instanciateOnglets after the
	 * standings load, after which the controller is told to redraw through notifyAllChanged.
	 */
	private TreeMap<Integer, Onglet> mOnglet;
	private ClassementTabController radioButton;
	/**
	 * Container that receives the loading overlay chargement while a web-service call runs.
	 */
	private RelativeLayout content;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * worker threads run on the UI thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	private ExpandableListView listViewGeneral;
	private ExpandableListView listViewDomicile;
	private ExpandableListView listViewExterieur;
	private ExpandableListView listViewForme;
	/**
	 * One adapter shared by the general, home, away and form list views; each of those tabs'
	 * loaders sets its classement type and refills it before it is shown.
	 */
	private MyExpandableListAdapter<Equipe> adapterClassement;
	/**
	 * Standings from the web service, written by the worker in getRefreshThreadCarrying; the home
	 * and away loaders sort it in place, and startDrawClassementView sorts it back by place.
	 */
	private ArrayList<Equipe> liste;
	/**
	 * Whole calendar, sorted by ComparatorMatchByOrdreChamp; fetched when the calendar tab finds
	 * it null or empty, then patched per championship by reloadSectionCalendar.
	 */
	private ArrayList<Match> listeCalendrier;
	private LinearLayout banniere;
	private BandeauAnnonceurManager annonceurManager;
	private ExpandableListView listViewCalendrier;
	/**
	 * Choices offered on the wheel: numbered rounds, or dates returned by the service when isNBA
	 * is set.
	 */
	private ArrayList<DateCalendrier> listeDatesCalendrier;
	private WheelView calendar;
	/**
	 * Form table, fetched by the form tab's loader only while it is null or empty; the service is
	 * called with last argument 1, against 0 for the standings.
	 */
	private ArrayList<Equipe> listeForme;
	private Sport sport;
	/**
	 * Loading overlay inflated once and shown with params; every add is preceded by a remove,
	 * because a view that still has a parent cannot be added again.
	 */
	private View chargement;
	private RelativeLayout.LayoutParams params;
	/**
	 * Wheel index to reopen on; AsyncCalendarTask sets it to the match's round minus one and the
	 * wheel's change listener updates it.
	 */
	private int valeurCalendrier;
	private long categorieId;
	/**
	 * Match whose calendar group is being changed; its championship id, round count, day and NBA
	 * flag drive the wheel and the reload.
	 */
	private Match match;
	/**
	 * Group position in adapterCalendrier whose children reloadSectionCalendar replaces.
	 */
	private int groupeId;
	/**
	 * Matches returned for the chosen round or date, written by the reload thread and read by its
	 * UI runnable.
	 */
	private ArrayList<Match> listeMatchCalendrier;
	/**
	 * Blocks a second loadCalendar while a dates task or the wheel dialog is open. It is reset
	 * by the dialog buttons, the "no dates" path and a cancelled task.
	 */
	private boolean active;
	private ValreRex application;
	/**
	 * Set while the wheel is being dragged, by its scrolling listener.
	 */
	private boolean scrolling = false;
	/**
	 * Round number sent to the calendar service when isNBA is false; AsyncCalendarTask resets it
	 * to 1 and the wheel's change listener updates it.
	 */
	private int journeeSelectionne;
	private ListeCalendrierAdapter adapterCalendrier;
	/**
	 * Date text sent to the calendar service when isNBA is set; starts as the first date the
	 * service returned and then follows the wheel.
	 */
	private CharSequence datesNBA = "";
	/**
	 * Copy of match.isNBA() taken by AsyncCalendarTask; chooses between round entries and date
	 * entries in the wheel.
	 */
	private boolean isNBA;
	/**
	 * Set by the calendar loader's worker when the service returns null, then read and cleared on
	 * the UI thread to show the refresh error.
	 */
	private boolean incomplet;
	/**
	 * Calendar-dates task kept so onPause can cancel it.
	 */
	private AsyncTask<Void, Void, Void> task;

	@Override
	protected void onCreate(Bundle savedBundle) {
		// Window features have to be requested before any content is set, so this comes before the
		// layout below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedBundle);

		// Loads the cache, parameters and favorites if the application has not loaded them yet,
		// since nearly every step below reads Cache.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(this.getApplicationContext());
			Cache.loadSTParameters((ValreRex) this.getApplication(), this);
			Cache.loadAllFavorites(this, (ValreRex) this.getApplication());
		}

		// Missing extras come back as -1, and the sport lookup and adapter choice run only for a
		// real sport id.
		int sportId = this.getIntent().getIntExtra("sport", -1);
		this.categorieId = this.getIntent().getLongExtra("categorieId", -1);
		this.application = (ValreRex) this.getApplication();
		String libellePays = this.getIntent().getStringExtra("libellePays");
		String imgPays = this.getIntent().getStringExtra("imgPays");

		if (sportId != -1) {
			this.sport = Cache.getInstance(this.getApplicationContext()).getSportInstance(sportId);
			// Ids 1, 4 and 8 share the foot adapters and 3 uses the basket ones; the standings
			// adapter starts on type 1000, the same type the general tab's loader sets.
			switch (sportId) {
			case 1:
			case 4:
			case 8:
				this.adapterClassement = new ListeClassementFootAdapter(this, (ValreRex) this.getApplication(), new ArrayList<>(),
						new ArrayList<>(), imgPays, libellePays, 1000, sportId);
				this.adapterCalendrier = new ListeCalendrierFootAdapter(this, (ValreRex) this.getApplication(), new ArrayList<>(),
						new ArrayList<ArrayList<Match>>(), imgPays, sportId);
				break;
			case 3:
				this.adapterClassement = new ListeClassementBasketAdapter(this, (ValreRex) this.getApplication(), new ArrayList<>(),
						new ArrayList<>(), imgPays, libellePays, 1000);
				this.adapterCalendrier = new ListeCalendrierBasketAdapter(this, (ValreRex) this.getApplication(), new ArrayList<>(),
						new ArrayList<ArrayList<Match>>());
				break;
			}
		}

		// Places the calendrier layout under the action bar; the findViewById calls below depend
		// on it being set first.
		this.setActionBarContentView(R.layout.calendrier);

		getActionBar_2().setType(ActionBar.Type.Normal);
		getActionBar_2().setTitle(getString(R.string.classement));
		this.content = (RelativeLayout) this.findViewById(R.id.SousOnglet);
		// Inflated without a parent so it can be attached to content and detached again as often
		// as needed.
		this.chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.banniere = (LinearLayout) this.findViewById(R.id.bandeaupub);
		this.annonceurManager = new BandeauAnnonceurManager(this);
		this.annonceurManager.setVue(this.banniere);
		this.annonceurManager.setPile(Cache.getInstance(this.getApplicationContext()).pileAnnonceurBandeau);
		this.mOnglet = new TreeMap<Integer, Onglet>();
		this.liste = new ArrayList<Equipe>();
		this.listeForme = new ArrayList<Equipe>();
		this.listeCalendrier = new ArrayList<Match>();
		// generals
		this.listViewGeneral = new ExpandableListView(this);
		this.listViewGeneral.setAdapter(this.adapterClassement);
		this.listViewGeneral.setChildDivider(this.getResources().getDrawable(R.drawable.divider));
		this.listViewGeneral.setGroupIndicator(this.getResources().getDrawable(R.drawable.vide));
		this.listViewGeneral.setCacheColorHint(0);
		// Runs before the tab fields of Cache are given titles, views, adapters and loaders below.
		Cache.getInstance(this.getApplicationContext()).instanciateOngletsClassement();
		Cache.getInstance(this.getApplicationContext()).generalOnglet.setTitle(getString(R.string.general));
		Cache.getInstance(this.getApplicationContext()).generalOnglet.setView(this.listViewGeneral);
		Cache.getInstance(this.getApplicationContext()).generalOnglet.setAdapter(this.adapterClassement);
		// The general tab fetches nothing itself: it relies on liste loaded by the refresh thread
		// and redraws only when that list holds teams.
		Cache.getInstance(this.getApplicationContext()).generalOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean simpleRefresh) {
				switch (ClassementTabActivity.this.sport.id) {
				case 1:
				case 4:
				case 8:
					((ListeClassementFootAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1000);
					break;
				case 3:
					((ListeClassementBasketAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1000);
					break;
				}
				if (ClassementTabActivity.this.liste != null && ClassementTabActivity.this.liste.size() > 0) {
					ClassementTabActivity.this.startDrawClassementView();
				}
			}
		});

		// domicile
		this.listViewDomicile = new ExpandableListView(this);
		this.listViewDomicile.setAdapter(this.adapterClassement);
		this.listViewDomicile.setChildDivider(this.getResources().getDrawable(R.drawable.divider));
		this.listViewDomicile.setGroupIndicator(this.getResources().getDrawable(R.drawable.vide));
		this.listViewDomicile.setCacheColorHint(0);
		// The home tab sorts liste with ComparatorEquipeByHomeRules, refreshes favorite flags,
		// refills the shared adapter with type 1010 and expands every group of its own list view.
		Cache.getInstance(this.getApplicationContext()).domicileOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean simpleRefresh) {
				switch (ClassementTabActivity.this.sport.id) {
				case 1:
				case 4:
				case 8:
					((ListeClassementFootAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1010);
					break;
				case 3:
					((ListeClassementBasketAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1010);
					break;
				}
				// Sorting in place also changes the order other tabs see; the general tab sorts by
				// place again before drawing.
				Collections.sort(ClassementTabActivity.this.liste, new ComparatorEquipeByHomeRules());
				ClassementTabActivity.this.adapterClassement.clear();
				for (Equipe equipe : ClassementTabActivity.this.liste) {
					ClassementTabActivity.this.udpateStateFavorites(equipe);
					ClassementTabActivity.this.adapterClassement.addItem(equipe);
				}
				// Every group is expanded so all standings rows show without a tap.
				for (int i = 0; i < ClassementTabActivity.this.adapterClassement.getGroupCount(); i++) {
					ClassementTabActivity.this.listViewDomicile.expandGroup(i);
				}
				ClassementTabActivity.this.adapterClassement.notifyDataSetChanged();
			}
		});

		Cache.getInstance(this.getApplicationContext()).domicileOnglet.setTitle(getString(R.string.domicile));
		Cache.getInstance(this.getApplicationContext()).domicileOnglet.setView(this.listViewDomicile);
		Cache.getInstance(this.getApplicationContext()).domicileOnglet.setAdapter(this.adapterClassement);
		// extérieur
		this.listViewExterieur = new ExpandableListView(this);
		this.listViewExterieur.setAdapter(this.adapterClassement);
		this.listViewExterieur.setChildDivider(this.getResources().getDrawable(R.drawable.divider));
		this.listViewExterieur.setGroupIndicator(this.getResources().getDrawable(R.drawable.vide));
		this.listViewExterieur.setCacheColorHint(0);
		Cache.getInstance(this.getApplicationContext()).exterieurOnglet.setTitle(getString(R.string.exterieur));
		Cache.getInstance(this.getApplicationContext()).exterieurOnglet.setView(this.listViewExterieur);
		Cache.getInstance(this.getApplicationContext()).exterieurOnglet.setAdapter(this.adapterClassement);
		// Same flow as the home tab, with type 1020 and ComparatorEquipeByVisitorRules.
		Cache.getInstance(this.getApplicationContext()).exterieurOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean simpleRefresh) {
				switch (ClassementTabActivity.this.sport.id) {
				case 1:
				case 4:
				case 8:
					((ListeClassementFootAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1020);
					break;
				case 3:
					((ListeClassementBasketAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1020);
					break;
				}
				Collections.sort(ClassementTabActivity.this.liste, new ComparatorEquipeByVisitorRules());
				ClassementTabActivity.this.adapterClassement.clear();
				for (Equipe equipe : ClassementTabActivity.this.liste) {
					ClassementTabActivity.this.udpateStateFavorites(equipe);
					ClassementTabActivity.this.adapterClassement.addItem(equipe);
				}
				for (int i = 0; i < ClassementTabActivity.this.adapterClassement.getGroupCount(); i++) {
					ClassementTabActivity.this.listViewExterieur.expandGroup(i);
				}
				ClassementTabActivity.this.adapterClassement.notifyDataSetChanged();
			}
		});

		// forme
		this.listViewForme = new ExpandableListView(this);
		this.listViewForme.setAdapter(this.adapterClassement);
		this.listViewForme.setChildDivider(this.getResources().getDrawable(R.drawable.divider));
		this.listViewForme.setGroupIndicator(this.getResources().getDrawable(R.drawable.vide));
		this.listViewForme.setCacheColorHint(0);
		Cache.getInstance(this.getApplicationContext()).formeOnglet.setTitle(getString(R.string.forme));
		Cache.getInstance(this.getApplicationContext()).formeOnglet.setView(this.listViewForme);
		Cache.getInstance(this.getApplicationContext()).formeOnglet.setAdapter(this.adapterClassement);
		// The form tab reuses listeForme when it already holds teams; otherwise it empties the
		// adapter, shows the overlay and fetches the form table before drawing.
		Cache.getInstance(this.getApplicationContext()).formeOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean simpleRefresh) {
				switch (ClassementTabActivity.this.sport.id) {
				case 1:
				case 4:
				case 8:
					((ListeClassementFootAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1030);
					break;
				case 3:
					((ListeClassementBasketAdapter) ClassementTabActivity.this.adapterClassement).setTypeClassement(1030);
					break;
				}
				if (ClassementTabActivity.this.listeForme != null && ClassementTabActivity.this.listeForme.size() != 0) {
					ClassementTabActivity.this.startDrawFormeView();
				} else {
					// Runs on the UI thread after the fetch: hides the overlay and draws even if
					// the service gave null, in which case startDrawFormeView only expands and
					// notifies the emptied adapter.
					final Runnable runInUIThreadEndWS = new Runnable() {

						public void run() {
							ClassementTabActivity.this.content.removeView(ClassementTabActivity.this.chargement);
							ClassementTabActivity.this.startDrawFormeView();
						}
					};

					// Shows the overlay on the UI thread, then starts the worker; favorites are
					// loaded before the form table so udpateStateFavorites sees them when drawing.
					final Runnable runInUIThreadStartWS = new Runnable() {

						public void run() {
							ClassementTabActivity.this.content.removeView(ClassementTabActivity.this.chargement);
							ClassementTabActivity.this.content.addView(ClassementTabActivity.this.chargement, ClassementTabActivity.this.params);
							ClassementTabActivity.this.content.invalidate();
							Thread thread = new Thread() {

								@Override
								public void run() {
									Cache.getInstance(ClassementTabActivity.this.getApplicationContext()).loadMyFavorites(
											ClassementTabActivity.this.application, ClassementTabActivity.this.sport);
									ClassementTabActivity.this.listeForme = ProxyServices.getListeDonneesClassement(
											ClassementTabActivity.this.application, Cache.getInstance(ClassementTabActivity.this
													.getApplicationContext()).idLangue, ClassementTabActivity.this.categorieId,
											ClassementTabActivity.this.sport.id, 1);
									ClassementTabActivity.this.uiThreadCallback.post(runInUIThreadEndWS);
								}
							};
							thread.start();
						}
					};
					// The clear goes through runOnUiThread and the start runnable is posted after
					// it; both land on the main thread's queue in that order, so the list empties
					// before the overlay appears.
					Thread thread = new Thread() {

						public void run() {
							ClassementTabActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									ClassementTabActivity.this.adapterClassement.clear();
									ClassementTabActivity.this.adapterClassement.notifyDataSetChanged();
								}
							});
							ClassementTabActivity.this.uiThreadCallback.post(runInUIThreadStartWS);
						}
					};
					thread.start();
				}
			}
		});

		// calmendrier
		this.listViewCalendrier = new ExpandableListView(this);
		this.listViewCalendrier.setAdapter(this.adapterCalendrier);
		this.listViewCalendrier.setChildDivider(this.getResources().getDrawable(R.drawable.divider));
		this.listViewCalendrier.setGroupIndicator(this.getResources().getDrawable(R.drawable.vide));
		this.listViewCalendrier.setCacheColorHint(0);
		// Tapping a match opens FicheMatchActivity with the sport id and the tapped Match as
		// extras.
		this.listViewCalendrier.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(ClassementTabActivity.this.getApplicationContext(), FicheMatchActivity.class);
				intent.putExtra("sport", ClassementTabActivity.this.sport.id);
				intent.putExtra("match", ClassementTabActivity.this.adapterCalendrier.getChild(groupPosition, childPosition));
				ClassementTabActivity.this.startActivity(intent);
				return true;
			}
		});
		// listeCalendrier was created empty just above, so nothing is added or expanded here at
		// creation; the calendar is filled by its tab's loader.
		if (this.listeCalendrier != null) {
			for (Match matchItem : this.listeCalendrier) {
				this.adapterCalendrier.addItem(matchItem);
			}
		}
		for (int i = 0; i < this.adapterCalendrier.getGroupCount(); i++) {
			this.listViewCalendrier.expandGroup(i);
		}
		Cache.getInstance(this.getApplicationContext()).calendrierOnglet.setAdapter(this.adapterCalendrier);
		Cache.getInstance(this.getApplicationContext()).calendrierOnglet.setView(this.listViewCalendrier);
		// The calendar tab fetches the whole calendar only when listeCalendrier is null or empty;
		// otherwise it redraws what is held, including groups already replaced by
		// reloadSectionCalendar.
		Cache.getInstance(this.getApplicationContext()).calendrierOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean simpleRefresh) {
				if (ClassementTabActivity.this.listeCalendrier == null || ClassementTabActivity.this.listeCalendrier.size() == 0) {
					final Runnable runInUIThreadStartWS = new Runnable() {

						public void run() {
							ClassementTabActivity.this.content.removeView(ClassementTabActivity.this.chargement);
							ClassementTabActivity.this.content.addView(ClassementTabActivity.this.chargement, ClassementTabActivity.this.params);
							ClassementTabActivity.this.content.invalidate();
							Thread thread = new Thread() {

								@Override
								public void run() {
									Cache.getInstance(ClassementTabActivity.this.getApplicationContext()).loadMyFavorites(
											ClassementTabActivity.this.application, ClassementTabActivity.this.sport);
									// A null result keeps the previous listeCalendrier and raises
									// incomplet; any other result replaces it and is sorted by
									// championship order.
									ArrayList<Match> listeTampon = new ArrayList<Match>();
									listeTampon = ProxyServices.getCalendrier(ClassementTabActivity.this.application, ClassementTabActivity.this.sport.id, Cache.getInstance(ClassementTabActivity.this
											.getApplicationContext()).idLangue, ClassementTabActivity.this.categorieId, -1, "", "", false);
									if (listeTampon != null) {
										ClassementTabActivity.this.listeCalendrier = listeTampon;
										Collections.sort(ClassementTabActivity.this.listeCalendrier, new ComparatorMatchByOrdreChamp());
										ClassementTabActivity.this.incomplet = false;
									} else {
										ClassementTabActivity.this.incomplet = true;
									}
									// Runs on the UI thread: with incomplet set it clears the flag
									// and shows the error toast, and since the list stayed empty
									// the next visit to the tab fetches again.
									final Runnable runInUIThreadEndWS = new Runnable() {

										public void run() {
											ClassementTabActivity.this.content.removeView(ClassementTabActivity.this.chargement);
											if (ClassementTabActivity.this.incomplet) {
												ClassementTabActivity.this.incomplet = false;
												ClassementTabActivity.this.notifyRefreshError();
											} else {
												ClassementTabActivity.this.startDrawCalendrierView();
											}
										}
									};
									ClassementTabActivity.this.uiThreadCallback.post(runInUIThreadEndWS);
								}
							};
							thread.start();
						}
					};
					// This thread only posts the start runnable, so the overlay and the worker are
					// both started from the UI thread.
					Thread thread = new Thread() {

						public void run() {
							ClassementTabActivity.this.uiThreadCallback.post(runInUIThreadStartWS);
						}
					};
					thread.start();
				} else {
					ClassementTabActivity.this.startDrawCalendrierView();
				}
			}
		});

		// The controller gets the sport, the container for tab views and the mOnglet map; the map
		// is still empty here, so the loop puts nothing and tabs appear once instanciateOnglets
		// fills it.
		this.radioButton = (ClassementTabController) this.findViewById(R.id.segment_text);
		this.radioButton.setSport(this.sport.id);
		this.radioButton.setView((RelativeLayout) this.findViewById(R.id.viewSousOnglet));
		this.radioButton.setListe(this.mOnglet);
		for (Map.Entry<Integer, Onglet> item : this.mOnglet.entrySet()) {
			this.radioButton.getListe().put(item.getKey(), item.getValue());
		}
	}

	/**
	 * Starts the banner, logs a page view and refetches the standings every time the screen comes
	 * back, which rebuilds the tab map.
	 */
	@Override
	protected void onResume() {
		this.annonceurManager.startManager();
		super.onResume();
		FlurryAgent.onPageView();
		this.getRefreshThreadCarrying().start();
	}

	/**
	 * Counts every start of this activity in the AVIS preferences under AVIS_NBRE_UTILISATION;
	 * commit writes the value synchronously.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences prefAvis = this.getSharedPreferences("AVIS", MODE_PRIVATE);

		SharedPreferences.Editor preferencesEditAvis = prefAvis.edit();

		int nombreUtilisationApplication = prefAvis.getInt("AVIS_NBRE_UTILISATION", 0);
		nombreUtilisationApplication++; // Ajouter 1 à chaque démarrage.
		preferencesEditAvis.putInt("AVIS_NBRE_UTILISATION", nombreUtilisationApplication); // Mettre à jour notre donnée.
		preferencesEditAvis.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Long toast shown when the calendar service returns null.
	 */
	private void notifyRefreshError() {
		Toast.makeText(this, this.getString(R.string.erreur_actualisation), Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds the wheel dialog from listeDatesCalendrier. When isNBA is set, each entry's label is
	 * rebuilt from its yyyy-MM-dd date and the wheel starts on the entry falling on the match's
	 * day; otherwise it starts at valeurCalendrier. Called from onPostExecute only when the list
	 * is non-empty and match has been set by loadCalendar.
	 */
	private void showWheelCalendar() {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(this.getApplicationContext()).helper.getLocale());
		Calendar c = Calendar.getInstance();
		Date pickerDate;
		// Stays 0 when no entry falls on the match's day, so the wheel then opens on the first
		// date.
		int datePosition = 0;
		DateCalendrier date;
		Date dateCategorie;
		Date d = new Date(); // current date
		int dayOfWeekInt, monthInt, dayOfMonthInt, yearInt;
		String dateString;
		char[] char_table;

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.wheeldialog, (ViewGroup) this.findViewById(R.id.layout_root));
		if (this.isNBA) {
			for (int i = 0; i < this.listeDatesCalendrier.size(); i++) {
				try {
					date = this.listeDatesCalendrier.get(i);
					// The match day comes in the locale's SHORT form (as WebServices wrote it), while picker dates are "yyyy-MM-dd".
					dateCategorie = DateFormat.getDateInstance(DateFormat.SHORT, Cache.getInstance(this.getApplicationContext()).helper.getLocale()).parse(this.match.getDateJournee());
					pickerDate = ft.parse(date.getDate());
					c.setTime(pickerDate);
					dayOfWeekInt = c.get(Calendar.DAY_OF_WEEK);
					monthInt = c.get(Calendar.MONTH);
					dayOfMonthInt = c.get(Calendar.DAY_OF_MONTH);
					yearInt = c.get(Calendar.YEAR);
					// Compares day, month and year with the current date, ignoring the time of
					// day, so the entry for the current day gets the aujourdhui label.
					if (pickerDate.getDate() == d.getDate() && pickerDate.getMonth() == d.getMonth() && pickerDate.getYear() == d.getYear()) {
						dateString = this.getString(R.string.aujourdhui);
					} else {
						// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which fits the
						// indexing of getWeekdays; the name is capitalized and cut to three
						// letters, so a French "mardi" gives "Mar. " then the day number, the
						// lowercased month name and the year.
						char_table = symbols.getWeekdays()[dayOfWeekInt].toCharArray();
						char_table[0] = Character.toUpperCase(char_table[0]);
						dateString = (new String(char_table)).substring(0, 3) + ". " + dayOfMonthInt + " " + symbols.getMonths()[monthInt].toLowerCase() + " " + yearInt;
					}
					date.setToString(dateString);
					// When several entries fall on the match's day, the last one wins.
					if (pickerDate.getDate() == dateCategorie.getDate() && pickerDate.getMonth() == dateCategorie.getMonth()
							&& pickerDate.getYear() == dateCategorie.getYear()) {
						datePosition = i;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		// Copied to an array because ArrayWheelAdapter takes one.
		DateCalendrier[] dates = new DateCalendrier[this.listeDatesCalendrier.size()];
		this.listeDatesCalendrier.toArray(dates);

		this.calendar = (WheelView) layout.findViewById(R.id.calendar);
		ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter<DateCalendrier>(this, dates);
		adapter.setTextSize(17);
		this.calendar.setVisibleItems(4);
		this.calendar.setViewAdapter(adapter);
		// Keeps the chosen index and, depending on isNBA, either the entry's round number or its
		// date text; reloadSectionCalendar reads these fields rather than the wheel.
		this.calendar.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				ClassementTabActivity.this.valeurCalendrier = newValue;
				if (!ClassementTabActivity.this.isNBA) {
					ClassementTabActivity.this.journeeSelectionne = ((DateCalendrier) ((ArrayWheelAdapter) ClassementTabActivity.this.calendar.getViewAdapter()).getItem(newValue)).getJournee();
				} else {
					ClassementTabActivity.this.datesNBA = ((DateCalendrier) ((ArrayWheelAdapter) ClassementTabActivity.this.calendar.getViewAdapter()).getItem(newValue)).getDate();
				}
			}
		});
		this.calendar.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				ClassementTabActivity.this.scrolling = true;

			}

			public void onScrollingFinished(WheelView wheel) {
				ClassementTabActivity.this.scrolling = false;
			}
		});
		if (this.isNBA) {
			this.calendar.setCurrentItem(datePosition);
		} else {
			this.calendar.setCurrentItem(this.valeurCalendrier);
		}

		// Not cancelable, so the back key cannot close it; only the two buttons close it and clear
		// active, which lets loadCalendar run again.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout).setCancelable(false).setPositiveButton(this.getString(R.string.valider), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// The reload starts before the dialog closes; it runs on its own thread and reads
				// match, groupeId and the selection fields.
				ClassementTabActivity.this.reloadSectionCalendar();
				dialog.cancel();
				ClassementTabActivity.this.active = false;
			}
		}).setNegativeButton(this.getString(R.string.fermer), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				ClassementTabActivity.this.active = false;
			}
		});
		AlertDialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Ignored while active is set, so a second request while dates load or the dialog is open does
	 * nothing. Keeps the group position and match for reloadSectionCalendar, then runs the task;
	 * from API 11 plain execute is serial, so executeOnExecutor with THREAD_POOL_EXECUTOR lets it
	 * run beside other AsyncTasks.
	 */
	public void loadCalendar(View progressBar, int groupeId, Match match) {
		if (!this.active) {
			this.active = true;
			this.groupeId = groupeId;
			this.match = match;
			this.task = new AsyncCalendarTask(progressBar);
			if (Build.VERSION.SDK_INT >= 11) {
				this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				this.task.execute(new Void[0]);
			}
		}
	}

	/**
	 * Fetches the matches of match's championship for the chosen round (journeeSelectionne) or
	 * date (datesNBA) on a worker thread, then on the UI thread swaps them into group groupeId and
	 * into listeCalendrier.
	 */
	private void reloadSectionCalendar() {
		Thread thread = new Thread() {

			final Runnable runInUIThread = new Runnable() {

				@SuppressWarnings("unchecked")
				public void run() {
					// A null or empty result leaves both the displayed group and listeCalendrier
					// unchanged.
					if (ClassementTabActivity.this.listeMatchCalendrier != null && ClassementTabActivity.this.listeMatchCalendrier.size() > 0) {
						ClassementTabActivity.this.adapterCalendrier.replaceChildrenForGroup(ClassementTabActivity.this.groupeId,
								ClassementTabActivity.this.listeMatchCalendrier);
						ClassementTabActivity.this.adapterCalendrier.notifyDataSetChanged();
						// Rebuilds listeCalendrier so a later redraw of the calendar tab keeps the
						// new round: matches of other championships stay and this championship's
						// are replaced, so 3 matches of A and 2 of B, with 4 new A matches, become
						// 2 of B and 4 of A, sorted by championship order.
						ArrayList<Match> tampon = new ArrayList<Match>();
						for (Match matchCalendrier : ClassementTabActivity.this.listeCalendrier) {
							if (matchCalendrier.getIdChampionnat() != ClassementTabActivity.this.match.getIdChampionnat()) {
								tampon.add(matchCalendrier);
							}
						}
						tampon.addAll(ClassementTabActivity.this.listeMatchCalendrier);
						ClassementTabActivity.this.listeCalendrier.clear();
						ClassementTabActivity.this.listeCalendrier.addAll(tampon);
						Collections.sort(ClassementTabActivity.this.listeCalendrier, new ComparatorMatchByOrdreChamp());
						tampon.clear();
					}
				}
			};

			@Override
			public void run() {
				// Favorites are refreshed before the fetch, as in the other loaders.
				Cache.getInstance(ClassementTabActivity.this.getApplicationContext()).loadMyFavorites(ClassementTabActivity.this.application, ClassementTabActivity.this.sport);
				ClassementTabActivity.this.listeMatchCalendrier = new ArrayList<Match>();
				// The round goes to the service as a string together with the NBA date text and
				// the match's NBA flag.
				ClassementTabActivity.this.listeMatchCalendrier = ProxyServices.getCalendrier(ClassementTabActivity.this.application, ClassementTabActivity.this.sport.id,
						Cache.getInstance(ClassementTabActivity.this.getApplicationContext()).idLangue, ClassementTabActivity.this.categorieId, ClassementTabActivity.this.match.getIdChampionnat(),
						Integer.toString(ClassementTabActivity.this.journeeSelectionne), ClassementTabActivity.this.datesNBA.toString(), ClassementTabActivity.this.match.isNBA());
				ClassementTabActivity.this.uiThreadCallback.post(this.runInUIThread);
			}
		};
		thread.start();
	}

	/**
	 * Refills the shared adapter from listeForme sorted by ComparatorEquipeByPlace with fresh
	 * favorite flags; with a null list the adapter keeps its earlier content, and groups are
	 * expanded either way.
	 */
	private void startDrawFormeView() {
		if (this.listeForme != null) {
			this.adapterClassement.clear();
			Collections.sort(this.listeForme, new ComparatorEquipeByPlace());
			for (Equipe equipe : this.listeForme) {
				this.udpateStateFavorites(equipe);
				this.adapterClassement.addItem(equipe);
			}
		}
		for (int i = 0; i < this.adapterClassement.getGroupCount(); i++) {
			this.listViewForme.expandGroup(i);
		}
		this.adapterClassement.notifyDataSetChanged();
	}

	/**
	 * Same steps as the form drawing, taking liste and expanding listViewGeneral.
	 */
	private void startDrawClassementView() {
		if (this.liste != null) {
			Collections.sort(this.liste, new ComparatorEquipeByPlace());
			this.adapterClassement.clear();
			for (Equipe equipe : this.liste) {
				this.udpateStateFavorites(equipe);
				this.adapterClassement.addItem(equipe);
			}
		}
		for (int i = 0; i < this.adapterClassement.getGroupCount(); i++) {
			this.listViewGeneral.expandGroup(i);
		}
		this.adapterClassement.notifyDataSetChanged();
	}

	/**
	 * Sets the team's favorite flag when Cache finds its idCotes for this sport, and its
	 * championship flag when that championship is a favorite; both flags are written on every
	 * call, so they follow favorites changed elsewhere.
	 */
	private void udpateStateFavorites(Equipe equipe) {
		if (Cache.getInstance(this.getApplicationContext()).containsEquipeFavoris(equipe.getIdCotes(), this.sport) != null) {
			equipe.setFavorites(true);
		} else {
			equipe.setFavorites(false);
		}
		if (Cache.getInstance(this.getApplicationContext()).containsChampionnatFavoris(equipe.getIdCoteChampionnat(), this.sport)) {
			equipe.setFavoritesChampionnat(true);
		} else {
			equipe.setFavoritesChampionnat(false);
		}
	}

	/**
	 * Rebuilds the calendar adapter from listeCalendrier after refreshing each match's favorite
	 * flags, then expands all of the adapter's groups.
	 */
	private void startDrawCalendrierView() {
		Log.d("ClassementTabActivity", "startDrawCalendrierView");
		if (this.listeCalendrier != null) {
			this.adapterCalendrier.clear();
			for (Match match : this.listeCalendrier) {
				this.udpateStateFavorites(match);
				this.adapterCalendrier.addItem(match);
			}
		}
		for (int i = 0; i < this.adapterCalendrier.getGroupCount(); i++) {
			this.listViewCalendrier.expandGroup(i);
		}
		this.adapterCalendrier.notifyDataSetChanged();

	}

	/**
	 * Refreshes four flags on a match: its championship, each of its two teams, and the match
	 * itself, found by id, sport and start time.
	 */
	private void udpateStateFavorites(Match matchATester) {
		if (Cache.getInstance(this.getApplicationContext()).containsChampionnatFavoris(matchATester.getIdCoteChampionnat(), this.sport)) {
			matchATester.setFavoritesChampionnat(true);
		} else {
			matchATester.setFavoritesChampionnat(false);
		}

		if (Cache.getInstance(this.getApplicationContext()).containsEquipeFavoris(matchATester.getEquipe1().getIdCotes(), this.sport) != null) {
			matchATester.getEquipe1().setFavorites(true);
		} else {
			matchATester.getEquipe1().setFavorites(false);
		}

		if (Cache.getInstance(this.getApplicationContext()).containsEquipeFavoris(matchATester.getEquipe2().getIdCotes(), this.sport) != null) {
			matchATester.getEquipe2().setFavorites(true);
		} else {
			matchATester.getEquipe2().setFavorites(false);
		}

		if (Cache.getInstance(this.getApplicationContext()).containsMatchFavoris(matchATester.getId(), this.sport, matchATester.getDebut())) {
			matchATester.setFavorites(true);
		} else {
			matchATester.setFavorites(false);
		}
	}

	/**
	 * Prepares the wheel choices off the UI thread for one match, then opens the dialog; the
	 * progress view passed by loadCalendar shows while it runs.
	 */
	public class AsyncCalendarTask extends AsyncTask<Void, Void, Void> {

		View progressView;

		public AsyncCalendarTask(View progressView) {
			super();
			this.progressView = progressView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... param) {
			String header = "";
			if (ClassementTabActivity.this.listeDatesCalendrier == null) {
				ClassementTabActivity.this.listeDatesCalendrier = new ArrayList<DateCalendrier>();
			}
			ClassementTabActivity.this.listeDatesCalendrier = new ArrayList<DateCalendrier>();
			ClassementTabActivity.this.isNBA = ClassementTabActivity.this.match.isNBA();
			if (!ClassementTabActivity.this.isNBA) {
				header = header + ClassementTabActivity.this.getString(R.string.journee);
				for (int i = 1; i <= ClassementTabActivity.this.match.getJourneeMax(); i++) {
					DateCalendrier calendrier = new DateCalendrier("" + i, "", i);
					calendrier.setToString(header + ' ' + i);
					if (ClassementTabActivity.this.match.getJournee() == i) {
						ClassementTabActivity.this.valeurCalendrier = ClassementTabActivity.this.match.getJournee() - 1;
					}
					ClassementTabActivity.this.listeDatesCalendrier.add(calendrier);
				}
				// Reset to 1 whatever the match's round; the wheel's change listener overwrites it
				// when the selection moves.
				ClassementTabActivity.this.journeeSelectionne = 1;

			} else {

				ClassementTabActivity.this.listeDatesCalendrier = ProxyServices.getDateMatchsUSA(ClassementTabActivity.this.application, ClassementTabActivity.this.sport.id, Cache.getInstance(
						ClassementTabActivity.this.getApplicationContext()).idLangue, ClassementTabActivity.this.match.getNBAParams());
				// an empty list is reported to the user in onPostExecute
				if (ClassementTabActivity.this.listeDatesCalendrier != null && !ClassementTabActivity.this.listeDatesCalendrier.isEmpty()) {
					ClassementTabActivity.this.datesNBA = ClassementTabActivity.this.listeDatesCalendrier.get(0).getDate();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Nothing happens after a cancel. With dates the wheel dialog opens; otherwise a short
			// toast appears and active is cleared here, since no dialog exists to clear it.
			if (!this.isCancelled()) {
				this.progressView.setVisibility(View.GONE);
				if (ClassementTabActivity.this.listeDatesCalendrier != null && ClassementTabActivity.this.listeDatesCalendrier.size() > 0) {
					ClassementTabActivity.this.showWheelCalendar();
				} else {
					Toast.makeText(ClassementTabActivity.this.getApplicationContext(), "Aucune date pour ce championnat.", Toast.LENGTH_SHORT).show();
					ClassementTabActivity.this.active = false;
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			ClassementTabActivity.this.active = false;
		}
	}

	/**
	 * Returns an unstarted thread that reloads the standings; onResume starts it. Control goes UI,
	 * worker, UI: the thread posts the start runnable, which shows the overlay and starts a worker
	 * loading favorites and liste with last argument 0, and that worker posts the end runnable,
	 * which hides the overlay and rebuilds the tabs.
	 */
	public Thread getRefreshThreadCarrying() {
		final Runnable runInUIThreadEndWS = new Runnable() {

			public void run() {
				ClassementTabActivity.this.content.removeView(ClassementTabActivity.this.chargement);
				ClassementTabActivity.this.instanciateOnglets();
			}
		};

		final Runnable runInUIThreadStartWS = new Runnable() {

			public void run() {
				ClassementTabActivity.this.content.removeView(ClassementTabActivity.this.chargement);
				ClassementTabActivity.this.content.addView(ClassementTabActivity.this.chargement, ClassementTabActivity.this.params);
				ClassementTabActivity.this.content.invalidate();
				Thread thread = new Thread() {

					@Override
					public void run() {
						Cache.getInstance(ClassementTabActivity.this.getApplicationContext()).loadMyFavorites(ClassementTabActivity.this.application, ClassementTabActivity.this.sport);
						ClassementTabActivity.this.liste = ProxyServices.getListeDonneesClassement(ClassementTabActivity.this.application,
								Cache.getInstance(ClassementTabActivity.this.getApplicationContext()).idLangue, ClassementTabActivity.this.categorieId, ClassementTabActivity.this.sport.id, 0);
						ClassementTabActivity.this.uiThreadCallback.post(runInUIThreadEndWS);
					}
				};
				thread.start();
			}
		};
		Thread thread = new Thread() {

			public void run() {
				ClassementTabActivity.this.uiThreadCallback.post(runInUIThreadStartWS);
			}
		};

		return thread;

	}

	/**
	 * Rebuilds the tab map only when liste has teams: general first, then home, away and form only
	 * when the first team reports isToutesRondes, then calendar. With that flag keys 0 to 4 hold
	 * general, home, away, form and calendar; without it 0 is general and 1 is calendar. put
	 * replaces entries under the same keys.
	 */
	private void instanciateOnglets() {
		if (this.liste != null) {
			if (this.liste.size() > 0) {
				int index = 0;
				this.mOnglet.put(index++, Cache.getInstance(this.getApplicationContext()).generalOnglet);
				if (this.liste.get(0).isToutesRondes()) {
					this.mOnglet.put(index++, Cache.getInstance(this.getApplicationContext()).domicileOnglet);
					this.mOnglet.put(index++, Cache.getInstance(this.getApplicationContext()).exterieurOnglet);
					this.mOnglet.put(index++, Cache.getInstance(this.getApplicationContext()).formeOnglet);
				}
				this.mOnglet.put(index++, Cache.getInstance(this.getApplicationContext()).calendrierOnglet);
				this.radioButton.notifyAllChanged();
			}
		}
	}

	/**
	 * The third argument of add is the display order, so the items appear with ids 1208, 1203,
	 * 1202, 1201, 1204 and 1209 in that order; onOptionsItemSelected switches on the same ids.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean resu = super.onCreateOptionsMenu(menu);
		MenuItem inviter = menu.add(0, 1202, 3, R.string.menu_inviter);
		MenuItem commenter = menu.add(0, 1201, 4, R.string.menu_commenter);
		MenuItem parametre = menu.add(0, 1203, 2, R.string.menu_parametre);
		MenuItem aPropos = menu.add(0, 1204, 6, R.string.menu_a_propos);
		menu.add(0, 1208, 1, getString(R.string.modifier)).setIcon(R.drawable.onglet_favori);
		menu.add(0, 1209, 7, getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);
		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		aPropos.setIcon(android.R.drawable.ic_menu_info_details);
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		return resu;
	}

	/**
	 * Handles the ids added in onCreateOptionsMenu and returns false for any other.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resu = true;
		// Shared by the cases and captured by the share buttons, which put an Action entry into it
		// before each analytics event.
		final HashMap<String, String> parameterKey = new HashMap<String, String>();
		switch (item.getItemId()) {
		case 1203:
			// Logs the settings event with the sport, then opens Parametres for this sport.
			parameterKey.put(Constants.Flurry.Sport, Constants.Flurry.getSport(this.sport.id));
			FlurryAgent.onEvent(Constants.Flurry.PARAMETRES, parameterKey);
			Intent intent = new Intent(this, Parametres.class);
			intent.putExtra("sport", this.sport.id);
			startActivity(intent);
			break;
		case 1204:
			Intent webMail = new Intent(this, WebViewActivity.class);
			String url = "http://www.livescores.example/mobile/about.php?";
			// The LCID query parameter is appended only when the language id differs from 1036.
			if (Cache.getInstance(this.getApplicationContext()).idLangue != 1036) {
				url += "LCID=" + Cache.getInstance(this.getApplicationContext()).idLangue;
			}
			webMail.putExtra("URL", url);
			startActivityForResult(webMail, 1202);
			break;
		case 1208:
			Intent gestion = new Intent(this, GestionFavoris.class);
			gestion.putExtra("sport", this.sport.id);
			startActivity(gestion);
			break;
		case 1202:
			// A zero-delay post opens the share dialog after this menu callback has returned.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				public void run() {
					final Dialog dialog = new Dialog(ClassementTabActivity.this);
					dialog.setContentView(R.layout.custom_dialog_sn);
					dialog.setTitle(R.string.menu_inviter);
					Button buttonFacebook = (Button) dialog.findViewById(R.id.image2);
					buttonFacebook.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_FACEBOOK);
							FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
							Intent webMail = new Intent(ClassementTabActivity.this, FacebookActivity.class);
							webMail.putExtra("message", ClassementTabActivity.this.getString(R.string.text_facebook));
							startActivityForResult(webMail, 1202);
							dialog.cancel();
						}
					});
					Button buttonMail = (Button) dialog.findViewById(R.id.image3);
					buttonMail.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_MAIL);
							FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
							Intent webMail = new Intent(Intent.ACTION_SEND);
							webMail.setType("plain/text");
							webMail.putExtra(android.content.Intent.EXTRA_SUBJECT, ClassementTabActivity.this.getString(R.string.sujet_email));
							webMail.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<html><head></head><body>"
									+ String.format(ClassementTabActivity.this.getString(R.string.email_text), "<br>") + "</body></html>"));
							startActivityForResult(webMail, 1202);
							dialog.cancel();
						}
					});
					Button buttonTwitter = (Button) dialog.findViewById(R.id.image1);
					buttonTwitter.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							boolean isTwitterFound = false;
							parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_TWITTER);
							FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
							dialog.cancel();

							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_TEXT, ClassementTabActivity.this.getString(R.string.text_twitter));
							// Looks for an ACTION_SEND text handler whose activity class name
							// equals the one compared; when found the intent targets it directly
							// as a new task, otherwise an error toast is shown.
							PackageManager pm = view.getContext().getPackageManager();
							List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
							for (final ResolveInfo app : activityList) {
								if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
									final ActivityInfo activity = app.activityInfo;
									final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
									shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
									shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
									shareIntent.setComponent(name);
									isTwitterFound = true;
									break;
								}
							}

							if (isTwitterFound) {
								view.getContext().startActivity(shareIntent);
							} else {
								Toast.makeText(ClassementTabActivity.this, ClassementTabActivity.this.getString(R.string.erreur_twitter), Toast.LENGTH_SHORT).show();
							}
						}
					});
					dialog.show();
				}
			}, 0);

			break;
		case 1201:
			// Opens the application's store page through a view intent.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("http://market.android.com/details?id=com.valrerex.livescore"));
			startActivity(marketIntent);
			break;
		case 1209:
			parameterKey.put(Constants.Flurry.Action, Constants.Flurry.SIGNALER_UN_BUG);
			FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
			String[] mail = { new String("android@livescores.example") };
			// Sends a bug report by mail through a chooser, with a fixed recipient and subject.
			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug));
			Email.putExtra(android.content.Intent.EXTRA_EMAIL, mail);
			startActivity(Intent.createChooser(Email, getString(R.string.sujet_email_bug)));
			break;
		default:
			resu = false;
		}

		return resu;
	}

	/**
	 * Stops the banner and cancels a running calendar task with interruption; its onCancelled then
	 * clears active, so the calendar flow can start again after resume.
	 */
	protected void onPause() {
		super.onPause();
		annonceurManager.stopManager();
		if (this.task != null && !this.task.isCancelled()) {
			this.task.cancel(true);
		}
	}
}
