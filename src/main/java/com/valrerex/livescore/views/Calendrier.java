/*
 * Date picker for the results tab (0) and favourites tab (4) of a NavigationView. A tap on the
 * calendar button fetches the sport's match dates in an AsyncTask, then on the UI thread labels
 * each date and shows them in a wheel dialog. Confirming stores the chosen date in the Sport for
 * that tab, updates the navigation title and restarts the refresh manager. The active flag blocks
 * new fetches until a dialog button is pressed, and valeurCalendrier keeps the wheel position
 * between openings.
 */
package com.valrerex.livescore.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrerex.livescore.R;
import com.valrerex.livescore.ValreRex;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorDateCalendriersByDate;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.services.ProxyServices;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Covers the deprecated Date getters used to compare the chosen day with today.
 */
@SuppressWarnings("deprecation")
public class Calendrier implements View.OnClickListener {

	private ImageView boutonCalendar;
	private WheelView calendar;
	/**
	 * Date string of the wheel's current item, in DataHelper.getDateFormat format, read by
	 * reloadSectionCalendar.
	 */
	protected String date_selected;
	/**
	 * Wheel index; -1 until the first dialog is built, which then points it at today's entry when
	 * one exists.
	 */
	protected int valeurCalendrier = -1;
	public ArrayList<DateCalendrier> listeDates;
	private Activity context;
	private static final int DIALOG_WHEEL_CALENDAR = 10;
	private NavigationView navigation;
	private Sport sport;
	/**
	 * Set on tap and cleared only by the dialog's two buttons, so repeated taps while loading or
	 * while the dialog is open are ignored.
	 */
	private boolean active;
	private volatile Handler handler;
	private ProgressBar progressBar;
	private AsyncTask<Void, Void, Void> task;

	public ImageView getBoutonCalendar() {
		return boutonCalendar;
	}

	public void setBoutonCalendar(ImageView boutonCalendar) {
		this.boutonCalendar = boutonCalendar;
	}

	public Calendrier(Activity context, NavigationView navigation, Sport sport) {
		boutonCalendar = new ImageView(context);;
		boutonCalendar.setImageResource(R.drawable.calendrier);
		boutonCalendar.setId(1600);
		boutonCalendar.setOnClickListener(this);
		listeDates = new ArrayList<DateCalendrier>();
		this.sport = sport;
		this.context = context;
		this.navigation = navigation;
		handler = new Handler();
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (!active) {
			active = true;
			task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					progressBar.setVisibility(View.GONE);
					showDialog(DIALOG_WHEEL_CALENDAR);
				}

				@Override
				protected Void doInBackground(Void... params) {
					ArrayList<DateCalendrier> list = null;
					// Only tabs 0 and 4 fetch dates; on other tabs list stays null and listeDates
					// keeps its previous content.
					switch (navigation.getOnglet()) {
						case 0:
							// Onglet des résultats
							list = ProxyServices.getDateMatchs((ValreRex) context.getApplication(), sport.id,
									Cache.getInstance(context).idLangue, sport.idPaysSelectionne);
							break;
						case 4:
							// Onglet des favoris
							list = ProxyServices.getDateMatchsFavoris((ValreRex) context.getApplication(),
									sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne);
							break;
					}
					if (list != null) {
						// Runs off the UI thread; the list is swapped in whole and only read
						// afterwards in onPostExecute on the UI thread.
						listeDates = new ArrayList<DateCalendrier>(list);
					}
					return null;
				}
			};
			// On API 11 and later the task is sent to the thread pool explicitly so it runs in
			// parallel with other AsyncTasks.
			if (Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
	}

