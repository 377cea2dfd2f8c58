/*
 * Preference row with a toggle button, an icon and a title. Each toggle change writes a boolean
 * under the preference key. For the keys "notification" and "alertesSons" it also logs a Flurry
 * event. The checked state is never set here; callers reach the button through getToggleButton,
 * and position is only kept for callers.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.R;
import com.valrerex.livescore.helper.Constants;

import java.util.HashMap;

public class TogglePreferenceST extends Preference implements CompoundButton.OnCheckedChangeListener{
	private ToggleButton box;
	private SharedPreferences preferences;
	private ImageView imageView;
	private TextView title;
	/**
	 * Resource id applied as the icon's background in onCreateView, so setImageView must come
	 * before the view is created.
	 */
	private int drawable;
	private View view;

	private Context mContext;
	private int position;

	public TogglePreferenceST(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// Inflated in the constructor, so onCreateView returns this same view every time (getView ignores recycled rows).
		view = LayoutInflater.from(getContext()).inflate(R.layout.toggle_preference, null);	
		box = (ToggleButton)view.findViewById(R.id.toggleButton1);
		title = (TextView)view.findViewById(R.id.textView1);
		imageView = (ImageView)view.findViewById(R.id.imageView1);
	}

	public TogglePreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TogglePreferenceST(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Values go to the "parameters_valrerex" file, not to the manager's default
		// preferences.
		this.preferences = mContext.getSharedPreferences("parameters_valrerex", Context.MODE_APPEND);
		box.setOnCheckedChangeListener(this);

		title.setText(getTitle());
		imageView.setBackgroundResource(drawable);
		return view;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// A recycled row is another toggle's own view: always show this one's
		return super.getView(null, parent);
	}

	public void setImageView(int drawable){
		this.drawable = drawable;
	}

	/**
	 * Stored for callers only; nothing in this class reads it.
	 */
	public void setPosition(int position){
		this.position = position;
	}

	public int getPosition(){
		return position;
	}

	private void updatePreference(boolean newValue){
		if(getKey().equals("notification")){
			HashMap<String, String> map = new HashMap<String, String>();
			// The event map holds one entry, keyed Activer, with the value Activer or Desactiver
			// depending on the new state.
			map.put(Constants.Flurry.Activer, newValue?Constants.Flurry.Activer:Constants.Flurry.Desactiver);
			FlurryAgent.onEvent(Constants.Flurry.ACTIVER_DESACTIVER_NOTIFICATION,map);
		}else if(getKey().equals("alertesSons")){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Constants.Flurry.Activer, newValue?Constants.Flurry.Activer:Constants.Flurry.Desactiver);
			FlurryAgent.onEvent(Constants.Flurry.ALERTES_SON,map);
		}
		// The analytics event is sent before the write, and commit saves synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getKey(), newValue);
		editor.commit();
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This also fires when code calls setChecked after the listener is attached, so changes
		// made in code are saved and logged the same way as taps.
		updatePreference(isChecked);
	}


	public ToggleButton getToggleButton() {
		return box;
	}
}
