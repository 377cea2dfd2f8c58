/*
 * Shows the results tab for one sport as an expandable list of country/championship categories,
 * topped up with an extra "all matches" category whose counts sum every other one. onCreate builds
 * the list from the sport's cached results, and onResume starts the refresh manager. Each refresh
 * runs getRefreshThreadCarrying: a UI-thread step shows the loader, a worker thread fetches the
 * categories into sport.listeResultatPays, and a second UI-thread step redraws through
 * startDrawView and setView. The incomplet flag carries the fetch outcome from the worker to the
 * UI step.
 */
package com.valrerex.livescore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListePaysChampsAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ResultatActivity extends CustomActivity {
	
	private ListePaysChampsAdapter adapter;
	private ExpandableListView listView;
	/**
	 * Set by the worker thread and read by the end-of-refresh runnable, which it reaches through
	 * uiThreadCallback; true means the last fetch returned null.
	 */
	private boolean incomplet;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread creating the activity, so every
	 * post below runs on the UI thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tag = "Résultat";
		
		message = getString(R.string.pas_matchs_resultat);
		
		//Paramétrage du déclenchement du refresh 
		coeffRefresh = 2;
		
		idTab = 0;
		vue = Vue.TypeVue.RESULTAT;
		
		navigationManager.setOnglet(idTab);
		globalContent.setBackgroundColor(Color.WHITE);
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();
		
		// When the extra is absent (-1), sport keeps whatever value the parent activity gave it.
		int sportId = getIntent().getIntExtra("sport", -1);
		if (sportId != -1) {
			sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);
		}
		
		//Chargement de la liste des pays/championnats
		listView = new ExpandableListView(ResultatActivity.this);
		
		adapter = new ListePaysChampsAdapter(sport.id, ResultatActivity.this, sport.listeResultatPays);
		
		// Synthetic category with id -1. It is rebuilt the same way in startDrawView, so a change
		// here must be made there too.
		Categorie tous = new Categorie();
		tous.setId(-1);

		switch (sport.id) {

		case 1:
			tous.setImg("football_item");
			break;
			
		case 2:
			tous.setImg("tennis_item");			
			break;
			
		case 3:
			tous.setImg("basket_item");
			break;
			
		case 4:
			tous.setImg("rugby_item");
			break;

		default:
			break;
		}
		
		tous.setLibelle(getString(R.string.tous_les_matchs));
		tous.setIdSport(sport.id);

		// Sums counts over all categories, e.g. two countries with 3 and 5 matches (1 and 0 live)
		// give 8 matches and 1 live.
		for (Categorie cat : sport.listeResultatPays) {
			tous.setMatchs(cat.getMatchs() + tous.getMatchs());
			tous.setMatchsLive(cat.getMatchsLive() + tous.getMatchsLive());
		}
		
		adapter.addItem(tous);
		
		listView.setAdapter(adapter);
		listView.expandGroup(0);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		listView.setCacheColorHint(0);
		
		//Gestion des Listener de la liste
		listView.setOnGroupClickListener(new OnGroupClickListener() {

			// Consuming the click stops groups from collapsing or expanding, so group 0 stays open
			// after expandGroup(0).
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				return true;
			}
			
		});
		
		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(
					ExpandableListView arg0, View arg1, int arg2,
					int arg3, long arg4) {

				// Categories with no matches do nothing. The click is consumed either way.
				if(adapter.getChild(arg2, arg3).getMatchs() > 0) {
					//Si des matchs sont disponibles, on affiche la liste des matchs de la compétition
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ListeMatchsActivity.class);
					intent.putExtra("onglet", getOngletId());
					intent.putExtra("sport", getSport().getId());
					// For the synthetic category this passes -1.
					intent.putExtra("categorieId", adapter.getChild(arg2, arg3).getId());
					startActivity(intent);
				}
				return true;
			}
		});
		
		//Positionnement du layout de la liste dans la section de contenu de la vue
		content.addView(listView);
		refreshManager.setThreadable(true);
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		
		// The thread itself only posts the start step to the UI thread. The fetch runs on the
		// inner thread that step starts.
		return new Thread() {
			
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);
			}
			
			final Runnable runInUIThreadEndWS = new Runnable() {
				
				public void run() {

					content.removeView(chargement);
					
					// On failure the previous list is kept and only redrawn if there was none, so
					// the no-data view appears instead of a blank screen.
					if(incomplet) {
						incomplet = false;
						notifyRefreshError();
						if(sport.listeResultatPays == null || sport.listeResultatPays.size() == 0) {
							startDrawView();
						}
					} else {
						startDrawView();
					}
					// Marking the manager invisible makes later refreshes skip the loader and pass
					// true as the !isVisible() argument to the fetch.
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};
			
			final Runnable runInUIThreadStartWS = new Runnable() {

				public void run() {
					// The loader is removed before being added so repeated refreshes never add it
					// twice.
					if(refreshManager.isVisible()) {
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}
					
					new Thread() {
						public void run() {
							
							Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
							
							// A null result means failure. The runnables are fields of the same
							// anonymous thread and are initialised when it is constructed, so they
							// exist before run posts them.
							ArrayList<Categorie> liste = ProxyServices.getListePaysMatchs(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, sport.dateResultatCourante, !refreshManager.isVisible(),getIntervalleRefresh());

							if(liste == null) {
								incomplet = true;
							} else {
								incomplet = false;
								sport.listeResultatPays = liste;
							}
							
							uiThreadCallback.post(runInUIThreadEndWS);
						}
					}.start();
				}
			};
		};
	}
	
	protected void onResume() {
		super.onResume();
		
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page, Constants.Flurry.ONGLET_RESULTATS + " - " + Constants.Flurry.LISTE_DES_PAYS);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE  + " " + Constants.Flurry.getSport(sport.id), parameterKey);
		
		parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_RESULTATS);
		FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET + " " + "(" + Constants.Flurry.getSport(sport.id) + ")", parameterKey);
		
		// Visible again on resume, so the next fetch shows the loader.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		// Periodic refresh is only started when the displayed date is today. Other dates get the
		// single executant run.
		if(DataHelper.isToday(sport.dateResultatCourante)) {
			Log.d("Date", "isToday");
			refreshManager.startThreadManager();
		}
		navigationManager.setText(DataHelper.getDateValue(this, sport.dateResultatCourante));
	}
	
	private void startDrawView() {
		adapter.clear();
		// Sorts the sport's shared list in place, so the stored order changes too.
		Collections.sort(sport.listeResultatPays, new ComparatorCategorieByOrdre());
		for(Categorie categorie : sport.listeResultatPays) {
			adapter.addItem(categorie);
		}
		
		Categorie tous = new Categorie();
		tous.setId(-1);

		switch (sport.id) {

		case 1:
			tous.setImg("football_item");
			break;
			
		case 2:
			tous.setImg("tennis_item");			
			break;
			
		case 3:
			tous.setImg("basket_item");
			break;
			
		case 4:
			tous.setImg("rugby_item");
			break;

		default:
			break;
		}
		
		tous.setLibelle(getString(R.string.tous_les_matchs));
		tous.setIdSport(sport.id);

		for (Categorie cat : sport.listeResultatPays) {
			tous.setMatchs(cat.getMatchs() + tous.getMatchs());
			tous.setMatchsLive(cat.getMatchsLive() + tous.getMatchsLive());
		}
		
		adapter.addItem(tous);
		
		adapter.notifyDataSetChanged();

		// An empty list yields the no-data view, although the synthetic category was still added
		// to the adapter.
		if(sport.listeResultatPays != null && sport.listeResultatPays.size() > 0) {
			setView(listView, false);
		} else {
			setView(null, true);
		}
	}
	
	private void setView(View view, boolean noData) {

		// Without both containers nothing is changed, not even the existing views.
		if(content == null || list == null) {
			return;
		}
		
		content.removeAllViews();
		list.removeAllViews();

		if(view != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			list.addView(view);
		} else if (noData) {
			setSportBackground();
			content.addView(getNoDataView(), params);
		}
	}
}
