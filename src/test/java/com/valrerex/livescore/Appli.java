package com.valrerex.livescore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.services.CacheServices;
import com.valrerex.livescore.services.WebServices;

import server.Serveur;

/**
 * The host's part of the app's start under Robolectric: starts the activity that the last one asked for, and the
 * current tab of a TabActivity from its content intent, as the platform would; the main looper is idled while real
 * time passes.
 */
public class Appli {

	/** The replacement server on its sample data, before the Application is created. */
	@BeforeClass
	public static void serveur() throws Exception {
		String base = Serveur.start("stubs/server/data.json", 0);
		// The app's classes stay loaded from one test class to the next: their addresses are set again
		WebServices.URL_PROD = base + "/meas/";
		GCMIntentService.URL = base + "/favoris/favoris.php?";
	}

	/** The activities in the foreground, paused when the test ends. */
	private final List<Activity> actives = new ArrayList<Activity>();

	/** Each test is a new start of the app: no state of an earlier test's process is left in the app's classes. */
	@Before
	public void nouveauProcessus() {
		Cache.destroy();
		CacheServices.timeLastCall = -1;
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) { actives.add(a); }
			public void onActivityPaused(Activity a) { actives.remove(a); }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	/** The end of the test's process: its screens are paused, so their refresh threads stop. */
	@After
	public void finProcessus() {
		for (Activity a : new ArrayList<Activity>(actives))
			new Instrumentation().callActivityOnPause(a);
	}

	@AfterClass
	public static void arret() {
		Serveur.stop();
	}

	/** Main, then the interstitial, then SportManager, as the app leads from one to the next. */
	public static SportManager demarrer() throws InterruptedException {
		Robolectric.buildActivity(Main.class).setup();
		suivant(30000);
		return suivant(30000);
	}

	/** Idles the main looper while real time passes and runs the services that the app starts (GCMIntentService), until the condition holds (false after the delay). */
	public static boolean attendre(BooleanSupplier condition, long delai) throws InterruptedException {
		long fin = System.currentTimeMillis() + delai;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
				Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > fin)
				return false;
			Thread.sleep(50);
		}
	}

	/** Waits for the activity that the app starts next, and starts it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T suivant(long delai) throws InterruptedException {
		Intent[] intent = new Intent[1];
		if (!attendre(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, delai))
			throw new AssertionError("no activity started");
		return (T) lancer(intent[0]);
	}

	public static Activity lancer(Intent intent) {
		return Robolectric.buildActivity(classe(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classe(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Starts the activity of the tab host's current tab from that tab's content intent, and shows its window in the
	 * host's tab content, as the platform's LocalActivityManager does.
	 */
	public static Activity onglet(TabActivity hote) {
		Intent intent = contenu(hote, hote.getTabHost().getCurrentTabTag());
		Activity onglet = Robolectric.buildActivity(classe(intent), intent).create().start().postCreate(null).resume().get();
		ViewGroup contenu = hote.findViewById(android.R.id.tabcontent);
		contenu.removeAllViews();
		contenu.addView(onglet.getWindow().getDecorView());
		return onglet;
	}

	/** The content intent of a tab, null when the host has no such tab. */
	public static Intent contenu(TabActivity hote, String tag) {
		TabHost.TabSpec spec = shadowOf(hote.getTabHost()).getSpecByTag(tag);
		return spec == null ? null : shadowOf(spec).getContentAsIntent();
	}

	/** The first shown view of that class in a view's tree, null if none. */
	public static <T extends View> T trouver(View v, Class<T> classe) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (classe.isInstance(v))
			return classe.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = trouver(((ViewGroup) v).getChildAt(i), classe);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The texts that a view shows, one a line. */
	public static String textes(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(textes(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Draws the activity's screen at a phone's size into a PNG file. */
	public static void photo(Activity a, String fichier) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(fichier)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
