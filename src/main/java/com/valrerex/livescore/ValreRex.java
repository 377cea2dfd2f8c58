/*
 * Application object that sets up crash reporting, restores the preferred sport and configures the
 * shared image loader at startup, then holds the two database helpers. Activities get the helpers
 * through getters that create and open them on demand. SportManager reads getSport when its intent
 * carries no sport id.
 */
package com.valrerex.livescore;

import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrerex.livescore.bdd.DataBaseCacheHelper;
import com.valrerex.livescore.bdd.DataBaseFavoritesHelper;
import com.valrerex.livescore.helper.DataHelper;

import greendroid.app.GDApplication;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Reports are sent silently, without asking the user, and contain only the listed fields.
 */
@ReportsCrashes(
        formKey = "", 
        formUri = "http://203.0.113.10/webserv/logs_android_crash/report.php?idApp=0", 
        mode = ReportingInteractionMode.SILENT,
        formUriBasicAuthLogin = "REPORT_LOGIN",
        formUriBasicAuthPassword = "REPORT_PASSWORD",
        customReportContent = { 
                       ReportField.APP_VERSION_CODE,
                       ReportField.APP_VERSION_NAME,
                       ReportField.ANDROID_VERSION,
                       ReportField.PHONE_MODEL,
                       ReportField.CUSTOM_DATA, 
                       ReportField.STACK_TRACE,
                       ReportField.LOGCAT
                       
    }
    )
public class ValreRex extends GDApplication {
        // Current sport id, seeded from DataHelper.getSportPrefere in onCreate and changed through
        // setSport.
        private int sport;
	private DataBaseFavoritesHelper dataFavoritesHelper;
	private DataBaseCacheHelper dataCacheHelper;
	private Class manager;
	
	@Override
	public Class<?> getHomeActivityClass() {
		// GreenDroid uses this as the home activity, so the action bar home leads to SportManager.
		return SportManager.class;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate() {
	    Log.d("ValreRexApplication", "onCreate");
	    	// ACRA is initialised before super.onCreate so that crashes during the rest of startup
	    	// are also reported.
	    	// Setting livescore.acra.url replaces the annotation's formUri; set before init, which may already send pending reports.
	    	if (System.getProperty("livescore.acra.url") != null) {
	    		org.acra.ACRAConfiguration acra = ACRA.getNewDefaultConfig(this);
	    		acra.setFormUri(System.getProperty("livescore.acra.url"));
	    		ACRA.setConfig(acra);
	    	}
	    	ACRA.init(this);
		super.onCreate();
		sport = DataHelper.getSportPrefere(getApplicationContext());
		// Every display call that passes no options of its own caches images in memory and on
		// disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		        .cacheInMemory()
		        .cacheOnDisc()
		        .build();
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		 .defaultDisplayImageOptions(defaultOptions)
		 .build();
		 // ImageLoader is a process-wide singleton and must be initialised before any activity
		 // loads images.
		 ImageLoader.getInstance().init(config);
		dataFavoritesHelper = new DataBaseFavoritesHelper(this);
		dataCacheHelper = new DataBaseCacheHelper(getApplicationContext());
	}
	
	@Override
	public void onTerminate() {
	    Log.d("ValreRexApplication", "onTerminate");
		// onTerminate is only called in emulated processes, so on devices the helpers are not
		// closed here.
		closeDataBaseFavorites();
		closeDataCacheHelper();
		super.onTerminate();
	}

	// Recreates the helper if it is missing and reopens it when isOpen reports false, so callers
	// can use it without opening it themselves.
	public DataBaseFavoritesHelper getDataFavoritesHelper() {
		if (dataFavoritesHelper == null)
			dataFavoritesHelper = new DataBaseFavoritesHelper(this);
		if (!dataFavoritesHelper.isOpen()) {
			dataFavoritesHelper.open();
		}
		return dataFavoritesHelper;
	}

	private void closeDataBaseFavorites() {
		dataFavoritesHelper.close();
	}
	
	// Same lazy create-and-open pattern as the favorites helper, for the cache database.
	public DataBaseCacheHelper getDataCacheHelper() {
		if (dataCacheHelper == null)
			dataCacheHelper = new DataBaseCacheHelper(getApplicationContext());
		if (!dataCacheHelper.isOpen()) {
			dataCacheHelper.open();
		}
		return dataCacheHelper;
	}

	private void closeDataCacheHelper() {
		dataCacheHelper.close();
	}
	
	public void setManager(Class resultatActivity){
	}
	
	public void setSport(int sport){
		this.sport = sport;
	}

	public int getSport() {
		return sport;
	}
	
}
