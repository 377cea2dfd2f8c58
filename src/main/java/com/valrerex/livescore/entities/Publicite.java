/*
 * Describes one advert: an image address and a web address, two int timings, an optional Bitmap
 * and three string identifiers, all held in plain fields with a getter and setter each. Nothing
 * here links the fields to one another; each is read and written on its own.
 */
package com.valrerex.livescore.entities;

import android.graphics.Bitmap;

public class Publicite {

    private String urlImage;
    private int delaiAvantAffichage;
    private int tempsAffichage;
    private String urlWeb;
    /**
     * Null until setBitmap is called; nothing in this class loads it from urlImage.
     */
    private Bitmap bitmap;
    private String siteId;
    private String pageId;
    private String formatId;

    public Publicite() {
        super();
    }

    /**
     * Sets both addresses and both timings; bitmap, siteId, pageId and formatId stay null until
     * their setters run. The argument order puts the two timings between the two addresses.
     */
    public Publicite(String urlImage, int delaiAvantAffichage, int tempsAffichage, String urlWeb) {
        this.urlImage = urlImage;
        this.urlWeb = urlWeb;
        this.delaiAvantAffichage = delaiAvantAffichage;
        this.tempsAffichage = tempsAffichage;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public int getDelaiAvantAffichage() {
        return delaiAvantAffichage;
    }

    public void setDelaiAvantAffichage(int delaiAvantAffichage) {
        this.delaiAvantAffichage = delaiAvantAffichage;
    }

    public int getTempsAffichage() {
        return tempsAffichage;
    }

    public void setTempsAffichage(int tempsAffichage) {
        this.tempsAffichage = tempsAffichage;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFormatId() {
        return formatId;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

}
