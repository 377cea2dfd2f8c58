/*
 * Hosts the tennis screen: a dashboard action bar with one item, five tabs that each start an
 * activity with sport extra 2, and a quick-action popup for moving to the other sports. onCreate
 * prepares the Cache, builds the tabs and restores the selected tab from the Sport object's
 * currentTab. onTabChanged keeps currentTab in step with the tab index, and onStart applies it
 * again. The options menu, back key and dialogs send Flurry events and open sharing, settings,
 * favourites and web pages, while onActivityResult reacts only to the favourites request.
 */
package com.valrerex.livescore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.Constants.Flurry;

import greendroid.app.GDTabActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionBar;
import greendroid.widget.QuickActionWidget;

import java.util.HashMap;

public class TennisManager extends GDTabActivity implements TabHost.OnTabChangeListener {
	
	/**
	 * Tab tags link each addTab call in onCreate to its branch in onTabChanged, so a tag renamed
	 * in one place must be renamed in the other.
	 */
	private static final String TAG_RESULTAT = "resultat";
	private static final String TAG_DIRECT = "direct";
	private static final String TAG_PRONOSTIC = "prono";
	private static final String TAG_CLASSEMENT = "classement";
	private static final String TAG_FAVORIS = "favoris";
	
	/**
	 * Its currentTab is read and written by onCreate, onStart, onTabChanged and the quit menu
	 * branch, and holds a tab index from 0 to 4.
	 */
	private Sport sport;
	
	private QuickActionWidget mBar;
	private ActionBarItem item;

	/**
	 * Set by the quick-action click listener and read by the dismiss listener; -1 means nothing
	 * was picked, which changeSport ignores.
	 */
	protected int positionQuickItem;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	// Window features must be requested before super.onCreate sets up the content, or the
    	// platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		//On initialise le cache si besoin
    	Cache.getInstance(this);
		
		// Preferences are loaded on every creation, but parameters and favourites are loaded only
		// while the application is not yet marked as loaded.
		Cache.loadAppPreferences();
		
	     //On charge les paramètres et favoris si l'application n'est pas encore chargée
	    if(!Cache.isApplicationLoaded()){
	    	Cache.loadSTParameters((ValreRex) getApplication(), this);
	    	Cache.loadAllFavorites(this,(ValreRex) getApplication());
	    }
    	
    	//On initialise le sport en cours
    	sport = Cache.getInstance(this).getSportInstance(2);
    	
    	//On enregistre le manager courant
    	((ValreRex) getApplication()).setManager(TennisManager.class);
		
		// The bar gets a single item, so its position in onHandleActionBarItemClick is always 0.
		getActionBar_2().setType(ActionBar.Type.Dashboard);
		getActionBar_2().setTitle("");

		item = getActionBar_2().newActionBarItem(NormalActionBarItem.class);
		
		item.setDrawable(R.drawable.tennis_menu);
		getActionBar_2().addItem(item);
		
		Resources res = getResources(); // Resource object to get Drawables

		// Each tab's content is a separate activity given the same sport extra, 2. The order of
		// addTab calls fixes the indices 0 to 4 that onTabChanged writes into currentTab.
		Intent resultat = new Intent(this,ResultatActivity.class);
        resultat.putExtra("sport", 2);
		
        getTabHost().addTab(getTabHost().newTabSpec(TAG_RESULTAT)
                .setIndicator(getString(R.string.resultat),
                		res.getDrawable(R.drawable.navigation_resultats))
                .setContent(resultat));
        
        Intent direct = new Intent(this,DirectActivity.class);
        direct.putExtra("sport", 2);
        
        getTabHost().addTab(getTabHost().newTabSpec(TAG_DIRECT)
                .setIndicator(getString(R.string.direct),
                		res.getDrawable(R.drawable.navigation_direct))
                .setContent(direct));

        Intent pronos = new Intent(this,PronosticActivity.class);
        pronos.putExtra("sport", 2);

        getTabHost().addTab(getTabHost().newTabSpec(TAG_PRONOSTIC)
                .setIndicator(getString(R.string.pronostics),
                		res.getDrawable(R.drawable.navigation_pronostics))
                .setContent(pronos));

       Intent classement = new Intent(this,ClassementActivity.class);
       classement.putExtra("sport", 2);
        
       getTabHost().addTab(getTabHost().newTabSpec(TAG_CLASSEMENT)
                   .setIndicator(getString(R.string.classement),
                		   res.getDrawable(R.drawable.navigation_classement))
                   .setContent(classement));

