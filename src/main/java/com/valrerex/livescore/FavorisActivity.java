package com.valrerex.livescore;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListeMatchBasketFavorisAdapter;
import com.valrerex.livescore.adapter.ListeMatchFootFavorisAdapter;
import com.valrerex.livescore.adapter.ListeMatchTennisFavorisAdapter;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.services.CacheServices;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.services.WebServices;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Tab listing the sport's favourite matches for the date held in sport.dateFavorisCourante.
 */
public class FavorisActivity extends CustomActivity {

	private MyExpandableListAdapter<Match> adapter;

	private int background;

	/**
	 * Set by the worker when the full fetch returns null, and read and cleared on the UI thread. A
	 * refresh error is then shown and drawData is skipped, so the list on screen is left
	 * unchanged.
	 */
	private boolean incomplet;

	private ExpandableListView listView;

	private final Handler uiThreadCallback = new Handler();
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page,Constants.Flurry.ONGLET_FAVORIS+" - "+Constants.Flurry.LISTE_DES_MATCHS);
		
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE+" "+Constants.Flurry.getSport(sport.id), parameterKey);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tag = "Favoris";
		idTab = 4;
		vue = Vue.TypeVue.FAVORIS;

		navigationManager.setOnglet(idTab);
		message = getString(R.string.pas_favoris);
		navigationManager.setVisibility(android.view.View.VISIBLE);
		navigationManager.showBoutonCalendrier();
		// Background used by setView when no view is given.
		background = R.drawable.bg;

		// Récupération du sport sur lequel on vient de naviguer
		int idSport = getIntent().getIntExtra("sport", -1);
		if (idSport != -1) // Si on a bien un id de sport valide
		{
			
			sport = Cache.getInstance(getApplicationContext()).getSportInstance(idSport);
		
			// On construit l'adapteur en fonction du sport concerné
			// (foot,tennis,basket)
			switch (idSport) {
			// These sport ids share the football favourites adapter, while 2 and 3 have their own.
			case 1:
			case 4:
			case 8:
				adapter = new ListeMatchFootFavorisAdapter(this, new ArrayList<>(), new ArrayList<>(),idSport);
				break;

			case 2:
				adapter = new ListeMatchTennisFavorisAdapter(this,new ArrayList<>(), new ArrayList<>());
				break;
				
			case 3:
				adapter = new ListeMatchBasketFavorisAdapter(this,new ArrayList<>(), new ArrayList<>());
				break;
			}

		}

		// On crée la liste qui vas contenir les données
		listView = new ExpandableListView(this);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));

		// Couleur de cache transparente pour le fond de la liste
		listView.setCacheColorHint(0);
		
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent,View v, int groupPosition, int childPosition,long id) {
				Match match = (Match)adapter.getChild(groupPosition, childPosition);
				startFicheMatchActivity(match);
				return true;
			}
		});

	
		// The list is shown empty at once, and drawData later swaps in an empty-state view if
		// needed.
		setView(listView,false);
		
		refreshManager.setThreadable(true);
	}

	@Override
	protected void onResume() {

		super.onResume();
		
	
		// Si les matchs favoris ne sont pas à jour
		if (sport.isTodayFavoris()) {
			// Stored with DataHelper's format, which is the form getDateValue and isToday receive
			// below.
			sport.dateFavorisCourante = DataHelper.getDateFormat().format(new Date());
		}

		
		navigationManager.setText(DataHelper.getDateValue(FavorisActivity.this,sport.dateFavorisCourante));
		
		

		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Onglet,Constants.Flurry.ONGLET_FAVORIS);
		
		FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET+" "+"("+Constants.Flurry.getSport(sport.id)+")", parameterKey);

				
			// Marks a first display, so the worker fetches the whole list for the current date
			// rather than refreshing the one in memory.
			refreshManager.setVisible(true);
			refreshManager.startThreadExecutant();
			
			// Pas besoin de lancer le thread si les datas ne sont pas du jour
			if (DataHelper.isToday(sport.dateFavorisCourante)) {
				refreshManager.startThreadManager();
			}

		

	}

	
	// Modifie la vue courrante de la liste pour la refaire en fonction du
	// nombre de match vivants
	private void drawData() {
		LayoutInflater layoutInflater = LayoutInflater.from(FavorisActivity.this);
		adapter.clear();

		
		// Only a match still starred, itself, by its championship or by a team, is drawn.
		for (Match match: sport.resultatMatchsFavoris) {
			if (match.isFavorites() || match.isFavoritesChampionnat() || match.getEquipe1().isFavorites() || match.getEquipe2().isFavorites())
				adapter.addItem(match);
		}
		
		// Dans le cas où une liste remonte quelque chose
		if (adapter.getGroupCount() > 0) {
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();

			setView(listView,false);
			navigation.setVisibility(android.view.View.VISIBLE);
		} else {
			// An empty result has two cases. With no favourites at all, the dedicated layout is
			// shown and navigation is hidden. With favourites but none for this date, navigation
			// stays visible.
			if (sport.listeFavoris == null || sport.listeFavoris.size() <= 0) {

				View view;
				view = new View(FavorisActivity.this);
				
				// Dans le cas où la liste 'globale' de favoris est vide, on
				// affiche la vue indiquant qu'il n'y a aucun favori
				view = layoutInflater.inflate(R.layout.favoris_vide, null);
				// Fill-parent params let the empty-state layout take the whole content area.
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				
				setView(view,true);
				navigation.setVisibility(android.view.View.GONE);

			} else // Il y a des matchs favoris mais aucun du jour !
			
			{
				setView(null,true);
				navigation.setVisibility(android.view.View.VISIBLE);
			}
			
			System.gc();
		}
	}
	
	/**
	 * For a given view, isEmpty picks the container: content for the empty-state layout, list for
	 * the match list. Null shows the no-data view on the sport background.
	 */
	private void setView(View vue,boolean isEmpty)
	{

		content.removeAllViews();
		list.removeAllViews();
		
	
	
		if (vue != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			
			if (isEmpty) {
				content.addView(vue);
			} else {
				list.addView(vue);
			}
		} else {
			globalContent.setBackgroundResource(background);
			content.addView(getNoDataView(),params);
		}
		
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			// Runs on the UI thread once the worker ends, and always closes the refresh cycle,
			// whether it failed or not.
			final Runnable runInUIThreadEndWS = new Runnable() {
				public void run() {

					content.removeView(chargement);

					if (incomplet) {
						incomplet = false;

						notifyRefreshError();

					} else {
						drawData();
					}
					
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);

					
				}
			};

		

			final Runnable runInUIThreadStartWS = new Runnable() {
				public void run() {

					// Removed before being added so the loading view never still has a parent when
					// added, which Android rejects.
					if (refreshManager.isVisible()) {
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}
					
					
					// Network and cache work run on this separate thread, and only the posted
					// runnables touch views.
					new Thread() {
						public void run() {

								//On charge la liste des favoris
								Cache.getInstance(getApplicationContext()).loadMyFavorites(application,sport);
								
								
								
								
									
									
									//Si le résultatMatchsCourant est différent de null, ça veut dire qu'on s'était déjà connecté, donc on doit demander au serveur
									// si des modifications ont eut lieu
									if(sport.resultatMatchsFavoris != null && !refreshManager.isVisible())
									{
										// Taken for any list already in memory, even an empty one,
										// whenever this is not a first display.
										WebServices.refreshListeDesMatchsFavoris(getApplicationContext(), sport.resultatMatchsFavoris, sport.id, Cache.getInstance(getApplicationContext()).idLangue,sport.timeCacheByView.get(vue));
										sport.resetTimeCache(vue);
										//On met à jour le cache
										CacheServices.majListeMatchsFavoris(application, sport.resultatMatchsFavoris, sport.id, Cache.getInstance(getApplicationContext()).idLangue, -1, sport.dateFavorisCourante);
										
											
									}
									else
									{
										//Il s'agit ici d'un appel réseau lors du 1er affichage

										//La liste n'est pas filtrée (toutes les données sont donc directement récupérées)
										ArrayList<Match> liste = ProxyServices.getListeDesMatchsFavoris(application,sport.id, Cache.getInstance(getApplicationContext()).idLangue,'0', -1,sport.dateFavorisCourante, !refreshManager.isVisible(), getIntervalleRefresh(), sport.timeCacheByView.get(vue));
										
										if (liste != null) {
											
											// Created on first use, then cleared and refilled in
											// place so the same list object is kept.
											if(sport.resultatMatchsFavoris==null){
												sport.resultatMatchsFavoris = new ArrayList<Match>();
											}
											
											sport.resultatMatchsFavoris.clear();
											sport.resultatMatchsFavoris.addAll(liste);
											Collections.sort(sport.resultatMatchsFavoris,Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));
												
										
											
										} else {
											incomplet = true;
										}
										
										
												
										
									}
									

							
								uiThreadCallback.post(runInUIThreadEndWS);
						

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
