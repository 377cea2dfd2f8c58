// Stand-in for GreenDroid's ActionBarItem: one button of the action bar.
package greendroid.widget;

import android.content.Context;
import android.view.View;

public abstract class ActionBarItem {

	Context mContext;
	protected int mDrawableId;
	private View mItemView;

	public ActionBarItem setDrawable(int drawableId) {
		mDrawableId = drawableId;
		return this;
	}

	/** The item's view, built on first use from the drawable set before. */
	public View getItemView() {
		if (mItemView == null)
			mItemView = createItemView(mContext);
		return mItemView;
	}

	protected abstract View createItemView(Context context);
}
