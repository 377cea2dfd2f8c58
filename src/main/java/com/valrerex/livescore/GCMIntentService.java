package com.valrerex.livescore;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.favoris.ActionFavoris;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.helper.Utils;
import com.valrerex.livescore.services.WebServices;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * GCMBaseIntentService calls the on* callbacks on this instance; the static helpers use no
 * instance state and take the Context they need as a parameter.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * 1000*60*60*24 is 86,400,000 ms a day; times 20 gives 1,728,000,000, which still fits in int
	 * before widening to long. It is passed to setRegisterOnServerLifespan in AsyncRegisterTask.
	 */
	private static final long DELAI_EXPIRATION=1000*60*60*24*20;//20jours

	/**
	 * Set in handleMessage from "parameters_valrerex" and read there for the vibration and sound
	 * switches; the static methods open their own SharedPreferences instead.
	 */
	private SharedPreferences preferences;
	/**
	 * Values of the "type" extra of an incoming message. GEN and GEN_FAVORIS pick the target from
	 * the "action" extra, the CONSEIL and GEN types show the payload's titre and message as sent,
	 * BUT_SET and FIN_MATCH are formatted inline in handleMessage, and the rest go to
	 * getTitreFromType and getMessageFromType.
	 */
	private static final String TYPE_ACTION_BUT_SET="b";
	private static final String TYPE_ACTION_BUT_ANNULE="ba";
	private static final String TYPE_ACTION_BUT_CSC="bc";
	private static final String TYPE_ACTION_BUT_PENALTY="bp";
	private static final String TYPE_ACTION_FIN_MATCH="f";
	private static final String TYPE_ACTION_FIN_MATCH_FORFAIT="ff";
	private static final String TYPE_ACTION_FIN_MATCH_PROLONGATION="fp";
	private static final String TYPE_ACTION_FIN_MATCH_TIR_AU_BUT="ft";
	private static final String TYPE_ACTION_FIN_MATCH_ABANDON="fa";
	private static final String TYPE_ACTION_DEBUT_MATCH="d";
	private static final String TYPE_ACTION_CARTON_ROUGE="cr";
	private static final String TYPE_ACTION_ESSAI="e";
	private static final String TYPE_ACTION_TRANSFORMATION="t";
	private static final String TYPE_ACTION_PENALITE="p";
	private static final String TYPE_ACTION_DROP="dp";
	private static final String TYPE_ACTION_CONSEIL="c";
	private static final String TYPE_ACTION_GEN="g";
	private static final String TYPE_ACTION_SCORE="sc";
	private static final String TYPE_ACTION_GEN_FAVORIS="gf";
	private static final String TYPE_ACTION_CONSEIL_FAVORIS="cf";
	private static final String TYPE_ACTION_ESSAI_PENALITE="ep";


	/**
	 * Pour l'inscription aux notifications GCM
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Error codes reported by GCM that both onError methods copy into the "GCMCallBack" preference
	 * of "com.valrerex.livescore_preferences".
	 */
	public static final String PHONE_REGISTRATION_ERROR="PHONE_REGISTRATION_ERROR";
	public static final String ACCOUNT_MISSING="ACCOUNT_MISSING";
	public static final String AUTHENTICATION_FAILED="AUTHENTICATION_FAILED";
	// Setting livescore.url.favoris (a run or test points it at stubs/server); default: the code's own address.
	public static String URL=System.getProperty("livescore.url.favoris", "http://api.notifs-favoris.example/favoris/favoris.php?");


	/**
	 * Hands SENDER_ID to the base class, which keeps it as the sender id for this service.
	 */
	public GCMIntentService() {
		super(SENDER_ID);
		Log.d("GCMIntentService","**************Constructeur*************");
	}

	@Override
	public void onRegistered(Context context, String regId) {
		// Called after a GCMRegistrar.register request succeeds, with the new token.
		Log.d("GCMIntentService","onRegistered");
		handleRegistration(context, regId);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		// Every received message goes to handleMessage, which drops it when notifications are
		// switched off.
		handleMessage(context,intent);
	}

	/**
	 * Same mapping as the overridden onError below, but any other error code starts souscrireGCM
	 * again right away instead of only logging it.
	 */
	public void onError(Context context, Intent intent) { 
		SharedPreferences preferences = context.getSharedPreferences("com.valrerex.livescore_preferences",Activity.MODE_APPEND);
		SharedPreferences.Editor editor=preferences.edit();
		if(intent.getStringExtra("error").equals(GCMIntentService.PHONE_REGISTRATION_ERROR)){
			editor.putString("GCMCallBack", GCMIntentService.PHONE_REGISTRATION_ERROR);
			editor.commit();
		}else if(intent.getStringExtra("error").equals(GCMIntentService.ACCOUNT_MISSING)){
			editor.putString("GCMCallBack", GCMIntentService.ACCOUNT_MISSING);
			editor.commit();
		}else if(intent.getStringExtra("error").equals(GCMIntentService.AUTHENTICATION_FAILED)){
			editor.putString("GCMCallBack", GCMIntentService.AUTHENTICATION_FAILED);
			editor.commit();
		}else{
			souscrireGCM(context);
		}
	}

	@Override
	protected void onError(Context arg0, String arg1) {
		SharedPreferences preferences = arg0.getSharedPreferences("com.valrerex.livescore_preferences",Activity.MODE_APPEND);
		SharedPreferences.Editor editor=preferences.edit();
		// The three account and device errors are saved under "GCMCallBack"; any other error code
		// is only logged, since registering again at once would fail the same way.
		if(arg1.equals(GCMIntentService.PHONE_REGISTRATION_ERROR)){
			editor.putString("GCMCallBack", GCMIntentService.PHONE_REGISTRATION_ERROR);
			editor.commit();
		}else if(arg1.equals(GCMIntentService.ACCOUNT_MISSING)){
			editor.putString("GCMCallBack", GCMIntentService.ACCOUNT_MISSING);
			editor.commit();
		}else if(arg1.equals(GCMIntentService.AUTHENTICATION_FAILED)){
			editor.putString("GCMCallBack", GCMIntentService.AUTHENTICATION_FAILED);
			editor.commit();
		}else{
			Log.e("GCMIntentService","onError "+arg1);
		}

	}


	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d("GCMIntentService","onUnregistered");
		Log.d("GCMIntentService","Invalidate token : " + regId);
		// A token invalidated by GCM is replaced at once by a fresh registration, whose result
		// returns through onRegistered.
		forceSouscrireGCM(context);

	}


	/**
	 * Called from onRegistered. The token and the current date are committed to preferences before
	 * the server call starts, so they are kept even when that call fails; AsyncRegisterTask then
	 * sends the token and records the outcome with GCMRegistrar.
	 */
	private void handleRegistration(final Context context, final String token) {
		Log.d("GCMIntentService","<start>handleRegistration");
		// The device id from the system settings is stored in a static field that each request
		// builder in this class sends as "u".
		Constants.Notification.UDID=Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID); 


		SharedPreferences preferences = context.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("REGISTRATION", token);

		SimpleDateFormat df=DataHelper.getDateFormat();
		String date=df.format(new Date());
		editor.putString("date", date);
		editor.commit();

		// Pour l'enregistrement côté serveur tiers
		AsyncRegisterTask registerTask = new AsyncRegisterTask();
		// From Honeycomb on, AsyncTask.execute runs tasks one after another on a single thread;
		// the thread pool lets this task run alongside other pending tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
		} else {
			registerTask.execute(context);
		}


		Log.d("GCMIntentService","<end>handleRegistration");
	}


	/**
	 * Enregistre le token GCM et les paramètres de notification auprès du serveur tiers.
	 * @param context
	 * @return la réponse du serveur, ou null en cas d'erreur
	 */
	private static String enregistrerToken(Context context){

		// Action "st" with device, token, language, notification mask, country, time offset,
		// favourite sport and app version; updateNotifProfil sends the same action without the
		// mask.
		String methode="a=st";
		String retour=null;
		String parametres="&d=a&tid="+Cache.getRegistrationID(context)+"&u="+Constants.Notification.UDID;
		parametres+="&cl="+Cache.getInstance(context).idLangue;
		HashMap<Integer,Boolean>parametresNotifs=loadParametres(context);
		// loadParametres keys are bit positions 0 to 4, so each enabled setting adds 2^key.
		// Example: only "resultat" (0) and "carton_rouge" (3) on gives 1 + 8 = 9; all five on
		// gives 31.
		int value=0;
		for(Map.Entry<Integer, Boolean>notif:parametresNotifs.entrySet()){
			if(notif.getValue()){
				value=(int)(value+Math.pow(2, notif.getKey()));
			}
		}
		parametres+="&bt="+value;
		parametres+="&codePays="+DataHelper.getCodePays(context);
		parametres+="&decalHoraire="+DataHelper.getOffset();
		parametres+="&idSport="+DataHelper.getSportPrefere(context);
		// If the package lookup fails, the version parameter is left out and the request is still
		// sent.
		try {
			PackageInfo pinfo;
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			parametres+="&version="+pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.d("GCMIntentService","enregistrerToken URL = "+URL+methode+parametres);
		try {
			// Runs on the calling thread; AsyncRegisterTask calls this from doInBackground. On a
			// protocol or I/O error retour stays null, which AsyncRegisterTask counts as a failed
			// registration.
			retour=WebServices.performGet(URL+methode+parametres);
			Log.d("GCMIntentService","enregistrerToken Retour : "+retour);
		} catch (ClientProtocolException cope) {
			Log.e("GCMIntentService","enregistrerToken err "+cope.getMessage());
		} catch (IOException ioe) {
			Log.e("GCMIntentService","enregistrerToken err "+ioe.getMessage());
		}
		return retour;
	}




	/**
	 * checkDevice and checkManifest throw when the device or manifest lacks GCM support, so
	 * nothing below runs in that case.
	 */
	public static void souscrireGCM(Context context){
		Log.d("GCMIntentService","souscrireGCM");
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		final String regId = GCMRegistrar.getRegistrationId(context);
		// A known, non-empty token skips the GCM round trip; otherwise register asks GCM for one
		// and the result arrives later in onRegistered or onError.
		if (GCMRegistrar.isRegistered(context)&&regId!=null&&!regId.equals("")) {
			// Skips registration.
			Log.d("GCMIntentService","Already registered regId="+regId);

			// isRegisteredOnServer turns false once the lifespan set in AsyncRegisterTask has
			// passed, or when the last send failed, so the known token is sent again in those
			// cases.
			if(!GCMRegistrar.isRegisteredOnServer(context)){
				Log.d("GCMIntentService","regId inconnu du serveur tiers");
				AsyncRegisterTask registerTask = new AsyncRegisterTask();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
				} else {
					registerTask.execute(context);
				}
			}

			// The stored token and date are refreshed on every call with a known token, whether or
			// not a server send was started.
			SharedPreferences preferences = context.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("REGISTRATION", regId);
			SimpleDateFormat df=DataHelper.getDateFormat();
			String date=df.format(new Date());
			editor.putString("date", date);


			editor.commit();

		} else {

			Log.d("GCMIntentService","souscrireGCM demande envoyée");
			GCMRegistrar.register(context, SENDER_ID);

		}
	}




	/**
	 * Always asks GCM for a new token, even when one is stored, and clears the server flag so that
	 * souscrireGCM keeps re-sending until AsyncRegisterTask succeeds for the new token.
	 */
	public static void forceSouscrireGCM(Context context){

		Log.d("GCMIntentService","forceSouscrireGCM");

		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		GCMRegistrar.register(context, SENDER_ID);
		GCMRegistrar.setRegisteredOnServer(context, false);
		Log.d("GCMIntentService","forceSouscrireGCM demande envoyée");
	}

	@Override
	public void onDestroy() {
		GCMRegistrar.onDestroy(getApplicationContext());			
		super.onDestroy();
	}



	/**
	 * Unlike enregistrerToken, takes the token and favourite sport from the caller and sends
	 * action "lt"; the request runs on the calling thread.
	 */
	public static void udpateParametres(Context context,String token,int sportPrefere){
		SharedPreferences preferences = context.getSharedPreferences("parameters_valrerex",Activity.MODE_APPEND);
		HashMap<Integer,Boolean>parametresNotifs=loadParametres(context);
		int value=0;
		for(Map.Entry<Integer, Boolean> notif:parametresNotifs.entrySet()){
			if(notif.getValue()){
				value=(int)(value+Math.pow(2, notif.getKey()));
			}
		}
		Log.d("GCMIntentService","Valeur "+value);
		// The request is sent only when the mask differs from the last stored "binValue" (-1 when
		// absent, so the first save always sends it).
		if(value!=preferences.getInt("binValue", -1)){

			String methode="a=lt";
			String parametres="&tid="+token+"&bt="+value+"&u="+Constants.Notification.UDID+"&d=a";
			parametres+="&cl="+Cache.getInstance(context).idLangue;
			parametres+="&codePays="+DataHelper.getCodePays(context);
			parametres+="&decalHoraire="+DataHelper.getOffset();
			parametres+="&idSport="+sportPrefere;
			try {
				PackageInfo pinfo;
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres+="&version="+pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			try { 
				WebServices.performGet(URL+methode+parametres);

			} catch (ClientProtocolException cope) {
				// On a network error nothing is stored, so the next call with the same mask tries
				// again.
				return;
			} catch (IOException ioe) {
				return;
			}

			// "binValue" is written only once the request has been sent, so the same mask is
			// not sent again until a setting changes.
			SharedPreferences.Editor editor=preferences.edit();
			editor.putInt("binValue", value);
			editor.commit();
		}
	}



	//*****************************************************************HANDLE MESSAGE
	private void handleMessage(final Context context, Intent intent) {
		// The "notification" switch defaults to true, so messages are shown until the user turns
		// it off.
		preferences = context.getSharedPreferences("parameters_valrerex",Activity.MODE_APPEND);
		Boolean isNotifAutorised=preferences.getBoolean("notification", true);
		if(isNotifAutorised){
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent=new Intent();

			Log.i("GCMIntentService",intent.getExtras().toString());
			String titre=intent.getExtras().getString("titre");
			String type=intent.getExtras().getString("type");
			String message=intent.getExtras().getString("message");
			String joueur="";
			String equipe="";
			String temps="";
			String score="";
			String sport=intent.getExtras().getString("sport");
			String match=intent.getExtras().getString("match");
			// Without "matchid" the id is the current time in ms cast to int, which keeps only the
			// low 32 bits and can be negative. With it, for example "1234", the id is 1234, so a
			// later message for the same match replaces the earlier notification instead of adding
			// one.
			Integer IDnotif=(int)Calendar.getInstance().getTimeInMillis();
			if(intent.getExtras().containsKey("matchid")){
				IDnotif=Integer.parseInt(intent.getExtras().getString("matchid"));
			}
			boolean isLauncherIntent=false;

			//Gestion de l'intent
			if((!type.equals(TYPE_ACTION_GEN))&&(!type.equals(TYPE_ACTION_GEN_FAVORIS))){
				notificationIntent = new Intent(context.getApplicationContext(),SportManager.class);
				notificationIntent.putExtra("sport",Integer.parseInt(sport));
				if(notificationIntent!=null){
					notificationIntent.putExtra("currentItem", 4);
					notificationIntent.putExtra("clearNotifs", true);
				}
			}else{
				Log.i("GCMIntentService","Action : "+intent.getExtras().getString("action"));
				// For GEN types, "action" picks the target: 1 views this package's store page, 2
				// views the "lien" link, 3 opens SportManager or, with no sport, Main, and 5 opens
				// the match sheet when "matchid" is present. Any other value, or 2 without "lien",
				// keeps the empty Intent created above.
				switch(Integer.parseInt(intent.getExtras().getString("action"))){
				case 1:
					notificationIntent = new Intent(Intent.ACTION_VIEW);
					notificationIntent.setData(Uri.parse("http://market.android.com/details?id="+ getApplicationContext().getPackageName()));
					// isLauncherIntent marks the view intents so the app-running check further
					// down keeps them.
					isLauncherIntent=true;
					break;
				case 2:	
					if(intent.getExtras().getString("lien")!=null){
						notificationIntent = new Intent(Intent.ACTION_VIEW); 
						String url=intent.getExtras().getString("lien");								
						notificationIntent.setData(Uri.parse(url)); 
						isLauncherIntent=true;
					}
					break;

				case 3:
					if((sport!=null)&&(!sport.equals(""))){
						notificationIntent = new Intent(context.getApplicationContext(),SportManager.class);
						notificationIntent.putExtra("sport",Integer.parseInt(sport));

					}else{
						notificationIntent = new Intent(context.getApplicationContext(),Main.class);
					}
					break;
				case 5:
					if(intent.getExtras().containsKey("matchid")){
						notificationIntent = new Intent(context.getApplicationContext(),FicheMatchActivity.class);

						// The match sheet gets the notification id, which in this branch is the
						// parsed "matchid".
						notificationIntent.putExtra("matchId",IDnotif);
						notificationIntent.putExtra("sport",Integer.parseInt(sport));
						notificationIntent.putExtra("isNotif", true);
						// setFlags replaces any earlier flags; NEW_TASK and CLEAR_TASK are added
						// on top further down.
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					}else{
						notificationIntent = new Intent(context.getApplicationContext(),SportManager.class);
						notificationIntent.putExtra("sport",Integer.parseInt(sport));
						notificationIntent.putExtra("currentItem", 0);
						notificationIntent.putExtra("clearNotifs", true);
					}
					break;
				}
			}

			// A BUT_SET message is a goal when sport is "1" and a set otherwise; only the goal
			// branch checks each field for blank values.
			if((type!=null)&&(type.equals(TYPE_ACTION_BUT_SET))){
				if((sport!=null)&&(sport.equals("1"))){
					titre=String.format(context.getString(R.string.titre_but),intent.getExtras().getString("equipe"));
					if((intent.getExtras().getString("score")!=null)&&(!intent.getExtras().getString("score").trim().equals(""))){
						score=intent.getExtras().getString("score");
					}

					if((intent.getExtras().getString("tempsDeJeu")!=null)&&(!intent.getExtras().getString("tempsDeJeu").trim().equals(""))){
						temps=intent.getExtras().getString("tempsDeJeu");
					}

					if((intent.getExtras().getString("equipe")!=null)&&(!intent.getExtras().getString("equipe").trim().equals(""))){
						equipe=intent.getExtras().getString("equipe");
					}


					if((intent.getExtras().getString("nomJoueur")!=null)&&(!intent.getExtras().getString("nomJoueur").trim().equals(""))){
						joueur=intent.getExtras().getString("nomJoueur");

						// The player variant is used only when "nomJoueur" is non-blank; score,
						// equipe and temps stay "" when their extras are blank.
						message=String.format(context.getString(R.string.but_de_joueur),match,score,joueur,equipe);
					}else{
						message=String.format(context.getString(R.string.but_de),match,score,equipe);

					}

					// Example: tempsDeJeu "67" appends " (67') "; a blank one appends " (') ".
					message=message+" ("+temps+"') ";

				}else{
					titre=String.format(context.getString(R.string.titre_set),intent.getExtras().getString("equipe"));
					if(intent.getExtras().containsKey("equipe")){
						joueur=intent.getExtras().getString("equipe");
					}

					if(intent.getExtras().containsKey("score")){
						score=intent.getExtras().getString("score");
					}

					message=String.format(context.getString(R.string.set_de),match,score,joueur);
				}
			}else if((type!=null)&&(type.equals(TYPE_ACTION_FIN_MATCH))){
				titre=String.format(context.getString(R.string.titre_fin_match),match);
				// A winner that is missing, blank or the literal text "null" is shown as a draw
				// with the score.
				if((intent.getExtras().getString("gagnant")!=null)&&(!intent.getExtras().getString("gagnant").trim().equals(""))&&(!intent.getExtras().getString("gagnant").trim().equals("null"))){
					message=String.format(context.getString(R.string.fin_match),match,intent.getExtras().getString("gagnant"),intent.getExtras().getString("score"));

				}else{
					message=match+":"+context.getString(R.string.match_nul)+" "+intent.getExtras().getString("score");
				}
			}else if((type.equals(TYPE_ACTION_CONSEIL))||(type.equals(TYPE_ACTION_CONSEIL_FAVORIS))||(type.equals(TYPE_ACTION_GEN))||(type.equals(TYPE_ACTION_GEN_FAVORIS))){
				titre=intent.getExtras().getString("titre");
				message=intent.getExtras().getString("message");
			}else{
				// Types with no matching branch in these helpers get empty strings for title and
				// text.
				titre=getTitreFromType(context,type, intent.getExtras());
				message=getMessageFromType(context,type, intent.getExtras());
			}

			//PREPARATION DE LA NOTIFICATION
			Notification nf=new Notification(R.drawable.icon, titre, System.currentTimeMillis() );
			if(preferences.getBoolean("vibration", true)){
				// The pattern alternates off and on durations in ms: start at once, vibrate 100,
				// pause 25, vibrate 100.
				long[] pattern={0,100,25,100};           
				nf.vibrate=pattern;
			}

			// The sound is a raw resource of this app, addressed by package name and resource id,
			// and is played on the notification stream only when "alertesSons" is on (default
			// true).
			Uri uriSound =Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notif_favoris); 

			if(preferences.getBoolean("alertesSons",true)){
				nf.audioStreamType=AudioManager.STREAM_NOTIFICATION;
				nf.sound=uriSound;
			}


			// The LED blinks 100 ms on and 25 ms off; FLAG_SHOW_LIGHTS makes these fields apply,
			// and FLAG_AUTO_CANCEL removes the notification when it is tapped.
			nf.ledOffMS=25;
			nf.ledOnMS=100;
			nf.ledARGB=0x2C6F91;
			nf.flags |= Notification.FLAG_AUTO_CANCEL| Notification.FLAG_SHOW_LIGHTS;


			// While the app is running, the screen target chosen above is replaced by an empty
			// Intent; the store and link view intents are kept.
			if(DataHelper.isAppRunning(context)){ 
				if(!isLauncherIntent){
					notificationIntent=new Intent();
				}
			}
			if(notificationIntent!=null){
				// CLEAR_TASK takes effect only together with NEW_TASK; both are added to every
				// target, on top of the flags set for the match sheet.
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			// The notification's id is the request code, so each notification keeps its own
			// PendingIntent and target; a new message for the same id updates it.
			PendingIntent pendingintent= PendingIntent.getActivity(context.getApplicationContext(),IDnotif, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

			//RemoteView pour afficher un message personnalisé dans la StatusBar
			RemoteViews contentView=new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
			contentView.setTextViewText(R.id.text, message);
			nf.contentView=contentView;
			nf.contentIntent=pendingintent;

			notificationManager.notify(IDnotif, nf);
		}
	}



	/**
	 * Builds the title for the types not handled inline in handleMessage; any other type returns
	 * "".
	 */
	private String getTitreFromType(final Context context,String type,Bundle bundle){
		String retour="";
		if(type.equals(TYPE_ACTION_BUT_ANNULE)){//annule
			retour=String.format(context.getString(R.string.titre_but),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_BUT_CSC)){//csc
			retour=String.format(context.getString(R.string.titre_but),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_BUT_PENALTY)){
			retour=String.format(context.getString(R.string.titre_but),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_ABANDON)){
			retour=String.format(context.getString(R.string.titre_fin_match),bundle.getString("match"),bundle.getString("gagnant"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_FORFAIT)){
			retour=String.format(context.getString(R.string.titre_fin_match),bundle.getString("match"),bundle.getString("gagnant"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_PROLONGATION)){
			retour=String.format(context.getString(R.string.titre_fin_match),bundle.getString("match"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_TIR_AU_BUT)){
			retour=String.format(context.getString(R.string.titre_fin_match),bundle.getString("match"));
		}else if(type.equals(TYPE_ACTION_CARTON_ROUGE)){
			retour=String.format(context.getString(R.string.titre_carton_rouge),bundle.getString("match"),bundle.getString("nomJoueur"));
		}else if(type.equals(TYPE_ACTION_DEBUT_MATCH)){
			retour=String.format(context.getString(R.string.titre_debut_match),bundle.getString("match"));
		}else if(type.equals(TYPE_ACTION_ESSAI)){
			retour=String.format(context.getString(R.string.titre_essai),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_ESSAI_PENALITE)){
			retour=String.format(context.getString(R.string.titre_essai_penalite),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_TRANSFORMATION)){
			retour=String.format(context.getString(R.string.titre_transformation),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_DROP)){
			retour=String.format(context.getString(R.string.titre_drop),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_SCORE)){
			// SCORE uses the same "match : score" text for title and message, without a string
			// resource.
			retour=bundle.getString("match")+" : "+bundle.getString("score");
		}
		return retour;
	}


	/**
	 * For the penalty goal, red card, ESSAI, TRANSFORMATION, DROP and PENALITE types, a non-blank
	 * "nomJoueur" selects the _joueur string with the player inserted before equipe; otherwise the
	 * plain string leaves it out. Any other type returns "".
	 */
	private String getMessageFromType(final Context context,String type,Bundle bundle){
		String retour="";
		if(type.equals(TYPE_ACTION_BUT_ANNULE)){
			retour=String.format(context.getString(R.string.but_annule),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"));
		}else if(type.equals(TYPE_ACTION_BUT_CSC)){
			retour=String.format(context.getString(R.string.but_csc),bundle.getString("match"),bundle.getString("score"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
		}else if(type.equals(TYPE_ACTION_BUT_PENALTY)){

			if((bundle.getString("nomJoueur")!=null)&&(!bundle.getString("nomJoueur").trim().equals(""))){
				retour=String.format(context.getString(R.string.but_penalty_joueur),bundle.getString("match"),bundle.getString("score"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}else{
				retour=String.format(context.getString(R.string.but_penalty),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_ABANDON)){
			retour=String.format(context.getString(R.string.fin_match_abandon),bundle.getString("match"),bundle.getString("gagnant"),bundle.getString("score"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_FORFAIT)){
			retour=String.format(context.getString(R.string.fin_match_forfait),bundle.getString("match"),bundle.getString("gagnant"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_PROLONGATION)){
			retour=String.format(context.getString(R.string.fin_match_prolongation),bundle.getString("match"),bundle.getString("gagnant"),bundle.getString("score"));
		}else if(type.equals(TYPE_ACTION_FIN_MATCH_TIR_AU_BUT)){
			// The shootout text also takes the "tab" extra, after score and winner.
			retour=String.format(context.getString(R.string.fin_match_tir_au_but),bundle.getString("match"),bundle.getString("score"),bundle.getString("gagnant"),bundle.getString("tab"));
		}else if(type.equals(TYPE_ACTION_CARTON_ROUGE)){
			if((bundle.getString("nomJoueur")!=null)&&(!bundle.getString("nomJoueur").trim().equals(""))){
				retour=String.format(context.getString(R.string.carton_rouge_joueur),bundle.getString("match"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}else{
				retour=String.format(context.getString(R.string.carton_rouge),bundle.getString("match"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}
		}else if(type.equals(TYPE_ACTION_DEBUT_MATCH)){
			retour=String.format(context.getString(R.string.debut_match),bundle.getString("match"));
		}else if(type.equals(TYPE_ACTION_ESSAI)){
			if((bundle.getString("nomJoueur")!=null)&&(!bundle.getString("nomJoueur").trim().equals(""))){
				retour=String.format(context.getString(R.string.essai_joueur),bundle.getString("match"),bundle.getString("score"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}else{
				retour=String.format(context.getString(R.string.essai),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}
		}else if(type.equals(TYPE_ACTION_TRANSFORMATION)){
			if((bundle.getString("nomJoueur")!=null)&&(!bundle.getString("nomJoueur").trim().equals(""))){
				retour=String.format(context.getString(R.string.transformation_joueur),bundle.getString("match"),bundle.getString("score"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}else{
				retour=String.format(context.getString(R.string.transformation),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}
		}else if(type.equals(TYPE_ACTION_DROP)){
			if((bundle.getString("nomJoueur")!=null)&&(!bundle.getString("nomJoueur").trim().equals(""))){
				retour=String.format(context.getString(R.string.drop_joueur),bundle.getString("match"),bundle.getString("score"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}else{
				retour=String.format(context.getString(R.string.drop),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}
		}else if(type.equals(TYPE_ACTION_PENALITE)){
			if((bundle.getString("nomJoueur")!=null)&&(!bundle.getString("nomJoueur").trim().equals(""))){
				retour=String.format(context.getString(R.string.penalite_joueur),bundle.getString("match"),bundle.getString("score"),bundle.getString("nomJoueur"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}else{
				retour=String.format(context.getString(R.string.penalite),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
			}
		}else if(type.equals(TYPE_ACTION_ESSAI_PENALITE)){
			retour=String.format(context.getString(R.string.essai_penalite),bundle.getString("match"),bundle.getString("score"),bundle.getString("equipe"),bundle.getString("tempsDeJeu"));
		}else if(type.equals(TYPE_ACTION_SCORE)){
			retour=bundle.getString("match")+" : "+bundle.getString("score");
		}


		return retour;
	}
	//---------------------------------------------------------------------------------- END HANDLE MESSAGES



	//---------------------------------------------------------------------------------- FAV / NOTIF


	public static void updateNotifProfil(Context context){

		// Sends action "st" like enregistrerToken but without the "bt" mask; it runs on the
		// calling thread and ignores network errors and the reply.
		String methode="a=st";
		String parametres="&d=a&tid="+Cache.getRegistrationID(context)+"&u="+Constants.Notification.UDID;
		parametres+="&cl="+Cache.getInstance(context).idLangue;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			parametres+="&version="+pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		parametres+="&codePays="+DataHelper.getCodePays(context);
		parametres+="&decalHoraire="+DataHelper.getOffset();
		parametres+="&idSport="+DataHelper.getSportPrefere(context);

		try { 
			WebServices.performGet(URL+methode+parametres);

		} catch (ClientProtocolException cope) {

		} catch (IOException ioe) {

		}
	}


	/**
	 * Sends one favourite action for a match: the query holds notif.action, sport, token, device
	 * and language, plus id under notif.type when id is non-null. Without a registration id it
	 * starts souscrireGCM, and the action is neither sent nor retried here.
	 */
	public static void notifAction(Activity context,ActionFavoris<Match> notif,int idSport,Match match,String id,View v){
		if(Cache.getRegistrationID(context.getApplicationContext())!=null){
			String methode="a="+notif.action;
			String parametres="&i="+idSport+"&d=a&tid="+Cache.getRegistrationID(context.getApplicationContext())+"&u="+Constants.Notification.UDID;
			parametres+="&cl="+Cache.getInstance(context).idLangue;
			if (id != null) {
				parametres += "&" + notif.type + "=" + id;//id du match
			}
			// The task gets the activity, view and item so onPostExecute can run
			// notif.callActionRunnable or re-enable the view on the UI thread.
			AsyncHttpTask<Match> httpTask = new AsyncHttpTask<Match>();
			httpTask.v=v;
			httpTask.notif=notif;
			httpTask.sportID=idSport;
			httpTask.context=context;
			httpTask.item=match;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL+methode+parametres);
			} else {
				httpTask.execute(URL+methode+parametres);
			}
		}else{
			souscrireGCM(context);
		}
	}


	/**
	 * Same flow as the match overload, but the category id from getIdCote is always sent under
	 * notif.type.
	 */
	public static void notifAction(Activity context,ActionFavoris<Categorie> notif,int idSport,Categorie categorie,View v){
		if(Cache.getRegistrationID(context.getApplicationContext())!=null){
			String methode="a="+notif.action;
			String parametres="&i="+idSport+"&d=a&tid="+Cache.getRegistrationID(context.getApplicationContext())+"&u="+Constants.Notification.UDID;
			parametres+="&"+notif.type+"="+Long.toString(categorie.getIdCote());
			parametres+="&cl="+Cache.getInstance(context).idLangue;

			AsyncHttpTask<Categorie> httpTask = new AsyncHttpTask<Categorie>();
			httpTask.v=v;
			httpTask.notif=notif;
			httpTask.sportID=idSport;
			httpTask.context=context;
			httpTask.item=categorie;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL+methode+parametres);
			} else {
				httpTask.execute(URL+methode+parametres);
			}
		}else{
			souscrireGCM(context);
		}
	}


	/**
	 * Same flow as the match overload, for a team.
	 */
	public static void notifAction(Activity context,ActionFavoris<Equipe> notif,int idSport,Equipe equipe,String id,View v){
		if(Cache.getRegistrationID(context.getApplicationContext())!=null){
			String methode="a="+notif.action;
			String parametres="&i="+idSport+"&d=a&tid="+Cache.getRegistrationID(context.getApplicationContext())+"&u="+Constants.Notification.UDID;
			parametres+="&cl="+Cache.getInstance(context).idLangue;
			if (id != null) {
				parametres += "&" + notif.type + "=" + id;
			}
			AsyncHttpTask<Equipe> httpTask = new AsyncHttpTask<Equipe>();
			httpTask.v=v;
			httpTask.notif=notif;
			httpTask.sportID=idSport;
			httpTask.context=context;
			httpTask.item=equipe;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL+methode+parametres);
			} else {
				httpTask.execute(URL+methode+parametres);
			}
		}else{
			souscrireGCM(context);
		}
	}


	/**
	 * Same flow as the match overload, for a tennis player; the parameter named equipe holds the
	 * JoueurTennis.
	 */
	public static void notifAction(Activity context,ActionFavoris<JoueurTennis> notif,int idSport,JoueurTennis equipe,String id,View v){
		if(Cache.getRegistrationID(context.getApplicationContext())!=null){
			String methode="a="+notif.action;
			String parametres="&i="+idSport+"&d=a&tid="+Cache.getRegistrationID(context.getApplicationContext())+"&u="+Constants.Notification.UDID;
			parametres+="&cl="+Cache.getInstance(context).idLangue;
			if (id != null) {
				parametres += "&" + notif.type + "=" + id;
			}
			AsyncHttpTask<JoueurTennis> httpTask = new AsyncHttpTask<JoueurTennis>();
			httpTask.v=v;
			httpTask.notif=notif;
			httpTask.sportID=idSport;
			httpTask.context=context;
			httpTask.item=equipe;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL+methode+parametres);
			} else {
				httpTask.execute(URL+methode+parametres);

			}
		}else{
			souscrireGCM(context);
		}
	}



	/**
	 * Sends action "ua" with only token and device, on the calling thread; the reply is only
	 * logged. AsyncRegisterTask calls it the first time it completes.
	 */
	public static void clearNotif(Context context){

		Log.d("GCMIntentService","clearNotif<DEB>");

		String methode="a=ua";
		String parametres="&d=a&tid="+Cache.getRegistrationID(context)+"&u="+Constants.Notification.UDID;
		try { 
			String retour=WebServices.performGet(URL+methode+parametres);
			Log.d("GCMIntentService","Retour : "+retour);
		} catch (ClientProtocolException cope) {
			Log.e("GCMIntentService","clearNotif err "+cope.getMessage());
		} catch (IOException ioe) {
			Log.e("GCMIntentService","clearNotif err "+ioe.getMessage());
		}
		Log.d("GCMIntentService","clearNotif<FIN>");
	}

	//---------------------------------------------------------------------------------- FAV / NOTIF



	private static HashMap<Integer,Boolean>loadParametres(Context context){
		// Reads five switches from "parameters_valrerex", each defaulting to true, keyed by the
		// bit position that enregistrerToken and udpateParametres use in the "bt" mask.
		HashMap<Integer,Boolean>parametresNotifs=new HashMap<Integer,Boolean>();
		SharedPreferences preferences = context.getSharedPreferences("parameters_valrerex",Activity.MODE_APPEND);
		parametresNotifs.put(0, preferences.getBoolean("resultat", true));
		parametresNotifs.put(1, preferences.getBoolean("set_but", true));
		parametresNotifs.put(2, preferences.getBoolean("coup_envoi", true));
		parametresNotifs.put(3, preferences.getBoolean("carton_rouge", true));
		parametresNotifs.put(4, preferences.getBoolean("pronostics", true));
		return parametresNotifs;
	}



	/**
	 * Removes several kinds of favourite in one request, on the calling thread. Keys 1100, 1101
	 * and 1102 add actions "ue", "um" and "uc" with their id lists under "eid", "mid" and "cid".
	 * Returns false on a network error, on reply "-1", or with no registration id (after starting
	 * souscrireGCM); any other reply, null included, gives true.
	 */
	public static boolean notifAction(Context context,int idSport,HashMap<Integer,List<Long>>favorisASupprimer){
		String retour="";
		if (Cache.getRegistrationID(context.getApplicationContext()) != null) {

			String action="";
			String valeurs="";
			String parametres="";
			String cle=null;
			for(Map.Entry<Integer, List<Long>> entry:favorisASupprimer.entrySet()){
				valeurs="";
				for(Long id:entry.getValue()){
					// Ids are joined with Utils.PIPE and the trailing separator is cut below with
					// lastIndexOf, so each list must hold at least one id, or substring(0, -1)
					// throws.
					valeurs+=Long.toString(id)+Utils.PIPE;
				}
				switch(entry.getKey()){
				case 1100:
					action+="ue"+Utils.PIPE;
					cle="eid";
					break;
				case 1101:
					action+="um"+Utils.PIPE;
					cle="mid";
					break;
				case 1102:
					action+="uc"+Utils.PIPE;
					cle="cid";
					break;
				}
				// Example: key 1101 with ids 5 and 7 adds "&mid=" with 5 and 7 joined by PIPE, and
				// appends "um" plus PIPE to action. HashMap order is not fixed, but actions and
				// parameters follow the same entry order.
				parametres+="&"+cle+"="+valeurs.substring(0, valeurs.lastIndexOf(Utils.PIPE));
				cle=null;
			}
			// The last PIPE is dropped here too, so the map must hold at least one of the three
			// keys for action to contain a separator.
			String methode="a="+action.substring(0, action.lastIndexOf(Utils.PIPE));
			parametres+="&i="+idSport+"&d=a&tid="+Cache.getRegistrationID(context.getApplicationContext())+"&u="+Constants.Notification.UDID;
			parametres+="&cl="+Cache.getInstance(context).idLangue;

			try { 
				Log.d("GCMIntentService","notifAction URL : "+URL+methode+parametres);
				retour=WebServices.performGet(URL+methode+parametres);
				if((retour!=null)&&(retour.equals("-1"))){
					return false;
				}else{
					return true;
				}
			} catch (ClientProtocolException cope) {

			} catch (IOException ioe) {

			}
			return false;
		}else{
			souscrireGCM(context);
			return false;
		}
	}



	/**
	 * Runs one favourite request built by a notifAction overload. Its public fields must be set
	 * before execute; doInBackground fills retour and onPostExecute reads it on the UI thread.
	 */
	private static class AsyncHttpTask<T> extends android.os.AsyncTask<String, Void, Void> {
		public String retour;
		public ActionFavoris<T> notif;
		public int sportID;
		public Activity context;
		public T item;
		public View v;
		private long time;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("GCMIntentService","notifAction<INIT>");

			// Start time of the task, so doInBackground can log how long it waited in the executor
			// before running.
			time = System.currentTimeMillis();
		}

		@Override
		protected Void doInBackground(String... params) {

			Log.d("GCMIntentService","notifAction<START> after : "+(System.currentTimeMillis() - time)+"ms");
			Log.d("GCMIntentService","URL = "+params[0]);
			try {
				retour = WebServices.performGet(params[0]);
			} catch (ClientProtocolException cope) {
				// A network error is mapped to "-1" so onPostExecute shows the error toast.
				retour = "-1";
			} catch (IOException ioe) {
				retour = "-1";
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any non-empty body is treated as an error: a toast is shown and the view re-enabled,
			// and "-12" or "-13" also force a fresh GCM registration. A caught network error is
			// treated as "-1". A null or empty body runs the favourite action.
			if((retour!=null)&&retour.length()>0){
				if(retour.equals("-1")){

				}else if(retour.equals("-11")){

				}else if((retour.equals("-12"))||(retour.equals("-13"))){
					forceSouscrireGCM(context);
				}
				Toast.makeText(context, context.getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
				v.setEnabled(true);
			}else{
				// On success the view is not re-enabled here; callActionRunnable receives it along
				// with the item and sport.
				notif.callActionRunnable(context, item, sportID, v);
			}
			Log.d("GCMIntentService","notifAction<FIN>");

		}
	}






	/**
	 * Sends the token to the server in the background; the context given to execute is returned by
	 * doInBackground and passed on to onPostExecute. enregistre is written in doInBackground and
	 * read in onPostExecute, which AsyncTask runs after it on the UI thread.
	 */
	private static class AsyncRegisterTask extends AsyncTask<Context, Context, Context> {
		private boolean enregistre;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("GCMIntentService","Enregistrement serveur ST en cours");
		}

		@Override
		protected Context doInBackground(Context... params) {
			// A missing reply or one starting with "-" counts as a failed registration.
			String retour=enregistrerToken(params[0]);
			enregistre=(retour!=null)&&!retour.startsWith("-");

			SharedPreferences pref = params[0].getSharedPreferences("com.valrerex.livescore_preferences",Activity.MODE_APPEND);
			// isFirst is absent until the first completed run, so clearNotif runs once until these
			// preferences are cleared, whether or not enregistrerToken succeeded.
			if(!pref.contains("isFirst")){
				clearNotif(params[0]);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isFirst", true);
				editor.commit();
			}

			return params[0];
		}

		@Override 
		protected void onPostExecute(Context result) {
			super.onPostExecute(result);
			// The token is marked as registered on the server only when enregistrerToken succeeded.
			// After DELAI_EXPIRATION, isRegisteredOnServer turns false again, so souscrireGCM
			// re-sends the token at least every 20 days.
			GCMRegistrar.setRegisteredOnServer(result, enregistre);
			GCMRegistrar.setRegisterOnServerLifespan(result, DELAI_EXPIRATION);
			Log.d("GCMIntentService","Enregistrement serveur ST OK");
		}
	}

}
