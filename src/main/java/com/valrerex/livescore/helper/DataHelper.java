/*
 * Groups, filters and sorts match lists and formats dates for display. sortListeMatchByPays builds
 * one category per country or championship and fills each one through getListeMatchForCategorie.
 * Date checks go through one lazily created "yyyy-MM-dd" formatter. getDateValue reads its locale
 * from the cached DataHelper instance that Cache exposes. The remaining static helpers read the
 * time-zone offset, the preferred sport and the running-process list, and generate view ids.
 */
package com.valrerex.livescore.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.valrerex.livescore.R;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Match;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The instance only carries a Locale built from a language code; every other member is static.
 */
public class DataHelper {

	public static final long TOUS_LES_MATCHS = -1;

	/**
	 * Created on the first call to getDateFormat and then reused by every parse in this class.
	 */
	public static SimpleDateFormat dateFormat = null;

	/**
	 * Holds the next id that generateViewId will return, starting at 1.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	private Context context;
	private int idLocale;
	private Locale locale = null;

	public DataHelper(Context context,  int idLocale, String codeLang) {
		this.context = context;
		locale = new Locale(codeLang);
		this.idLocale = idLocale;
	}

	/**
	 * 
	 * Trie une liste de match par pays.
	 * 
	 * @param liste
	 *            la liste des match.
	 * @param idSport
	 *            le sport associe.
	 * @return HashMap<Categorie, ArrayList<Match>>
	 */
	public static HashMap<Categorie, ArrayList<Match>> sortListeMatchByPays(ArrayList<Match> liste, long idSport) {
		// The category list preserves first-seen order and is used to reject duplicates; the map
		// holds the result.
		ArrayList<Categorie> listeCategories = new ArrayList<Categorie>();
		HashMap<Categorie, ArrayList<Match>> tmp = new HashMap<Categorie, ArrayList<Match>>();

		// A null list skips grouping and yields an empty map.
		if(liste != null) {
			if(idSport == Constants.SportID.FOOTBALL) {
				for (Match m : liste) {
					// Linear search by id. A match whose country or championship already has a
					// category adds nothing new.
					Categorie championnat = DataHelper.containsCategorie(m.getIdPays(), listeCategories);
					if (championnat == null) {
						championnat = new Categorie();
						championnat.setLibelle(m.getLibellePays());
						championnat.setIdSport(idSport);
						championnat.setId(m.getIdPays());
						championnat.setImg(m.getImgPays());
						
						listeCategories.add(championnat);
					}
				}
			}else {

				for (Match m : liste) {
					Categorie championnat = DataHelper.containsCategorie(m.getIdChampionnat(), listeCategories);
					if (championnat == null) {
						championnat = new Categorie();
						// Outside football the label joins the two names, so country "A" and
						// championship "B" give "A : B".
						championnat.setLibelle(m.getLibellePays()+" : "+m.getLibelleChampionnat());
						championnat.setIdSport(idSport);
						championnat.setId(m.getIdChampionnat());
						championnat.setImg(m.getImgPays());
						
						listeCategories.add(championnat);
					}

				}
			}
		}

		for (Categorie c : listeCategories) {
			// Each category receives its own freshly filtered and sorted list.
			tmp.put(c, DataHelper.getListeMatchForCategorie(c.getId(), liste ,idSport));
		}
		return tmp;
	}

	/**
	 * 
	 * Retourne la liste des matchs pour une categorie donnee.
	 * 
	 * @param idCategorie
	 *            la categorie.
	 * @param matches
	 *            la liste des match.
	 * @param idSport
	 *            le sport associe.
	 * @return la liste des matchs triee.
	 */
	public static ArrayList<Match> getListeMatchForCategorie(long idCategorie, ArrayList<Match> matches, long idSport) {
		ArrayList<Match> liste = new ArrayList<Match>();
		// The -1 sentinel returns a sorted copy of every match; a null input gives an empty list.
		if(idCategorie == DataHelper.TOUS_LES_MATCHS) {
			if(matches != null) {
				for (Match m : matches) {
					liste.add(m);
				}
				Collections.sort(liste, new ComparatorMatchByOrdreChamp());
				return liste;
			}else {
				return liste;
			}
		}else {
			if(matches != null) {
				// Tennis filters on championship id and every other sport filters on country id.
				// The caller's match list is never reordered, because sorting happens on the new
				// list.
				if(idSport == Constants.SportID.TENNIS) {
					for (Match m : matches) {
						if (m.getIdChampionnat() == idCategorie) {
							liste.add(m);
						}
					}
				}else {
					for (Match m : matches) {
						if (m.getIdPays() == idCategorie) {
							liste.add(m);
						}
					}
				}
			}
			Collections.sort(liste, new ComparatorMatchByOrdreChamp());
		}
		return liste;
	}

