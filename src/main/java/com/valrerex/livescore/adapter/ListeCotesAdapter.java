/*
 * Shows one bookmaker's odds per row, highlights any odd equal to the best values supplied through
 * setMeilleurCotes, and opens the bookmaker's URL when the row is tapped. Rows use a three-column
 * layout if any entry in the whole list has a draw odd other than "0", and a two-column layout
 * otherwise. The row at position 0 uses the header variant of whichever layout applies. A tap
 * records an analytics event tagged with the sport before the browser intent is launched.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.Cote;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.ImageBookmakerDownloader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListeCotesAdapter extends MySimpleListAdapter<Cote> {


	private ArrayList<Cote> children;
	/**
	 * These best odds are compared against each row's parsed values; they stay 0 until
	 * setMeilleurCotes is called.
	 */
	private float meilleurCote1;
	private float meilleurCote2;
	private float meilleurCoteN;

	private LayoutInflater layoutInflater;
	private Context context;
	private int sport;
	private ImageBookmakerDownloader imageLoader;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ListeCotesAdapter(Context context, int sport) {
		this.context = context;
		this.sport = sport;
		this.children = new ArrayList<Cote>();
		this.layoutInflater = LayoutInflater.from(this.context);
		imageLoader = new ImageBookmakerDownloader(context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolderEquipe holder = new ViewHolderEquipe();
		
		// An out-of-range position or a null entry returns convertView as passed, without
		// inflating anything.
		if(children.size()> position && children.get(position) != null) {
			final Cote item = children.get(position);

			// The check scans every entry, so one Cote with a non-zero draw odd moves all rows to
			// the three-column layouts; the scan is repeated for each row drawn.
			if(!isToutesCotesNAZero()){
				if(position == 0) {
					convertView = layoutInflater.inflate(R.layout.fiche_cote_header, null);
				}
				else {
					convertView = layoutInflater.inflate(R.layout.fiche_cote, null);
				}
				holder.coteN = (TextView) convertView.findViewById(R.id.textView2);
				holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.cote1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.cote2 = (TextView) convertView.findViewById(R.id.textView3);

				// A draw odd of "0" is left blank, but it is still parsed below and compared with
				// meilleurCoteN.
				if(item.getCoteN() != null && !item.getCoteN().equals("0"))
					holder.coteN.setText(item.getCoteN());


				// Uses exact float equality: "2.5" parses to 2.5f and matches a meilleurCoteN of
				// 2.5f, so that cell gets the meilleurCote style.
				if(item.getCoteN() != null && Float.parseFloat(item.getCoteN()) == meilleurCoteN)
					holder.coteN.setTextAppearance(context, R.style.meilleurCote);
				else 
					holder.coteN.setTextAppearance(context, R.style.textCote);
			}
			else {
				if(position == 0) {
					convertView = layoutInflater.inflate(R.layout.fiche_cote_header_tennis, null);
				}
				else 
					convertView = layoutInflater.inflate(R.layout.fiche_cote_tennis, null);

				holder.logo =  (ImageView) convertView.findViewById(R.id.imageView1);
				holder.cote1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.cote2 = (TextView) convertView.findViewById(R.id.textView2);
			}
			holder.nomBookmaker =  (TextView) convertView.findViewById(R.id.nomBookmaker);
			holder.nomBookmaker.setText(item.getNom());
			// Loads the logo into holder.logo with R.drawable.vide as the placeholder, passing the
			// name view along as well.
			imageLoader.DisplayImage(item.getLogo(), context, holder.logo, R.drawable.vide, "bookmakers/", holder.nomBookmaker);

			if(!item.getCote1().equals("0"))
				holder.cote1.setText(item.getCote1());
			if(!item.getCote2().equals("0"))
				holder.cote2.setText(item.getCote2());

			// Both odds must parse as floats, so a non-numeric string raises NumberFormatException
			// here.
			if(Float.parseFloat(item.getCote1()) == meilleurCote1)
				holder.cote1.setTextAppearance(context, R.style.meilleurCote);
			else
				holder.cote1.setTextAppearance(context, R.style.textCote);

			if(Float.parseFloat(item.getCote2()) == meilleurCote2)
				holder.cote2.setTextAppearance(context, R.style.meilleurCote);
			else
				holder.cote2.setTextAppearance(context, R.style.textCote);

			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)  {
					// The literal text "null" marks an entry without a link, and tapping that row
					// does nothing.
					if(!item.getUrl().equals("null"))
						openBookmaker(item.getNom(), item.getUrl());
				}
			});
		}
		return convertView;
	}

	/**
	 * Returns true for an empty list or when every draw odd is null or "0". For example, {null,
	 * "0"} gives true and {"0", "3.1"} gives false.
	 */
	private boolean isToutesCotesNAZero() {
		for(Cote cote : children) {
			if(cote.getCoteN() != null && !cote.getCoteN().equals("0"))
				return false;
		}
		return true;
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
	public void addItem(Cote data) {
		children.add(data);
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

	public static class ViewHolderEquipe {
		TextView coteN;
		TextView cote1;
		TextView cote2;
		TextView nomBookmaker;
		ImageView logo;
	}

	/**
	 * Logs the Flurry event with the bookmaker name as a parameter and the sport label in the
	 * event name. It then hands the URL to an ACTION_VIEW intent started from the adapter's
	 * context.
	 */
	private void openBookmaker(String nomBookmaker, String url) {
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Nom_de_Bookmaker, nomBookmaker);
		FlurryAgent.onEvent(Constants.Flurry.CLIC_BOOKMAKER + " (" + Constants.Flurry.getSport(sport) + ")", parameterKey);

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

	/**
	 * Parameters come in the order 1, N, 2, unlike the field order, so callers must pass the draw
	 * value second.
	 */
	public void setMeilleurCotes(float meilleurCote1In, float meilleurCoteNIn, float meilleurCote2In) {
		this.meilleurCote1 = meilleurCote1In;
		this.meilleurCote2 = meilleurCote2In;
		this.meilleurCoteN = meilleurCoteNIn;
	}
}
