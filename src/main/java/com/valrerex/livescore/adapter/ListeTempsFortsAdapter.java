/*
 * Shows a flat list of Detail items held in the caller's own list, which clear and addItem change
 * directly. Each row is inflated anew and filled from one Detail: its game time, its text and an
 * action icon loaded through ImageLoader.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Detail;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

/**
 * Key moments tab of the match sheet: one row per Detail, on the left for team 1 and on the right
 * for team 2. The icon is the "actions/" image named by the Detail's type code.
 */
public class ListeTempsFortsAdapter extends MySimpleListAdapter<Detail> {

	private LayoutInflater layoutInflater;
	private ArrayList<Detail> children;
	private Context context;

	public ListeTempsFortsAdapter(Context context, ArrayList<Detail> children) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.children = children;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Detail item = children.get(position);
		// Only equipe 2 takes the team 2 layout; 1 and any other value, 0 included, get the team 1
		// layout.
		convertView = layoutInflater.inflate(item.getEquipe() == 2 ? R.layout.list_item_temps_fort_equipe2 : R.layout.list_item_temps_fort_equipe1, null);

		// A game time that is null or the text "null" leaves the time field at its layout default.
		if (item.getTempsDeJeu() != null && !item.getTempsDeJeu().equals("null")) {
			((TextView) convertView.findViewById(R.id.tempsTempsFort)).setText(item.getTempsDeJeu());
		}
		((TextView) convertView.findViewById(R.id.texteTempsFort)).setText(item.getTexte());

		// The type code becomes its decimal text, e.g. type 12 gives "12", and is looked up under
		// the actions/ folder.
		String uri = ImageDownloader.getImageActionsUri(context, "actions/", Integer.toString(item.getType()));
		ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.logoTempsFort), ImageDownloader.getDisplayActionsOptions());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public void addItem(Detail item) {
		children.add(item);
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
