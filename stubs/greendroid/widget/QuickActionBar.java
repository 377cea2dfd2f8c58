// Stand-in for GreenDroid's QuickActionBar: quick actions in a row.
package greendroid.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class QuickActionBar extends QuickActionWidget {

	public QuickActionBar(Context context) {
		super(context);
	}

	@Override
	protected LinearLayout.LayoutParams newItemLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