	/**
	 * 
	 * Vérife qu'une liste de catégorie contient une categorie..
	 * 
	 * @param idCategorie
	 *            l'id de la categorie à chercher.
	 * @param categories
	 *            la liste de categories.
	 * @return Categorie
	 * @deprecated
	 */
	@Deprecated
	private static Categorie containsCategorie(long idCategorie, ArrayList<Categorie> categories) {
		// Returns the first category with that id, or null when none is found, including for an
		// empty list.
		Categorie c = null;
		for (Categorie object : categories) {
			if(object.getId() == idCategorie) {
				c = object;
				break;
			}
		}
		return c;
	}

	public static CharSequence getDateValue(Context context, String dateResultatCourante) {

		CharSequence str = "";
		try {

			// A string that is not in "yyyy-MM-dd" form throws here and falls through to the today
			// label.
			Date date = getDateFormat().parse(dateResultatCourante);
			if (DataHelper.isToday(dateResultatCourante)){
				str =  context.getString(R.string.aujourdhui);
			} 
			else {
				DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
				Calendar cal = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
				cal.setTime(date);

				// DAY_OF_WEEK runs from 1 to 7, matching getWeekdays() whose index 0 is empty.
				// MONTH is zero-based, like getMonths().
				int jour = cal.get(Calendar.DAY_OF_WEEK);
				int mois = cal.get(Calendar.MONTH);
				int jourCalendar = cal.get(Calendar.DAY_OF_MONTH);
				int anneeCalendar = cal.get(Calendar.YEAR);

				char[] arr = symbols.getWeekdays()[jour].toCharArray();
				// Some locales give weekday names in lower case, so the first letter is
				// upper-cased; "lundi" becomes "Lundi".
				arr[0] = Character.toUpperCase(arr[0]);
				final String strjour2 = new String(arr);

				str = strjour2+" "+jourCalendar+" "+symbols.getMonths()[mois]+" "+anneeCalendar;   	
			}
		} catch (ParseException e) {
			e.printStackTrace();
			str =  context.getString(R.string.aujourdhui);   
		}
		return str;
	}


	/**
	 * Teste si une date est aujourd'hui.
	 * @param d La date a tester.
	 * @return boolean 
	 */
	public static boolean isToday(String d){
		// A null string, or one that fails to parse, returns false because the exception is
		// caught.
		boolean result = false;
		if(d != null) {

			try {
				Date dCalendrier = null;
				Date date = getDateFormat().parse(d);
				dCalendrier = date;	
				Date dCourante = new Date();

				// Compares day of month, month and year in the default time zone, so the time of
				// day is ignored.
				if(dCalendrier.getDate() == dCourante.getDate() 
						&& dCalendrier.getMonth() == dCourante.getMonth() 
						&& dCalendrier.getYear() == dCourante.getYear()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Test si une liste de dates contient aujourd'hui.
	 */
	public static boolean containsToday(ArrayList<DateCalendrier> listeDates){
		// Stops at the first date that is today; an empty list returns false.
		boolean result = false;

		for (DateCalendrier dateCalendrier : listeDates) {
			if(isToday(dateCalendrier.getDate())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Teste si une date date est aujourd'hui.
	 * @param d La date a tester.
	 * @return boolean 
	 */
	public static boolean isToday(Date d){

		// Same calendar-day comparison as the String overload, but a null date throws.
		Date dCourante = new Date();

		if(d.getDate() == dCourante.getDate() 
				&& d.getMonth() == dCourante.getMonth() 
				&& d.getYear() == dCourante.getYear()) {
			return true;
		}
		else return false;
	}


	public static String getCodePays(Context c) {
		// Returns the device locale's toString form, such as "fr_FR", or null when the cache has
		// no locale.
		String code = null;
		if(Cache.getInstance(c).localeDevice != null) {
			code = Cache.getInstance(c).localeDevice.toString();
		}
		return code;
	}


	public static long getOffset() {
		TimeZone timeZone = TimeZone.getDefault();
		// The offset includes daylight saving at the current instant. For UTC+2 it returns 7200000
		// ms / 1000 = 7200 seconds.
		return timeZone.getOffset(new Date().getTime())/1000;
	}

	public static int getSportPrefere(Context context) {
		// Falls back to 1, which is SportID.FOOTBALL, when no sport has been saved.
		return context.getSharedPreferences(Constants.Preference.PARAMETRE_APP, Context.MODE_APPEND).getInt("sport", 1);
	}

	public static SimpleDateFormat getDateFormat(){
		if(dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		return dateFormat;
	}

	public Locale getLocale() {
		return this.locale;
	}

	/**
	 * Returns true when a process whose name contains the package name has importance
	 * IMPORTANCE_VISIBLE or lower; lower values mean more important, so foreground processes also
	 * pass.
	 */
	public static boolean isAppRunning(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for(int i = 0; i < procInfos.size(); i++)
		{
			if(procInfos.get(i).processName.contains(context.getPackageName())) 
				if(procInfos.get(i).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE )
					return true;
		}

		return false;
	}

	/**
	 * Returns the current counter value and advances the counter.
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// Ids stay within 24 bits.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			// If another thread moved the counter between get and compareAndSet, the loop retries
			// with the new value. When result is 0x00FFFFFF, that value is returned and the
			// counter restarts at 1.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
