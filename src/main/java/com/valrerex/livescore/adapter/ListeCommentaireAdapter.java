/*
 * Fills a flat list with match comments. Each row shows the game time, the text and an action
 * icon, and a row whose comment has a URL opens WebViewActivity with that URL when tapped. Items
 * live in children, which addItem fills and clear empties, and each position's id is the position
 * itself.
 */
package com.valrerex.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.R;
import com.valrerex.livescore.WebViewActivity;
import com.valrerex.livescore.entities.Commentaire;
import com.valrerex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeCommentaireAdapter extends MySimpleListAdapter<Commentaire> {

	private LayoutInflater layoutInflater;
	private ArrayList<Commentaire> children;
	private Context context;

	public ListeCommentaireAdapter(Context context,
			final ArrayList<Commentaire> children) {

		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.children = children;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no listener or text
		// style from an earlier comment carries over to this row.
		View view = layoutInflater.inflate(R.layout.list_item_commentaire_match,
				null);

		// création du holder pour les textviews et image views
		ViewHolderCommentaire holder = new ViewHolderCommentaire();

		holder.tempsCommentaire = (TextView) view
				.findViewById(R.id.tempsCommentaire);

		holder.logoCommentaire = (ImageView) view
				.findViewById(R.id.logoCommentaire);

		holder.texteCommentaire = (TextView) view
				.findViewById(R.id.texteCommentaire);

		final Commentaire item = children.get(position);
		// remplissage des textviews du holder
		if (item != null) {
			// The time is skipped when it is null or the literal text "null", which leaves the
			// view empty.
			if (item.getTempsDeJeu() != null
					&& !item.getTempsDeJeu().equals("null")) {
				holder.tempsCommentaire.setText(item.getTempsDeJeu());
			}

			holder.texteCommentaire.setText(item.getTexte());

			/*
			 * Image
			 */
			String img = item.getImg();
			// Only the part before the first underscore names the icon: "abc_2" and "abc_2_x" both
			// give "abc", while a name without an underscore is kept whole.
			if (img.split("_").length > 1) {
				img = img.split("_")[0];
			}

			String uri = ImageDownloader.getImageActionsUri(context, "actions/",
					img);

			ImageLoader.getInstance().displayImage(uri, holder.logoCommentaire,
					ImageDownloader.getDisplayActionsOptions());

		}

		// Si présence d'une url
		if (item != null && item.getUrl() != null) {
			// Linked comments get the lienResume text style. The whole row, not just the text,
			// opens the URL, which is passed under the extra key "URL".
			holder.texteCommentaire.setTextAppearance(context,
					R.style.lienResume);

			/*
			 * Ouverture du lien webview au click
			 */

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent webView = new Intent(context, WebViewActivity.class);
					webView.putExtra("URL", item.getUrl());
					context.startActivity(webView);

				}
			});
		}

		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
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
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(final int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public void addItem(final Commentaire item) {
		children.add(item);
	}

	public static class ViewHolderCommentaire {

		TextView tempsCommentaire;
		ImageView logoCommentaire;
		TextView texteCommentaire;

	}

}
