/*
 * Supplies strings as text items to a wheel widget, drawing each item from the calendrier_item
 * layout with its text in calendar_name. The item count and texts come only from the internal
 * list, which setDate fills.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.livescore.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CalendarAdapter extends AbstractWheelTextAdapter{
	
	private ArrayList<String> date;

	public ArrayList<String> getDate() {
		return date;
	}

	public CalendarAdapter(Context context, ArrayList<String> date) {		
		super(context, R.layout.calendrier_item, 0);
		setItemTextResource(R.id.calendar_name);
		
		this.date= new ArrayList<String>();
	}
	
	
	@Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }
	
	
	@Override
	public int getItemsCount() {
		return date.size();
	}

	
	@Override
	public CharSequence getItemText(int index) {
		return date.get(index);
	}

	
	/**
	 * Appends to the existing list without clearing it, so two calls with three dates each leave
	 * six items.
	 */
	public void setDate(ArrayList<String> date)
	{
		for(String item: date) {
			this.date.add(item);
		}
	}
	
}
