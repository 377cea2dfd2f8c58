/*
 * Turns a TreeMap of Onglet entries into a row of segmented radio buttons and swaps the selected
 * entry's view into an external RelativeLayout. setListe and setView must be called before
 * notifyAllChanged, which rebuilds the buttons and then redraws. Each button's listener stores its
 * map key in selectedItem and redraws, so clicks and rebuilds share that one field. The map key
 * serves as the selection, as the value that picks a button's shape, and as the child position of
 * the button to check.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valrerex.livescore.R;
import com.valrerex.livescore.adapter.MyExpandableListAdapter;
import com.valrerex.livescore.helper.DataHelper;

import java.util.Map;
import java.util.TreeMap;

/**
 * Segmented {@link RadioGroup} that shows one button per tab and displays the view of the selected tab.
 */
public class ClassementTabController extends RadioGroup {

    /**
     * Built from the entry count on each rebuild; its buttonWidth and height become every button's
     * minimum size.
     */
    private OngletDimension dimension;
    /**
     * Container outside this group that holds only the selected Onglet's view.
     */
    private RelativeLayout view;
    private TreeMap<Integer, com.valrerex.livescore.views.Onglet> liste;
    private int size;
    private int idSport;
    /**
     * Map key of the selected Onglet, or -1 before any button exists.
     */
    private int selectedItem = -1;
    private Context context;


    public ClassementTabController(Context context) {
        super(context);
        this.context = context;
    }


    public ClassementTabController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }


    public RelativeLayout getView() {
        return view;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }

    public TreeMap<Integer, com.valrerex.livescore.views.Onglet> getListe() {
        return liste;
    }

    public void setListe(TreeMap<Integer, com.valrerex.livescore.views.Onglet> liste) {
        this.liste = liste;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public void notifyAllChanged() {

        // Buttons are rebuilt only when their count differs from the map size; with an equal count
        // the existing buttons and the current selection are kept as they are.
        if (this.getChildCount() != liste.size()) {
            removeAllViews();
            selectedItem = -1;
            dimension = new OngletDimension(context, liste.size());

            for (Map.Entry<Integer, com.valrerex.livescore.views.Onglet> entry : liste.entrySet()) {

                // TreeMap iterates keys in ascending order, so the smallest key becomes the
                // default selection.
                if (selectedItem == -1) {

                    selectedItem = entry.getKey();
                }
                addView(getRadioButton(context, entry.getValue(), this, entry.getKey()));

            }
        }
        // Runs RadioGroup's own post-inflate handling on the current buttons before the selected
        // view is drawn.
        onFinishInflate();
        drawCurrentView();
    }

    private RadioButton getRadioButton(Context context, Onglet onglet, ClassementTabController classementTabController, int index) {


        final int count = liste.size();
        RadioButton segment;
        // The shape is picked from the map key, not the loop position: with keys 0, 1, 2, key 0
        // gets the left layout, key 2 the right and key 1 the middle, while a single entry always
        // gets the full layout.
        if (count == 1) {
            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_full, null);
        } else if (index == 0) {
            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_left, null);
        } else if (index == count - 1) {
            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_right, null);
        } else {

            segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_middle, null);
        }
        // A generated id lets RadioGroup.check find this button later.
        segment.setId(DataHelper.generateViewId());
        segment.setMinimumWidth(dimension.buttonWidth);
        segment.setMinimumHeight(dimension.height);


        segment.setText(onglet.getTitle());
        segment.setClickable(true);
        segment.setFocusable(true);

        segment.setOnClickListener(new ClassementOngletClickedListener(index, onglet));
        android.util.Log.d("RadioButton", "Index : " + index);
        return segment;
    }

    private void drawCurrentView() {

        clearCheck();
        // Nothing is drawn while the map is empty or the selected Onglet has no view, and
        // clearCheck above then leaves every button unchecked.
        if (liste != null && liste.size() > 0 && liste.get(selectedItem).getView() != null) {
            view.removeAllViewsInLayout();

            liste.get(selectedItem).callWS(false);
            view.addView(liste.get(selectedItem).getView());

            if (liste.get(selectedItem).getAdapter() != null) {
                // The cast throws ClassCastException if the adapter is of any other type.
                MyExpandableListAdapter adapter = (MyExpandableListAdapter) liste.get(selectedItem).getAdapter();
                adapter.notifyDataSetChanged();
            }

            // The key is used as a child position, which matches the button order when keys run 0
            // to n-1, since buttons were added in ascending key order.
            if (getChildAt(selectedItem) != null) {
                check(getChildAt(selectedItem).getId());

            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setSport(int id) {
        idSport = id;
    }

    private class ClassementOngletClickedListener implements View.OnClickListener {
        /**
         * Map key of the Onglet this button stands for.
         */
        private final int mSegmentIndex;
        private Onglet mOnglet;

        private ClassementOngletClickedListener(int segmentIndex, Onglet onglet) {
            mSegmentIndex = segmentIndex;
            mOnglet = onglet;
        }

        @Override
        public void onClick(View v) {
            selectedItem = mSegmentIndex;
            // Reports the click through the Onglet with the sport id given to setSport, before the
            // redraw.
            mOnglet.putFlurryEvent(idSport);
            drawCurrentView();
        }
    }

}
