/*
 * Shows one sport's matches for the tab chosen in the launching intent: tab 0 shows results and
 * tab 2 shows forecasts, in an expandable list filled by a sport-specific adapter. onCreate reads
 * the sport, onglet and categorieId extras, then picks the view type, title, analytics label and
 * adapter, and builds the list. Each load goes through RefreshManager: the carrying thread posts
 * runInUIThreadStartWS, which shows the loading view and starts a worker. The worker fills
 * listeMatch and incomplet, then posts runInUIThread, which redraws the list or shows a toast.
 * onResume starts one load, and on the results tab for today's date it also starts a periodic
 * refresh loop.
 */
package com.valrerex.livescore;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListeMatchAdapter;
import com.valrerex.livescore.adapter.ListeMatchTennisAdapter;
import com.valrerex.livescore.adapter.ListePronoMatchBasketAdapter;
import com.valrerex.livescore.adapter.ListePronoMatchFootAdapter;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.services.CacheServices;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.services.WebServices;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import com.valrerex.livescore.views.NavigationView;
import com.valrerex.livescore.views.Vue;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Activité présentant la liste des matchs d'un sport pour l'onglet sélectionné
 */
public class ListeMatchsActivity extends GDActivity implements RefreshActivity {

	/** Adapter de la liste des matchs utilisé par la ListView */
	private MyExpandableListAdapter<Match> adapter;

	/** Sport de la liste des matchs affichée dans l'activité */
	private Sport sport;

	/** Titre de l'activité */
	private String title;

	/** Application du composant graphique */
	private ValreRex application;

	/** Liste des matchs */
	private ArrayList<Match> listeMatch;

	/** Donnée métier : Pays sélectionné pour la liste des matchs */
	private long categorieId;

	/** ListView ou s'affichent les matchs */
	private ExpandableListView listView;

	/** RelativeLayout ou s'affiche la liste des matchs */
	private RelativeLayout list;

	/** Layout ou se situe le navigateur dans la liste des matchs */
	private LinearLayout navigation;

	/** TRUE si la liste des matchs n'a pas été chargée correctement, FALSE sinon */
	private boolean incomplet;

	/** Navigateur dans la liste des matchs */
	private NavigationView navigationManager;

	/** TypeVue de la liste des matchs */
	private Vue.TypeVue vue;

	/** Vue de "Chargement" */
	private View chargement;

	/** Donnée/Valeur de l'onglet sélectionné dans ce menu contextuel */
	private String onglet;

	/** Emplacement du bandeau des sponsors */
	private LinearLayout banniere;

	/** ID de l'onglet cliqué par l'utilisateur dans le menu du comoposant ValreRex pour accéder à l'activité */
	private int ongletId;

	/** Gestionnaire de durée de vie du bandeau des sponsors */	
	private BandeauAnnonceurManager annonceurManager;

	/** Gestionnaire des threads d'actualisation de la liste des matchs */
	private RefreshManager refreshManager;

	/**
	 * Fill-parent layout params, reused each time the loading view is put back into list.
	 */
	private RelativeLayout.LayoutParams params;

	/**
	 * Built while the activity is constructed, so it is bound to the UI thread; worker threads
	 * post through it to reach the views.
	 */
	private final Handler uiThreadCallback = new Handler();

	/** Runnable exécuté dans le thread UI après la récupération de la liste des matchs  pour afficher le nouveau contenu */
	Runnable runInUIThread = new Runnable() {
		
		@Override
		public void run() {
			// The loading view is taken off whether the load succeeded or not.
			list.removeView(chargement);
			// The flag is cleared before the toast, so a later successful load draws normally.
			if (incomplet) {
				incomplet= false;
				notifyRefreshError();
			} else {
				startDrawView();
			}
			// Turning visibility off here changes what later loads do on the results tab. After
			// the first load of a resume, runInUIThreadStartWS no longer shows the loading view.
			// The worker then refreshes listeMatch in place rather than fetching it anew.
			refreshManager.stopExecutant();
			refreshManager.setVisible(false);
			
		}
	};

