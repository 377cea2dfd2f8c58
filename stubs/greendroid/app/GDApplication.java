// Stand-in for GreenDroid's GDApplication: the application names the activity the action bar's home button opens.
package greendroid.app;

import android.app.Application;

public class GDApplication extends Application {

	public Class<?> getHomeActivityClass() {
		return null;
	}
}
