/*
 * Hosts the per-sport tab screen. onCreate makes sure the shared Cache is loaded, resolves the
 * SportData from the "sport" extra or the application's stored sport, and adds five tabs whose
 * intents all carry that sport id. Each tab change writes its index to
 * sportData.getSport().currentTab and logs a Flurry event, and onStart reselects that index, so
 * the chosen tab survives a restart. A quick action grid opened from the action bar picks another
 * sport: a click stores a position, and dismissing the grid calls changeSport, which relaunches
 * this activity with the new id.
 */
package com.valrerex.livescore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.services.CacheServices;

import greendroid.app.GDTabActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionGrid;
import greendroid.widget.QuickActionWidget;

import java.util.HashMap;
import java.util.List;

public class SportManager extends GDTabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * These tags are also the ids that onTabChanged compares against, so renaming one means
	 * changing both places.
	 */
	private static final String TAG_RESULTAT = "resultat";
	private static final String TAG_DIRECT = "direct";
	private static final String TAG_PRONOSTIC = "prono";
	private static final String TAG_CLASSEMENT = "classement";
	private static final String TAG_FAVORIS = "favoris";
	/**
	 * Resolved once in onCreate from Cache.sportMap; the tab intents, the menu actions and the
	 * Flurry events all read its id.
	 */
	private SportData sportData;
	private QuickActionGrid mBar;
	/**
	 * Grid position of the last click, or -1 before any click; the dismiss listener reads it.
	 */
	private int positionQuickItem;
	private ActionBarItem item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("SportManager", "onCreate");
		// Requested before super.onCreate, because window features must be set before any content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// When the process starts straight into this screen, the cache is rebuilt here before
		// sportMap is read below.
		if(!Cache.isApplicationLoaded()){
			Cache.newInstance(getApplicationContext());
			Cache.loadSTParameters((ValreRex)getApplication(), this);
			Cache.loadAllFavorites(getApplicationContext(), (ValreRex)getApplication());
		}
		// An explicit "sport" extra, as set by changeSport, takes priority over the application's
		// stored sport; the lookup must find an entry, since sportData is dereferenced right
		// after.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("sport"))
			sportData = Cache.getInstance(getApplicationContext()).sportMap.get(getIntent().getExtras().getInt("sport"));
		else
			sportData = Cache.getInstance(getApplicationContext()).sportMap.get(((ValreRex)getApplication()).getSport());
		
		Resources res = getResources();	
		
		getActionBar_2().setType(ActionBar.Type.Dashboard);
	    getActionBar_2().setTitle("");
	    // This is the only action bar item, at position 0, and onHandleActionBarItemClick opens
	    // the sport grid from it.
	    item = getActionBar_2().newActionBarItem(NormalActionBarItem.class);
	    item.setDrawable(sportData.getIconMenu());
	    getActionBar_2().addItem(item);
	    
	    
		
		// Tabs are added in this order, giving indexes 0 to 4 that match the currentTab values set
		// in onTabChanged and reselected in onStart.
		Intent resultat = new Intent(this, ResultatActivity.class);
		resultat.putExtra("sport", sportData.getId());
		getTabHost().addTab(
				getTabHost()
						.newTabSpec(TAG_RESULTAT)
						.setIndicator(getString(R.string.resultat),
								res.getDrawable(R.drawable.navigation_resultats))
						.setContent(resultat));

		Intent direct = new Intent(this, DirectActivity.class);
		direct.putExtra("sport", sportData.getId());
		getTabHost().addTab(
				getTabHost()
						.newTabSpec(TAG_DIRECT)
						.setIndicator(getString(R.string.direct),
								res.getDrawable(R.drawable.navigation_direct))
						.setContent(direct));

		Intent pronos = new Intent(this, PronosticActivity.class);
		pronos.putExtra("sport", sportData.getId());
		getTabHost()
				.addTab(getTabHost()
						.newTabSpec(TAG_PRONOSTIC)
						.setIndicator(getString(R.string.pronostics),
								res.getDrawable(R.drawable.navigation_pronostics))
						.setContent(pronos));

		Intent classement = new Intent(this, ClassementActivity.class);
		classement.putExtra("sport", sportData.getId());
		getTabHost().addTab(
				getTabHost()
						.newTabSpec(TAG_CLASSEMENT)
						.setIndicator(getString(R.string.classement),
								res.getDrawable(R.drawable.navigation_classement))
						.setContent(classement));
		
		Intent favoris = new Intent(this, FavorisActivity.class);
		favoris.putExtra("sport", sportData.getId());
		getTabHost().addTab(
				getTabHost()
						.newTabSpec(TAG_FAVORIS)
						.setIndicator(getString(R.string.favoris),
								res.getDrawable(R.drawable.navigation_favoris))
						.setContent(favoris));
		
		// The grid lists football, tennis and basket at positions 0, 1 and 2, which changeSport
		// maps to sport ids 1, 2 and 3.
		positionQuickItem = -1;
		mBar = new QuickActionGrid(this);
		mBar.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mBar.addQuickAction(new QuickAction(this, R.drawable.football,
				getResources().getString(R.string.football)));
		mBar.addQuickAction(new QuickAction(this, R.drawable.tennis, getResources()
				.getString(R.string.tennis)));
		mBar.addQuickAction(new QuickAction(this, R.drawable.basket, getResources()
				.getString(R.string.basket)));
		mBar.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
					@Override
					public void onQuickActionClicked(QuickActionWidget widget,
							int position) {
						// Only records the choice; the switch itself waits for the dismiss
						// listener.
						positionQuickItem = position;
					}
				});

		// The sport is switched once the quick action grid closes
		mBar.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				changeSport(positionQuickItem);
			}
		});

		getTabHost().setOnTabChangedListener(this);
		
		// A stored GCMCallBack of ACCOUNT_MISSING or AUTHENTICATION_FAILED triggers the account
		// prompt, and askUserCreateGoogleAccount removes the key so the prompt appears once per
		// stored value.
		if (getSharedPreferences("com.valrerex.livescore_preferences", 32768)
				.getString("GCMCallBack", "").equals("ACCOUNT_MISSING") || getSharedPreferences("com.valrerex.livescore_preferences", 32768)
				.getString("GCMCallBack", "").equals("AUTHENTICATION_FAILED")) {
			askUserCreateGoogleAccount();

		}
		
	}
	
	

	/**
	 * Maps a grid position to a sport id and restarts this activity on it. Example: tapping tennis
	 * gives position 1 and sport 2. If sportData already has id 2, nothing happens; otherwise the
	 * current intent gets "sport"=2, the activity finishes and starts again, and onCreate resolves
	 * the new SportData. A position outside 0 to 2, including -1, leaves sport at -1 and does
	 * nothing.
	 */
	protected void changeSport(int position) {
		Intent in = getIntent();
		int sport = -1;
		switch (position) {
		case 0:
			sport = 1;
			break;
		case 1:
			sport = 2;
			break;
		case 2:
			sport = 3;
			break;
		}
		if (sport != -1) {
			if (sportData.getId() == sport) {
				return;
			}
			in.putExtra("sport", sport);
			// Finishing before starting replaces the old instance and its tabs instead of stacking
			// a second one.
			finish();
			startActivity(in);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.d("SportManager", "onTabChanged");
		HashMap<String, String> parameterKey = new HashMap<String, String>();

		if (tabId.equals(TAG_RESULTAT)) {
			sportData.getSport().currentTab = 0;
			parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_RESULTATS);
		} else if (tabId.equals(TAG_DIRECT)) {
			sportData.getSport().currentTab = 1;
			parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_DIRECT);
		} else if (tabId.equals(TAG_CLASSEMENT)) {
			sportData.getSport().currentTab = 3;
			parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_CLASSEMENT);
		} else if (tabId.equals(TAG_PRONOSTIC)) {
			sportData.getSport().currentTab = 2;
			parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_PRONOSTICS);
		} else if (tabId.equals(TAG_FAVORIS)) {
			sportData.getSport().currentTab = 4;
			parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_FAVORIS);
		}
		
		FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET
				+ " (" + Constants.Flurry.getSport(sportData.getId()) + ")",
				parameterKey);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("SportManager", "onStart");

		// A "currentItem" extra overrides the saved tab once; removing it keeps later restarts on
		// the tab the user last chose.
		if (getIntent().hasExtra("currentItem")) {
			sportData.getSport().currentTab = getIntent().getIntExtra(
					"currentItem", 0);
			getIntent().removeExtra("currentItem");
		}
		
		//gestion des notifs
		if (getIntent().hasExtra("clearNotifs")) {
			// Cancels this app's notifications when opened with clearNotifs, and the extra is
			// removed so this happens once per intent.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			getIntent().removeExtra("clearNotifs");
		}

		// The index follows the tab order from onCreate: 0 resultat, 1 direct, 2 prono, 3
		// classement, 4 favoris.
		getTabHost().setCurrentTab(sportData.getSport().currentTab);
		// A new start within 600000 ms (ten minutes) continues the same Flurry session;
		// exitByBackKey ends it.
		FlurryAgent.setContinueSessionMillis(600000);
		FlurryAgent.onStartSession(getApplicationContext(),
				getString(R.string.flurry_key_st));
	}
	
	@Override
	protected void onRestart() {
		Log.d("SportManager", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("SportManager", "onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("SportManager", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("SportManager", "onPause");
	}	

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		switch (position) {		
		case 0:
			mBar.show(item.getItemView());
			break;
		}
		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("SportManager", "onResume");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu Android
		boolean resu = super.onCreateOptionsMenu(menu);

		// The ids 1201 to 1209 are matched in onOptionsItemSelected. The third argument sets
		// display order: modifier 1, parametre 2, inviter 3, commenter 4, a propos 6, bug report
		// 7.
		MenuItem inviter = menu.add(Menu.NONE, 1202, 3, R.string.menu_inviter);
		MenuItem commenter = menu.add(Menu.NONE, 1201, 4, R.string.menu_commenter);
		MenuItem parametre = menu.add(Menu.NONE, 1203, 2, R.string.menu_parametre);
		MenuItem aPropos = menu.add(Menu.NONE, 1204, 6, R.string.menu_a_propos);
		
		menu.add(Menu.NONE, 1208, 1, getString(R.string.modifier))
				.setIcon(R.drawable.onglet_favori);
		
		menu.add(Menu.NONE, 1209, 7, getString(R.string.sujet_email_bug))
		.setIcon(android.R.drawable.ic_menu_help);

		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		aPropos.setIcon(android.R.drawable.ic_menu_info_details);
		commenter.setIcon(android.R.drawable.ic_menu_edit);

		return resu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// One map per selection; each share button adds its own Action value to it before logging.
		HashMap<String, String> parameterKey = new HashMap<String, String>();

		switch (item.getItemId()) {
		case 1202:
			// Posting with zero delay builds the dialog on a later pass of the main loop, after
			// the menu has finished handling the selection.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					final Dialog dialog = new Dialog(SportManager.this);
					dialog.setContentView(R.layout.custom_dialog_sn);
					dialog.setTitle(R.string.menu_inviter);
					final Button btnFacebook = (Button) dialog
							.findViewById(R.id.image2);
					btnFacebook.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							parameterKey.put(Constants.Flurry.Action,
									Constants.Flurry.BOUTON_FACEBOOK);
							FlurryAgent.onEvent(
									Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,
									parameterKey);
							Intent shareIntent = new Intent(SportManager.this,
									FacebookActivity.class);
							shareIntent.putExtra("message",
									getString(R.string.text_facebook));
							// Request 1202 gets no handling in onActivityResult, which reacts only
							// to 1000.
							startActivityForResult(shareIntent, 1202);
							dialog.cancel();
						}
					});
					Button btnMail = (Button) dialog.findViewById(R.id.image3);
					btnMail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							parameterKey.put(Constants.Flurry.Action,
									Constants.Flurry.BOUTON_MAIL);
							FlurryAgent.onEvent(
									Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,
									parameterKey);
							Intent webMail = new Intent(Intent.ACTION_SEND);
							webMail.setType("plain/text");
							webMail.putExtra(Intent.EXTRA_SUBJECT,
									getString(R.string.sujet_email));
							// email_text is formatted with "<br>" as its argument, and
							// Html.fromHtml turns the markup into styled text for the body.
							webMail.putExtra(
									Intent.EXTRA_TEXT,
									Html.fromHtml("<html><head></head><body>"
											+ String.format(
													getString(R.string.email_text),
													"<br>") + "</body></html>"));
							startActivityForResult(webMail, 1202);
							dialog.cancel();
						}
					});
					final Button btnTwiiter = (Button) dialog
							.findViewById(R.id.image1);
					btnTwiiter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean currentAppFound = false;
							parameterKey.put(Constants.Flurry.Action,
									Constants.Flurry.BOUTON_TWITTER);
							FlurryAgent.onEvent(
									Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,
									parameterKey);
							dialog.cancel();
							Intent shareIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_TEXT,
									getString(R.string.text_twitter));
							
							// Look for the Twitter client among the apps able to share text
							PackageManager pm = v.getContext()
									.getPackageManager();
							List<ResolveInfo> activityList = pm.queryIntentActivities(
									shareIntent, 0);
							for (final ResolveInfo app : activityList) {
								// Matching by activity class name finds the client's compose
								// screen, and setComponent then targets it directly, so no chooser
								// is shown.
								if (("com.twitter.android.PostActivity")
										.equals(app.activityInfo.name)) {
									final ActivityInfo activity = app.activityInfo;
									final ComponentName name = new ComponentName(
											activity.applicationInfo.packageName,
											activity.name);
									shareIntent
											.addCategory(Intent.CATEGORY_LAUNCHER);
									shareIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
									shareIntent.setComponent(name);
									currentAppFound = true;
									break;
								}
							}
							// Without a match, the user only sees the erreur_twitter toast.
							if (currentAppFound)
								v.getContext().startActivity(shareIntent);
							else
								Toast.makeText(SportManager.this,
										getString(R.string.erreur_twitter),
										Toast.LENGTH_SHORT).show();
						}
					});
					dialog.show();
				}
			}, 0L);
			return true;
		case 1201:
			// Opens the store page for this package name so the user can rate the app.
			Intent i_eval = new Intent(Intent.ACTION_VIEW);
			i_eval.setData(Uri
					.parse("http://market.android.com/details?id="
							+ getApplicationContext().getPackageName()));
			startActivity(i_eval);
			return true;
		case 1204:
			Intent i = new Intent(Intent.ACTION_VIEW);
			String url = "http://www.about.example/mobile/about.php?";
			// With idLangue 1036 the bare page is opened; any other value is appended as LCID, for
			// example 1033 gives about.php?LCID=1033.
			if(Cache.getInstance(getApplicationContext()).idLangue != 1036)
				url += "LCID=" + Cache.getInstance(getApplicationContext()).idLangue;
			i.setData(Uri.parse(url));
			startActivity(i);
			return true;

		case 1203:
			parameterKey.put(Constants.Flurry.Sport,
					Constants.Flurry.getSport(sportData.getId()));
			FlurryAgent.onEvent(Constants.Flurry.PARAMETRES, parameterKey);
			Intent param = new Intent(this, Parametres.class);
			param.putExtra("sport", sportData.getId());
			startActivity(param);
			return true;
		case 1208:
			Intent gestion = new Intent(this, GestionFavoris.class);
			gestion.putExtra("sport", sportData.getId());
			// onActivityResult checks request 1000 and shows a toast when GestionFavoris returns
			// RESULT_OK.
			startActivityForResult(gestion, 1000);
			return true;
		
		case 1209:
			parameterKey.put(Constants.Flurry.Action, Constants.Flurry.SIGNALER_UN_BUG);
			FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
			
			// If the lookup fails, pinfo stays null and the subject starts with "[ValreRex ]".
			PackageInfo pinfo = null;
			try {
				pinfo = getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				// The trace is printed and the report still goes out, only without a version.
				e1.printStackTrace();
			}


			// The subject takes the form "[ValreRex <version>][<manufacturer> <model>][Android
			// <release>][Token <registration id>][Langue <idLangue>] ".
			String sujetMail = "[ValreRex " + (pinfo != null ?(pinfo.versionName) : "") + "]" +
								"[" + android.os.Build.MANUFACTURER + " "
					+ android.os.Build.MODEL + "]" + "[Android "
					+ android.os.Build.VERSION.RELEASE + "]" + "[Token "
					+ Cache.getRegistrationID(getApplicationContext()) + "]" + "[Langue "
					+ Cache.getInstance(getApplicationContext()).idLangue  + "] " ;

			String mail[] = {new String("support@mail.example")};
					
			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug) + " " + sujetMail);
			Email.putExtra(Intent.EXTRA_EMAIL, mail);
			// The chooser lets the user pick a mail app for the prefilled bug report each time.
			startActivity(Intent.createChooser(Email, getString(R.string.sujet_email_bug)));

			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly; it always goes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On "oui", ends the Flurry session, empties the cache through CacheServices, drops the Cache
	 * singleton and finishes. "non" only closes the dialog.
	 */
	public void exitByBackKey() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.quitter_titre)
				.setMessage(R.string.quitter_message)
				.setPositiveButton(R.string.oui,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								FlurryAgent.onEndSession(getApplicationContext());
								CacheServices.viderCache((ValreRex)getApplication());
								Cache.destroy();
								finish();
							}
						}).setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("SportManager", "onNewIntent");
		// Replacing the stored intent lets onStart and changeSport read the extras of the latest
		// launch, such as currentItem or clearNotifs.
		setIntent(intent);
	}

	/**
	 * Removes GCMCallBack first so the check in onCreate does not show this dialog again. It then
	 * offers to open the system add-account screen.
	 */
	private void askUserCreateGoogleAccount() {

		SharedPreferences.Editor edit = getSharedPreferences(
				"com.valrerex.livescore_preferences",
				32768).edit();
		edit.remove("GCMCallBack");
		// commit writes synchronously, so the removal is stored before the dialog appears.
		edit.commit();
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.erreur).setMessage(R.string.erreur_gmail)
				.setPositiveButton(R.string.oui,

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent gpsOptionsIntent = new Intent(
								android.provider.Settings.ACTION_ADD_ACCOUNT);
						startActivity(gpsOptionsIntent);
						dialog.cancel();
					}
				}).setNegativeButton(R.string.non,

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the favorites-management request 1000 is handled here.
		if (requestCode == 1000 && resultCode == RESULT_OK)
			Toast.makeText(this, R.string.erreur_actualisation,
					Toast.LENGTH_SHORT).show();
	}
	
}
