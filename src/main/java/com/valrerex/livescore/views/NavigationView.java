/*
 * Builds a centered navigation bar that holds a styled title TextView. When it is built with a
 * sport and a RefreshManager, it also adds a Calendrier button and a progress bar after the title.
 * The calendar button starts hidden. showBoutonCalendrier and hideBoutonCalendrier set its
 * visibility and the calendrierVisible flag together, and a click on the bar reaches the
 * Calendrier only while that flag is true.
 */
package com.valrerex.livescore.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.livescore.R;
import com.valrerex.livescore.RefreshManager;
import com.valrerex.livescore.entities.Sport;

public class NavigationView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private TextView text;
    private RefreshManager refreshManager;
    private Calendrier calendrier;
    private boolean calendrierVisible;
    private int onglet;
    
    public Calendrier getCalendrier() {
        return calendrier;
    }
    
    public RefreshManager getRefreshManager() {
        return refreshManager;
    }

    public TextView getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }
    
    public NavigationView(Context context) {
        super(context);
        this.context = context; 
        init();
    }

    /**
     * Both constructors call this before adding any other child, so the title is always the first
     * child. The bar takes full width, content height and a 1-pixel margin on each side.
     */
    public void init() {
        text = new TextView(context);
        text.setTextAppearance(context, R.style.titleNavigation);
        text.setGravity(Gravity.CENTER);
        text.setPadding(3, 0, 3, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1,1,1,1);
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundResource(R.drawable.fond_menu_tri);
        this.addView(text);
    }
    
    /**
     * init runs first so the title stays to the left of the calendar button and progress bar added
     * afterwards.
     */
    public NavigationView(Activity activite, Sport sport, RefreshManager refreshManager, int onglet) {
        super(activite);
        this.context = activite;        
        init();
        this.onglet = onglet;
        this.refreshManager = refreshManager;
        calendrier = new Calendrier(activite, this, sport);
        this.addView(calendrier.getBoutonCalendar());
        this.addView(calendrier.getProgressBar());
        // The button stays hidden until a caller shows it, and calendrierVisible is cleared so
        // clicks on the bar are ignored in the meantime.
        hideBoutonCalendrier();
        this.setOnClickListener(this);
    }
    
    public void setRefreshManager(RefreshManager refreshManager) {
        this.refreshManager = refreshManager;
    }

    /**
     * Needs the Calendrier that only the four-argument constructor creates.
     */
    public void showBoutonCalendrier() {
        calendrierVisible = true;
        calendrier.getBoutonCalendar().setVisibility(View.VISIBLE);
    }
    
    public void hideBoutonCalendrier() {
        calendrierVisible = false;
        calendrier.getBoutonCalendar().setVisibility(View.GONE);
    }

    public int getOnglet() {
        return onglet;
    }

    public void setOnglet(int onglet) {
        this.onglet = onglet;
    }

    @Override
    public void onClick(View v) {
        if (calendrierVisible) calendrier.onClick(v);
    }
    

}
