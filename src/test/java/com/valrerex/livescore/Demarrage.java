package com.valrerex.livescore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the replacement server on its sample data, then Main, the interstitial, SportManager and
 * its current tab, as a phone runs them; prints the texts of the screen and draws it into target/demarrage.png.
 * Run it with: mvn -q test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage extends Appli {

	@Test
	public void demarrage() throws Exception {
		SportManager sport = demarrer();
		onglet(sport);
		attendre(() -> false, 3000);
		System.out.println(textes(sport.getWindow().getDecorView()));
		photo(sport, "target/demarrage.png");
	}
}
