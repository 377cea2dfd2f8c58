/*
 * Builds one list row per ItemEquipe, pairing two players side by side, with each side's name,
 * shirt number, style and action icon filled from the item at that position. The list passed to
 * the constructor is kept by reference, so addItem and clear change it directly and getCount
 * follows its size.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livescore.R;
import com.valrerex.livescore.entities.ItemEquipe;

import java.util.ArrayList;

public class ListeCompoAdapter extends MySimpleListAdapter<ItemEquipe> {

	/**
	 * Holds the caller's list without copying it; its positions are the row positions and the item
	 * ids.
	 */
	private ArrayList<ItemEquipe> children;
	private LayoutInflater layoutInflater;
	private Context context;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ListeCompoAdapter(Context context, ArrayList<ItemEquipe> children) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.children = children;
	}

	/**
	 * Inflates a fresh row on every call instead of reusing convertView, so the holder is only a
	 * local bundle of the new row's views. A null item yields a row whose views keep their layout
	 * defaults.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.list_composition_equipe, null);
		final ViewHolderEquipe holder = new ViewHolderEquipe();
		holder.joueurE1 = (TextView) convertView.findViewById(R.id.JoueurE1);
		holder.joueurE2 = (TextView) convertView.findViewById(R.id.JoueurE2);
		holder.numeroE1 = (TextView) convertView.findViewById(R.id.NumeroE1);
		holder.numeroE2 = (TextView) convertView.findViewById(R.id.NumeroE2);
		holder.actionJ1 = (ImageView) convertView.findViewById(R.id.imageView2);
		holder.actionJ2 = (ImageView) convertView.findViewById(R.id.imageView1);

		ItemEquipe itemEquipe = children.get(position);

		if (itemEquipe != null) {
			holder.joueurE1.setText(itemEquipe.getJ1().getNom());
			// A shirt number of 0 leaves the number field empty instead of showing "0".
			if(itemEquipe.getJ1().getNumMaillot() != 0) {
				holder.numeroE1.setText(Integer.toString(itemEquipe.getJ1().getNumMaillot()));
			}
			holder.joueurE2.setText(itemEquipe.getJ2().getNom());
			// A terrain value of 0 switches both the name and the number on that side to the
			// textClassique style; any other value keeps the layout's style.
			if(itemEquipe.getJ1().getTerrain() == 0) {
				holder.joueurE1.setTextAppearance(context, R.style.textClassique);
				holder.numeroE1.setTextAppearance(context, R.style.textClassique);
			}
			if(itemEquipe.getJ2().getTerrain() == 0) {
				holder.joueurE2.setTextAppearance(context, R.style.textClassique);
				holder.numeroE2.setTextAppearance(context, R.style.textClassique);

			}
			if(itemEquipe.getJ2().getNumMaillot() !=0) {
				holder.numeroE2.setText(Integer.toString(itemEquipe.getJ2().getNumMaillot()));
			}
		}

		if (itemEquipe != null) {
		// Action 1 shows ia_joueur_sortant and action 2 shows ia_joueur_entrant; any other value
		// leaves the ImageView without an image. J1's icon goes to imageView2 and J2's to
		// imageView1.
		if(itemEquipe.getJ1().getAction() == 1) {
			holder.actionJ1.setImageResource(R.drawable.ia_joueur_sortant);
		}
		else if(itemEquipe.getJ1().getAction() == 2) {
			holder.actionJ1.setImageResource(R.drawable.ia_joueur_entrant);
		}
		if(itemEquipe.getJ2().getAction() == 1) {
			holder.actionJ2.setImageResource(R.drawable.ia_joueur_sortant);
		}
		else if(itemEquipe.getJ2().getAction() == 2) {
			holder.actionJ2.setImageResource(R.drawable.ia_joueur_entrant);
		}
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public void addItem(ItemEquipe data) {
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
		// Ids are plain positions, so they follow the list order.
		return position;
	}

	private static class ViewHolderEquipe {
		TextView joueurE1;
		TextView joueurE2;
		TextView numeroE1;
		TextView numeroE2;
		ImageView actionJ1;
		ImageView actionJ2;
	}
}
