/*
 * Records a view's type and when its cached data was last refreshed. getDeltaT gives the
 * milliseconds since then, and its bounded overload returns 0 once a given interval has passed.
 * The toString of TypeVue returns a string equal to each constant's name.
 */
package com.valrerex.livescore.views;

public class Vue {
	
	TypeVue type;
	/**
	 * The value stays 0 until reset, so before that the elapsed time equals the current epoch time
	 * in milliseconds, and the bounded getDeltaT returns 0 for any realistic interval.
	 */
	public long dateCache = 0;
	
	public void reset(){
		dateCache = System.currentTimeMillis();
	}
	public long getDeltaT(){
		return (System.currentTimeMillis()-dateCache);
	}
	
	/**
	 * With an intervalle of 30000: 45000 ms elapsed returns 0, while 12000 returns 12000. A gap
	 * exactly equal to intervalle is still returned as elapsed time. The clock is read twice.
	 */
	public long getDeltaT(int intervalle){
		if((System.currentTimeMillis()-dateCache)>intervalle){
			return 0; 
		}else {
			return (System.currentTimeMillis()-dateCache); 
		}
	}

	public enum TypeVue {
		RESULTAT("RESULTAT"), 
		DIRECT("DIRECT"), 
		FAVORIS("FAVORIS"), 
		PRONOSTICS("PRONOSTICS"), 
		CLASSEMENT("CLASSEMENT"),
		LISTE_MATCH_PRO("LISTE_MATCH_PRO"), 
		LISTE_MATCH_RES("LISTE_MATCH_RES"), 
		FICHE_MATCH("FICHE_MATCH"), 
		LISTE_MATCH_RES_ALL("LISTE_MATCH_RES_ALL");
		public String value;
		
		private TypeVue(String value){
			this.value = value;
		}
		
		@Override
		public String toString() {
			return value;
		}
	};
}
