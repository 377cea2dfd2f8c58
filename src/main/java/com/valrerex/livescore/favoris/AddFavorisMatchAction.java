/*
 * Adds a single match to favourites from the favourites tab. The entry records the match id, its
 * start time and both team names, and the cached sport data is updated with the match type. notify
 * then flags the match and passes type, position and state to the adapter, with no reload of the
 * favourites list.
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
 * Adds one match to favourites, then updates only that match's row in the adapter (mirror of
 * RemoveFavorisMatchAction).
 */
public class AddFavorisMatchAction extends ActionFavoris<Match> {

	private ListMatchFavorisAdapter adapter;
	private int groupId;
	private int childId;

	public AddFavorisMatchAction(ListMatchFavorisAdapter adapter, int groupId, int childId) {
		super(Constants.Notification.TYPE_ACTION_MATCH, Constants.Notification.TYPE_ACTION_SUBSCRIBE_MATCH, true);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}

	@Override
	public void callActionRunnable(Activity activity, Match t, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		// The match must have a start date and both teams; the start goes in as milliseconds since
		// the epoch.
		application.getDataFavoritesHelper().addMatchFavoris(Long.toString(t.getId()), t.getDebut().getTime(), t.getEquipe1().getNom(), t.getEquipe2().getNom(), sportID);
		CacheServices.majFavoris(application, sportID, t.getId(), Constants.Notification.TYPE_ACTION_MATCH, true);
		notify(t, view);
	}

	@Override
	public void notify(Match match, View v) {
		v.setSelected(highlight);
		match.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData(type, groupId, childId, highlight);
	}
}
