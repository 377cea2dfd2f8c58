// Stand-in for GreenDroid's QuickAction: one entry (icon and title) of a quick action popup.
package greendroid.widget;

import android.content.Context;

public class QuickAction {

	final int mDrawableId;
	final CharSequence mTitle;

	public QuickAction(Context context, int drawableId, CharSequence title) {
		mDrawableId = drawableId;
		mTitle = title;
	}
}
