/*
 * Removes a tennis player from favourites by the player's id and updates the cached sport data
 * with -1, as the team removals do. It reloads the favourites list, then clears the player's flag
 * and deselects the view.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.adapter.ListeClassementTennisAdapter;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

/**
 * Removes a player of the ATP/WTA ranking. The adapter's observers are no-ops, so only the star is
 * updated.
 */
public class RemoveClassementTennisEquipeAction extends ActionFavoris<JoueurTennis> {

	public RemoveClassementTennisEquipeAction(ListeClassementTennisAdapter adapter) {
		// false makes notify clear the player's flag and the view's selection.
		super(Constants.Notification.TYPE_ACTION_EQUIP, Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_EQUIP, false);
	}

	@Override
	public void callActionRunnable(Activity activity, JoueurTennis joueur, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		application.getDataFavoritesHelper().deleteFavoris(joueur.getIdCote());
		CacheServices.majFavoris(application, sportID, joueur.getIdCote(), -1, false);
		// The reload follows the delete, so the list read back no longer holds the player.
		refreshFavorisList(activity, sportID);
		notify(joueur, view);
	}

	@Override
	public void notify(JoueurTennis joueur, View v) {
		v.setSelected(highlight);
		joueur.setFavoris(highlight);
		v.setEnabled(true);
		v.invalidate();
	}
}