	/** Runnable exécuté dans le thread UI avant la récupération de la liste des matchs pour afficher le logo de chargement dans la vue correspondant au matchs */
	Runnable runInUIThreadStartWS = new Runnable() {
		
		@Override
		public void run() {
			// The view is removed before being added, so it is never attached twice; Android
			// throws if a view that already has a parent is added again.
			if (refreshManager.isVisible()) {
				list.removeView(chargement);
				list.addView(chargement,params);
				list.invalidate();
			}
			
			// Network and cache work run on this separate thread, and only the final post returns
			// to the UI thread.
			Thread t = new Thread() {
				
				public void run() {
					// Favorites are reloaded before every fetch, so the sport's data reflects the
					// current favorites.
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application,sport);
					switch (ongletId) {
						case 0:
							// A full fetch happens when nothing is loaded yet or when this is the
							// first, visible load of a resume. In that case !isVisible() passes
							// false to the proxy.
							if (listeMatch == null || refreshManager.isVisible()) {
								listeMatch = ProxyServices.getListeDesMatchs(application,sport.id,Cache.getInstance(getApplicationContext()).idLangue,'0',categorieId,sport.dateResultatCourante,!refreshManager.isVisible(),Cache.getInstance(getApplicationContext()).interval,sport.timeCacheByView.get(vue));
							} else {
								// Incremental path: the existing list is refreshed in place, the
								// view's time cache is reset, and the updated list is written back
								// to the cache.
								WebServices.refreshListeDesMatchs(getApplicationContext(),listeMatch,sport.id,Cache.getInstance(getApplicationContext()).idLangue,'0',categorieId,sport.timeCacheByView.get(vue));
								sport.resetTimeCache(vue);
								CacheServices.majListeMatchs(application, listeMatch, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, sport.dateResultatCourante, sport.timeCacheByView.get(vue));
								
							}
							break;
						// Forecasts are fetched for all categories, narrowed to categorieId, then
						// sorted by championship order. If the fetch returns null, listeMatch
						// keeps its previous value.
						case 2:
							ArrayList<Match> liste = ProxyServices.getListeDesMatchsPronostics(application,sport.id,categorieId,Cache.getInstance(getApplicationContext()).idLangue);
							if (liste != null) {
								listeMatch = DataHelper.getListeMatchForCategorie(categorieId, liste,sport.id);
								if (listeMatch != null) {
									Collections.sort(listeMatch,new ComparatorMatchByOrdreChamp());
								}
				
							}
							break;
					}
					// Only a null list counts as a failure; an empty list is handled later by
					// startDrawView.
					incomplet = (listeMatch==null);
					uiThreadCallback.post(runInUIThread);
				}
			};
			t.start();
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before the content view is set, which the superclass
		// and setActionBarContentView do.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		getActionBar_2().setType(ActionBar.Type.Normal);
		
		setActionBarContentView(R.layout.view_simple);
		
		// When the application data is not loaded yet, the cache is created and filled with
		// parameters and favorites before any code below reads Cache.getInstance.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadSTParameters((ValreRex)getApplication(),this);
			Cache.loadAllFavorites(this,(ValreRex) getApplication());
		}
		
		list = (RelativeLayout) findViewById(R.id.List);
		navigation = (LinearLayout) findViewById(R.id.Navigation);
		
