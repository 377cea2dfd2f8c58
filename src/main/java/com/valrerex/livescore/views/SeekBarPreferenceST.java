/*
 * Preference row holding a seek bar that picks a refresh interval in seconds, from
 * Cache.intervalMinimum up to maximum. The bar's progress is offset, so seconds equal progress
 * plus intervalMinimum, while the stored value is in milliseconds. onCreateView loads the bar from
 * Cache.interval, and onProgressChanged updates the label while dragging. onStopTrackingTouch
 * saves the result under the preference key and copies it into Cache.interval.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrerex.livescore.R;
import com.valrerex.livescore.cache.Cache;

public class SeekBarPreferenceST extends Preference implements SeekBar.OnSeekBarChangeListener{
	private SeekBar bar;
	private TextView monitorBox;
	private boolean isInit;
	/**
	 * Upper bound in seconds. It is public, static and mutable, and the bar range is recomputed
	 * from it each time the view is created.
	 */
	public static int maximum = 120;
	private Context context;
	TextView value;

	public SeekBarPreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}


	@Override
	protected View onCreateView(ViewGroup parent) {
		View layout_bar = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_text_layout, null);	

		//SeekBar
		bar = (SeekBar)layout_bar.findViewById(R.id.seekBar1);
		// With a minimum of 10 the bar runs from 0 to 110, which covers 10 to 120 seconds.
		bar.setMax(maximum-Cache.getInstance(context).intervalMinimum);
		bar.setOnSeekBarChangeListener(this);

		// The flag stops the setProgress call below from rewriting the label through
		// onProgressChanged. It is cleared again afterwards in case no callback fired because the
		// progress did not change.
		isInit=true;

		//MinSeek
		TextView minSeek=(TextView)layout_bar.findViewById(R.id.minValueText);
		minSeek.setText(Integer.toString(Cache.getInstance(context).intervalMinimum)+"s");

		//Value
		monitorBox = (TextView)layout_bar.findViewById(R.id.value);
		// Cache.interval is in milliseconds; integer division turns 30000 into "30s".
		monitorBox.setText((Cache.getInstance(context).interval/1000) +"s");

		//SetValue
		bar.setProgress((Cache.getInstance(context).interval/1000)-Cache.getInstance(context).intervalMinimum);
		isInit=false;

		bar.setPressed(false);
		bar.setSaveEnabled(true);

		return layout_bar;
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// While dragging, the label shows seconds: progress 20 plus a minimum of 10 gives "30s".
		if(!isInit)
			monitorBox.setText((seekBar.getProgress()+Cache.getInstance(context).intervalMinimum)+"s");
		// The flag is one-shot and always cleared after a single callback.
		isInit=false;
		
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The value is saved only when the drag ends: progress 20 with a minimum of 10 saves
		// 30000.
		updatePreference((seekBar.getProgress()+ Cache.getInstance(context).intervalMinimum)*1000);

	}
	
	
	private void updatePreference(int newValue){
	     SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
	     editor.putInt(getKey(), newValue);
	     editor.commit();
	     // Cache is updated after the synchronous commit, so the rest of the app sees the new
	     // interval without reading preferences again.
	     Cache.getInstance(context).interval = newValue;
	}
}
