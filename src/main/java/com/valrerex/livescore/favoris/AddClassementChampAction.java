/*
 * Adds to favourites the championship that a standings team belongs to, using the team's
 * championship id and label. The database entry comes first, then the cache update, then the
 * reload of the sport's favourites list from that database. notify runs last: it flags the team's
 * championship, selects the star view and redraws the standings.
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
 * Adds the championship of a standings group (its first team stands for it), then redraws the list.
 */
public class AddClassementChampAction extends ActionFavoris<Equipe> {

	/**
	 * Joined to the championship label with " - " to form the stored name, so "Spain" and "Liga"
	 * give "Spain - Liga".
	 */
	private String libellePays;
	private ListeClassementAdapter adapter;

	public AddClassementChampAction(String libellePays, ListeClassementAdapter adapter) {
		super(Constants.Notification.TYPE_ACTION_CHAMP, Constants.Notification.TYPE_ACTION_SUBSCRIBE_CHAMP, true);
		this.libellePays = libellePays;
		this.adapter = adapter;
	}

	@Override
	public void callActionRunnable(Activity activity, Equipe equipe, int sportID, View view) {
		ValreRex application = (ValreRex) activity.getApplication();
		application.getDataFavoritesHelper().addFavoris(Long.toString(equipe.getIdCoteChampionnat()), String.valueOf(Constants.TypeFavoris.championnat), System.currentTimeMillis(), libellePays + " - " + equipe.getLibelleChampionnat(), sportID);
		CacheServices.majFavoris(application, sportID, equipe.getIdCoteChampionnat(), Constants.Notification.TYPE_ACTION_CHAMP, true);
		refreshFavorisList(activity, sportID);
		notify(equipe, view);
	}

	@Override
	public void notify(Equipe equipe, View v) {
		v.setSelected(highlight);
		equipe.setFavoritesChampionnat(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
