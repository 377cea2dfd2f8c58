/*
 * Removes a match from favourites from a row of the favourites list. The stored favourite is
 * deleted by match id and CacheServices.majFavoris records the removal with false. notify then
 * updates the tapped view, the Match object and the adapter row together.
 */
package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.adapter.ListMatchFavorisAdapter;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

public class RemoveFavorisMatchAction extends ActionFavoris<Match> {
	
	private ListMatchFavorisAdapter adapter;
	
	private int groupId;
	private int childId;
	
	public RemoveFavorisMatchAction(ListMatchFavorisAdapter adapter, int groupId, int childId) {
		super(Constants.Notification.TYPE_ACTION_MATCH, Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_MATCH, false);
		this.adapter = adapter; 
		this.groupId = groupId;
		this.childId = childId;
	}

	@Override
	public void callActionRunnable(Activity activity, Match t, int sportID, View view) {
		((ValreRex) activity.getApplication()).getDataFavoritesHelper().deleteMatchFavoris(t.getId());
		CacheServices.majFavoris(((ValreRex) activity.getApplication()), sportID, t.getId(), Constants.Notification.TYPE_ACTION_MATCH, false);
		notify(t, view);
	}

	@Override
	public void notify(Match match, View v) {
		// The view's selected state, the match's favourite flag and the adapter update all use the
		// same inherited highlight value, so they stay in agreement.
		v.setSelected(highlight);
		match.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();
		// The group and child positions given to the constructor tell the adapter which row
		// changed.
		adapter.notifyData(type, groupId, childId, highlight);
	}
}
