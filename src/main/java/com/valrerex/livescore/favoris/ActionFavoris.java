package com.valrerex.livescore.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;

/**
 * A favourite add or remove: type and action are the request parameters GCMIntentService.notifAction
 * sends; callActionRunnable does the local work once the server accepted it.
 */
public abstract class ActionFavoris<T> {

	public String type;
	public String action;
	protected boolean highlight;

	protected ActionFavoris(String type, String action, boolean highlight) {
		this.type = type;
		this.action = action;
		this.highlight = highlight;
	}

	public abstract void callActionRunnable(Activity activity, T item, int sportID, View view);

	public abstract void notify(T item, View v);

	/**
	 * Reloads the sport's favourites list from the favourites database.
	 */
	protected void refreshFavorisList(Activity activity, int sportID) {
		Cache.getInstance(activity).loadMyFavorites((ValreRex) activity.getApplication(), Cache.getInstance(activity).getSportInstance(sportID));
	}
}
