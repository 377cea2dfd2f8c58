/*
 * Lists predictions for one sport in an expandable list whose groups stay open. onCreate picks the
 * adapter from the sport id in the intent: categories for ids 1, 3, 4 and 8, leading to
 * ListeMatchsActivity, or tennis matches for id 2, leading to the match sheet. Each resume starts
 * refreshManager's executant. The thread from getRefreshThreadCarrying shows the loader on the UI
 * thread and fetches into the sport object on another worker. It then posts back to startDrawView,
 * which refills the adapter, and setView swaps the screen content.
 */
package com.valrerex.livescore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListePronoMatchTennisAdapter;
import com.valrerex.livescore.adapter.ListePronoPaysChampsAdapter;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.services.WebServices;
import com.valrerex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PronosticActivity extends CustomActivity{
	private ExpandableListView listView;
	private MyExpandableListAdapter adapter;

	/**
	 * Set by the fetch thread when the service returned null and read on the UI thread, where it
	 * is cleared so the error shows once per failed fetch.
	 */
	private boolean incomplet;
	final Handler uiThreadCallback = new Handler();

	@Override
	protected void onStart() {
		super.onStart();
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		// Uses sport.id, which for an intent with a sport extra is set in onCreate, since onStart
		// always follows it.
		parameterKey.put(Constants.Flurry.Page,
				new StringBuilder(String.valueOf(Constants.Flurry.ONGLET_PRONOSTICS)).append(" - ")
						.append(Constants.Flurry.LISTE_DES_PAYS).toString());
		FlurryAgent
				.onEvent(new StringBuilder(String.valueOf(Constants.Flurry.AFFICHAGE_D_UNE_PAGE)).append(" ")
						.append(Constants.Flurry.getSport(sport.id)).toString(), parameterKey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		idTab = 2;
		vue = Vue.TypeVue.PRONOSTICS;
		tag = "Pronostic";
		message = getString(R.string.pas_matchs_prono);

		listView = new ExpandableListView(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		// Consuming group clicks stops groups from collapsing; together with the expandGroup
		// loops, every group stays open.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				return true;
			}
		});

		// The code after the switch calls adapter.getGroupCount(), so it needs one of the sport
		// ids handled below.
		int sportId = getIntent().getIntExtra("sport", -1);
		if (sportId != -1) {
			sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);
			switch (sportId) {
			case 1:
			case 3:
			case 4:
			case 8:
				adapter = new ListePronoPaysChampsAdapter(this, new ArrayList<Categorie>(), sport.id);
				listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent(getApplicationContext(), ListeMatchsActivity.class);
						intent.putExtra("onglet", getOngletId());
						intent.putExtra("sport", sport.id);
						intent.putExtra("isThreadable", refreshManager.isThreadable());
						// Children are Categorie items, including the added all-matches one whose
						// id is -1.
						intent.putExtra("categorieId",
								((Categorie) adapter.getChild(groupPosition, childPosition)).getId());
						startActivity(intent);
						return true;
					}
				});
				break;

			case 2:
				// Tennis children are Match items, opened directly as a match sheet.
				adapter = new ListePronoMatchTennisAdapter(this, new ArrayList<>(), new ArrayList<>());
				listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
							long id) {
						startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
						return true;
					}
				});
				break;

			default:
				break;
			}
		}
		listView.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		// The flag is sent on to ListeMatchsActivity as the isThreadable extra when a category is
		// opened.
		refreshManager.setThreadable(false);
		navigation.removeAllViews();
	}

	/**
	 * A non-null view goes into list on a white background; null with noData shows the empty-state
	 * view; null without noData leaves both containers empty.
	 */
	private void setView(View view, boolean noData) {
		content.removeAllViews();
		list.removeAllViews();
		if (view != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			list.addView(view);
		} else {
			if (noData) {
				setSportBackground();
				content.addView(getNoDataView(), params);
			}
		}
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		// The returned thread only posts to the UI thread and ends; the fetch runs in a further
		// thread started there, so interrupting the returned thread does not reach it.
		return new Thread() {
			final Runnable runInUIThread = new Runnable() {
				@Override
				public void run() {
					// setVisible(false) means later refreshes skip the loader; stopExecutant then
					// clears refreshManager's executant reference and its carrying flag.
					content.removeView(chargement);
					if (incomplet) {
						incomplet = false;
						notifyRefreshError();
					}
					startDrawView();
					refreshManager.setVisible(false);
					refreshManager.stopExecutant();
				}
			};

			final Runnable runInUIThreadStartWS = new Runnable() {
				@Override
				public void run() {
					if (refreshManager.isVisible()) {
						// Removing first keeps addView from failing when the loader is still
						// attached from an earlier pass.
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}
					new Thread() {
						@Override
						public void run() {
							if (sport.id == 2) {
								Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
								ArrayList<Match> liste = WebServices.getListeDesMatchsPronostics(
										getApplicationContext(), sport.id, -1L, Cache.getInstance(
												getApplicationContext()).idLangue);
								// On null the previous sport data stays and is redrawn, with
								// incomplet raising the error notice; otherwise the list is stored
								// and sorted by country, then championship, then match.
								if (liste == null) {
									incomplet = true;
								} else {
									incomplet = false;
									sport.resultatMatchsPronostic = liste;

									Collections
											.sort(sport.resultatMatchsPronostic, Match.Order.getComparator(
													Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
								}
							} else {
								ArrayList<Categorie> liste = ProxyServices.getPronosticsPays(application, sport.id,
										Cache.getInstance(getApplicationContext()).idLangue);
								// Same rule for the other sports, with categories sorted by
								// ComparatorCategorieByOrdre.
								if (liste == null) {
									incomplet = true;
								} else if (liste != null) {
									incomplet = false;
									sport.listePronosticPays = liste;
									Collections.sort(sport.listePronosticPays, new ComparatorCategorieByOrdre());
								}
							}
							uiThreadCallback.post(runInUIThread);
						}
					}.start();
				}
			};

			@Override
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}

	@Override
	protected void onResume() {
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_PRONOSTICS);
		// The event name has the form "<tab selection> (<sport>)" and is logged before
		// super.onResume.
		FlurryAgent.onEvent(new StringBuilder(String.valueOf(Constants.Flurry.SÉLECTION_D_UN_ONGLET)).append(" ")
				.append("(").append(Constants.Flurry.getSport(sport.id)).append(")").toString(), parameterKey);

		super.onResume();

		// Visible makes the next refresh show the loader; startThreadExecutant stops any running
		// executant before starting a new one.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
	}

	private void startDrawView() {
		adapter.clear();
		if (sport.id == 2) {
			if (sport.resultatMatchsPronostic == null || sport.resultatMatchsPronostic.size() == 0) {
				setView(null, true);
			} else {
				for (Match match : DataHelper.getListeMatchForCategorie(-1L,
						sport.resultatMatchsPronostic, sport.id)) {
					adapter.addItem(match);
				}
				adapter.notifyDataSetChanged();
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
				setView(listView, false);
			}
		} else {
			// Outside tennis, listePronosticPays must be non-null here; an empty list shows the
			// empty-state view.
			if (sport.listePronosticPays.size() == 0) {
				setView(null, true);
			} else {
				for (Categorie categorie : sport.listePronosticPays) {
					adapter.addItem(categorie);
				}
				// A synthetic all-matches category with id -1 goes last; tennis never reaches this
				// branch and id 8 gets no image.
				Categorie tous = new Categorie();
				tous.setId(-1L);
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
				for (Categorie cat : sport.listePronosticPays) {
					// Each category's counts are added to the totals, e.g. categories with 3 and 5
					// matches add 8.
					tous.setMatchs(cat.getMatchs() + tous.getMatchs());
					tous.setMatchsLive(cat.getMatchsLive() + tous.getMatchsLive());
				}
				adapter.addItem(tous);
				adapter.notifyDataSetChanged();
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}

				setView(listView, false);
			}
		}
	}
}
