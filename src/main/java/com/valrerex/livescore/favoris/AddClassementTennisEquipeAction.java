/*
 * Adds a tennis player to favourites as a team-kind entry under the player's id and name. It
 * updates the cached sport data, reloads the favourites list, then flags the player and selects
 * the star view.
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
 * Adds a player of the ATP/WTA ranking. The adapter's observers are no-ops, so only the star is
 * updated.
 */
public class AddClassementTennisEquipeAction extends ActionFavoris<JoueurTennis> {

	/**
	 * true makes notify set the player's favourite flag and select the view.
	 */
	public AddClassementTennisEquipeAction(ListeClassementTennisAdapter adapter) {
		super(Constants.Notification.TYPE_ACTION_EQUIP, Constants.Notification.TYPE_ACTION_SUBSCRIBE_EQUIP, true);
	}

	@Override
	public void callActionRunnable(Activity activity, JoueurTennis joueur, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		// The player goes in with the team kind, as no player kind is used here, and its id is
		// written as a decimal string.
		application.getDataFavoritesHelper().addFavoris(Long.toString(joueur.getIdCote()), String.valueOf(Constants.TypeFavoris.equipe), System.currentTimeMillis(), joueur.getNom(), sportID);
		CacheServices.majFavoris(application, sportID, joueur.getIdCote(), -1, true);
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
