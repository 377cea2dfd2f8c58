// Stand-in for the SmartAdServer SDK's SASAdView: every ad request answers "no ad" at once.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.view.View;

import com.smartadserver.android.library.model.SASAdElement;

public abstract class SASAdView extends View {

	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);

		void adLoadingFailed(Exception e);
	}

	protected SASAdView(Context context) {
		super(context);
	}

	public static void enableLogging() {
	}

	/** Reports the failure synchronously, on the calling thread. */
	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
		handler.adLoadingFailed(new Exception("No ad"));
	}

	public void onDestroy() {
	}
}
