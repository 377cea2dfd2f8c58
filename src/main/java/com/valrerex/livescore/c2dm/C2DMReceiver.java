/*
 * Receives C2DM broadcasts of two kinds: registration results and push messages. A push becomes a
 * status-bar notification. Its text and its click target depend on the "type", "sport" and
 * "action" extras and on the user's toggles in "parameters_valrerex". A registration id is posted
 * to the notification server, together with a bitmask of enabled notification kinds, and is then
 * stored with the date in "com.valrerex.livescore_preferences". Static helpers let activities
 * start registration and add or remove favourites on the server, either by a blocking call or
 * through an AsyncTask that disables the tapped view until the reply arrives. Every server call is
 * a plain HttpPost with all parameters in the query string, and an HTTP failure ends the method
 * without storing anything.
 */
package com.valrerex.livescore.c2dm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valrerex.livescore.SportManager;
import com.valrerex.livescore.R;
import com.valrerex.livescore.TennisManager;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.favoris.ActionFavoris;
import com.valrerex.livescore.helper.Constants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Instance fields are set inside the handlers before they are used. The static helpers rely only
 * on the Context they are given, the two preference files and the shared server URL.
 */
public class C2DMReceiver extends BroadcastReceiver {

    /**
     * This field is never assigned in this class, so it keeps the int default of 0. Every notify
     * call therefore posts under id 0, and each notification replaces the previous one with that
     * id.
     */
    private int SIMPLE_NOTFICATION_ID;
    /**
     * Assigned at the start of handleMessage and again in appellerURL, where it points to a
     * different preference file.
     */
    private SharedPreferences preferences;

    public static final String HOST_ST = "http://www.notif-server.example";
    /**
     * Base of every server request. The method and parameters are appended directly after the '?',
     * for example URL + "a=st" + "&d=a&tid=...".
     */
    public static final String URL = HOST_ST + "/favoris.php?";
    /**
     * Sender account that souscrireC2DM puts in the registration request.
     */
    public static final String C2DM_ST = "push.sender@mail.example";
    public static final String HOST_MIS = "ws.partner-host.example";
    public static final String C2DM_MIS = "push.partner@mail.example";

    /**
     * Error codes from a REGISTRATION broadcast. handleRegistration stores the matching one under
     * the key C2DM, and souscrireC2DM stops re-registering once PHONE_REGISTRATION_ERROR is
     * stored.
     */
    public static final String PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
    public static final String AUTHENTICATION_FAILED    = "AUTHENTICATION_FAILED";
    public static final String ACCOUNT_MISSING          = "ACCOUNT_MISSING";


    /**
     * Values of the push's "type" extra. Types d, c, cf, g and gf carry their own titre and
     * message. For b and f both are built from string resources. For g and gf the click target is
     * chosen from the "action" extra rather than from the sport.
     */
    private static final String TYPE_ACTION_DEBUT_MATCH = "d";
    private static final String TYPE_ACTION_BUT_SET = "b";
    private static final String TYPE_ACTION_FIN_MATCH = "f";
    private static final String TYPE_ACTION_CONSEIL = "c";
    private static final String TYPE_ACTION_GEN = "g";
    private static final String TYPE_ACTION_CONSEIL_FAVORIS = "cf";
    private static final String TYPE_ACTION_GEN_FAVORIS = "gf";

