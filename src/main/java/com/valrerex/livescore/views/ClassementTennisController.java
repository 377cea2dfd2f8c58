/*
 * Builds one segmented radio button per tennis championship in a HashMap and shows the selected
 * championship's view in an external RelativeLayout. Unlike the tab controller, notifyAllChanged
 * always removes and recreates every button. It keeps selectedItem across rebuilds and falls back
 * to the first key in iteration order only when nothing is selected yet. Button shapes follow the
 * iteration position, while clicks store the map key, and drawCurrentView maps that key back to a
 * button position through the map's key order. setListe and setView must be called before
 * notifyAllChanged.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valrerex.livescore.ClassementActivity;
import com.valrerex.livescore.R;
import com.valrerex.livescore.helper.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Segmented {@link RadioGroup} that shows one button per tennis championship and displays the selected one.
 */
public class ClassementTennisController extends RadioGroup {

    private OngletDimension dimension;
    private RelativeLayout view;
    private HashMap<Integer, ClassementActivity.ChampionnatTennis> liste;
    private int size;
    /**
     * Map key of the selected championship; -1 until the first rebuild picks one.
     */
    private int selectedItem = -1;
    private  Context context;

    public ClassementTennisController(Context context) {
        super(context);
        this.context = context;
        selectedItem = -1;
    }


    public ClassementTennisController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selectedItem = -1;
    }


    public RelativeLayout getView() {
        return view;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }

    public HashMap<Integer, ClassementActivity.ChampionnatTennis> getListe() {
        return liste;
    }

    public void setListe(HashMap<Integer, ClassementActivity.ChampionnatTennis> liste) {
        this.liste = liste;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public void notifyAllChanged() {
        // Counts positions in iteration order so the first and last buttons get the end layouts.
        int ordre = 0;
       removeAllViews();
        dimension = new OngletDimension(this.context,liste.size());

        for (Map.Entry<Integer, ClassementActivity.ChampionnatTennis> entry : liste.entrySet()) {

            // A key chosen earlier stays selected through later rebuilds.
            if(selectedItem == -1){
                selectedItem = entry.getKey();
            }
            addView(getRadioButton(context, entry.getValue(),entry.getKey(),ordre++));

        }

        onFinishInflate();
        drawCurrentView();
    }
    private void drawCurrentView() {

        clearCheck();
        // Nothing is drawn while the map is empty or the selected championship has no view.
        if(liste != null && liste.size() > 0 && liste.get(selectedItem).getView() != null){
            view.removeView(liste.get(selectedItem).getView());
            view.removeAllViews();
            view.addView(liste.get(selectedItem).getView());
            // selectedItem is a map key; its button is at the key's place in the map's order,
            // the order in which notifyAllChanged added the buttons.
            check(getChildAt(new ArrayList<>(liste.keySet()).indexOf(selectedItem)).getId());
        }

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


    private RadioButton getRadioButton(Context context, ClassementActivity.ChampionnatTennis onglet, int index,int ordre) {

        final int count = liste.size();
        RadioButton segment;
        // HashMap order is neither insertion nor key order, so shapes follow ordre: keys iterated
        // as 7, 2, 9 get ordre 0, 1, 2 and become left, middle and right.
        if (count == 1) {
            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_full, null);
        } else if (ordre == 0) {
            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_left, null);
        } else if (ordre == count - 1) {
            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_right, null);
        } else {

            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_middle, null);
        }

        // A generated id lets check() locate this button in drawCurrentView.
        segment.setId(DataHelper.generateViewId());
        segment.setMinimumWidth(dimension.buttonWidth);
        segment.setMinimumHeight(dimension.height);


        segment.setText(onglet.getTitle());
        segment.setClickable(true);
        segment.setFocusable(true);
        // The listener gets the map key, not ordre, because drawCurrentView looks selections up by
        // key.
        segment.setOnClickListener(new ClassementTennisClickedListener(index));
        android.util.Log.d("RadioButton","Index : " + index);
        return segment;
    }



    private class ClassementTennisClickedListener implements View.OnClickListener {
        /**
         * Map key of the championship this button selects.
         */
        private final int mSegmentIndex;

        private ClassementTennisClickedListener(int segmentIndex) {
            mSegmentIndex = segmentIndex;
        }


        @Override
        public void onClick(View v) {
            selectedItem = mSegmentIndex;

            drawCurrentView();
        }
    }

}
