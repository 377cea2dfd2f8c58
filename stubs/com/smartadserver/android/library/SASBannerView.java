// Stand-in for the SmartAdServer SDK's SASBannerView (banner that never gets an ad).
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

	public SASBannerView(Context context) {
		super(context);
	}
}