    @Override
    public void onReceive(Context context, Intent intent) {
        String C2d_id = intent.getStringExtra("registration_id");

        // The action decides the path: REGISTRATION results go to handleRegistration and RECEIVE
        // pushes go to handleMessage. Any other action is ignored.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            handleMessage(context, intent);
        }
    }


    /**
     * Builds and posts one notification from a RECEIVE push. Nothing happens when the
     * "notification" preference is false; it defaults to true. The title and text come either from
     * the push itself or from formatted string resources. The click intent opens a sport screen, a
     * web URL or the store page, or else stays an empty Intent.
     */
    private void handleMessage(Context context, Intent intent) {
        preferences = context.getSharedPreferences("parameters_valrerex", Context.MODE_MULTI_PROCESS);

        if (preferences.getBoolean("notification", true)) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Earlier notifications from the app are removed, so only the newest push is visible.
            notificationManager.cancelAll();

            // Default click target. This empty Intent is kept when the sport or action value
            // matches no case.
            Intent msgActivity = new Intent();

            // Récupération des détails
            String titre        = "";
            // The type extra is required, because it is compared below without a null check.
            String typeAction   = intent.getExtras().getString("type");
            String match        = intent.getExtras().getString("match");
            String message      = "";
            String nomJoueur    = "";
            String equipe       = null;
            String score        = "";
            String temps        = "";
            String idSport      = intent.getExtras().getString("sport");

            // These types send ready-made text. For b and f, titre and message stay empty here and
            // are built further down by appending.
            if (typeAction.equals(TYPE_ACTION_DEBUT_MATCH) || typeAction.equals(TYPE_ACTION_CONSEIL)|| typeAction.equals(TYPE_ACTION_CONSEIL_FAVORIS) || typeAction.equals(TYPE_ACTION_GEN) || typeAction.equals(TYPE_ACTION_GEN_FAVORIS) ) {
                titre = intent.getExtras().getString("titre");
                message = intent.getExtras().getString("message");
            }

            // Match events (d, b, f, c, cf) open a sport screen. Here sport must be a numeric
            // string, because Integer.parseInt throws on null or on non-digits.
            if (!typeAction.equals(TYPE_ACTION_GEN) && !typeAction.equals(TYPE_ACTION_GEN_FAVORIS)) {
                // Préparation de l'intent d'action au click sur la notification
                switch(Integer.parseInt(idSport)) {
                // Sports 1 and 3 both open SportManager and are told apart by the "sport" extra.
                // Sport 2 opens TennisManager.
                case 1:
                    msgActivity = new Intent(context.getApplicationContext(), SportManager.class).putExtra("sport", 1);
                    break;
                case 2:
                    msgActivity = new Intent(context.getApplicationContext(), TennisManager.class);
                    break;
                case 3:
                    msgActivity = new Intent(context.getApplicationContext(), SportManager.class).putExtra("sport", 3);
                    break;
                }
                if (msgActivity != null) {
                    msgActivity.putExtra("action", "Notif Non Generique");
                    // Extras read by the target activity: the action label, and tab index 4, which
                    // is the favourites tab.
                    msgActivity.putExtra("currentItem", 4); // onglet favoris
                }

                /* Push d'un but ou d'un set */
                if (typeAction != null && typeAction.equals(TYPE_ACTION_BUT_SET)) {
                    /* Set au tennis */
                    if (idSport == null || !idSport.equals("1")) {
                        // Any sport other than "1" is treated as a tennis set. titre_set is
                        // formatted with the raw equipe value. nomJoueur stays "" when equipe is
                        // blank.
                        titre += String.format(context.getString(R.string.titre_set), intent.getExtras().getString("equipe"));
                        if (intent.getExtras().getString("equipe") != null && !intent.getExtras().getString("equipe").trim().equals(""))
                            nomJoueur = intent.getExtras().getString("equipe");

                        if (intent.getExtras().getString("score") != null && !intent.getExtras().getString("score").trim().equals(""))
                            score = intent.getExtras().getString("score");
                        // Format arguments in order: match, score, player. A blank score or a
                        // blank player stays as "".
                        message += String.format(context.getString(R.string.set_de), intent.getExtras().getString("match"), score, nomJoueur);
                    } else {
                        /* But au foot */
                        titre += String.format(context.getString(R.string.titre_but), intent.getExtras().getString("equipe"));
                        if (intent.getExtras().getString("score") != null && !intent.getExtras().getString("score").trim().equals(""))
                            score = intent.getExtras().getString("score");
                        // Unlike the other extras, tempsDeJeu is kept even when it is blank.
                        if (intent.getExtras().getString("tempsDeJeu") != null)
                            temps = intent.getExtras().getString("tempsDeJeu");

                        if (intent.getExtras().getString("equipe") != null && !intent.getExtras().getString("equipe").trim().equals(""))
                            equipe = intent.getExtras().getString("equipe");

                        // With a scorer name, but_de_joueur gets match, score, player and team.
                        // Without one, but_de gets match, score and team. equipe stays null when
                        // the extra is blank.
                        if (intent.getExtras().getString("nomJoueur") != null && !intent.getExtras().getString("nomJoueur").trim().equals("")) {
                            nomJoueur = intent.getExtras().getString("nomJoueur");
                            message += String.format(context.getString(R.string.but_de_joueur), intent.getExtras().getString("match"), score, nomJoueur, equipe);
                        } else
                            message += String.format(context.getString(R.string.but_de), intent.getExtras().getString("match"), score, equipe);

                        // The game minute is always appended in parentheses. For example,
                        // tempsDeJeu "63" gives " (63') ", and a missing minute leaves " (') ".
                        message += " (" + temps + "') ";
                    }
                } else if (typeAction != null && typeAction.equals(TYPE_ACTION_FIN_MATCH)) {
                    // End of match: the title is built from the match name. A winner that is
                    // absent, blank or the literal text "null" is treated as a draw, and the draw
                    // text is appended with the score.
                    titre += String.format(context.getString(R.string.titre_fin_match), intent.getExtras().getString("match"));
                    if (intent.getExtras().getString("gagnant") != null && !intent.getExtras().getString("gagnant").trim().equals("") && !intent.getExtras().getString("gagnant").trim().equals("null"))
                        message = String.format(context.getString(R.string.fin_match), intent.getExtras().getString("match"), intent.getExtras().getString("gagnant"), intent.getExtras().getString("score"));
                    else
                        message += intent.getExtras().getString("match") + ":" + context.getString(R.string.match_nul) + " " + intent.getExtras().getString("score");
                }
            } else {
                // Generic pushes (g, gf) choose the click target from a numeric action extra.
                // Action 1 opens the store listing URL, 2 opens the "lien" URL, and 3 opens the
                // sport screen. Any other value keeps the empty Intent. The action extra must be
                // numeric, or parseInt throws.
                int action = Integer.parseInt(intent.getExtras().getString("action"));
                switch (action) {
                case 1:
                    msgActivity = new Intent(Intent.ACTION_VIEW);
                    msgActivity.setData(Uri.parse("http://market.android.com/details?id=com.valrerex.livescore"));
                     break;
                case 2:
                    msgActivity = new Intent(Intent.ACTION_VIEW);
                    String lien = intent.getExtras().getString("lien");
                    msgActivity.setData(Uri.parse(lien));
                    break;
                case 3:
                    // Unlike the match path, an absent or empty sport is accepted here and leaves
                    // the empty Intent.
                    if (idSport != null && !idSport.equals("")) {
                        switch(Integer.parseInt(idSport)){
                        case 1:
                            msgActivity = new Intent(context.getApplicationContext(), SportManager.class).putExtra("sport", 1);
                            break;
                        case 2:
                            msgActivity = new Intent(context.getApplicationContext(), TennisManager.class);
                            break;
                        case 3:
                            msgActivity = new Intent(context.getApplicationContext(), SportManager.class).putExtra("sport", 3);
                            break;
                        }
                    }
                    break;
                }
            }

            // titre is used as the ticker text. The expanded view shows only message, through the
            // custom layout set below.
            Notification n = new Notification(R.drawable.icon, titre,
                    System.currentTimeMillis());
            if (preferences.getBoolean("vibration", true)) {

                // Vibration pattern in milliseconds: wait 0, vibrate 100, pause 25, vibrate 100.
                long[] vibrate = new long[4];
                vibrate[0] = 0;
                vibrate[1] = 100;
                vibrate[2] = 25;
                vibrate[3] = 100;
                n.vibrate = vibrate;
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }

            // The sound is the bundled raw resource pling, played on the notification stream. It
            // is addressed by an android.resource URI built from the package name and the resource
            // id.
            if (preferences.getBoolean("alertesSons", true)) {
                n.audioStreamType = AudioManager.STREAM_NOTIFICATION;
                Uri sonDestination = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pling);
                n.sound = sonDestination;
            }

            // Green LED that blinks 100 ms on and 25 ms off. AUTO_CANCEL removes the notification
            // once it is tapped.
            n.ledOffMS = 25;
            n.ledOnMS = 100;
            n.ledARGB = 0xFF00FF00;
            n.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            if (msgActivity != null) {
                // The target activity opens without a transition animation.
                msgActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with this push's. As a result, the newest push decides where a tap leads.
            PendingIntent pendingintent = PendingIntent.getActivity(context.getApplicationContext(), 0, msgActivity, PendingIntent.FLAG_UPDATE_CURRENT);
            n.contentIntent = pendingintent;

            // custom_notification_layout must contain a TextView with the id text.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            contentView.setTextViewText(R.id.text, message);
            n.contentView = contentView;

            notificationManager.notify(SIMPLE_NOTFICATION_ID, n);
        }
    }


    /**
     * Handles a REGISTRATION result. Known errors are stored under C2DM, and commit writes them
     * synchronously. Any other error sends a new REGISTER request at once. An unregistered reply
     * does nothing. A new id is posted to the server on a separate thread, because appellerURL
     * does blocking HTTP work and onReceive runs on the main thread.
     */
    private void handleRegistration(Context context, Intent intent) {
        final String registration = intent.getStringExtra("registration_id");
        SharedPreferences prefs = context.getSharedPreferences("com.valrerex.livescore_preferences",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        if (intent.getStringExtra("error") != null) {
            if (intent.getStringExtra("error").equals(PHONE_REGISTRATION_ERROR)) { // Téléphone non compatible avec les Notifications
                editor.putString("C2DM", PHONE_REGISTRATION_ERROR);
                editor.commit();
            } else if (intent.getStringExtra("error").equals(ACCOUNT_MISSING)) { // Utilisateur non log a Google
                editor.putString("C2DM", ACCOUNT_MISSING);
                editor.commit();
            } else if (intent.getStringExtra("error").equals(AUTHENTICATION_FAILED)) { // Erreur authent lors de la connexion
                editor.putString("C2DM", AUTHENTICATION_FAILED);
                editor.commit();
            } else {
                souscrireC2DM(context);
            }
        } else if (intent.getStringExtra("unregistered") != null) {
            // Désinscription : aucune action
        } else if (registration != null) {
            // Update de l'ID
            new Thread() {
                @Override
                public void run() {
                    // Sends the new id with the device id from Constants. The id is stored locally
                    // only after the request succeeds.
                    appellerURL(context, registration, Constants.Notification.UDID);
                }
            }.start();
        }
    }


    /**
     * Re-sends the stored REGISTRATION id with the language and app version, but without the bt
     * bitmask. When no id is stored, string concatenation sends the text "null" as tid. On
     * success, the same id is written back and the date is refreshed. On an HTTP failure nothing
     * is stored. The call blocks, so callers must run it off the main thread.
     */
    public static void updateNotifProfil(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_MULTI_PROCESS);
        String methode = "a=st";

        // cl carries the language id held by the Cache singleton.
        String parametres = "&d=a&tid=" + preferences.getString("REGISTRATION", null) + "&u=" + Constants.Notification.UDID + "&cl=" + Cache.getInstance(context).idLangue;

        // Version Application
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the request is sent without a version parameter.
            parametres += "&version=" + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(URL + methode + parametres);
        try {
            httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
            return;
        } catch (IOException e) {
            return;
        }

        SimpleDateFormat ft = new SimpleDateFormat ("yyyy.MM.dd");
        SharedPreferences.Editor editor = preferences.edit();
        // The id is rewritten unchanged; only "date" gets a new value in the yyyy.MM.dd pattern.
        editor.putString("REGISTRATION", preferences.getString("REGISTRATION", null));
        editor.putString("date", ft.format(new Date()));
        editor.commit();
    }


    /**
     * Registers a new id with the server. It loads cached device data, builds tid, u and cl, adds
     * the bt bitmask of enabled notification kinds and the app version, then posts. REGISTRATION
     * and the date are stored only after a successful request, so a failed call leaves the old id
     * in place.
     */
    private void appellerURL(Context context, String id, String udid) {
        preferences = context.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_MULTI_PROCESS);
        Cache.getInstance(context);

        Cache.loadLocalFromDevice(context);

        String methode = "a=st";
        String parametres = "&d=a&tid=" + id + "&u=" + udid + "&cl=" + Cache.getInstance(context).idLangue;

        // Notifications auquelles souscrire
        HashMap<Integer, Boolean> parametresNotifs = loadParametres(context);
        // Each enabled kind adds 2^key. For example, with resultat and set_but on (keys 0 and 1)
        // and the rest off, value = 1 + 2 = 3. Math.pow returns a double, and += narrows it back
        // to int.
        int value = 0;
        for (Map.Entry<Integer, Boolean> entry : parametresNotifs.entrySet()) {
            if (entry.getValue()) {
                value += Math.pow(2, entry.getKey());
            }
        }
        parametres += "&bt=" + value;

        // Version Application
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            parametres += "&version=" + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(URL + methode + parametres);
        try {
            httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
            return;
        } catch (IOException e) {
            return;
        }

        SimpleDateFormat ft = new SimpleDateFormat ("yyyy.MM.dd");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("REGISTRATION", id);
        editor.putString("date", ft.format(new Date()));
        editor.commit();
    }

    /**
     * Blocking favourite action. It sends action a, sport i, registration tid and device u and,
     * when id is non-null, one extra parameter whose name is given by type. It returns false when
     * no id is registered (after starting registration), when the request throws, or when the body
     * is exactly "-1". Any other body counts as success.
     */
    public static boolean notifAction(Context context, String action, int idSport, String type, String id) {
        // A missing id and the text "null" both mean not registered; "null" is what a null id
        // gives when concatenated into a string.
        if (Cache.getRegistrationID(context) == null || Cache.getRegistrationID(context).equals("null")) {
            souscrireC2DM(context);
            return false;
        } else {
            String methode = "a=" + action;
            String parametres = "&i=" + idSport + "&d=a&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID;
            if (id != null)
                parametres += "&" + type + "=" + id;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URL + methode + parametres);
            try {
                HttpResponse response = httpclient.execute(httppost);
                InputStream httpStream = response.getEntity().getContent();
                BufferedInputStream bis = new BufferedInputStream(httpStream);
                ByteArrayBuffer baf = null;
                try {
                    // available() only sets the starting capacity. The buffer grows as bytes are
                    // appended one at a time until end of stream.
                    baf = new ByteArrayBuffer(bis.available() * 2);
                    int current = 0;
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The body is decoded with the platform default charset, and only the exact text
                // "-1" is treated as a refusal.
                String retour = new String(baf.toByteArray());
                if (retour.equals("-1"))
                    return false;
                else
                    return true;
            } catch (ClientProtocolException e) {
                return false;
            } catch (IOException e) {
                return false;
            }
        }
    }


    // Evènements
    // Si pb au niveau des enregistrement C2DM
    public static void notifAction(final Activity context, final ActionFavoris<Match> notif, final int idSport, Match match, final String id, View v) {
        // Pas d'ID
        if (Cache.getRegistrationID(context) == null || Cache.getRegistrationID(context).equals("null")) {
            // With no registration id, the action is not sent; only a new registration is started.
            souscrireC2DM(context);
        } else {
            // Builds the same request as the blocking variant but sends it through an
            // AsyncHttpTask. The task disables v while the request is in flight. On a reply other
            // than "-1" it runs the ActionFavoris callback with the match.
            String methode = "a=" + notif.action;
            String parametres = "&i=" + idSport + "&d=a&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID;
            if (id != null)
                parametres += "&" + notif.type + "=" + id;

            AsyncHttpTask<Match> httpTask = new AsyncHttpTask<Match>();
            httpTask.v = v;
            httpTask.notif = notif;
            httpTask.sportID = idSport;
            httpTask.context = context;
            httpTask.match = match;
            httpTask.execute(new String[] { URL + methode + parametres });
        }
    }

    // Evènements
    // Si pb au niveau des enregistrement C2DM
    public static void notifAction(final Activity context, final ActionFavoris<Equipe> notif, final int idSport, Equipe equipe, final String id, View v) {
        // Pas d'ID
        if (Cache.getRegistrationID(context) == null || Cache.getRegistrationID(context).equals("null")) {
            // Team variant. It matches the match variant except for the entity type handed to the
            // callback.
            souscrireC2DM(context);
        } else {
            String methode = "a=" + notif.action;
            String parametres = "&i=" + idSport + "&d=a&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID;
            if (id != null)
                parametres += "&" + notif.type + "=" + id;

            AsyncHttpTask<Equipe> httpTask = new AsyncHttpTask<Equipe>();
            httpTask.v = v;
            httpTask.notif = notif;
            httpTask.sportID = idSport;
            httpTask.context = context;
            httpTask.match = equipe;
            httpTask.execute(new String[] { URL + methode + parametres });
        }
    }

    // Evènements
    // Si pb au niveau des enregistrement C2DM
    public static void notifAction(final Activity context, final ActionFavoris<JoueurTennis> notif, final int idSport, JoueurTennis equipe, final String id, View v) {
        // Pas d'ID
        if (Cache.getRegistrationID(context) == null || Cache.getRegistrationID(context).equals("null")) {
            // Tennis player variant. The player reaches the callback through the task's match
            // field.
            souscrireC2DM(context);
        } else {
            String methode = "a=" + notif.action;
            String parametres = "&i=" + idSport + "&d=a&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID;
            if (id != null)
                parametres += "&" + notif.type + "=" + id;

            AsyncHttpTask<JoueurTennis> httpTask = new AsyncHttpTask<JoueurTennis>();
            httpTask.v = v;
            httpTask.notif = notif;
            httpTask.sportID = idSport;
            httpTask.context = context;
            httpTask.match = equipe;
            httpTask.execute(new String[] { URL + methode + parametres });
        }
    }

    /**
     * Starts C2DM registration unless the device is already recorded as incompatible. The result
     * arrives later as a REGISTRATION broadcast that handleRegistration processes. A stored
     * ACCOUNT_MISSING or AUTHENTICATION_FAILED does not block a retry.
     */
    public static void souscrireC2DM(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.valrerex.livescore_preferences", Context.MODE_MULTI_PROCESS);
        String c2dm = prefs.getString("C2DM", "");
        //Si le probleme est lié au téléphone on ne fait rien (non compatible avec les notifications C2DM)
        if (!c2dm.equals(PHONE_REGISTRATION_ERROR)) {
            // On lance le processus d'enregistrement C2DM
            Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            // The app extra is a PendingIntent, from which the C2DM service identifies the calling
            // package. sender names the account that sends the pushes.
            registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            registrationIntent.putExtra("sender", C2DM_ST);
            context.startService(registrationIntent);
        }
    }


    /**
     * Posts action ua with the given token and the device id. Both HTTP exceptions are ignored and
     * nothing is stored locally. This is a blocking call.
     */
    public static void clearNotif(String token) {
        String parametres = "a=ua&d=a&tid=" + token + "&u=" + Constants.Notification.UDID;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(URL + parametres);
        try {
            httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Maps bit positions 0 to 4 to the user's notification toggles. Results and sets/goals default
     * to on; kick-offs and both betting-tip settings default to off. The keys fix which bit each
     * toggle takes in the bt bitmask.
     */
    private static HashMap<Integer, Boolean> loadParametres(Context context) {
        HashMap<Integer, Boolean> parametresNotifs = new HashMap<Integer, Boolean>();
        SharedPreferences preferences = context.getSharedPreferences("parameters_valrerex", Context.MODE_MULTI_PROCESS);
        // Resultats finaux
        parametresNotifs.put(0, preferences.getBoolean("resultat", true));
        // Sets et buts
        parametresNotifs.put(1, preferences.getBoolean("set_but", true));
        // Coups d'envoi
        parametresNotifs.put(2, preferences.getBoolean("coup_envoi", false));
        // Conseil PARIS
        parametresNotifs.put(3, preferences.getBoolean("conseils_paris_direct", false));
        // Tous les conseils PARIS
        parametresNotifs.put(4, preferences.getBoolean("tous_conseils_paris", false));

        for (Map.Entry<Integer, Boolean> entry : parametresNotifs.entrySet()) {
        }

        return parametresNotifs;
    }

    /**
     * Sends the bitmask of enabled kinds only when it differs from the last stored binValue. The
     * default is -1 and the bitmask is never negative, so the first call always sends. binValue is
     * saved only after a successful request, so a failed send is retried on the next call.
     */
    public static void udpateParametres(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences("parameters_valrerex", Context.MODE_MULTI_PROCESS);

        HashMap<Integer, Boolean> parametresNotifs = loadParametres(context);

        int value = 0;
        for (Map.Entry<Integer, Boolean> entry : parametresNotifs.entrySet()) {
            if (entry.getValue()) {
                value += Math.pow(2, entry.getKey());
            }
        }

        if (value != preferences.getInt("binValue", -1)) {
            String parametres = "a=lt&tid=" + token + "&bt=" + value;
            parametres += "&u=" + Constants.Notification.UDID + "&d=a";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URL + parametres);
            try {
                httpclient.execute(httppost);
            } catch (ClientProtocolException e) {
                return;
            } catch (IOException e) {
                return;
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("binValue", value);
            editor.commit();
        }
    }


    /**
     * Runs one favourite request off the main thread, and all fields must be set before execute().
     * onPreExecute disables v on the UI thread, and retour is filled in the background.
     * onPostExecute then either shows an error toast and re-enables v, or hands over to
     * notif.callActionRunnable.
     */
    private static class AsyncHttpTask<T> extends AsyncTask<String, Void, Void> {
        public ActionFavoris<T> notif;
        public T match;
        public Activity context;
        public View v;
        /**
         * Response body; it stays null when the request throws.
         */
        public String retour;
        public int sportID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            v.setEnabled(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            ByteArrayBuffer baf = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                InputStream httpStream = response.getEntity().getContent();
                BufferedInputStream bis = new BufferedInputStream(httpStream);
                try {
                    // Reads byte by byte until end of stream; the capacity taken from available()
                    // is only a starting size.
                    baf = new ByteArrayBuffer(bis.available() * 2);
                    int current = 0;
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                retour = new String(baf.toByteArray());
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // retour reste null si la requête a échoué
            if (retour == null || retour.equals("-1") || v == null) {
                Toast.makeText(context, context.getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
                return;
            }

            // On success, v stays disabled in this method. The callback receives v together with
            // the context, the entity and the sport id.
            notif.callActionRunnable(context, match, sportID, v);
        }
    }
}
