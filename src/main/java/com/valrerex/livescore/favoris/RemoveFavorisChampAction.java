/*
 * Removes a championship from favourites through a match of the favourites tab, deleting it by the
 * match's championship id and updating the cached sport data. It does not reload the favourites
 * list. notify clears the match's championship flag, deselects the view and passes type, group,
 * child and false to the adapter.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.adapter.ListMatchFavorisAdapter;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

/**
 * Removes the championship of a favourites-tab group (its first match stands for it), then lets the
 * adapter rebuild that group.
 */
public class RemoveFavorisChampAction extends ActionFavoris<Match> {

	private ListMatchFavorisAdapter adapter;
	private int groupId;
	/**
	 * groupId and childId locate the row and go unchanged to the adapter's notifyData.
	 */
	private int childId;

	public RemoveFavorisChampAction(ListMatchFavorisAdapter adapter, int groupId, int childId) {
		super(Constants.Notification.TYPE_ACTION_CHAMP, Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_CHAMP, false);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}

	@Override
	public void callActionRunnable(Activity activity, Match match, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		application.getDataFavoritesHelper().deleteFavoris(match.getIdCoteChampionnat());
		CacheServices.majFavoris(application, sportID, match.getIdCoteChampionnat(), Constants.Notification.TYPE_ACTION_CHAMP, false);
		notify(match, view);
	}

	@Override
	public void notify(Match match, View v) {
		v.setSelected(highlight);
		match.setFavoritesChampionnat(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData(type, groupId, childId, highlight);
	}
}
