// Stand-in for GreenDroid's GDActivity: an Activity showing an action bar above its content, built in code.
package greendroid.app;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDActivity extends Activity implements ActionBar.OnActionBarListener {

	private ActionBar mActionBar;
	private FrameLayout mContentView;

	/** The bar above the content; both are built on first use. */
	public ActionBar getActionBar_2() {
		ensureLayout();
		return mActionBar;
	}

	public FrameLayout getContentView() {
		ensureLayout();
		return mContentView;
	}

	public void setActionBarContentView(int layoutResID) {
		ensureLayout();
		mContentView.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mContentView);
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

	private void ensureLayout() {
		if (mActionBar == null) {
			mActionBar = new ActionBar(this);
			mContentView = new FrameLayout(this);
			setContentView(wrap(mActionBar, mContentView));
		}
	}

	/** A vertical layout: the bar on top, the content filling the rest. */
	static View wrap(ActionBar bar, View content) {
		LinearLayout root = new LinearLayout(bar.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
