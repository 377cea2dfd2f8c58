/*
 * Picks a pixel width and height for the tab bar from the screen density. Any extra-large screen
 * overrides them with 750 by 55. The width is then split evenly into nombre button widths.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class OngletDimension {

    public int height;
    public int witdh;
    public int buttonWidth;

    OngletDimension(Context contexte, int nombre) {
        int taille = contexte.getResources().getDisplayMetrics().densityDpi;
        Configuration configuration = contexte.getResources().getConfiguration();
        switch (taille) {
        case DisplayMetrics.DENSITY_LOW:
            witdh = 230;
            height = 20;
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
            witdh = 310;
            height = 30;
            break;
        case DisplayMetrics.DENSITY_HIGH:
            witdh = 450;
            height = 50;
            break;
        // DENSITY_HIGH * 2 is 480 dpi, which gets the same size as TV density.
        case DisplayMetrics.DENSITY_HIGH * 2:
        case DisplayMetrics.DENSITY_TV:
            witdh = 750;
            height = 55;
            break;
        case DisplayMetrics.DENSITY_XHIGH:
            witdh = 700;
            height = 60;
            break;
        default:
            witdh = 450;
            height = 50; 
        }
        
        if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            witdh = 750;
            height = 55;
        }

        // Integer division: a width of 310 with 4 tabs gives 77, dropping the remainder. A nombre
        // of zero throws ArithmeticException.
        buttonWidth = witdh / nombre;
    }
}
