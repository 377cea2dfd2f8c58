/*
 * Removes a match from favourites where no list adapter is involved. It deletes the stored
 * favourite, records the removal through CacheServices.majFavoris with false, refreshes the
 * favourites list for the sport, then resets the tapped view and the match's favourite flag.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

public class RemoveMatchAction extends ActionFavoris<Match> {

	public RemoveMatchAction() {
		super(Constants.Notification.TYPE_ACTION_MATCH, Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_MATCH, false);
	}

	@Override
	public void callActionRunnable(Activity activity, Match t, int sportID, View view) {
		((ValreRex) activity.getApplication()).getDataFavoritesHelper().deleteMatchFavoris(t.getId());
		CacheServices.majFavoris(((ValreRex) activity.getApplication()), sportID, t.getId(), Constants.Notification.TYPE_ACTION_MATCH, false);
		// This action holds no adapter to update a single row, so the inherited refresh reloads
		// the favourites list for the sport before the view is reset.
		refreshFavorisList(activity, sportID);
		notify(t, view);
	}

	@Override
	public void notify(Match match, View v) {
		v.setSelected(highlight);
		match.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();
	}
}
