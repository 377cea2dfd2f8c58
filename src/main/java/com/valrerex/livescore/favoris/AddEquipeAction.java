/*
 * Adds one team of a match to favourites. callActionRunnable picks the side from ordre, writes the
 * entry, updates the cached data under that team's id and reloads the favourites list. notify then
 * picks the same side again to flag that team and select the star view.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

/**
 * Adds team 1 or 2 of the match sheet (ordre = side); the cache update covers both sides.
 */
public class AddEquipeAction extends ActionFavoris<Match> {

	/**
	 * 1 selects equipe1, and any other value, 0 or 2 alike, selects equipe2.
	 */
	private int ordre;

	public AddEquipeAction(int ordre) {
		super(Constants.Notification.TYPE_ACTION_EQUIP, Constants.Notification.TYPE_ACTION_SUBSCRIBE_EQUIP, true);
		this.ordre = ordre;
	}

	@Override
	public void callActionRunnable(Activity activity, Match match, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		Equipe equipe = ordre == 1 ? match.getEquipe1() : match.getEquipe2();
		application.getDataFavoritesHelper().addFavoris(Long.toString(equipe.getIdCotes()), String.valueOf(Constants.TypeFavoris.equipe), System.currentTimeMillis(), equipe.getNom(), sportID);
		CacheServices.majFavoris(application, sportID, equipe.getIdCotes(), -1, true);
		refreshFavorisList(activity, sportID);
		// The match, not the team, is passed on, so notify must repeat the side choice from ordre.
		notify(match, view);
	}

	@Override
	public void notify(Match match, View v) {
		v.setSelected(highlight);
		(ordre == 1 ? match.getEquipe1() : match.getEquipe2()).setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();
	}
}
