/*
 * Lets the user tick favorites of one sport and delete them with the Valider button. onCreate
 * resolves the sport from the "sport" extra, which defaults to 1, and shows either an expanded
 * list of cached favorites or an empty-state view. On click, deleteFavoris groups the ticked
 * favorites by type on a worker thread and submits them through GCMIntentService.notifAction. Only
 * if that returns true does it remove them from the cache and favorites helpers and reload
 * favorites. runInUIThread then dismisses the progress dialog and finishes with result 1, or -1
 * when notifAction failed.
 */
package com.valrerex.livescore;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListeFavorisAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.MyFavoris;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activité de gestion des favoris
 */
public class GestionFavoris extends GDActivity implements View.OnClickListener {
	private ListeFavorisAdapter favoritesAdapter;
	private Button validerButton;
	private Sport sport;
	private ValreRex application;
	/**
	 * Empty-state text chosen by sport id: 2 gives the tennis text, 3 the basket text, and 1, 4
	 * and 8 the football text; other ids leave it unset.
	 */
	private String message;
	/**
	 * Written by the worker thread and read in runInUIThread, which runs only after the worker
	 * posts it.
	 */
	private boolean erreurNotifAction;

	@Override
	protected void onStart() {
		super.onStart();
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page, Constants.Flurry.GESTION_DES_FAVORIS);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " "
				+ Constants.Flurry.getSport(sport.id), parameterKey);

		// Same usage counter in the "AVIS" preferences as the match screen, incremented on every
		// start.
		SharedPreferences prefAvis = getSharedPreferences("AVIS", 0);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION",
				prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setActionBarContentView(R.layout.view_gestion_favoris);

		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadSTParameters((ValreRex) getApplication(), this);
			Cache.loadAllFavorites(this, (ValreRex) getApplication());
		}

		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.RelativeLayout01);

		getActionBar_2().setType(ActionBar.Type.Normal);
		getActionBar_2().setTitle(getString(R.string.modifier));

		// A missing extra defaults to 1, so the -1 test only catches an explicit -1.
		int sportId = getIntent().getIntExtra("sport", 1);
		if (sportId != -1) {
			sport = Cache.getInstance(this.getApplicationContext())
					.getSportInstance(sportId);
			switch (sportId) {
			case 1:
				message = getString(R.string.pas_favoris_football);
				break;
			case 2:
				message = getString(R.string.pas_favoris_tennis);
				break;
			case 3:
				message = getString(R.string.pas_favoris_basket);
				break;
			case 4:
				message = getString(R.string.pas_favoris_football);
				break;
			case 8:
				message = getString(R.string.pas_favoris_football);
				break;
			}
		}
		// An unknown or missing sport closes the screen before any view that reads it is built.
		if (sport == null) {
			finish();
			return;
		}
		
		validerButton = (Button) findViewById(R.id.Valider);
		validerButton.setOnClickListener(this);
		
		layout.addView(getModifyFavoritesView());

		application = (ValreRex) getApplication();
	}

	private View getModifyFavoritesView() {
		View myView;
		// Favorites are reloaded into sport.listeFavoris before the choice of view below.
		Cache.getInstance(this.getApplicationContext()).loadMyFavorites(
				(ValreRex) getApplication(), sport);

		// There are three outcomes. Favorites that fill at least one group give the list with
		// Valider visible. Favorites with no group give a warning layout with Valider invisible,
		// still taking its space. No favorites give the inflated empty layout with Valider gone.
		if (sport.listeFavoris != null && sport.listeFavoris.size() > 0) {
			ExpandableListView myExpandableListView = new ExpandableListView(
					this);
			favoritesAdapter = new ListeFavorisAdapter(this, sport.id);

			for (MyFavoris favoris : sport.listeFavoris)
				favoritesAdapter.addItem(favoris);

			myExpandableListView.setAdapter(favoritesAdapter);

			// Every group is expanded so each favorite is visible without a tap.
			for (int i = 0; i < favoritesAdapter.getGroupCount(); i++)
				myExpandableListView.expandGroup(i);

			myExpandableListView.setGroupIndicator(getResources().getDrawable(
					R.drawable.vide));
			// A hint of 0 (transparent) keeps the list from drawing a solid cache color behind
			// rows while scrolling.
			myExpandableListView.setCacheColorHint(0);

			if (favoritesAdapter.getGroupCount() == 0) {
				RelativeLayout layout;

				layout = new RelativeLayout(this);

				layout.setBackgroundResource(R.drawable.bg_favoris);

				switch (sport.id) {
				case 1:
					message = getString(R.string.pas_favoris_football);
					break;
				case 2:
					message = getString(R.string.pas_favoris_tennis);
					break;
				case 3:
					message = getString(R.string.pas_favoris_basket);
					break;
				case 4:
					message = getString(R.string.pas_favoris_football);
					break;
				case 8:
					message = getString(R.string.pas_favoris_football);
					break;
				}
				
				ImageView notif = new ImageView(this);
				notif.setBackgroundResource(R.drawable.warning);

				LinearLayout title = new LinearLayout(this);

				TextView textview;

				textview = new TextView(this);
				textview.setTextAppearance(this, R.style.textNoData);
				
				textview.setText(message);
				textview.setGravity(Gravity.CENTER);

				layout.setGravity(Gravity.CENTER);

				title.addView(notif);
				title.addView(textview);

				layout.addView(title);

				myView = layout;

				validerButton.setVisibility(View.INVISIBLE);
			} else {
				myView = myExpandableListView;
				validerButton.setVisibility(View.VISIBLE);
			}
		} else {
			myView = new View(this);
			myView = LayoutInflater.from(this).inflate(
					R.layout.favoris_vide_higher, null);
			myView	.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			validerButton.setVisibility(View.GONE);
		}
		return myView;
	}

	private ProgressDialog myProgressDialog;

	/**
	 * Runs on UI thread
	 */
	final Runnable runInUIThread = new Runnable() {
		public void run() {
			myProgressDialog.dismiss();
			// The caller receives -1 when notifAction failed and 1 otherwise.
			setResult(erreurNotifAction ? -1 : 1);
			finish();
		}
	};

	/**
	 * Supprimer des favoris.
	 */
	private void deleteFavoris() {
		// Does nothing until favorites are loaded and listed, or while none is ticked.
		if (favoritesAdapter == null || favoritesAdapter.getChildren().size() <= 0)
			return;
		// ORs the flag of every child, e.g. three favorites with one ticked gives true; with none
		// ticked no dialog or thread is started.
		boolean coche = false;
		for (MyFavoris favoris : favoritesAdapter.getChildren())
			coche |= favoris.isDeleted();
		if (!coche)
			return;
		
		// Indeterminate and not cancelable, so the user cannot leave while the deletion runs.
		myProgressDialog = ProgressDialog.show(this, "", getString(R.string.chargement), true, false);
		myProgressDialog.show();
		
		Thread t = new Thread() {
			
			public void run() {
				
				// Groups ids by type, e.g. ticked teams 12 and 15 and match 40 give {1100: [12,
				// 15], 1101: [40]}.
				HashMap<Integer, List<Long>> favorisASupprimer = new HashMap<Integer, List<Long>>();
				
				for (MyFavoris favoris : favoritesAdapter.getChildren()) {
					if (favoris.isDeleted()) {
						if (!favorisASupprimer.containsKey(favoris.getType()))
							favorisASupprimer.put(favoris.getType(), new ArrayList<Long>());
						favorisASupprimer.get(favoris.getType()).add(favoris.getId());
					}				
				}
				
				
				// Local data is changed only if notifAction reports success; otherwise only the
				// error flag is set.
				if (GCMIntentService.notifAction(GestionFavoris.this, sport.id, favorisASupprimer)) {
					Iterator<Map.Entry<Integer, List<Long>>> itIdType = favorisASupprimer.entrySet().iterator();
					
					while (itIdType.hasNext()) {
						Map.Entry<Integer, List<Long>> idType = itIdType.next();
						
						// 1100 : équipes, 1101 : matchs, 1102 : championnats
						switch (idType.getKey()) {
						// Championships and teams are both removed with deleteFavoris, matches
						// with deleteMatchFavoris; any other type key is skipped.
						case 1102:
							for (Long id : idType.getValue()) {
								application.getDataCacheHelper().majFavorisChamp(id, false);
								application.getDataFavoritesHelper().deleteFavoris(id);
							}
							break;
						case 1100:
							for (Long id : idType.getValue()) {
								application.getDataCacheHelper().majFavorisEquipe(id, -1, false);
								application.getDataFavoritesHelper().deleteFavoris(id);
							}
							break;
						case 1101:
							for (Long id : idType.getValue()) {
								application.getDataCacheHelper().majFavorisMatch(id, false);
								application.getDataFavoritesHelper().deleteMatchFavoris(id);
							}
							break;
						}
					}				
					// After the per-id removals, the sport's favorite match dates and favorites
					// are cleared and reloaded, so sport.listeFavoris reflects the deletions.
					application.getDataCacheHelper().deleteDateMatchsFavoris(sport.id);
					application.getDataCacheHelper().viderFavoris(sport.id, null);
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
				} else {
					erreurNotifAction = true;
				}
				favorisASupprimer.clear();
				// Runs on both success and failure, since dismissing the dialog and finishing must
				// happen on the UI thread.
				runOnUiThread(runInUIThread);
			}
		};
		t.start();
	}

	@Override
	public void onClick(View v) {
		// Valider is the only view wired to this listener.
		switch (v.getId()) {
		case R.id.Valider:
			deleteFavoris();
			break;
		}
	}
}
