/*
 * Removes a standings team from favourites by its idCotes, updates the cached sport data and
 * reloads the favourites list. It then clears the team's own flag, deselects the view and redraws
 * the standings.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.adapter.ListeClassementAdapter;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

/**
 * Removes a team of the standings, then redraws the standings list.
 */
public class RemoveClassementEquipeAction extends ActionFavoris<Equipe> {

	private ListeClassementAdapter adapter;

	public RemoveClassementEquipeAction(ListeClassementAdapter adapter) {
		super(Constants.Notification.TYPE_ACTION_EQUIP, Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_EQUIP, false);
		this.adapter = adapter;
	}

	@Override
	public void callActionRunnable(Activity activity, Equipe equipe, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		// The id is passed as a long here, while the add passes its decimal string.
		application.getDataFavoritesHelper().deleteFavoris(equipe.getIdCotes());
		// -1: the side is unknown here.
		CacheServices.majFavoris(application, sportID, equipe.getIdCotes(), -1, false);
		// The reload follows the delete, so the list read back no longer holds the team.
		refreshFavorisList(activity, sportID);
		notify(equipe, view);
	}

	@Override
	public void notify(Equipe equipe, View v) {
		v.setSelected(highlight);
		// The team's own flag is cleared, not its championship flag.
		equipe.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