		// Inflated once with no parent, so runInUIThreadStartWS can attach it to list and detach
		// it again.
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement,null);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		
		banniere = (LinearLayout) findViewById(R.id.bandeaupub);
		
		// The manager receives one thread from each factory below: the periodic loop and the
		// thread that triggers a single load.
		refreshManager = new RefreshManager(getRefreshThreadManager(),getRefreshThreadCarrying());
		
		annonceurManager = new BandeauAnnonceurManager(this);
		annonceurManager.setVue(banniere);
		annonceurManager.setPile(Cache.getInstance(getApplicationContext()).pileAnnonceurBandeau);
		
		// Defaults: sport 1; onglet and categorieId -1. A categorieId of -1 means no category is
		// selected.
		int sportId = getIntent().getIntExtra("sport",1);
		ongletId = getIntent().getIntExtra("onglet",-1);
		categorieId = getIntent().getLongExtra ("categorieId", -1);


		
		application = (ValreRex) getApplication();


		
		if (ongletId!=-1) {
			switch (ongletId) {
			case 0:
				// Example: categorieId -1 gives LISTE_MATCH_RES_ALL, while a real category id
				// gives LISTE_MATCH_RES.
				vue =  (categorieId==-1)? Vue.TypeVue.LISTE_MATCH_RES_ALL : Vue.TypeVue.LISTE_MATCH_RES;
				title = getString(R.string.resultat);
				onglet = Constants.Flurry.ONGLET_RESULTATS;
				if (sportId != -1) {
					sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);
					// Sport ids 1, 3, 4 and 8 share the generic adapter, and id 2 gets the tennis
					// adapter. Any other id leaves adapter unset.
					switch (sportId) {
					case 1:
					case 3:
					case 4:
					case 8:
						adapter = new ListeMatchAdapter(this, new ArrayList<>(),new ArrayList<>(),sport);
						break;
					case 2:
						adapter = new ListeMatchTennisAdapter(this, new ArrayList<>(),new ArrayList<>());
						break;
					}
				}
				// The selection is stored on the Sport instance taken from the cache, so other
				// screens see it; onDestroy puts it back to -1.
				sport.idPaysSelectionne=categorieId;
				navigationManager = new NavigationView(this, sport,refreshManager, ongletId);
				navigation.addView(navigationManager);
				navigationManager.showBoutonCalendrier();
				// Results allow threaded refreshing, while forecasts are set not threadable.
				refreshManager.setThreadable(true);
				break;
			case 2:
				vue = Vue.TypeVue.LISTE_MATCH_PRO;
				title = getString(R.string.pronostics);
				onglet = Constants.Flurry.ONGLET_PRONOSTICS;
				if (sportId != -1) {
					sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);
					// For forecasts, ids 1, 4 and 8 use the foot adapter and id 3 the basket
					// adapter. Id 2 creates none.
					switch (sportId) {
					case 1:
					case 8:
					case 4:
						adapter = new ListePronoMatchFootAdapter(this, new ArrayList<>(),new ArrayList<>(),sportId);
						break;
					case 3:
						adapter = new ListePronoMatchBasketAdapter(this, (ValreRex) getApplication(), new ArrayList<>(),new ArrayList<>());
						break;
					case 2:	
						break;
					}
				}
				refreshManager.setThreadable(false);
				break;
			}
		}
		
		listView = new ExpandableListView(this);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		// A cache color hint of 0 keeps the list background transparent while scrolling.
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,int arg2, int arg3, long arg4) {
				// The child is cast to Match and opened in its detail screen. Returning true marks
				// the click as handled.
				startFicheMatchActivity((Match) adapter.getChild(arg2, arg3));
				return true;
			}
		});
		list.addView(listView);
		getActionBar_2().setTitle(title);
	};

	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {
		// The sponsor banner is started before the superclass resume.
		annonceurManager.startManager();
		super.onResume();
		HashMap<String,String> parameterKey = new HashMap<String,String>();
		// The page label joins the tab's analytics label and the list-page label, separated by " -
		// ".
		parameterKey.put(Constants.Flurry.Page, onglet+" - "+Constants.Flurry.LISTE_DES_MATCHS);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE+" "+Constants.Flurry.getSport(sport.id),parameterKey);
		FlurryAgent.onPageView();	
		
		Cache.checkLocalApp((ValreRex) getApplication());
		
		// Setting visible before starting the carrying thread makes the first load of this resume
		// show the loading view and do a full fetch.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();

		// Periodic refresh runs only on the results tab when the displayed date is today; other
		// dates load once per resume.
		if (ongletId == 0) {
			navigationManager.setText( DataHelper.getDateValue(this, sport.dateResultatCourante));
			if (DataHelper.isToday(sport.dateResultatCourante)) {
				Log.d("Date","isToday");
				refreshManager.startThreadManager();
			}
			else {
				Log.d("Date","Not Today");
			}
		}
	} 
	
	@Override
	protected void onDestroy() {
		// Clears the shared selection set in onCreate.
		sport.idPaysSelectionne=-1;
		annonceurManager.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Loop: while no load is running, it sleeps for interval minus the view's deltaT, then
	 * triggers a load. Example: interval 60000 and deltaT 15000 give a 45000 ms sleep. While a
	 * load is running, the loop skips the sleep and checks again.
	 */
	@Override
	public Thread getRefreshThreadManager() {
		return  new Thread() {
			@Override
			public void run() {
				try {
					while ( !isInterrupted()) { 
						if (!refreshManager.isExecuteCarryingThread()) {
							Thread.sleep(Cache.getInstance(getApplicationContext()).interval-sport.timeCacheByView.get(vue).getDeltaT(Cache.getInstance(getApplicationContext()).interval));
							// Checked again after waking, so stopping the manager during the sleep
							// does not trigger one more load.
							if (!isInterrupted()) {
								refreshManager.startThreadExecutant();
							}
						}
					}
				} catch (InterruptedException e) {
					// Catching InterruptedException clears the interrupt flag, so it is set again on the
					// running thread: this object is only its runnable, and a flag left on it would end
					// every later start at once.
					Thread.currentThread().interrupt();
				}
			};
		};
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		// Does no work itself; it only hands runInUIThreadStartWS to the UI thread, which starts
		// the worker.
		return new Thread() {
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}
	
	/**
	 * Sorts by country, then championship, then match, and feeds each match to the adapter, which
	 * builds the groups. Every group is then expanded. An empty list closes the activity. A null
	 * list draws nothing, since the caller has already reported it through incomplet.
	 */
	private void startDrawView() {
		Log.d("Listes","startDrawView");
		
		if (listeMatch!=null) {
			if (listeMatch.size()>0) {
				// The adapter is cleared first so a refresh replaces the rows rather than adding
				// to them.
				adapter.clear();
				
				Collections.sort(listeMatch, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp,Match.Order.ByMatch));
				
				
				for (Match match : listeMatch) {
					adapter.addItem(match);
				}
				
				if (adapter.getGroupCount()>0) {
					for (int j = 0; j< adapter.getGroupCount(); j++) {
						listView.expandGroup(j);
					}
				}
				
				adapter.notifyDataSetChanged();
				Log.d("Listes","Adapter Notified");
			} else {
				finish();
			}
		
		}
	}
	
	/**
	 * Lancer l'activité de présentation du match en lui passant le match sélectionné par l'utilisateur dans la liste des matchs listés
	 * @param match : Match à étudier
	 */
	public void startFicheMatchActivity(Match match) {
		// The detail screen receives the sport id and the selected Match as extras.
		Intent intent;
		intent = new Intent(this, FicheMatchActivity.class);
		intent.putExtra("sport",sport.getId());
		intent.putExtra("match", match);
		startActivity(intent);
	}

	/**
	 * Notifier l'utilisateur du problème de chargement de la liste des matchs via un toast d'erreur
	 */
	public void notifyRefreshError() {
		// Short toast using the refresh-error string.
		Toast.makeText(this, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPause() {
		// Stops the banner and the periodic refresh; onResume starts both again.
		super.onPause();
		annonceurManager.stopManager();
		refreshManager.stopManager();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean resu = super.onCreateOptionsMenu(menu);
		// Menu ids 1201 to 1209 are matched in onOptionsItemSelected. The third argument orders
		// the items: edit favorites 1, settings 2, invite 3, rate 4, about 6, report a bug 7.
		MenuItem inviter = menu.add(0, 1202, 3, R.string.menu_inviter);
		MenuItem commenter = menu.add(0, 1201, 4, R.string.menu_commenter);
		MenuItem parametre = menu.add(0, 1203,2,R.string.menu_parametre);
		MenuItem aPropos = menu.add(0, 1204, 6, R.string.menu_a_propos);
		menu.add(0, 1208, 1, getString(R.string.modifier)).setIcon(R.drawable.onglet_favori);
		menu.add(0, 1209, 7, getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);
		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		aPropos.setIcon(android.R.drawable.ic_menu_info_details);
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		
		return resu;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resu = true;
		final HashMap<String,String> parameterKey = new HashMap<String,String>();		
		Intent intent;
		String url;
		
		switch(item.getItemId()) {


			// Opens the app's store listing through a VIEW intent.
			case 1201:
				intent = new Intent(Intent.ACTION_VIEW); 
	            intent.setData(Uri.parse("http://market.android.com/details?id=com.valrerex.livescore")); 
	            startActivity(intent);			
	        	break;
			case 1202 :
				// A zero delay still defers building the dialog until the menu event has finished
				// being handled.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
		            public void run() {
		 
		            	final Dialog dialog = new Dialog(ListeMatchsActivity.this);
		            	dialog.setContentView(R.layout.custom_dialog_sn);
		            	dialog.setTitle(R.string.menu_inviter);
		            	
		            	Button button = (Button) dialog.findViewById(R.id.image2);
		            	button.setOnClickListener(new View.OnClickListener() {

		        			@Override
		        			public void onClick(View v) {
		        				// The captured parameterKey map is shared by all three buttons,
		        				// and each button sets its own Action value before logging the
		        				// event.
		        				parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_FACEBOOK);
		        				FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);

		        				Intent webMail = new Intent(ListeMatchsActivity.this, FacebookActivity.class);
		        				

		        				webMail.putExtra("message", getString(R.string.text_facebook));
		        				startActivityForResult(webMail,1202);
		        				dialog.cancel();
		        			}
		                });
		            	button = (Button) dialog.findViewById(R.id.image3);
		            	button.setOnClickListener(new View.OnClickListener() {

		        			@Override
		        			public void onClick(View v) {
		        				parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_MAIL);
		        				FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
		        				Intent webMail = new Intent(Intent.ACTION_SEND);
		        				webMail.setType("plain/text");
		        				webMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email));
		        				// The "<br>" string fills the format placeholder in email_text,
		        				// and Html.fromHtml turns the markup into styled text.
		        				webMail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><head></head><body>"+String.format(getString(R.string.email_text),"<br>")+"</body></html>"));
		        				startActivityForResult(webMail,1202);
		        				dialog.cancel();
		        			}
		                });
		            	button = (Button) dialog.findViewById(R.id.image1);
		            	button.setOnClickListener(new View.OnClickListener() {
		        			
		        			@Override
		        			public void onClick(View v) {
		        				// Searches the activities that accept a text/plain ACTION_SEND for
		        				// one whose class name equals TWITTER. If one is found, the intent
		        				// targets it directly in a new task; otherwise a toast reports the
		        				// error.
		        				final String TWITTER = "com.twitter.android.PostActivity";
		        				parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_TWITTER);
		        				FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
		        				dialog.cancel();

		        				Intent shareIntent = new Intent(
		        		                android.content.Intent.ACTION_SEND);
		        		        shareIntent.setType("text/plain");
		        				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_twitter));

		        				// Recherche de l'activité de publication de l'application Twitter installée
		        				boolean twitterFound = false;
		        				PackageManager pm = v.getContext().getPackageManager();
		        				List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
		        				for (ResolveInfo app : activityList) {
		        					if (TWITTER.equals(app.activityInfo.name)) {
		        						final ActivityInfo activity = app.activityInfo;
		        						final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
		        						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        						shareIntent.setComponent(name);

		        						twitterFound = true;
		        						break;
		        					}
		        				}

		        				if (twitterFound) {
		        					v.getContext().startActivity((shareIntent));
		        				} else {
		        					Toast.makeText(ListeMatchsActivity.this, getString(R.string.erreur_twitter), Toast.LENGTH_SHORT).show();
		        				}}
		                });
		            	dialog.show();
		            }
		        }, 0L);
	            
	            
				break;
			case 1203 :
				parameterKey.put(Constants.Flurry.Sport, Constants.Flurry.getSport(sport.id));
				FlurryAgent.onEvent(Constants.Flurry.PARAMETRES, parameterKey);
				intent = new Intent(this, Parametres.class);
				intent.putExtra("sport", sport.id);
				startActivity(intent);
				break;
			case 1204 :

				Intent webMail = new Intent(this, WebViewActivity.class);
				
				url = "http://www.sportsapp.example/mobile/about.php?";
			
				
				// The LCID parameter is appended only when idLangue differs from 1036; otherwise
				// the URL ends with "?".
				if (Cache.getInstance(getApplicationContext()).idLangue != 1036) {
					url += "LCID="+Cache.getInstance(getApplicationContext()).idLangue; 
				}

				webMail.putExtra("URL", url);
				startActivityForResult(webMail,1202);
				
				break;
			
			case 1208 : 
				Intent gestion = new Intent(this, GestionFavoris.class);
				gestion.putExtra("sport", sport.id);
				// Request code 1000 is the only one that onActivityResult acts on.
				startActivityForResult(gestion, 1000 );
				break;
			case 1209 : 
				parameterKey.put(Constants.Flurry.Action, Constants.Flurry.SIGNALER_UN_BUG);
				FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
				// The bug report goes through a chooser with a fixed recipient and subject.
				String[] mail = { new String ("support@sportsapp.example") };
				Intent Email = new Intent(Intent.ACTION_SEND);  
				Email.setType("text/plain");  
				Email.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.sujet_email_bug));
				Email.putExtra(android.content.Intent.EXTRA_EMAIL, mail);  
				startActivity(Intent.createChooser(Email, getString(R.string.sujet_email_bug))); 
				break;
			default : 
				resu = false;
		}
		return resu;
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, such as 1202 from the sharing and about screens, are ignored here.
		switch (requestCode) {
			case 1000:
				if (resultCode == RESULT_OK) {
					Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
