/*
 * Picks image suffixes, text sizes and label truncation from the screen's density bucket, with
 * xlarge screens overriding the density result. Each method reads DisplayMetrics.densityDpi and
 * switches on the standard density constants. Most methods also check the configuration's
 * screen-size bits and, on xlarge screens, return the largest size or the untruncated label. The
 * methods hold no state and can be called in any order.
 */
package com.valrerex.livescore.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DimensionHelper {

	/**
	 * Equals DisplayMetrics.DENSITY_XXHIGH, which is 480 dpi.
	 */
	public static final int XXHIGH = 480;

	public static String getPictureDensity(Context c) {
		String retour = "_mdpi";
		// The initial "_mdpi" is always overwritten. Low gives "_ldpi", medium gives "_mdpi", and
		// every other density, xhigh and above included, gives "_hdpi".
		switch (c.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			retour = "_ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			retour = "_mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			retour = "_hdpi";
			break;
		default:
			retour =  "_hdpi";
			break;
		}
		
		return retour;
	}

	public static String getBookmakerDensity(Context c) {
		
		String retour = "_mdpi";
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		Configuration conf = c.getResources().getConfiguration();
		
		// High and xhigh share "_hdpi", while tv and xxhigh use the "@2x" suffix.
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			retour = "_ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			retour = "_mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			retour = "_hdpi";
			break;
		case DisplayMetrics.DENSITY_TV:
			retour =  "@2x";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			retour =  "@2x";
			break;
		default:
			retour =  "_hdpi";
			break;
		}
		
		// Masking keeps only the screen-size bits, so any xlarge screen gets "@2x" whatever its
		// density.
		if (((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
		         Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			retour = "@2x";
		}
		
		return retour;
	}
	

	public static float getSizeMatchProno(Context c) {

		int retour = 16;
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		Configuration conf = c.getResources().getConfiguration();
		
		// Low to xhigh give 10; tv, xxhigh and unlisted densities give 16. The int is widened to
		// float on return.
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			retour = 10;
			break;
		case DisplayMetrics.DENSITY_TV:
		case DisplayMetrics.DENSITY_XXHIGH:
			retour = 16;
			break;
		default:
			retour = 16;
			break;
		}
		
		// xlarge screens
		if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			retour = 16;
		}
		
		return retour;
	}
	

	public static float getClassementGroupSmallSize(Context c) {

		int retour = 16;
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		Configuration conf = c.getResources().getConfiguration();
		
		// Low to xhigh and unlisted densities give 12; tv and xxhigh give 18. An xlarge screen
		// forces 18.
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			retour = 12;
			break;
		case DisplayMetrics.DENSITY_TV:
		case DisplayMetrics.DENSITY_XXHIGH:
			retour = 18;
			break;
		default:
			retour = 12;
			break;
		}
		
		// xlarge screens
		if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			retour = 18;
		}
		
		return retour;
	}
	

	public static String getClassementItemLabel(Context c, String s) {

		String str = null;
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		Configuration conf = c.getResources().getConfiguration();
		
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			// Labels longer than 17 characters keep 14 and gain "...", so a 20-character name
			// becomes 17 characters. A null label throws here.
			if(s.length() > 17) {
				str = s.substring(0, 14)+"...";
			}else {
				str = new String(s);
			}
			break;
		// Only tv and xxhigh keep the full text; unlisted densities truncate like the low-density
		// cases.
		case DisplayMetrics.DENSITY_TV:
		case DisplayMetrics.DENSITY_XXHIGH:
			str = new String(s);
			break;
		default:
			if(s.length() > 17) {
				str = s.substring(0, 14)+"...";
			}else {
				str = new String(s);
			}
			break;
		}
		
		// xlarge screens
		if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			str = new String(s);
		}
		
		return str;
	}
	

	public static String getListeMatchItemLabel(Context c, String s) {

		String str = null;
		
		// A null label is returned as null without reading the display.
		if(s != null) {
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			Configuration conf = c.getResources().getConfiguration();
			
			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
				if(s.length() > 17) {
					str = s.substring(0, 14)+"...";
				}else {
					str = new String(s);
				}
				break;
			// Unlike getClassementItemLabel, unlisted densities keep the full label here.
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_XXHIGH:
				str = s;
				break;
			default:
				str = s;
				break;
			}

			// xlarge screens
			if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				str = new String(s);
			}

		}
		return str;
	}
	

	public static String getCalendrierItemLabel(Context c, String s) {

		String str = null;
		
		if(s != null) {
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			Configuration conf = c.getResources().getConfiguration();
			
			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
				// Labels longer than 20 characters keep all 20 and gain "...", so a 25-character
				// label becomes 23. Only an xlarge screen keeps the full text.
				if(s.length() > 20) {
					str = s.substring(0, 20)+"...";
				}else {
					str = new String(s);
				}
				break;
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_XXHIGH:
				str = new String(s);
				// falls through: the default truncation applies here too
			default:
				if(s.length() > 20) {
					str = s.substring(0, 20)+"...";
				}else {
					str = new String(s);
				}
				break;
			}

			// xlarge screens
			if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				str = new String(s);
			}

		}
		return str;
	}

	public static String getFicheMatchEquipeLabel(Context c, String s) {

		String str = null;
		
		if(s != null) {
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			Configuration conf = c.getResources().getConfiguration();
			
			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
				// Labels longer than 15 characters keep 12 and gain "...", so a 16-character team
				// name becomes 15. Every density truncates, and only an xlarge screen shows the
				// full name.
				if(s.length() > 15) {
					str = s.substring(0, 12)+"...";
				}else {
					str = new String(s);
				}
				break;
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_XXHIGH:
				str = new String(s);
				// falls through: the default truncation applies here too
			default:
				if(s.length() > 15) {
					str = s.substring(0, 12)+"...";
				}else {
					str = new String(s);
				}
				break;
			}

			// xlarge screens
			if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				str = new String(s);
			}

		}
		return str;
	}
}
