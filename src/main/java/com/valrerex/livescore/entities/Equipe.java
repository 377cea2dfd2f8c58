/*
 * Carries a team's identity, its standings row and its match statistics in one serializable
 * object, filled field by field through setters. The comparators sort these rows:
 * ComparatorEquipeByPlace by ordreChampionnat then place, ComparatorEquipeByHomeRules by
 * ordreChampionnat, pointsDom, BPD minus BCD and then BPD, and ComparatorEquipeByVisitorRules by
 * the same steps on pointsExt, BPE and BCE. Match statistics are kept as text and are not computed
 * here.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * A team (or a player in the lists), with its standings row and its match-sheet statistics.
 */
public class Equipe implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pays;
	private long id;
	private String nom;
	private String img;
	private long idCotes;
	/**
	 * favorites marks the team itself, while favoritesChampionnat marks its championship; the two
	 * flags are set independently.
	 */
	private boolean favorites;
	/**
	 * gagnant is a plain flag set by the caller; no code here derives it from scores.
	 */
	private boolean gagnant;
	private long idChampionnat;
	private int points;
	private int VD;
	private int ND;
	private int DD;
	/**
	 * BPD and BCD feed the home sort: BPD minus BCD ranks teams with equal pointsDom. For example,
	 * 15 and 5 give 10, which beats 12 and 4 giving 8; a tie there falls back to the larger BPD.
	 */
	private int BPD;
	private int BCD;
	private int VE;
	private int NE;
	private int DE;
	/**
	 * BPE and BCE play the same part in the away sort, after pointsExt.
	 */
	private int BPE;
	private int BCE;
	private int J;
	/**
	 * ComparatorEquipeByPlace sorts by this field ascending, so a lower place comes first within a
	 * championship.
	 */
	private int place;
	/**
	 * All three Equipe comparators compare this first, so rows of different championships never
	 * interleave; every ordre 1 row comes before every ordre 2 row.
	 */
	private int ordreChampionnat;
	private String libelleChampionnat;
	/**
	 * A plain flag; none of the comparators reads it, so NBA rows sort by the same rules as the
	 * others.
	 */
	private boolean NBA;
	/**
	 * Stored apart from idChampionnat; the two ids are never checked against each other here.
	 */
	private long idCoteChampionnat;
	/**
	 * A higher pointsDom sorts earlier in the home table; e.g. lhs 20 and rhs 18 give 18 - 20 =
	 * -2, so the team with 20 comes first.
	 */
	private int pointsDom;
	/**
	 * The away counterpart of pointsDom, compared the same way with the higher value first.
	 */
	private int pointsExt;
	private boolean toutesRondes;
	private boolean favoritesChampionnat;
	/**
	 * The statistics from but to rebonds are plain strings that stay null until their setter runs;
	 * nothing here parses or checks them.
	 */
	private String but;
	private String tirs;
	private String tirsCadres;
	private String tirsNonCadres;
	private String corners;
	private String horsJeu;
	private String CJ;
	private String CR;
	private String aces;
	private String doubleFautes;
	private String balleBreak;
	private String breaks;
	private String jeux;
	private String sets;
	private String twoPts;
	private String threePts;
	private String lancersFrancs;
	private String fautes;
	private String rebonds;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public long getIdCotes() {
		return idCotes;
	}

	public void setIdCotes(long idCotes) {
		this.idCotes = idCotes;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}

	public boolean isGagnant() {
		return gagnant;
	}

	public void setGagnant(boolean gagnant) {
		this.gagnant = gagnant;
	}

	public long getIdChampionnat() {
		return idChampionnat;
	}

	public void setIdChampionnat(long idChampionnat) {
		this.idChampionnat = idChampionnat;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getVD() {
		return VD;
	}

	public void setVD(int VD) {
		this.VD = VD;
	}

	public int getND() {
		return ND;
	}

	public void setND(int ND) {
		this.ND = ND;
	}

	public int getDD() {
		return DD;
	}

	public void setDD(int DD) {
		this.DD = DD;
	}

	public int getBPD() {
		return BPD;
	}

	public void setBPD(int BPD) {
		this.BPD = BPD;
	}

	public int getBCD() {
		return BCD;
	}

	public void setBCD(int BCD) {
		this.BCD = BCD;
	}

	public int getVE() {
		return VE;
	}

	public void setVE(int VE) {
		this.VE = VE;
	}

	public int getNE() {
		return NE;
	}

	public void setNE(int NE) {
		this.NE = NE;
	}

	public int getDE() {
		return DE;
	}

	public void setDE(int DE) {
		this.DE = DE;
	}

	public int getBPE() {
		return BPE;
	}

	public void setBPE(int BPE) {
		this.BPE = BPE;
	}

	public int getBCE() {
		return BCE;
	}

	public void setBCE(int BCE) {
		this.BCE = BCE;
	}

	public int getJ() {
		return J;
	}

	public void setJ(int J) {
		this.J = J;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public int getOrdreChampionnat() {
		return ordreChampionnat;
	}

	public void setOrdreChampionnat(int ordreChampionnat) {
		this.ordreChampionnat = ordreChampionnat;
	}

	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}

	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}

	public boolean isNBA() {
		return NBA;
	}

	public void setNBA(boolean NBA) {
		this.NBA = NBA;
	}

	public long getIdCoteChampionnat() {
		return idCoteChampionnat;
	}

	public void setIdCoteChampionnat(long idCoteChampionnat) {
		this.idCoteChampionnat = idCoteChampionnat;
	}

	public int getPointsDom() {
		return pointsDom;
	}

	public void setPointsDom(int pointsDom) {
		this.pointsDom = pointsDom;
	}

	public int getPointsExt() {
		return pointsExt;
	}

	public void setPointsExt(int pointsExt) {
		this.pointsExt = pointsExt;
	}

	public boolean isToutesRondes() {
		return toutesRondes;
	}

	public void setToutesRondes(boolean toutesRondes) {
		this.toutesRondes = toutesRondes;
	}

	public boolean isFavoritesChampionnat() {
		return favoritesChampionnat;
	}

	public void setFavoritesChampionnat(boolean favoritesChampionnat) {
		this.favoritesChampionnat = favoritesChampionnat;
	}

	public String getBut() {
		return but;
	}

	public void setBut(String but) {
		this.but = but;
	}

	public String getTirs() {
		return tirs;
	}

	public void setTirs(String tirs) {
		this.tirs = tirs;
	}

	public String getTirsCadres() {
		return tirsCadres;
	}

	public void setTirsCadres(String tirsCadres) {
		this.tirsCadres = tirsCadres;
	}

	public String getTirsNonCadres() {
		return tirsNonCadres;
	}

	public void setTirsNonCadres(String tirsNonCadres) {
		this.tirsNonCadres = tirsNonCadres;
	}

	public String getCorners() {
		return corners;
	}

	public void setCorners(String corners) {
		this.corners = corners;
	}

	public String getHorsJeu() {
		return horsJeu;
	}

	public void setHorsJeu(String horsJeu) {
		this.horsJeu = horsJeu;
	}

	public String getCJ() {
		return CJ;
	}

	public void setCJ(String CJ) {
		this.CJ = CJ;
	}

	public String getCR() {
		return CR;
	}

	public void setCR(String CR) {
		this.CR = CR;
	}

	public String getAces() {
		return aces;
	}

	public void setAces(String aces) {
		this.aces = aces;
	}

	public String getDoubleFautes() {
		return doubleFautes;
	}

	public void setDoubleFautes(String doubleFautes) {
		this.doubleFautes = doubleFautes;
	}

	public String getBalleBreak() {
		return balleBreak;
	}

	public void setBalleBreak(String balleBreak) {
		this.balleBreak = balleBreak;
	}

	public String getBreaks() {
		return breaks;
	}

	public void setBreaks(String breaks) {
		this.breaks = breaks;
	}

	public String getJeux() {
		return jeux;
	}

	public void setJeux(String jeux) {
		this.jeux = jeux;
	}

	public String getSets() {
		return sets;
	}

	public void setSets(String sets) {
		this.sets = sets;
	}

	public String getTwoPts() {
		return twoPts;
	}

	public void setTwoPts(String twoPts) {
		this.twoPts = twoPts;
	}

	public String getThreePts() {
		return threePts;
	}

	public void setThreePts(String threePts) {
		this.threePts = threePts;
	}

	public String getLancersFrancs() {
		return lancersFrancs;
	}

	public void setLancersFrancs(String lancersFrancs) {
		this.lancersFrancs = lancersFrancs;
	}

	public String getFautes() {
		return fautes;
	}

	public void setFautes(String fautes) {
		this.fautes = fautes;
	}

	public String getRebonds() {
		return rebonds;
	}

	public void setRebonds(String rebonds) {
		this.rebonds = rebonds;
	}

	/**
	 * Leaves every field at its default: ids and counts 0, flags false and strings null.
	 */
	public Equipe() {
		super();
	}

	/**
	 * The 4th argument is always null at the callers.
	 */
	public Equipe(long id, String nom, String pays, String img, long idCotes) {
		super();
		// Only the five given fields are set; the standings, championship data and statistics keep
		// their defaults.
		this.id = id;
		this.nom = nom;
		this.pays = pays;
		this.img = img;
		this.idCotes = idCotes;
	}
}
