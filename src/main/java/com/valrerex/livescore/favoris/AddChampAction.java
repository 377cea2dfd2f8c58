/*
 * Adds a category's championship to favourites. The database entry is written under the category's
 * id and label, the cached sport data is updated and the favourites list is reloaded. notify then
 * flags the category, each match in the list given at construction, and the star view.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

import java.util.List;

/**
 * Adds a championship to favourites (id = the category's idCote) and flags the matches of its group, when given.
 */
public class AddChampAction extends ActionFavoris<Categorie> {

	private List<Match> matchs;

	public AddChampAction(List<Match> matchs) {
		super(Constants.Notification.TYPE_ACTION_CHAMP, Constants.Notification.TYPE_ACTION_SUBSCRIBE_CHAMP, true);
		this.matchs = matchs;
	}

	@Override
	public void callActionRunnable(Activity activity, Categorie cat, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		application.getDataFavoritesHelper().addFavoris(Long.toString(cat.getIdCote()), String.valueOf(Constants.TypeFavoris.championnat), System.currentTimeMillis(), cat.getLibelle(), sportID);
		CacheServices.majFavoris(application, sportID, cat.getIdCote(), Constants.Notification.TYPE_ACTION_CHAMP, true);
		refreshFavorisList(activity, sportID);
		notify(cat, view);
	}

	@Override
	public void notify(Categorie cat, View v) {
		v.setSelected(highlight);
		cat.setFavorites(highlight);
		// A null list flags only the category, and an empty list does the same.
		if (matchs != null) {
			for (Match match : matchs) {
				match.setFavoritesChampionnat(highlight);
			}
		}
		// The view is left enabled, whatever state the caller put it in.
		v.setEnabled(true);
		v.invalidate();
	}
}
