// Stand-in for GreenDroid's GDTabActivity: a TabActivity showing an action bar above its TabHost, built in code.
package greendroid.app;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDTabActivity extends TabActivity implements ActionBar.OnActionBarListener {

	private ActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TabActivity looks up android:id/tabhost holding android:id/tabs and android:id/tabcontent.
		TabHost tabHost = new TabHost(this);
		tabHost.setId(android.R.id.tabhost);
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		TabWidget tabs = new TabWidget(this);
		tabs.setId(android.R.id.tabs);
		FrameLayout content = new FrameLayout(this);
		content.setId(android.R.id.tabcontent);
		l.addView(tabs, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		tabHost.addView(l, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mActionBar = new ActionBar(this);
		setContentView(GDActivity.wrap(mActionBar, tabHost));
	}

	public ActionBar getActionBar_2() {
		return mActionBar;
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}
}
