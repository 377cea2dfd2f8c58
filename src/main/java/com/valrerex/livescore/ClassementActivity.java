/*
 * Shows the rankings screen for one sport. Sports 1, 3, 4 and 8 get a country list, and sport 2
 * gets ATP and WTA tennis rankings behind a segmented controller. The thread built by
 * getRefreshThreadCarrying is handed to the parent's RefreshManager and works in three stages, all
 * sequenced through uiThreadCallback. On the main thread it shows the loading view. On a fresh
 * background thread it fetches the data. Back on the main thread it builds the lists and removes
 * the loading view. The fetch stage passes its outcome to the build stage through the incomplet
 * field, and tapping a country opens ClassementTabActivity.
 */
package com.valrerex.livescore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.adapter.ListeClassementTennisAdapter;
import com.valrerex.livescore.adapter.ListePaysClassementAdapter;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.ProxyServices;
import com.valrerex.livescore.views.ClassementTennisController;
import com.valrerex.livescore.views.Vue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClassementActivity extends CustomActivity
{

    private ListePaysClassementAdapter listePaysClassementAdapter;
    private ListeClassementTennisAdapter listeClassementTennisATPAdapter;
    private ListeClassementTennisAdapter listeClassementTennisWTAAdapter;

    private ExpandableListView listView;
    private ClassementTennisController radioButton;
    /**
     * Keyed 0 for the ATP ranking and 1 for WTA. It is rebuilt on every tennis refresh and then
     * copied into the controller's own map. A key is absent when that ranking came back empty.
     */
    private HashMap<Integer, ChampionnatTennis> listeChampionnat;
    
	/**
	 * Written on the background fetch thread and read by runThreadEndWSTennis on the main thread
	 * after the handler post. It is true when any list the sport needs came back null.
	 */
	private boolean incomplet;

    /**
     * Created while the activity is constructed, so it is bound to the main looper. Runnables
     * posted to it run there one by one, in posting order.
     */
    private final Handler uiThreadCallback = new Handler();

    /**
     * Pairs a tab title with its ranking list. The constructor is private, so only this activity
     * creates these.
     */
    public class ChampionnatTennis
    {
        private String title;
        private ExpandableListView view;

        private ChampionnatTennis(String title, ExpandableListView view)
        {
            this.title = title;
            this.view = view;
            // Returning true consumes every group tap, so the groups expanded after loading cannot
            // be collapsed by the user.
            this.view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView arg0, View arg1,
						int arg2, long arg3) {
					return true;
				}
			});
        }

        public ExpandableListView getView()
        {
            return view;
        }

        public String getTitle()
        {
            return title;
        }
    }

    @Override
	protected void onStart()
    {
        super.onStart();
        HashMap<String, String> parameterKey = new HashMap<String, String>();
        // tag is already "Classement" here, because onCreate always runs before onStart.
        parameterKey.put(Constants.Flurry.Page, tag+" - "+Constants.Flurry.LISTE_DES_PAYS);
        FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE+" "+Constants.Flurry.getSport(sport.getId()), parameterKey);
    }

  
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These fields are assigned after super.onCreate, which has already inflated the generic
        // layout and built the refresh manager. message is read later by getNoDataView.
        tag = "Classement";
        vue = Vue.TypeVue.CLASSEMENT;
        message = getString(R.string.pas_classement);
        idTab = 3;
        int sportId = getIntent().getIntExtra("sport", -1);

        // Only an explicit "sport" extra replaces the sport the parent chose; the parent falls
        // back to id 1.
        if (sportId != -1)
        {
            sport = Cache.getInstance(this.getApplicationContext()).getSportInstance(sportId);
            if (sport.getId() == 2)
            {
            	// Replacing the layout detaches the views the parent looked up. So content,
            	// globalContent and the banner container are fetched again from the tennis layout,
            	// and the banner manager is rebound to them.
            	setContentView(R.layout.view_classement_tennis);
            	
            	content = (RelativeLayout) findViewById(R.id.viewSousOnglet);
            	globalContent = (RelativeLayout) findViewById(R.id.root);

            	
            	radioButton = (ClassementTennisController) findViewById(R.id.segment_text);
            	radioButton.setView((RelativeLayout) findViewById(R.id.viewSousOnglet));
            	// The controller starts with an empty map. The tennis refresh fills it and then
            	// calls notifyAllChanged.
            	radioButton.setListe(new HashMap<Integer, ChampionnatTennis>());
            	
            	annonceurManager.setVue((LinearLayout) findViewById(R.id.bandeaupub));
            	annonceurManager.setPile(Cache.getInstance(getApplicationContext()).pileAnnonceurBandeau);

            	setSportBackground();

            }
        }
        refreshManager.setThreadable(false);
        // Empties the navigation container that the parent filled with its NavigationView.
        navigation.removeAllViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Marking the manager visible is what lets the start runnable show the loading view. The
        // carrying thread is then started at once instead of after a refresh interval.
        this.refreshManager.setVisible(true);
        refreshManager.startThreadExecutant();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Four cases. A view with noData goes into content, and a view without noData goes into list.
     * A null view with noData shows the sport background and the no-data message. A null view
     * without noData only clears both containers. Clearing first keeps an old list and the no-data
     * message from stacking, and it also removes the loading view from content.
     */
    private void setView(View view, boolean noData)
    {
        content.removeAllViews();
        list.removeAllViews();

        if (view != null)
        {
            globalContent.setBackgroundColor(Color.WHITE);

            if (noData)
            {
                content.addView(view);
            }
            else
            {
                list.addView(view);
            }
        }
        else
        {
            if (noData)
            {
                setSportBackground();
                content.addView(getNoDataView(), params);
            }
        }
    }

    @Override
    public Thread getRefreshThreadCarrying()
    {

        // The carrying thread only posts the first stage; all real work happens in the runnables
        // it chains.
        Thread carryingThread = new Thread()
        {

            final Runnable runThreadStartWSTennis = new Runnable()
            {
                @Override
                public void run()
                {
                    if (refreshManager.isVisible())
                    {
                        // A view can have only one parent, and addView throws if chargement is
                        // still attached. So it is removed before being added again.
                        content.removeView(chargement);
                        content.addView(chargement, params);

                        content.invalidate();
                    }

                    // runThreadStartWSTennis runs on the main thread, so the network calls are
                    // moved onto a new thread.
                    new Thread()
                    {

                        @Override
                        public void run()
                        {

                            Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);

                            // Sports 1, 3, 4 and 8 fetch the same country list in the current
                            // language, and 2 fetches both tennis rankings. Any other id fetches
                            // nothing and leaves incomplet as the previous run set it, or false on
                            // the first run.
                            switch (sport.getId())
                            {

                            case 1:
                            case 4:
                            case 8:

                                sport.listeClassementPays = ProxyServices.getListePaysClassement(application, sport.getId(), Cache.getInstance(getApplicationContext()).idLangue);
                                //On a récupéré la liste
                                if(sport.listeClassementPays == null){
                                	incomplet=true;
                                }else{
                                	incomplet=false;
                                }
                                break;

                            case 2:

                                // Argument 0 yields the list later titled ATP and 1 the one titled
                                // WTA.
                                sport.listeClassementTennisATP = ProxyServices.getClassementTennis(application, 0);
                                sport.listeClassementTennisWTA = ProxyServices.getClassementTennis(application, 1);
                                //On a récupéré la liste
                                if(sport.listeClassementTennisATP == null || sport.listeClassementTennisWTA == null){
                                	incomplet=true;
                                }else{
                                	incomplet=false;
                                }

                                break;
                            case 3  :
                                sport.listeClassementPays = ProxyServices.getListePaysClassement(application, sport.getId(), Cache.getInstance(getApplicationContext()).idLangue);
                                //On a récupéré la liste
                                if(sport.listeClassementPays == null){
                                	incomplet=true;
                                }else{
                                	incomplet=false;
                                }
                                break;
                            default:
                                break;
                            }

                            // Hands control back to the main thread once the fetch is over,
                            // whatever the outcome.
                            uiThreadCallback.post(runThreadEndWSTennis);
                        }
                    }.start();
                }
            };

            final Runnable runThreadEndWSTennis = new Runnable()
            {
                @Override
                public void run()
                {
                	if(incomplet){
                		// A failed fetch shows the no-data message without building any list.
                		setView(null, true);
                	}else{
	                    switch (sport.getId())
	                    {
	
	                    case 1:
	                    case 4:
	                    case 8:
	                        // Sorts the shared sport object's list in place with
	                        // ComparatorCategorieByOrdre. A null or empty list is skipped.
	                        if (sport.listeClassementPays != null && sport.listeClassementPays.size() > 0)
	                        {
	                            Collections.sort(sport.listeClassementPays, new ComparatorCategorieByOrdre());
	                        }
	
	                        // A new list view and adapter are built on each refresh. The previous
	                        // ones are dropped when setView clears the containers.
	                        listView = new ExpandableListView(ClassementActivity.this);
	                        listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
	
	                        listePaysClassementAdapter = new ListePaysClassementAdapter(ClassementActivity.this, sport.listeClassementPays, sport.getId());
	
	                        listView.setAdapter(listePaysClassementAdapter);
	                        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
	                        {
	
	                            @Override
	                            public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4)
	                            {
	                                // arg2 is the group position and arg3 the child position. That
	                                // child supplies the category id, label and image passed on as
	                                // extras. Returning true marks the click as handled.
	                                Intent intent = new Intent(getApplicationContext(), ClassementTabActivity.class);
	                                intent.putExtra("sport", getSport().getId());
	                                intent.putExtra("categorieId", listePaysClassementAdapter.getChild(arg2, arg3).getId());
	                                intent.putExtra("libellePays", listePaysClassementAdapter.getChild(arg2, arg3).getLibelle());
	                                intent.putExtra("imgPays", listePaysClassementAdapter.getChild(arg2, arg3).getImg());
	                                startActivity(intent);
	
	                                return true;
	                            }
	                        });
	                        // Only a non-empty list is shown, with its first group expanded. An
	                        // empty or null list falls back to the no-data message.
	                        if (sport.listeClassementPays != null && sport.listeClassementPays.size() > 0)
	                        {
	                            listView.expandGroup(0);
	                            listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
	                            // A cache color hint of 0 is transparent, so the background stays
	                            // visible while the list scrolls.
	                            listView.setCacheColorHint(0);
	                            setView(listView, false);
	                        }
	                        else
	                        {
	                            setView(null, true);
	                        }
	                        break;
	                    case 2:
	                        // Tennis lists bypass setView, so this step applies the white
	                        // background that setView would otherwise set.
	                        globalContent.setBackgroundColor(Color.WHITE);
	
	                        listeChampionnat = new HashMap<Integer, ChampionnatTennis>();
	
	                        ExpandableListView listViewATP = new ExpandableListView(ClassementActivity.this);
	                        listViewATP.setChildDivider(getResources().getDrawable(R.drawable.divider));
	
	                        listeClassementTennisATPAdapter = new ListeClassementTennisAdapter(ClassementActivity.this, sport.listeClassementTennisATP);
	
	                        listViewATP.setAdapter(listeClassementTennisATPAdapter);
	                        // An empty ranking gets no entry. For example, 50 ATP players and an
	                        // empty WTA list leave only key 0, so the controller receives one tab.
	                        if (sport.listeClassementTennisATP != null && sport.listeClassementTennisATP.size() > 0)
	                        {
	                            listViewATP.expandGroup(0);
	                            listViewATP.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
	                            listViewATP.setCacheColorHint(0);
	
	                            listeChampionnat.put(0, new ChampionnatTennis("ATP", listViewATP));
	                        }
	
	                        ExpandableListView listViewWTP = new ExpandableListView(ClassementActivity.this);
	                        listViewWTP.setChildDivider(getResources().getDrawable(R.drawable.divider));
	                        listeClassementTennisWTAAdapter = new ListeClassementTennisAdapter(ClassementActivity.this, sport.listeClassementTennisWTA);
	                        listViewWTP.setAdapter(listeClassementTennisWTAAdapter);
	                        if (sport.listeClassementTennisWTA != null && sport.listeClassementTennisWTA.size() > 0)
	                        {
	                            listViewWTP.expandGroup(0);
	                            listViewWTP.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
	                            listViewWTP.setCacheColorHint(0);
	
	                            listeChampionnat.put(1, new ChampionnatTennis("WTA", listViewWTP));
	                        }
	                        // The controller's map is cleared before being refilled, so tabs from
	                        // an earlier refresh do not linger. notifyAllChanged then tells the
	                        // controller to rebuild.
	                        radioButton.getListe().clear();
	                        for (Map.Entry<Integer, ChampionnatTennis> entry : listeChampionnat.entrySet())
	                        {
	                            radioButton.getListe().put(entry.getKey(), entry.getValue());
	                        }
	
	                        radioButton.notifyAllChanged();
	                        break;
	                    case 3:
	                    	// Same handling as sports 1, 4 and 8.
	                    	if (sport.listeClassementPays != null && sport.listeClassementPays.size() > 0)
	                        {
	                            Collections.sort(sport.listeClassementPays, new ComparatorCategorieByOrdre());
	                        }
	
	                        listView = new ExpandableListView(ClassementActivity.this);
	                        listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
	
	                        listePaysClassementAdapter = new ListePaysClassementAdapter(ClassementActivity.this, sport.listeClassementPays, sport.getId());
	
	                        listView.setAdapter(listePaysClassementAdapter);
	                        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
	                        {
	
	                            @Override
	                            public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4)
	                            {
	                                Intent intent = new Intent(getApplicationContext(), ClassementTabActivity.class);
	                                intent.putExtra("sport", getSport().getId());
	                                intent.putExtra("categorieId", listePaysClassementAdapter.getChild(arg2, arg3).getId());
	                                intent.putExtra("libellePays", listePaysClassementAdapter.getChild(arg2, arg3).getLibelle());
	                                intent.putExtra("imgPays", listePaysClassementAdapter.getChild(arg2, arg3).getImg());
	                                startActivity(intent);
	
	                                return true;
	                            }
	                        });
	                        if (sport.listeClassementPays != null && sport.listeClassementPays.size() > 0)
	                        {
	                            listView.expandGroup(0);
	                            listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
	                            listView.setCacheColorHint(0);
	                            setView(listView, false);
	                        }
	                        else
	                        {
	                            setView(null, true);
	                        }
	                        break;
	
	                    default:
	                        break;
	                    }
                    }
                    // Posted on every path, including the incomplete one, so the loading view is
                    // always removed and the manager is told the run ended.
                    uiThreadCallback.post(runInUIThread);
                }
            };

            final Runnable runInUIThread = new Runnable()
            {

                @Override
                public void run()
                {
                    content.removeView(chargement);
                    // Tells the manager the carrying work is finished, which lets its timer thread
                    // schedule the next load.
                    refreshManager.stopExecutant();
                }
            };

            @Override
            public void run()
            {
                // Entry point when the manager starts this thread; it only queues the first stage
                // on the main thread.
                uiThreadCallback.post(runThreadStartWSTennis);
            }
        };

        return carryingThread;
    }

}
