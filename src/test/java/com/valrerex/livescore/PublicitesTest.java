package com.valrerex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.views.BandeauAnnonceurManager.Annonceur;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Serveur;

/** Ads: every advertiser the parameters list is tried, none has an ad, and the screens go on. */
@RunWith(RobolectricTestRunner.class)
public class PublicitesTest extends Appli {

	/** The sample data with AdMob, Smart and the in-house ad listed for the banner and the interstitial. */
	@BeforeClass
	public static void annonceurs() throws Exception {
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		Serveur.start(data.replace("\"M2\": \"\"", "\"M2\": \"bandeau\"").replace("\"M6\": \"\"", "\"M6\": \"inter\"")
				.replace("\"M10\": [\"\"], \"M11\": [\"\"]", "\"M10\": [1, 2, 3], \"M11\": [1, 2, 3]").replace("\"M12\": \"0\"", "\"M12\": \"1\""), 0);
	}

	@Test
	public void chaqueAnnonceurEstEssayeEtLesEcransContinuent() throws Exception {
		SportManager sport = demarrer(); // past the interstitial
		List<Annonceur> tous = Arrays.asList(Annonceur.ADMOB, Annonceur.SMART_AD_SERVEUR, Annonceur.INTERNE);
		assertEquals(tous, new ArrayList<>(Cache.getInstance(sport).pileAnnonceurInterstitiel));
		assertEquals(tous, new ArrayList<>(Cache.getInstance(sport).pileAnnonceurBandeau));
		Activity ecran = onglet(sport);
		for (int i = 0; i < 2; i++) { // Results, then the match list of its first country
			Activity a = ecran;
			ExpandableListView[] liste = new ExpandableListView[1];
			assertTrue(attendre(() -> (liste[0] = trouver(a.getWindow().getDecorView(), ExpandableListView.class)) != null
					&& liste[0].getCount() > (a instanceof ResultatActivity ? 2 : 1) && sansBandeau(a), 10000)); // Results loaded: more than its header and "Tous les matchs"
			liste[0].performItemClick(null, 1, 0);
			ecran = suivant(5000);
		}
		FicheMatchActivity fiche = (FicheMatchActivity) ecran;
		assertTrue(attendre(() -> sansBandeau(fiche) && textes(fiche.getWindow().getDecorView()).contains(fiche.getString(R.string.resume)), 10000));
	}

	/** The banner holds no advertiser's view: each said "no ad" or failed to reach the ad server. */
	private static boolean sansBandeau(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.bandeaupub)).getChildCount() == 0;
	}
}
