/*
 * Groups the statistics of two teams under a sport id, and isNull reports whether the
 * sport-specific field of the first team has been filled.
 */
package com.valrerex.livescore.entities;

public class Statistique extends Data {
	private static final long serialVersionUID = 1L;
	private Equipe equipe1;
	private Equipe equipe2;
	private int etat;
	private int idSport;

	@Override
	public int getTypeData() {
		return 1001;
	}

	public Statistique(int sport) {
		super();
		equipe1=new Equipe();
		equipe2=new Equipe();
		idSport = sport;
	}

	public Equipe getEquipe1() {
		return equipe1;
	}

	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}

	public Equipe getEquipe2() {
		return equipe2;
	}

	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	public int getEtat() {
		return etat;
	}

	private String pub;

	public String getPub() {
		return pub;
	}

	public void setPub(String pub) {
		this.pub = pub;
	}

	public int getIdSport() {
		return idSport;
	}

	public void setIdSport(int idSport) {
		this.idSport = idSport;
	}
	
	/**
	 * Returns false only when idSport is 1, 2 or 3 and the matching getter on equipe1 (getBut,
	 * getAces or getLancersFrancs) is non-null; any other id, such as 4, always gives true.
	 * equipe2 is never consulted, and equipe1 must be non-null for ids 1 to 3.
	 */
	public boolean isNull(){
		boolean result = true;
		switch (idSport) {
		case 1:
			if(equipe1.getBut()!=null)result = false;
			break;
		case 2:
			if(equipe1.getAces()!=null)result = false;
			break;
		case 3:
			if(equipe1.getLancersFrancs()!=null)result = false;
			break;
		default:
			break;
		}
		
		return result;
		
	}

}
