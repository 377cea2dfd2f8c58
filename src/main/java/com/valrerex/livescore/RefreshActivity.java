/*
 * Contract for screens that supply a carrying refresh thread and a managing one.
 */
package com.valrerex.livescore;

public interface RefreshActivity {
	public Thread getRefreshThreadCarrying();

	public Thread getRefreshThreadManager();
}
