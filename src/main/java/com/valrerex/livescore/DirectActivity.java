package com.valrerex.livescore;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListeMatchDirectAdapter;
import com.valrerex.livescore.adapter.ListeMatchTennisDirectAdapter;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.services.WebServices;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Tab listing only the live matches of the sport passed in the "sport" extra. Data is loaded on a
 * worker thread and drawn on the UI thread.
 */
public class DirectActivity extends CustomActivity {

	private MyExpandableListAdapter<Match> adapter;
	private ExpandableListView listView;
	
	/**
	 * Set when a load gives no usable list. The next draw then shows the no-data view and a
	 * refresh error, and clears the flag.
	 */
	private boolean incomplet;

	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there and may
	 * touch views.
	 */
	private final Handler uiThreadCallback = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tag = "Direct";
		message = getString(R.string.pas_matchs_direct);
		idTab = 1;
		vue = Vue.TypeVue.DIRECT;

		// Récupération du sport sur lequel on vient de naviguer
		int idSport = getIntent().getIntExtra("sport", -1);
		if(idSport != -1) // Si on a bien un id de sport valide
		{
			
			sport = Cache.getInstance(getApplicationContext()).getSportInstance(idSport);
			// On construit l'adapteur en fonction du sport concerné (foot,tennis,basket)
			switch (idSport) {
				// These sport ids share one adapter, and id 2 uses the tennis adapter.
				case 1:
				case 3:
				case 4:
				case 8:
					adapter = new ListeMatchDirectAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
					break;
					
				case 2:
					adapter = new ListeMatchTennisDirectAdapter(this, new ArrayList<>(), new ArrayList<>());
					break;
			}
		}

		// On crée la liste qui vas contenir les données
		listView = new ExpandableListView(this);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setAdapter(adapter);
		
