/*
 * Plain serializable holder for one summary row's text, image, link and game time, each null until
 * its setter runs.
 */
package com.valrerex.livescore.entities;

import java.io.Serializable;

/**
 * One row of the match summary.
 */
public class Commentaire implements Serializable {
	/**
	 * Kept at 1 so Java serialization treats streams of this class as the same version.
	 */
	private static final long serialVersionUID = 1L;
	private String texte;
	private String img;
	private String url;
	private String tempsDeJeu;

	public String getTexte() {
		return texte;
	}

	public void setTexte(String texte) {
		this.texte = texte;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTempsDeJeu() {
		return tempsDeJeu;
	}

	public void setTempsDeJeu(String tempsDeJeu) {
		this.tempsDeJeu = tempsDeJeu;
	}
}
