// Stand-in for GreenDroid's NormalActionBarItem: an action bar item showing its drawable.
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class NormalActionBarItem extends ActionBarItem {

	@Override
	protected View createItemView(Context context) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(mDrawableId);
		return button;
	}
}