		// Couleur de cache transparente pour le fond de la liste
		listView.setCacheColorHint(0);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Match match = (Match)adapter.getChild(groupPosition, childPosition);
						startFicheMatchActivity(match);
						return true;
					}
		});
		
		
		// Null with isEmpty false clears both containers and adds nothing, so the area stays blank
		// until the first load is drawn.
		setView(null,false);

		refreshManager.setThreadable(true);
		
		
		// Il n'y a pas d'action possible sur la vue du temps
		navigation.removeAllViews();
	}
	
	/**
	 * A non-null view goes into the list container on white. Null shows the no-data view only when
	 * isEmpty is true.
	 */
	private void setView(View vue,boolean isEmpty)
	{
		content.removeAllViews();
		list.removeAllViews();
		
		if (vue != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			list.addView(vue);
		} else {
			
			if(isEmpty)
			{
				setSportBackground();
				content.addView(getNoDataView(), params);	
			}
		}

		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page,Constants.Flurry.ONGLET_DIRECT+" - "+Constants.Flurry.LISTE_DES_MATCHS);
		
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE+" "+Constants.Flurry.getSport(sport.id), parameterKey);
			
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Onglet,Constants.Flurry.ONGLET_DIRECT);
		
		FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET+" "+"("+Constants.Flurry.getSport(sport.id)+")", parameterKey);
		
		//On vide les résultats afin de faire une nouvelle requête au lieu de réutiliser
		//les données obsolètes
		if(sport.resultatMatchsDirect != null)
			sport.resultatMatchsDirect.clear();
		
		
		// Marks this as a first display, which makes the worker fetch the full list instead of
		// refreshing the one in memory.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		refreshManager.startThreadManager();
		
	}
	
	
	// Modifie la vue courrante de la liste pour la refaire en fonction du nombre
	// de match vivants
	private void startDrawView() {
		
		if (!incomplet) {

			
			adapter.clear();
			//On applique toujours un tri sur le tableau afin d'en assurer l'ordre
			if(sport.resultatMatchsDirect != null)
			{
				
				
				
				// Sorted again here so the display order does not depend on which comparator the
				// worker used.
				Collections.sort(sport.resultatMatchsDirect,Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));
				
				for (Match match : sport.resultatMatchsDirect) {
					adapter.addItem(match);
				}
			}
			else
			{
				// With no list at all, the flag makes the next draw report a refresh error instead
				// of drawing.
				incomplet = true;
			}
			
			
			// Every group starts expanded after each redraw.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
			
			listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
			adapter.notifyDataSetChanged();
		
			if(sport.resultatMatchsDirect == null || sport.resultatMatchsDirect.size() <= 0)
				setView(null, true);
			else
				setView(listView,false);
		} else {
			incomplet = false;
			setView(null, true);
			notifyRefreshError();
		}
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			final Runnable runInUIThread = new Runnable() {
				public void run() {

					// Runs on the UI thread once the worker ends: it drops the loading view,
					// redraws and closes the refresh cycle.
					content.removeView(chargement);
					startDrawView();
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
		
				}
			};

			final Runnable runInUIThreadStartWS = new Runnable() {
				public void run() {
					if (refreshManager.isVisible()) {
						// Removed before being added so the loading view never still has a parent
						// when added, which Android rejects.
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}

					// Network and cache work run on this separate thread, and only the posted
					// runnables touch views.
					new Thread() {
						public void run() {
							incomplet = false;
							// On charge la liste des favoris
							Cache.getInstance(getApplicationContext()).loadMyFavorites(application,sport);
							
							//Si le résultatMatchsCourant est différent de null, ça veut dire qu'on s'était déjà connecté, donc on doit demander au serveur
							// si des modifications ont eut lieu
							if(sport.resultatMatchsDirect != null && sport.resultatMatchsDirect.size() != 0 && !refreshManager.isVisible())
							{
								// Used only for a background refresh of a non-empty list. An empty
								// list or a first display goes to the full fetch.
								WebServices.refreshListeDesMatchs(getApplicationContext(), sport.resultatMatchsDirect, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '1', -1, sport.timeCacheByView.get(vue));
								// Reset between the server call and the cache update, so the cache
								// update receives the value after the reset.
								sport.resetTimeCache(vue);
								//mettre à jour du cache
								CacheServices.majListeMatchs(application, sport.resultatMatchsDirect, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '1', -1, null, sport.timeCacheByView.get(vue));
								
								//Dans le cas où on a fait sa la mise à jour, on filtre la liste afin de n'avoir que la liste des matchs direct
								ArrayList<Match> listeTampon = new ArrayList<Match>();
								if(sport.resultatMatchsDirect != null && sport.resultatMatchsDirect.size() != 0)
								{
									for(int i=0;i<sport.resultatMatchsDirect.size();i++)
									{
										if(sport.resultatMatchsDirect.get(i).getEtat() == 2)
										{
											listeTampon.add(sport.resultatMatchsDirect.get(i));
										}
									}
								}
								
								// The list is replaced rather than filtered in place, so matches
								// no longer in state 2 drop out after a refresh.
								sport.resultatMatchsDirect = listeTampon;
								Collections.sort(sport.resultatMatchsDirect,new ComparatorMatchByOrdreChamp());
										
							}
							else
							{
							
	

								//Il s'agit ici d'un appel réseau lors du 1er affichage
								//On ne récuperer que les données direct
								ArrayList<Match> liste = ProxyServices.getListeDesMatchs(application,sport.id,Cache.getInstance(getApplicationContext()).idLangue, '1', -1, null, !refreshManager.isVisible(), getIntervalleRefresh(), sport.timeCacheByView.get(vue));
								
								
								if (liste != null) {

									//On filtre la liste afin de ne garder que les matchs en direct
									ArrayList<Match> listeTampon = new ArrayList<Match>();
									for(int i=0;i<liste.size();i++)
									{
										if(liste.get(i) != null && liste.get(i).getEtat() == 2)
											listeTampon.add(liste.get(i));
									}
									
									sport.resultatMatchsDirect = listeTampon;
									Collections.sort(sport.resultatMatchsDirect,new ComparatorMatchByOrdreChamp());
									
								} else {
									// On a null result the stored list is left as it was, but the
									// next draw shows the no-data view with a refresh error.
									incomplet = true;
								}
								
								
								
								
							
							
							}
							uiThreadCallback.post(runInUIThread);

						}
					}.start();
				}
			};

			@Override
			public void run() {
				// The outer thread only hands off to the UI thread, which shows the loading view
				// before the worker starts.
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}

}
