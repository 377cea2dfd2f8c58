/*
 * Holds one odds entry with its bookmaker's name, site address and image, all kept as strings, the
 * odds value included.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

public class Pronostic implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String cote;
	private String urlSiteBookMaker;
	private String nomBookMaker;
	private String imgBookMaker;
	
	
	public Pronostic() {
		super();
	}


	/**
	 * Takes its arguments in the order odds, site address, name, image; the image goes through
	 * setImgBookMaker and the rest are assigned directly, to the same effect since that setter
	 * only stores the value.
	 */
	public Pronostic(String cote, String urlSiteBookMaker, String nomBookMaker, String imgBookMaker) {
		super();
		this.nomBookMaker=nomBookMaker;
		this.cote = cote;
		this.urlSiteBookMaker = urlSiteBookMaker;
		setImgBookMaker(imgBookMaker);
	}

	public String getCote() {
		return cote;
	}

	public void setCote(String cote) {
		this.cote = cote;
	}

	public String getUrlSiteBookMaker() {
		return urlSiteBookMaker;
	}

	public void setUrlSiteBookMaker(String urlSiteBookMaker) {
		this.urlSiteBookMaker = urlSiteBookMaker;
	}

	public String getNomBookMaker() {
		return nomBookMaker;
	}

	public void setNomBookMaker(String nomBookMaker) {
		this.nomBookMaker = nomBookMaker;
	}


	public void setImgBookMaker(String imgBookMaker) {
		this.imgBookMaker = imgBookMaker;
	}


	public String getImgBookMaker() {
		return imgBookMaker;
	}
	
}