        Intent favoris = new Intent(this,FavorisActivity.class);
        favoris.putExtra("sport", 2);
        
        getTabHost().addTab(getTabHost().newTabSpec(TAG_FAVORIS)
                .setIndicator(getString(R.string.favoris),
                		res.getDrawable(R.drawable.navigation_favoris))
                .setContent(favoris));

         
        //QuickActionBar
        positionQuickItem = -1;
		// The three quick actions are added in the order football, tennis, basket, and changeSport
		// relies on positions 0, 1 and 2 in that order.
		mBar = new QuickActionBar(this);
		
		mBar.addQuickAction(new QuickAction(this,R.drawable.football,getResources().getString(R.string.football)));
		mBar.addQuickAction(new QuickAction(this,R.drawable.tennis_tous_les_matchs,getResources().getString(R.string.tennis)));
		mBar.addQuickAction(new QuickAction(this,R.drawable.basket,getResources().getString(R.string.basket)));
		
		// The click listener only records the position. The switch itself happens when the popup
		// is dismissed, using whatever position was last recorded.
		mBar.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
			public void onQuickActionClicked(QuickActionWidget widget, int position) {
				
				positionQuickItem = position;			
			}
		});
		mBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				
				changeSport(positionQuickItem);
				
			}
		});
         
		//Si l application a déjà été charger (retour d'un autre activité)
		if (this.getIntent().hasExtra("action")) {
				// When the launching intent carries an "action" extra, its "currentItem" value
				// replaces the stored tab, with 0 as the default. Otherwise the tab last saved in
				// the Sport object is reopened.
				sport.currentTab= getIntent().getIntExtra("currentItem",0);
		}
        
		getTabHost().setCurrentTab(sport.currentTab);
		
		//Definition de l'ecouteur d'ongle
		getTabHost().setOnTabChangedListener(this);
		
		//Si l'application n'est pas connectée à un compte google
		if( ( getSharedPreferences("com.valrerex.livescore_preferences", MODE_APPEND).getString("C2DM","")).equals("ACCOUNT_MISSING")
		|| ( getSharedPreferences("com.valrerex.livescore_preferences", MODE_APPEND).getString("C2DM","")).equals("AUTHENTICATION_FAILED")){
			// The prompt appears only when the stored C2DM value is exactly one of the two error
			// strings. A missing key reads as "" and shows nothing.
			askUserCreateGoogleAccount();
		}
		
    }
    
    /**
     * Position 0 restarts SportManager with sport 1, and position 2 restarts it with sport 3,
     * finishing this activity in both cases. Position 1 is the current sport and does nothing, as
     * does -1 or any other value.
     */
    protected void changeSport(int position) {
    	switch(position){
    	case 0:
    		Intent intentFoot = new Intent(this,SportManager.class).putExtra("sport", 1);
    		startActivity(intentFoot);
    		finish();
    		break;
    	case 1:
    		break;
    	case 2:
    		Intent intentb = new Intent(this,SportManager.class).putExtra("sport", 3);
    		startActivity(intentb);
    		finish();
    		break;
    	default :
    		
    	}
	}

    
    /**
     * Shows the sport chooser anchored to the given view, which is the action bar item's view.
     */
    public void onShowBar(View v){
    	mBar.show(v);
    }


    /**
	 * FlurryAgent pour l'ecouteur d'ongle
	 */
	public void onTabChanged(String tabId) {
		// If the tag matches none of the five, currentTab is left unchanged and the event is sent
		// with an empty parameter map.
		HashMap<String, String> parameterKey = new HashMap<String, String>();

		if(tabId.equals(TAG_RESULTAT)){
			sport.currentTab = 0;
			parameterKey.put(Flurry.Onglet,Flurry.ONGLET_RESULTATS);
		}else if(tabId.equals(TAG_DIRECT)){
			sport.currentTab = 1;
			parameterKey.put(Flurry.Onglet,Flurry.ONGLET_DIRECT);
		}else if(tabId.equals(TAG_CLASSEMENT)){
			sport.currentTab = 3;
			parameterKey.put(Flurry.Onglet,Flurry.ONGLET_CLASSEMENT);
		}else if(tabId.equals(TAG_PRONOSTIC)){
			sport.currentTab = 2;
			parameterKey.put(Flurry.Onglet,Flurry.ONGLET_PRONOSTICS);
		}else if(tabId.equals(TAG_FAVORIS)){
			sport.currentTab = 4;
			parameterKey.put(Flurry.Onglet,Flurry.ONGLET_FAVORIS);
		}
		
		// Event names are built per sport, for example SÉLECTION_D_UN_ONGLET followed by " (" plus
		// the sport label for sport.id and ")".
		FlurryAgent.onEvent(Flurry.SÉLECTION_D_UN_ONGLET+" ("+Flurry.getSport(sport.id)+")", parameterKey);
	}
	
	
	@Override
	protected void onStart(){
		super.onStart();
		//Si l application a déjà été charger (retour d'un autre activité)
		if (this.getIntent().hasExtra("action")) {
			// Repeats onCreate's tab restore because onNewIntent replaces the intent, so a reused
			// instance brought forward also gets the new "currentItem".
			sport.currentTab= getIntent().getIntExtra("currentItem",0);

		}
		getTabHost().setCurrentTab(sport.currentTab);
		//Flurry
		FlurryAgent.setContinueSessionMillis(10*1000*60);
		FlurryAgent.onStartSession(this.getApplicationContext(),getString(R.string.flurry_key_st) );	
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		//Chargement des donnée si besoin
		AsyncLoadDataTask loadData = new AsyncLoadDataTask();
    	loadData.execute((Void)null);
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// Only the single dashboard item at position 0 opens the quick-action bar. The method
		// returns true for every position, so clicks are always treated as handled.
		switch (position) {
		case 0:
			onShowBar(item.getItemView());
			break;
		default:
			break;
		}
		return true;	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The third argument of each add call is its order, so the items are listed as gerer (1),
        // parametres (2), inviter (3), commenter (4), a_propos (6) and email (7), whatever order
        // the calls run in.
        boolean resu = super.onCreateOptionsMenu(menu);

        MenuItem inviter = menu.add(Menu.NONE,R.id.inviter,3,R.string.menu_inviter);
        MenuItem commenter = menu.add(Menu.NONE,R.id.commenter,4,R.string.menu_commenter);
        MenuItem parametre = menu.add(Menu.NONE,R.id.parametres,2,R.string.menu_parametre);
        MenuItem aPropos = menu.add(Menu.NONE,R.id.a_propos,6,R.string.menu_a_propos);
        MenuItem modifier = menu.add(Menu.NONE,R.id.gerer,1,getString(R.string.modifier)).setIcon(R.drawable.onglet_favori);
        MenuItem email = menu.add(Menu.NONE,R.id.email,7,getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);
        inviter.setIcon(android.R.drawable.ic_menu_share);
        parametre.setIcon(android.R.drawable.ic_menu_preferences);
        aPropos.setIcon(android.R.drawable.ic_menu_info_details);
        commenter.setIcon(android.R.drawable.ic_menu_edit);

        return resu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Stays true for every recognised id and becomes false only in the default branch, which
    	// leaves unknown items to other handlers.
    	boolean isUsedItem = true;
    	//Flurry
    	HashMap<String, String> parameterKey = new HashMap<String, String>();

        switch (item.getItemId()) {
        case R.id.email:
        	parameterKey.put(Flurry.Action,Flurry.SIGNALER_UN_BUG);
			FlurryAgent.onEvent(Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,parameterKey);
        	// The bug report goes through a chooser with a fixed recipient and subject. The body
        	// is left empty.
        	String[] mail = {new String("android@mobile-app.example")};
        	Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug));
			Email.putExtra(Intent.EXTRA_EMAIL, mail);
			startActivity(Intent.createChooser(Email, getString(R.string.sujet_email_bug)));
			break;
            case R.id.inviter:
            	// postDelayed with 0 queues the dialog on the main thread to run after this menu
            	// callback returns, not inside it.
            	final Handler handler = new Handler();
            	Runnable r = new Runnable() {
     				public void run(){
     					final Dialog dialog = new Dialog(TennisManager.this);
     					dialog.setContentView(R.layout.custom_dialog_sn);
     					dialog.setTitle(R.string.menu_inviter);
     
     					Button facebook = (Button) dialog.findViewById(R.id.image2);
     					facebook.setOnClickListener(new View.OnClickListener() {
            			
     						public void onClick(View v) {
     							
     							// All three buttons write the same Action key into the one shared
     							// map, so each event carries only the button just pressed.
     							parameterKey.put(Flurry.Action, Flurry.BOUTON_FACEBOOK);
								FlurryAgent.onEvent(Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
								
     							Intent webMail = new Intent(TennisManager.this, FacebookActivity.class);
     							webMail.putExtra("message",getString(R.string.text_facebook));
     							// Results from the invite targets use request code R.id.inviter,
     							// which onActivityResult does not handle.
     							startActivityForResult(webMail,R.id.inviter);
     							dialog.cancel();
     						}
     					});
     					Button email = (Button) dialog.findViewById(R.id.image3);
     					email.setOnClickListener(new View.OnClickListener() {
            			
     						public void onClick(View v) {
     							
     							// Le bouton appelle une autre application
     							parameterKey.put(Flurry.Action, Flurry.BOUTON_MAIL);
								FlurryAgent.onEvent(Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
								
     							Intent webMail = new Intent(Intent.ACTION_SEND);
     							webMail.setType("plain/text");
     							webMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email));
     							// The "%s" slot of email_text receives "<br>", and Html.fromHtml
     							// turns the markup into styled text for the mail body.
     							webMail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><head></head><body>"+String.format(getString(R.string.email_text), "<br>")+"</body></html>"));
     							startActivityForResult(webMail,R.id.inviter); 
     							dialog.cancel();
     						}
     					});
     					Button twitter = (Button) dialog.findViewById(R.id.image1);
     					twitter.setOnClickListener(new View.OnClickListener() {
     						public void onClick(View v) {
     							
     							parameterKey.put(Flurry.Action, Flurry.BOUTON_TWITTER);
								FlurryAgent.onEvent(Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
								
     							Intent webMail = new Intent(TennisManager.this, WebViewActivity.class);
     							// The language id from the Cache is sent as the locale query
     							// parameter, so the page follows the app language.
     							webMail.putExtra("URL","http://ws.social.example/SocialNetwork/Twitter?locale="+Cache.getInstance(TennisManager.this).idLangue);
     							webMail.putExtra("action","twitter");
     							startActivityForResult(webMail,R.id.inviter);
     							dialog.cancel();
     						}
     					});
     					dialog.show();    				
     				}
     			};
     			handler.postDelayed(r, 0);
            	break;
            case R.id.quitter:
            	
            	//On test quel onglet est sélectionné et en fonction le flurry est différent
            	switch(sport.currentTab){
            	// Builds the exit-screen label from the current tab, for example tab 1 gives
            	// ONGLET_DIRECT, a space, the sport label, " - " and LISTE_DES_PAYS. A currentTab
            	// outside 0 to 4 sends the event with no parameters.
            	case(0):parameterKey.put(Flurry.Ecran_de_sortie, (Flurry.ONGLET_RESULTATS+" "+Flurry.getSport(sport.id)+" - "+Flurry.LISTE_DES_PAYS));break;
            	case(1):parameterKey.put(Flurry.Ecran_de_sortie, (Flurry.ONGLET_DIRECT+" "+Flurry.getSport(sport.id)+" - "+Flurry.LISTE_DES_PAYS));break;
            	case(2):parameterKey.put(Flurry.Ecran_de_sortie, (Flurry.ONGLET_PRONOSTICS+" "+Flurry.getSport(sport.id)+" - "+Flurry.LISTE_DES_PAYS));break;
            	case(3):parameterKey.put(Flurry.Ecran_de_sortie, (Flurry.ONGLET_CLASSEMENT+" "+Flurry.getSport(sport.id)+" - "+Flurry.LISTE_DES_PAYS));break;
            	case(4):parameterKey.put(Flurry.Ecran_de_sortie,(Flurry.ONGLET_FAVORIS+" "+Flurry.getSport(sport.id)+" - "+Flurry.LISTE_DES_PAYS));break;
            	}
            	
            	//Flurry
        		FlurryAgent.onEvent(Flurry.FERMETURE_DE_L_APPLICATION,parameterKey);
        		//FIN Flurry
                break;
            case R.id.a_propos:
            	Intent i = new Intent(Intent.ACTION_VIEW);
            	String url =  "http://www.app-site.example/mobile/about.php?";
            	// No LCID parameter is added when idLangue equals 1036. Any other value is
            	// appended as "LCID=<id>" after the trailing "?".
            	if(Cache.getInstance(this).idLangue != 1036){
        	        url = url + "LCID="+Cache.getInstance(this).idLangue;
        	    } 
            	i.setData(Uri.parse(url));
            	startActivity(i);
            	break;
            case R.id.commenter:
            	Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
            	gotoMarket.setData(Uri.parse("http://market.android.com/details?id=com.valrerex.livescore"));
            	startActivity(gotoMarket);
            	break;
            case R.id.parametres:
            	// Flurry
				parameterKey.put(Flurry.Sport,Flurry.getSport(sport.id));
				// The event records only which sport's settings were opened, before Parametres
				// starts with sport 2.
				FlurryAgent.onEvent(Flurry.PARAMETRES,parameterKey);
				// FIN flurry
            	Intent intent = new Intent(this,Parametres.class);
            	intent.putExtra("sport", 2);
        		startActivity(intent);
        		break;
            case R.id.gerer:
              	Intent gestion = new Intent(this,GestionFavoris.class);
              	gestion.putExtra("sport", 2);
					
            	// Request code 1000 is the one onActivityResult checks when the favourites manager
            	// returns.
            	startActivityForResult(gestion,1000);
            	break;
            default :
            	isUsedItem = false;
        }
           
        return isUsedItem;
    }
    	
    /**
     * onKeyDown pour demander confirmation de sortie
     * si l'utilisateur clic sur le bouton retour
     */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		
			boolean retour= false;
			
			// Back is always consumed here, returning true, and replaced by a confirmation dialog.
			// Other keys go to the default handling.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				exitByBackKey();
			retour = true;	
			}
			else {
				retour = super.onKeyDown(keyCode, event);
			}
				
			return retour;
		}

		/**
	     * Affichage d'un popup d'alerte
	     * pour confirmer la sortie de l'application 
	     */
		public void exitByBackKey(){
			
			// The activity finishes, and the Flurry session ends, only on the positive button. The
			// null negative listener just closes the dialog.
			new AlertDialog.Builder(this)
	         .setIcon(android.R.drawable.ic_dialog_alert)
	         .setTitle(R.string.quitter_titre)
	         .setMessage(R.string.quitter_message)
	         .setPositiveButton(R.string.oui,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which){
	            	FlurryAgent.onEndSession(getApplicationContext());
					finish();
				  }
				 }).setNegativeButton(R.string.non,null).show();
			
		}
		
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// Storing the new intent makes later getIntent calls, such as the one in onStart, read
			// its "action" and "currentItem" extras instead of the first launch's.
			this.setIntent(intent);
			    
		}
		
		/**
		 * Inner class so that it can reach getApplication and getApplicationContext of the
		 * enclosing activity from the background thread.
		 */
		public class AsyncLoadDataTask extends AsyncTask<Void,Void,Void> {
			  
			  @Override
			  protected Void doInBackground(Void...params) {
				  
					Cache.loadSTParameters((ValreRex) getApplication(), getApplicationContext());
			        return null;
			  }
			  
			  @Override
			  protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			  }

		}
		
		/**
		 * Demande à l utilisateur d ajouter un compte Google
		 * si il a refuser les conditions d utilisation
		 * ou s il n en a pas
		 */
		private void askUserCreateGoogleAccount(){
			
			//Si il n'a pas de compte google on supprime la clef dans les préférences
			SharedPreferences.Editor editor = getSharedPreferences("com.valrerex.livescore_preferences", MODE_APPEND).edit();
			// Removing the key makes the next check in onCreate read "", so the prompt is not
			// shown again until the value is set to one of the error strings once more.
			editor.remove("C2DM");
			editor.commit();
			
			new AlertDialog.Builder(this)
	         .setIcon(android.R.drawable.ic_dialog_alert)
	         .setTitle(R.string.erreur)
	         .setMessage(R.string.erreur_gmail)
	         .setPositiveButton(R.string.oui,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which){
					// Opens the system screen for adding an account. The dialog is then closed on
					// either button.
					Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT);  
		            startActivity(gpsOptionsIntent);
				    dialog.cancel();
				  }
				 })
	         .setNegativeButton(R.string.non,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which){		
					 dialog.cancel();
				  }
				 }).show();
			
		}
		@Override
		protected void onActivityResult(int requestCode,int resultCode, Intent data) {
			super.onActivityResult(requestCode,resultCode, data);
			
			// Only a successful return from the favourites manager, started with code 1000, shows
			// the toast. Every other request code or result is ignored.
			if(requestCode==1000 && resultCode==RESULT_OK){//retour de la gestion de favoris
    			Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
		    }
		}
}
