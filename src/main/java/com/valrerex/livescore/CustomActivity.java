/*
 * Base for the app's screens. It sets up the shared layout, ad banner, selected sport, loading
 * view, and a RefreshManager built from a timer thread plus the subclass's loading thread.
 * Subclasses set tag, vue, message and idTab and supply getRefreshThreadCarrying. The timer thread
 * waits out the refresh interval, minus the age of the cached data, and then asks the manager to
 * start the loader again whenever it is not already running. Lifecycle methods start and stop the
 * banner and the manager, and onStart counts launches in the "AVIS" preferences.
 */
package com.valrerex.livescore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.views.AvisPopup;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import com.valrerex.livescore.views.NavigationView;
import com.valrerex.livescore.views.Vue;

public abstract class CustomActivity extends Activity implements RefreshActivity
{
    /**
     * Cached copy of the value last computed by getIntervalleRefresh.
     */
    private int intervallRefresh;

    protected RelativeLayout content;
    protected RelativeLayout list;
    protected LinearLayout navigation;
    protected NavigationView navigationManager;
    protected String tag;
    protected Vue.TypeVue vue;
    protected String message;
    protected int idTab;
    protected BandeauAnnonceurManager annonceurManager;
    private LinearLayout banniere;
    protected RelativeLayout globalContent;
    protected int background;

    public Sport sport;
    protected View chargement;
    protected android.widget.RelativeLayout.LayoutParams params;

    public RefreshManager refreshManager;
    /**
     * Multiplies the minimum interval in getIntervalleRefresh; onCreate sets it to 1.
     */
    protected int coeffRefresh;

    public ValreRex application;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_simple);
        
        // The cache is set up only once per process: the first activity created creates it and
        // loads parameters and favorites.
        if(!Cache.isApplicationLoaded()){
        	Cache.newInstance(getApplicationContext());
        	Cache.loadSTParameters((ValreRex)this.getApplication(), this);
        	Cache.loadAllFavorites(this,(ValreRex)this.getApplication());
        }
        globalContent = (RelativeLayout) findViewById(R.id.root);
        content = (RelativeLayout) findViewById(R.id.Content);
        list = (RelativeLayout) findViewById(R.id.List);
        navigation = (LinearLayout) findViewById(R.id.Navigation);
        banniere = (LinearLayout) findViewById(R.id.bandeaupub);
        annonceurManager = new BandeauAnnonceurManager(this);
        annonceurManager.setVue(banniere);
        annonceurManager.setPile(Cache.getInstance(getApplicationContext()).pileAnnonceurBandeau);
        application = (ValreRex) getApplication();
        background = R.drawable.bg;
        globalContent.setBackgroundResource(background);
        // Falls back to sport id 1 when no "sport" extra is given.
        sport = Cache.getInstance(getApplicationContext()).getSportInstance(getIntent().getIntExtra("sport", 1));
        chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
        // Shared by subclasses to fill the container when adding the loading and no-data views.
        params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
        // getRefreshThreadCarrying is called here, during super.onCreate, before a subclass's own
        // onCreate code runs. So an implementation may build its thread but must not read fields
        // the subclass sets later until that thread runs.
        refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
        navigationManager = new NavigationView(this, sport, refreshManager, idTab);
        navigation.addView(navigationManager);
        navigationManager.setVisibility(View.GONE);
        intervallRefresh = Cache.getInstance(getApplicationContext()).interval;
        coeffRefresh = 1;
        new AvisPopup(this);

    }

    public int getOngletId()
    {
        return idTab;
    }

    public Sport getSport()
    {
        return sport;
    }

    public void setSport(Sport sport)
    {
        this.sport = sport;
    }

    void setSportBackground()
    {
        globalContent.setBackgroundResource(R.drawable.bg);
    }

    void notifyRefreshError()
    {
        Toast.makeText(this, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
    }

    abstract public Thread getRefreshThreadCarrying();

    public Thread getRefreshThreadManager()
    {
        return new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    while (!isInterrupted())
                    {
                        if (!refreshManager.isExecuteCarryingThread())
                        {
                        	// Sleeps for the interval minus the age reported by this view's cache
                        	// entry. For example, an interval of 30000 ms and a delta of 10000 ms
                        	// gives a 20000 ms sleep.
                        	Thread.sleep(getIntervalleRefresh()-sport.timeCacheByView.get(vue).getDeltaT(getIntervalleRefresh()));
                            // Re-checked after waking so an interrupt that arrived meanwhile does
                            // not start another load.
                            if(!this.isInterrupted())
                                refreshManager.startThreadExecutant();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupted status that sleep cleared, on the running thread: this
                    // object is only its runnable, and a flag left on it would end every later start at once.
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    public int getIntervalleRefresh()
    {
    	// Returns the larger of intervalMinimum × coeffRefresh × 1000 and interval. For example,
    	// intervalMinimum 10 with coefficient 1 gives 10000. That is below an interval of 30000,
    	// so the result is 30000. An intervalMinimum of 60 would give 60000 instead.
    	intervallRefresh = Cache.getInstance(getApplicationContext()).intervalMinimum * coeffRefresh * 1000 < Cache.getInstance(getApplicationContext()).interval ? Cache.getInstance(
                getApplicationContext()).interval : Cache.getInstance(getApplicationContext()).intervalMinimum * coeffRefresh * 1000;
        return intervallRefresh; 
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Each start adds one to AVIS_NBRE_UTILISATION, beginning from 0. commit writes the value
        // synchronously.
        SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefAvis.edit();
        editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
        editor.commit();
    }

    @Override
    protected void onResume()
    {
        // The banner manager starts before super.onResume, and onPause stops it before
        // super.onPause.
        annonceurManager.startManager();
        super.onResume();
        
        Cache.checkLocalApp((ValreRex)this.getApplication());
        
        FlurryAgent.onPageView();


    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        annonceurManager.stopManager();
        super.onPause();
        // Stops the refresh manager so its timer does not keep starting loads while the screen is
        // paused.
        refreshManager.stopManager();

    }

    /**
     * Builds a centred row with the warning icon and the subclass's message text.
     */
    protected View getNoDataView()
    {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setPadding(5, 0, 0, 0);
        layout.setGravity(Gravity.CENTER);

        ImageView notif = new ImageView(this);
        notif.setBackgroundResource(R.drawable.warning);

        TextView textview = new TextView(this);
        textview.setTextAppearance(this, R.style.textNoData);
        textview.setText(message);
        textview.setGravity(Gravity.CENTER);

        LinearLayout title = new LinearLayout(this);
        title.addView(notif);
        title.addView(textview);

        layout.addView(title);
        return layout;
    }

    @Override
    protected void onDestroy()
    {
        annonceurManager.destroy();
        super.onDestroy();
    }
    
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// For the back key, returns false without calling super, so the Activity's own back
 		// handling in onKeyDown does not run.
 		if(keyCode == KeyEvent.KEYCODE_BACK){
 			return false;
 		}else{
 			return super.onKeyDown(keyCode, event);
 		}
 		
 	}
    
    public void startFicheMatchActivity(Match match){
    	Intent intent = new Intent(this, FicheMatchActivity.class);
        intent.putExtra("sport", sport.getId());
        // The match travels as an extra, so Match must be Serializable or Parcelable for this call
        // to compile.
        intent.putExtra("match", match);
        startActivity(intent);
    }
}
