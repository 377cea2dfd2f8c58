/*
 * Adds a standings team to favourites by its idCotes and name and updates the cached sport data.
 * It then reloads the favourites list, flags the team, selects the star view and redraws the
 * standings through the adapter.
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
 * Adds a team of the standings, then redraws the standings list.
 */
public class AddClassementEquipeAction extends ActionFavoris<Equipe> {

	private ListeClassementAdapter adapter;

	public AddClassementEquipeAction(ListeClassementAdapter adapter) {
		super(Constants.Notification.TYPE_ACTION_EQUIP, Constants.Notification.TYPE_ACTION_SUBSCRIBE_EQUIP, true);
		this.adapter = adapter;
	}

	@Override
	public void callActionRunnable(Activity activity, Equipe equipe, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		// Stored as a team favourite, with its id as a decimal string and the current time in
		// milliseconds alongside.
		application.getDataFavoritesHelper().addFavoris(Long.toString(equipe.getIdCotes()), String.valueOf(Constants.TypeFavoris.equipe), System.currentTimeMillis(), equipe.getNom(), sportID);
		// -1: the side is unknown here.
		CacheServices.majFavoris(application, sportID, equipe.getIdCotes(), -1, true);
		refreshFavorisList(activity, sportID);
		notify(equipe, view);
	}

	@Override
	public void notify(Equipe equipe, View v) {
		v.setSelected(highlight);
		// Sets the team's own flag, not its championship flag as the championship actions do.
		equipe.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
