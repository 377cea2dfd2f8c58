/*
 * Drives a segmented RadioGroup whose buttons switch between tabs (Onglet objects) kept in liste,
 * and shows the selected tab's view in a FrameLayout. Each tab gets two loaders in initOnglet: a
 * web-service loader that calls ProxyServices, and a view loader that fills an adapter from the
 * Match. The loaders read match, sport and application only when they run, so those setters must
 * be called before the first load. A click or notifyAllChanged starts run, which calls the
 * selected tab's web-service loader and then posts the view refresh to the handler. The loop from
 * getRefreshOngletsThread repeats that load after the longer of the cached interval and the tab's
 * refresh time.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valrerex.livescore.R;
import com.valrerex.livescore.RefreshManager;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.adapter.ListeCommentaireAdapter;
import com.valrerex.livescore.adapter.ListeCompoAdapter;
import com.valrerex.livescore.adapter.ListeCotesAdapter;
import com.valrerex.livescore.adapter.ListePronosticAdapter;
import com.valrerex.livescore.adapter.ListeStatsAdapter;
import com.valrerex.livescore.adapter.ListeTempsFortsAdapter;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.adapter.MySimpleListAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorDetailsByTime;
import com.valrerex.livescore.entities.Commentaire;
import com.valrerex.livescore.entities.ConseilParis;
import com.valrerex.livescore.entities.Cote;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.ItemEquipe;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.PronosticAvantMatch;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.services.ProxyServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OngletFicheMatchController extends RadioGroup {

	private Match match;
	private FrameLayout view;
	/**
	 * Keys act as tab positions: selectedItem is used both as a key here and as the child position
	 * of its button in drawCurrentView.
	 */
	private HashMap<Integer, Onglet> liste;
	private int size;
	private int selectedItem = 0;
	private OngletDimension dimension;
	private Context context;
	private Onglet pronoOnglet;
	private Onglet compoOnglet;
	private Onglet cotesOnglet;
	private Onglet statsOnglet;
	private Onglet resumeOnglet;
	private Onglet tempsFortOnglet;
	private Sport sport;
	/**
	 * A Handler made with no argument posts to the Looper of the thread that creates this view, so
	 * the posted block in run executes there and not on the loading thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Passed to every callWS. It is false for the first load after a click or an init, and true
	 * once startLoading has run.
	 */
	private boolean isRefresh;
	/**
	 * The load step handed to RefreshManager. The web-service call runs on the thread that
	 * executes run, while view work is posted to the handler. The posted block reads selectedItem
	 * again when it executes.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {

			if (liste.get(selectedItem) != null) {
				liste.get(selectedItem).callWS(isRefresh);
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (liste.get(selectedItem) != null) {
						liste.get(selectedItem).loadData();
						drawCurrentView();
						checkRefreshState();
					}
				}
			});
		}
	};
	private RefreshManager refreshManager;
	private ValreRex application;

	public OngletFicheMatchController(Context context) {
		super(context);
		this.context = context;
		// The manager receives both the periodic loop thread and a thread wrapping run.
		refreshManager = new RefreshManager(getRefreshOngletsThread(), new Thread(run));
	}

	public OngletFicheMatchController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		refreshManager = new RefreshManager(getRefreshOngletsThread(), new Thread(run));
	}

	public void setApplication(ValreRex application) {
		this.application = application;
	}

	public RefreshManager getRefreshManager() {
		return refreshManager;
	}

	public void setRefreshManager(RefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}

	/**
	 * The first Onglet argument is the id that getOngletFromId maps back to the same field. Each
	 * view loader below reuses its view and adapter after its first call, except
	 * tempsFortOnglet's.
	 */
	public void initOnglet() {
		pronoOnglet = new Onglet(4, context.getString(R.string.prono), 0);
		compoOnglet = new Onglet(3, context.getString(R.string.compo), 1);
		cotesOnglet = new Onglet(5, context.getString(R.string.cotes), 2);
		statsOnglet = new Onglet(2, context.getString(R.string.stats), 3);
		resumeOnglet = new Onglet(1, context.getString(R.string.resume), 4);
		tempsFortOnglet = new Onglet(0, context.getString(R.string.temps_forts), 5);

		pronoOnglet.setWsLoader(new Onglet.WSLoader() {
			@Override
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchProno(application, Cache.getInstance(context).idLangue, match, isRefresh, pronoOnglet, sport.id);
			}
		});

		pronoOnglet.setLoader(new Onglet.ViewLoader() {
			@Override
			public void loadData(Onglet onglet) {
				ExpandableListView pronoView;
				if (onglet.getAdapter() == null) {
					pronoView = new ExpandableListView(context);
					// A new int array holds only zeros, which as ARGB colors are fully
					// transparent, so the divider draws nothing visible.
					int colors[] = new int[3];

					pronoView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
					onglet.setAdapter(new ListePronosticAdapter(context, new ArrayList<>(), new ArrayList<>(), match));
					pronoView.setAdapter((MyExpandableListAdapter) onglet.getAdapter());
					pronoView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
					pronoView.setCacheColorHint(0);
					onglet.setView(pronoView);
				} else {
					pronoView = (ExpandableListView) onglet.getView();
				}
				// Returning true consumes group clicks, so groups stay as expanded below and
				// cannot be collapsed by tapping.
				pronoView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
						return true;
					}
				});

				// Clearing before adding makes each call rebuild the groups from the current
				// match, so repeated refreshes do not pile up duplicate entries.
				onglet.getAdapter().clear();

				// A ConseilParis group is added only for a non-empty advice string.
				// PronosticAvantMatch is added on every call.
				if (match != null && match.getConseil() != null && !match.getConseil().equals("")) {
					onglet.getAdapter().addItem(new ConseilParis());
				}

				onglet.getAdapter().addItem(new PronosticAvantMatch());

				if (((MyExpandableListAdapter) onglet.getAdapter()).getGroupCount() > 0) {
					for (int j = 0; j < ((MyExpandableListAdapter) onglet.getAdapter()).getGroupCount(); j++) {
						pronoView.expandGroup(j);
					}
				}
				((MyExpandableListAdapter) onglet.getAdapter()).notifyDataSetChanged();
			}
		});

		statsOnglet.setLoader(new Onglet.ViewLoader() {
			@Override
			public void loadData(Onglet onglet) {
				ExpandableListView statsView;
				if (onglet.getAdapter() == null) {
					statsView = new ExpandableListView(context);
					int colors[] = new int[3];

					statsView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
					// The adapter is built with match.getPub(), so match must be set before the
					// stats tab is first loaded.
					onglet.setAdapter(new ListeStatsAdapter(sport.id, context, new ArrayList<>(), new ArrayList<>(), match.getPub()));

					statsView.setAdapter((MyExpandableListAdapter) onglet.getAdapter());
					statsView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
					statsView.setCacheColorHint(0);
					onglet.setView(statsView);
				} else {
					statsView = (ExpandableListView) onglet.getView();
				}
				statsView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
						return true;
					}
				});

				onglet.getAdapter().clear();

				// Example: with stats present and 6 history entries, stats, then forme if either
				// team has a form, then the 6 entries and one trailing empty Historique are added.
				// With 5 entries there is no trailing item. The pub image goes on stats only when
				// there is no history.
				if (match != null && match.getStats() != null) {
					if (!match.getStats().isNull()) {
						if ((match.getHistorique() == null || match.getHistorique().size() == 0)) {
							match.getStats().setPub(match.getPub().getUrlImage());
						}
						onglet.getAdapter().addItem(match.getStats());
					}

					// The forme pub is made visible only when there are neither stats nor history
					// to carry it.
					if (match.getForme() != null && match.getStats().isNull() && (match.getHistorique() == null || match.getHistorique().size() == 0)) {
						match.getForme().setPubVisible(true);
					}

					if (match.getForme() != null && (match.getForme().getFormeEquipe1() != null || match.getForme().getFormeEquipe2() != null)) {
						onglet.getAdapter().addItem(match.getForme());
					}

					if (match.getHistorique() != null && match.getHistorique().size() > 0) {
						for (Historique histo : match.getHistorique()) {
							onglet.getAdapter().addItem(histo);
						}
						// The trailing empty Historique is added when stats are null, or when
						// stats exist and there are more than 5 history entries.
						if (match.getStats().isNull() || (!match.getStats().isNull() && match.getHistorique().size() > 5)) {
							onglet.getAdapter().addItem(new Historique());
						}
					}
				}

				if (((MyExpandableListAdapter) onglet.getAdapter()).getGroupCount() > 0) {
					for (int j = 0; j < ((MyExpandableListAdapter) onglet.getAdapter()).getGroupCount(); j++) {
						statsView.expandGroup(j);
					}
				}
				((MyExpandableListAdapter) onglet.getAdapter()).notifyDataSetChanged();
			}
		});

		statsOnglet.setWsLoader(new Onglet.WSLoader() {
			@Override
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchStats(application, sport.id, Cache.getInstance(context).idLangue, match, isRefresh, statsOnglet);
			}
		});

		cotesOnglet.setLoader(new Onglet.ViewLoader() {
			@Override
			public void loadData(Onglet onglet) {
				// A fresh root is inflated on every call, but it is attached to the tab only when
				// the adapter is first created. Later calls reuse the earlier root.
				View root = LayoutInflater.from(context).inflate(R.layout.view_sous_onglet, null);
				ListeCotesAdapter adapter;
				if (onglet.getAdapter() == null) {
					ListView view = new ListView(context);
					view.setDividerHeight(0);
					adapter = new ListeCotesAdapter(context, sport.id);
					view.setAdapter(adapter);
					view.setCacheColorHint(0);
					((RelativeLayout) root.findViewById(R.id.root)).addView(view);
					onglet.setView(root);
					onglet.setAdapter(adapter);
				}
				onglet.getAdapter().clear();
				if (match.getListeCotes() != null) {
					for (Cote cote : match.getListeCotes()) {
						onglet.getAdapter().addItem(cote);
					}
				}
				((ListeCotesAdapter) onglet.getAdapter()).setMeilleurCotes(match.getMeilleurCote1(), match.getMeilleurCoteN(), match.getMeilleurCote2());
				((ListeCotesAdapter) onglet.getAdapter()).notifyDataSetChanged();
			}
		});

		cotesOnglet.setWsLoader(new Onglet.WSLoader() {

			@Override
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchCotes(application, Cache.getInstance(context).idLangue, match, isRefresh, cotesOnglet, sport.id);
			}
		});

		resumeOnglet.setLoader(new Onglet.ViewLoader() {
			@Override
			public void loadData(Onglet onglet) {
				ListView view;
				MySimpleListAdapter<Commentaire> adapter;
				if (onglet.getAdapter() == null) {
					view = new ListView(context);
					view.setDivider(getResources().getDrawable(R.drawable.divider));
					view.setDividerHeight(1);
					adapter = new ListeCommentaireAdapter(context, new ArrayList<Commentaire>());
					view.setAdapter(adapter);
					view.setCacheColorHint(0);
					onglet.setView(view);
					onglet.setAdapter(adapter);
				} else view = (ListView) onglet.getView();
				onglet.getAdapter().clear();
				if (match.getCommentaire() != null) {
					for (Commentaire comm : match.getCommentaire()) {
						onglet.getAdapter().addItem(comm);
					}
				}
				((MySimpleListAdapter<?>) onglet.getAdapter()).notifyDataSetChanged();
			}
		});

		resumeOnglet.setWsLoader(new Onglet.WSLoader() {
			@Override
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchResume(application, Cache.getInstance(context).idLangue, match, isRefresh, resumeOnglet, sport.id);
			}
		});

		compoOnglet.setLoader(new Onglet.ViewLoader() {
			@Override
			public void loadData(Onglet onglet) {
				ListView view;
				MySimpleListAdapter<ItemEquipe> adapter;
				if (onglet.getAdapter() == null) {
					view = new ListView(context);
					view.setDividerHeight(0);
					adapter = new ListeCompoAdapter(context, new ArrayList<ItemEquipe>());
					view.setAdapter(adapter);
					view.setCacheColorHint(0);
					onglet.setView(view);
					onglet.setAdapter(adapter);
				} else view = (ListView) onglet.getView();
				onglet.getAdapter().clear();
				if (match.getListeJoueurs() != null) {
					for (ItemEquipe comm : match.getListeJoueurs()) {
						onglet.getAdapter().addItem(comm);
					}
				}
				((MySimpleListAdapter<?>) onglet.getAdapter()).notifyDataSetChanged();
			}
		});

		compoOnglet.setWsLoader(new Onglet.WSLoader() {
			@Override
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchCompo(application, Cache.getInstance(context).idLangue, match, isRefresh, compoOnglet, sport.id);
			}
		});

		// This loader builds a new ListView and adapter on every call and never sets the tab's
		// adapter. It sorts match's detail list in place by time, so the Match itself ends up
		// reordered.
		tempsFortOnglet.setLoader(new Onglet.ViewLoader() {
			@Override
			public void loadData(Onglet onglet) {
				ListView view;
				ListeTempsFortsAdapter adapter;
				view = new ListView(context);
				view.setDivider(getResources().getDrawable(R.drawable.divider));
				view.setDividerHeight(1);
				Collections.sort(match.getListeDetails(), new ComparatorDetailsByTime());
				adapter = new ListeTempsFortsAdapter(context, match.getListeDetails());
				view.setCacheColorHint(0);
				view.setAdapter(adapter);
				onglet.setView(view);
			}
		});

		tempsFortOnglet.setWsLoader(new Onglet.WSLoader() {
			@Override
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchTpsForts(application, Cache.getInstance(context).idLangue, match, isRefresh, tempsFortOnglet, sport.id);
			}
		});
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public FrameLayout getView() {
		return view;
	}

	public void setView(FrameLayout view) {
		this.view = view;
	}

	public HashMap<Integer, Onglet> getListe() {
		return liste;
	}

	public Onglet getSelectedItem() {
		return liste.get(selectedItem);
	}

	public void setListe(HashMap<Integer, Onglet> liste) {
		this.liste = liste;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Unknown ids return null. Ids 0 to 5 map to the six tabs created in initOnglet.
	 */
	public Onglet getOngletFromId(int id) {
		return id == 4 ? pronoOnglet : id == 2 ? statsOnglet : id == 5 ? cotesOnglet
				: id == 3 ? compoOnglet : id == 0 ? tempsFortOnglet
						: id == 1 ? resumeOnglet : null;
	}

	/**
	 * Buttons are rebuilt only when their count differs from liste's size. Example: 4 tabs and 0
	 * buttons rebuilds 4 buttons, resets the selection to 0 and starts a load. That load is a
	 * refresh only when isInit is false.
	 */
	public void notifyAllChanged(boolean isInit) {
		if (getChildCount() != liste.size()) {
			removeAllViews();
			selectedItem = 0;
			dimension = new OngletDimension(context, liste.size());
			for (Map.Entry<Integer, Onglet> entry : liste.entrySet()) {
				addView(getRadioButton(context, entry.getValue(), entry.getKey()));
			}
			setRefreshState(isInit ? false : true);
			refreshManager.startThreadExecutant();
		} else if (isInit) {
			// Back from a pause: the tab loader stopped in onPause starts again
			refreshManager.startThreadExecutant();
		}
		onFinishInflate();
		drawCurrentView();
	}

	/**
	 * The layout depends on position. For example, with 4 tabs index 0 gets the left shape, 1 and
	 * 2 the middle one and 3 the right one. A single tab gets the full shape.
	 */
	private RadioButton getRadioButton(Context context, Onglet onglet, int index) {
		int count = liste.size();

		RadioButton segment;
		if (count == 1) {
			segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_full, null);
		} else if (index == 0) {
			segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_left, null);
		} else if (index == count - 1) {
			segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_right, null);
		} else {
			segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_middle, null);
		}

		// A generated id is needed because drawCurrentView checks the button through its id.
		segment.setId(DataHelper.generateViewId());
		segment.setMinimumWidth(dimension.buttonWidth);
		segment.setMinimumHeight(dimension.height);
		segment.setText(onglet.getTitle());
		segment.setClickable(true);
		segment.setFocusable(true);
		// The listener keeps the liste key, which becomes selectedItem on click.
		segment.setOnClickListener(new FicheMatchOngletClickedListener(index, onglet));
		Log.d("RadioButton", "Index : " + index);
		return segment;
	}

	/**
	 * Requires view to have been set. All children are removed before the selected tab's view is
	 * added back, because Android refuses to add a View that already has a parent. The check state
	 * is reset and then set on the button at position selectedItem.
	 */
	private void drawCurrentView() {
		clearCheck();
		if (liste != null && liste.size() > 0) {
			view.removeView(liste.get(selectedItem).getView());
			view.removeAllViews();
			if (liste.get(selectedItem).getView() != null) view.addView(liste.get(selectedItem).getView());
		}
		if (getChildAt(selectedItem) != null) {
			check(getChildAt(selectedItem).getId());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Each button owns one listener that holds its tab key. mOnglet is stored but not read in
	 * onClick.
	 */
	private class FicheMatchOngletClickedListener implements View.OnClickListener {

		private final int mSegmentIndex;
		private Onglet mOnglet;

		private FicheMatchOngletClickedListener(int segmentIndex, Onglet onglet) {
			mSegmentIndex = segmentIndex;
			mOnglet = onglet;
		}

		@Override
		public void onClick(View v) {
			selectedItem = mSegmentIndex;
			isRefresh = false;
			// The running refresh loop is stopped and a plain load of the new tab is started.
			// drawCurrentView then shows whatever view the tab already holds until the posted load
			// replaces it.
			refreshManager.stopManager();
			refreshManager.startThreadExecutant();
			drawCurrentView();
		}
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	/**
	 * The thread is created here but not started. Each pass sleeps the longer of the cached
	 * interval and the selected tab's refresh time, in milliseconds, then starts another load.
	 * Example: with an interval of 30000, a tab refresh of 60000 sleeps 60000, while a refresh of
	 * 0 or 20000 sleeps 30000.
	 */
	public Thread getRefreshOngletsThread() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						if (isInterrupted()) {
							break;
						}

						if (liste.get(selectedItem).getTimeRefresh() <= Cache.getInstance(context).interval) {
							Thread.sleep(Cache.getInstance(context).interval);
						} else {
							Thread.sleep(liste.get(selectedItem).getTimeRefresh());
						}

						// The interrupt flag is checked again after sleeping, so a stop that
						// arrives during the wait starts no extra load.
						if (isInterrupted()) {
							break;
						} else {
							refreshManager.startThreadExecutant();
						}
					}
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the loop and the thread. The flag is set again
					// on the running thread, not on this runnable, or every later start ends at once.
					Thread.currentThread().interrupt();
				}
			}
		};
		return thread;
	}

	/**
	 * Runs on the handler's thread after each load. A refresh time of 0 means the tab is not
	 * refreshed periodically, so the loop stops and the next load is not marked as a refresh.
	 * Otherwise, including when the tab is missing, loading continues.
	 */
	protected void checkRefreshState() {
		if (liste.get(selectedItem) != null && liste.get(selectedItem).getTimeRefresh() == 0) {
			refreshManager.stopManager();
			isRefresh = false;
		} else {
			startLoading();
		}
	}

	/**
	 * Marks later loads as refreshes and starts the manager thread only if it is not already
	 * alive, so repeated calls after each load do not start a second loop.
	 */
	public void startLoading() {
		isRefresh = true;
		if (!refreshManager.isThreadManagerAlive()) refreshManager.startThreadManager();
	}

	public void setRefreshState(boolean refresh) {
		this.isRefresh = refresh;
	}

}
