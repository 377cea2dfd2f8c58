// Stand-in for GreenDroid's QuickActionGrid: quick actions sharing the popup's width.
package greendroid.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class QuickActionGrid extends QuickActionWidget {

	public QuickActionGrid(Context context) {
		super(context);
	}

	@Override
	protected LinearLayout.LayoutParams newItemLayoutParams() {
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	}
}
