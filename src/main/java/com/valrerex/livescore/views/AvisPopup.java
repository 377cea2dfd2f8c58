package com.valrerex.livescore.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.valrerex.livescore.R;
import com.valrerex.livescore.cache.Cache;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the rating prompt from its constructor as a side effect. Its state lives in the private
 * "AVIS" preferences file.
 */
public class AvisPopup {

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	public static final String AVI_PREFERENCES = "AVIS";
	public static final String AVIS_DATE = "DATE";
	public static final String AVIS_NBRE_UTILISATION = "AVIS_NBRE_UTILISATION";
	private static final String AVIS_NEVER_ASK = "AVIS_NEVER_ASK";

	private static final String APPLICATION_NAME = "SPORTY TRADER";

	private static final String ADRESS_APPLICATION = "http://market.android.com/details?id=com.valrerex.livescore";

	private static final int NBRE_JOURS = 3;
	private static final int NBRE_UTILISATION = 50;
	private Context context;

	public AvisPopup(Context ctx) {
		this.context = ctx;
		sharedPreferences = context.getSharedPreferences(AVI_PREFERENCES, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// When no date is stored under AVIS_DATE, the default is the current time. The deadline
		// then lands three days ahead, so the prompt cannot show until a date has been stored.
		if (!sharedPreferences.getBoolean(AVIS_NEVER_ASK, false)) {
			// On ne demande pas l'avis si l'utilisateur a déjà noté ou refusé
			Calendar datePremiereOuverture = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
			// On défini la date courante
			Calendar dateCourante = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
			// On récupère la date du premier lancement de l'application
			datePremiereOuverture.setTime(new Date(sharedPreferences.getLong(AVIS_DATE,
					datePremiereOuverture.getTimeInMillis())));
			// On ajoute à la date du premier lancement le nombre de jours prédéfinis
			datePremiereOuverture.setTime(new Date(datePremiereOuverture.getTimeInMillis() + getNombreJoursEnMillis()));

			// Both conditions are required. The deadline must be strictly passed and the use count
			// must be at least 50.
			if (dateCourante.after(datePremiereOuverture)
					&& sharedPreferences.getInt(AVIS_NBRE_UTILISATION, 0) >= NBRE_UTILISATION) {
				// si la date est dépassé et si le nombre d'utilisation minimum est dépassé
				// on affiche le popup
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.avis_title, APPLICATION_NAME));
				builder.setMessage(context.getString(R.string.avis_message, APPLICATION_NAME));
				builder.setPositiveButton(context.getString(R.string.avis_button1, APPLICATION_NAME),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Si l'utilisateur désire noter l'application
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(ADRESS_APPLICATION));
								// If starting the viewer throws, the never-ask flag is not stored
								// and the prompt can come back.
								context.startActivity(intent);
								editor.putBoolean(AVIS_NEVER_ASK, true);
								editor.commit();
								dialog.dismiss();
							}
						});
				builder.setNeutralButton(context.getString(R.string.avis_button2, APPLICATION_NAME),
						new DialogInterface.OnClickListener() {
							// Postponing restarts both counters. The use count goes back to 0 and
							// the reference date is set to now, so the next prompt needs another
							// three days and 50 uses.
							public void onClick(DialogInterface dialog, int which) {
								// Fermer le popup et réinitialiser les stats
								editor.putInt(AVIS_NBRE_UTILISATION, 0);
								editor.commit();
								editor = sharedPreferences.edit();
								editor.putLong(AVIS_DATE, new Date().getTime());
								editor.commit();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(context.getString(R.string.avis_button3, APPLICATION_NAME),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Fermer le popup et ne plus demander
								editor.putBoolean(AVIS_NEVER_ASK, true);
								editor.commit();
								dialog.dismiss();
							}
						});

				// A failure to show the dialog is ignored, and no preference is changed then.
				try {
					builder.show();
				} catch (Exception e) {
				}
			}
		}
	}

	private long getNombreJoursEnMillis() {
		// The long literal makes the last multiplication long. For 3 days: 3 × 86,400 × 1000 =
		// 259,200,000 ms.
		return NBRE_JOURS * 24 * 60 * 60 * 1000L;
	}
}
