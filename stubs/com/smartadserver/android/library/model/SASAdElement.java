// Stand-in for the SmartAdServer SDK's SASAdElement (a loaded ad; never built, since no ad loads).
package com.smartadserver.android.library.model;

public class SASAdElement {

	public void setOpenClickInApplication(boolean openClickInApplication) {
	}
}
