// Stand-in for the kankan wheel library's AbstractWheelTextAdapter: builds a text row for each item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private final int itemResourceId;
	private int itemTextResourceId;
	private int textSize = 24;

	/** itemResource -1 means a plain TextView; itemTextResource 0 means the row itself is the TextView. */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = itemResourceId == -1 ? new TextView(context) : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		text.setText(getItemText(index));
		if (itemResourceId == -1) {
			text.setTextSize(textSize);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 12, 0, 12);
		}
		return view;
	}
}
