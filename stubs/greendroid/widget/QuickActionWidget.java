// Stand-in for GreenDroid's QuickActionWidget: a popup listing quick actions under an anchor view.
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class QuickActionWidget extends PopupWindow {

	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	private final Context mContext;
	private final ArrayList<QuickAction> mActions = new ArrayList<QuickAction>();
	private OnQuickActionClickListener mClickListener;
	private OnDismissListener mDismissListener;
	private boolean mShown;

	protected QuickActionWidget(Context context) {
		super(context);
		mContext = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xEE2B2B2B));
	}

	/** Layout params of each entry: the grid shares the width, the bar lines entries up. */
	protected abstract LinearLayout.LayoutParams newItemLayoutParams();

	public void addQuickAction(QuickAction action) {
		mActions.add(action);
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/** Shows the entries under the anchor; a click on entry i reports i, then dismisses. */
	public void show(View anchor) {
		LinearLayout list = new LinearLayout(mContext);
		for (int i = 0; i < mActions.size(); i++) {
			final int position = i;
			TextView entry = new TextView(mContext);
			entry.setText(mActions.get(i).mTitle);
			entry.setCompoundDrawablesWithIntrinsicBounds(0, mActions.get(i).mDrawableId, 0, 0);
			entry.setGravity(Gravity.CENTER);
			entry.setPadding(16, 16, 16, 16);
			entry.setOnClickListener(v -> {
				if (mClickListener != null)
					mClickListener.onQuickActionClicked(this, position);
				dismiss();
			});
			list.addView(entry, newItemLayoutParams());
		}
		setContentView(list);
		mShown = true;
		// Without a window (anchor not attached) the entries are built but not displayed.
		if (anchor.getWindowToken() != null)
			showAsDropDown(anchor);
	}

	/** Every dismiss of a shown popup reaches the dismiss listener. */
	@Override
	public void dismiss() {
		if (!mShown)
			return;
		mShown = false;
		super.dismiss();
		if (mDismissListener != null)
			mDismissListener.onDismiss();
	}
}
