// Stand-in for GreenDroid's ActionBar: a bar with a home button, a title and item buttons, built in code.
package greendroid.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.app.GDApplication;

public class ActionBar extends LinearLayout {

	public enum Type { Normal, Dashboard }

	/** Implemented by the activity showing the bar; position is the item's index in addItem order. */
	public interface OnActionBarListener {
		boolean onHandleActionBarItemClick(ActionBarItem item, int position);
	}

	private final ImageButton mHome;
	private final TextView mTitle;
	private int mItemCount;

	public ActionBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF2B2B2B);
		mHome = new ImageButton(context);
		mHome.setImageResource(context.getApplicationInfo().icon);
		mHome.setOnClickListener(v -> goHome());
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(18);
		mTitle.setPadding(12, 0, 12, 0);
		addView(mHome);
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/** Normal shows the home button, Dashboard does not. */
	public void setType(Type type) {
		mHome.setVisibility(type == Type.Normal ? VISIBLE : GONE);
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
		try {
			ActionBarItem item = klass.getDeclaredConstructor().newInstance();
			item.mContext = getContext();
			return item;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public ActionBarItem addItem(ActionBarItem item) {
		final int position = mItemCount++;
		addView(item.getItemView());
		item.getItemView().setOnClickListener(v -> {
			// Item clicks reach the context only when it implements OnActionBarListener;
			// GreenDroid's ActionBar reports them to a listener set with setOnActionBarListener.
			if (getContext() instanceof OnActionBarListener)
				((OnActionBarListener) getContext()).onHandleActionBarItemClick(item, position);
		});
		return item;
	}

	private void goHome() {
		Activity activity = (Activity) getContext();
		Class<?> home = ((GDApplication) activity.getApplication()).getHomeActivityClass();
		if (home != null && !home.equals(activity.getClass()))
			activity.startActivity(new Intent(activity, home).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