	protected void showDialog(int id) {
		AlertDialog alertDialog = null;
		AlertDialog.Builder builder;
		switch (id) {
			case DIALOG_WHEEL_CALENDAR:
				if (listeDates != null) {
					DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
					Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
					try {
						// Onglet des favoris : on ajoute la date du jour si elle manque
						if (navigation.getOnglet() == 4 && !DataHelper.containsToday(listeDates)) {
							listeDates.add(new DateCalendrier(DataHelper.getDateFormat().format(new Date()), null));
							Collections.sort(listeDates, new ComparatorDateCalendriersByDate());
						}
						for (DateCalendrier calendrier : listeDates) {
							Date pickerDate = DataHelper.getDateFormat().parse(calendrier.getDate());
							c.setTime(pickerDate);
							// DAY_OF_WEEK starts at 1, matching getWeekdays, whose index 0 is
							// empty.
							int day = c.get(Calendar.DAY_OF_WEEK);
							int month = c.get(Calendar.MONTH);
							int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
							String item;
							if (DataHelper.isToday(pickerDate)) {
								item = context.getString(R.string.aujourdhui);
								// Only the first opening jumps to today; later openings keep the
								// last wheel position.
								if (valeurCalendrier == -1) {
									valeurCalendrier = listeDates.indexOf(calendrier);
								}
							} else {
								// The weekday name is capitalised and, if longer than three
								// letters, cut to three plus ". ", e.g. "lundi" becomes "Lun. ",
								// then followed by day of month, lowercase month name and year.
								char[] char_table = symbols.getWeekdays()[day].toCharArray();
								char_table[0] = Character.toUpperCase(char_table[0]);
								String libelleJour = new String(char_table);
								if (libelleJour.length() > 3) {
									libelleJour = libelleJour.substring(0, 3) + ". ";
								}
								item = libelleJour + dayOfMonth + " "
										+ symbols.getMonths()[month].toLowerCase() + " " + c.get(Calendar.YEAR);
							}
							// Onglet des résultats : on affiche le nombre de matchs
							if (navigation.getOnglet() == 0) {
								// On the results tab each label also carries the match count in
								// brackets.
								item += "  (" + calendrier.getNbMatch() + ")";
							}
							// Stores the label on the entry itself; the wheel adapter below is
							// built from these same entries.
							calendrier.setToString(item);

						}
					} catch (ParseException e) {
						// A date that fails to parse stops labelling of the remaining entries, but
						// the dialog is still built.
						e.printStackTrace();
					}
					LayoutInflater inflater = LayoutInflater.from(context);
					View layout = inflater.inflate(R.layout.wheeldialog, null);
					calendar = (WheelView) layout.findViewById(R.id.calendar);
					DateCalendrier[] dateArray = new DateCalendrier[listeDates.size()];
					listeDates.toArray(dateArray);
					ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter<DateCalendrier>(context, dateArray);
					adapter.setTextSize(17);
					calendar.setViewAdapter(adapter);
					calendar.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							// Keeps index and date string in step as the wheel turns, so reopening
							// restores this position.
							valeurCalendrier = newValue;
							date_selected = ((ArrayWheelAdapter<DateCalendrier>) calendar.getViewAdapter()).getItem(newValue).getDate();
						}
					});
					builder = new AlertDialog.Builder(context);
					builder.setView(layout).setCancelable(false)
							.setPositiveButton(context.getString(R.string.valider), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									reloadSectionCalendar();
									dialog.cancel();
									active = false;
								}
							}).setNegativeButton(context.getString(R.string.fermer), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									active = false;
								}
							});
					// selectionne la date retenue, ou la premiere a defaut
					if (valeurCalendrier == -1 || valeurCalendrier >= listeDates.size()) {
						valeurCalendrier = 0;
					}
					calendar.setCurrentItem(valeurCalendrier);
					// With no dates, date_selected keeps its previous value.
					if (listeDates.size() > 0) {
						date_selected = listeDates.get(valeurCalendrier).getDate();
					}
					alertDialog = builder.create();
					if (navigation.getOnglet() == 4) {
						alertDialog.setTitle(context.getString(R.string.date_matchs_favoris));
					}
					System.gc();
				}
				break;
			default:
				alertDialog = null;
		}
		// Exceptions from show are swallowed; the toast appears only when no dialog was built.
		if (alertDialog != null) {
			try {
				alertDialog.show();
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context, context.getString(R.string.calendrier_indisponible), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the navigation title from date_selected as the capitalised full weekday name, day,
	 * month name and year, and replaces it with the "today" string when the date falls on the
	 * current day.
	 */
	protected void reloadSectionCalendar() {
		DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
		Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
		try {
			Date pickerDate = DataHelper.getDateFormat().parse(date_selected);
			c.setTime(pickerDate);
			int day = c.get(Calendar.DAY_OF_WEEK);
			int month = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			int year = c.get(Calendar.YEAR);
			Date today = new Date();
			char[] char_table = symbols.getWeekdays()[day].toCharArray();
			char_table[0] = Character.toUpperCase(char_table[0]);
			navigation.setText(new String(char_table) + " " + dayOfMonth + " " + symbols.getMonths()[month] + " " + year);
			switch (navigation.getOnglet()) {
				case 0:
					// pour une date aléatoire sur l'onglet résultat
					sport.dateResultatCourante = new String(date_selected);
					sport.todayResultat = DataHelper.isToday(sport.dateResultatCourante);
					sport.timeListePaysResultat = -1;
					Log.d("Calendrier", "Texte : " + sport.dateResultatCourante + ", isToday=" + sport.todayResultat);
					break;
				case 4:
					sport.dateFavorisCourante = new String(date_selected);
					sport.todayFavoris = DataHelper.isToday(sport.dateFavorisCourante);
					break;
				default:
					break;
			}
			// The refresh manager learns whether the chosen day is today before it is made visible
			// and restarted.
			navigation.getRefreshManager().changeStatus(DataHelper.isToday(date_selected));
			if (pickerDate.getDate() == today.getDate() && pickerDate.getMonth() == today.getMonth()
					&& pickerDate.getYear() == today.getYear()) {
				navigation.setText(context.getString(R.string.aujourdhui));
			}
			navigation.getRefreshManager().setVisible(true);
			navigation.getRefreshManager().startThreadExecutant();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
