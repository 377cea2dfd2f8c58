/*
 * Removes a championship from favourites through a calendar match. The entry is deleted by the
 * match's championship id, the cached sport data is updated and the favourites list is reloaded.
 * notify then clears the match's championship flag, deselects the view and redraws the list.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.adapter.ListeClassementAdapter;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

/**
 * Removes the championship of a calendar group (its header match stands for it), then redraws the list.
 */
public class RemoveCalendrierChampAction extends ActionFavoris<Match> {

	private ListeClassementAdapter adapter;

	public RemoveCalendrierChampAction(ListeClassementAdapter adapter) {
		// false makes notify clear the flag and deselect the view; no country label is needed, as
		// nothing is named on removal.
		super(Constants.Notification.TYPE_ACTION_CHAMP, Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_CHAMP, false);
		this.adapter = adapter;
	}

	@Override
	public void callActionRunnable(Activity activity, Match match, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		application.getDataFavoritesHelper().deleteFavoris(match.getIdCoteChampionnat());
		CacheServices.majFavoris(application, sportID, match.getIdCoteChampionnat(), Constants.Notification.TYPE_ACTION_CHAMP, false);
		refreshFavorisList(activity, sportID);
		notify(match, view);
	}

	@Override
	public void notify(Match match, View v) {
		v.setSelected(highlight);
		match.setFavoritesChampionnat(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
