/*
 * Describes one tab: its title, the id of its XML view, its position in the tab list, and the view
 * and list adapter built for it. Loading is handed to two pluggable callbacks: a ViewLoader that
 * fills the tab and a WSLoader that fetches data, optionally as a refresh. initialize drops the
 * cached view and adapter so that the next load rebuilds them. Loaders, match and refresh time are
 * kept.
 */
package com.valrerex.livescore.views;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.MyListAdapter;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.helper.Constants;

import java.util.HashMap;

public class Onglet {

    private String title;
    private int id;
    private int position;
    private View view;
    private MyListAdapter adapter;
    private ViewLoader loader;
    private WSLoader wsLoader;
    private Match match;
    private String flurryEvent;
    private int timeRefresh;

    public ViewLoader getLoader() {
        return loader;
    }

    public void setLoader(ViewLoader loader) {
        this.loader = loader;
    }

    public interface WSLoader {

        public void callWS(boolean isRefresh);
    }
    
    public interface ViewLoader {

        public void loadData(Onglet onglet);
    }

    // Id : id de la vue xml concernee
    // position : position dans la liste des onglets
    public Onglet(int id, String title, int position) {
        this.title = title;
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void loadData() {
        // A tab with no ViewLoader is skipped without error.
        if (loader != null) loader.loadData(this);
    }

    public void callWS(boolean isRefresh) {
        // Unlike loadData this has no null check, so setWsLoader must be called first.
        wsLoader.callWS(isRefresh);
    }

    public void setWsLoader(WSLoader wsLoader) {
        this.wsLoader = wsLoader;
    }

    public WSLoader getWsLoader() {
        return wsLoader;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public Match getMatch() {
        return match;
    }

    public void setFlurryEvent(String flurryEvent) {
        this.flurryEvent = flurryEvent;
    }
    
    /**
     * Sends an event only when flurryEvent is set. The event name is the AFFICHAGE_DE_CLASSEMENT
     * constant followed by the sport name from Constants.Flurry.getSport in parentheses.
     * flurryEvent is sent under the Mode_de_tri key.
     */
    public void putFlurryEvent(int sportId) {
        if (flurryEvent != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put(Constants.Flurry.Mode_de_tri, this.flurryEvent);
            FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_DE_CLASSEMENT + " (" + Constants.Flurry.getSport(sportId) + ")", parameter);
        }
    }

    public MyListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MyListAdapter adapter) {
        this.adapter = adapter;
    }

    public void initialize() {
        adapter = null;
        view = null;
    }

    public int getTimeRefresh() {
        return timeRefresh;
    }

    public void setTimeRefresh(int timeRefresh) {
        this.timeRefresh = timeRefresh;
    }
}
