/*
 * Shows one web page full-screen in a WebView, loading the URL from the launching intent's "URL"
 * extra and showing its load progress in the window title and progress bar. Each start adds one to
 * a usage counter in the "AVIS" preferences, and each resume reports a page view to Flurry. Links
 * open in the same WebView, and the Back key steps back through the WebView history before it
 * closes the activity.
 */
package com.valrerex.livescore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class WebViewActivity extends Activity {

	private WebView mWebView;

	protected Handler uiThreadCallback = new Handler();

	
	@Override
	public void finish() {
		super.finish();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The counter runs on every onStart, so it also grows when the user returns from another
		// app, not only on first launch.
		SharedPreferences prefAvis = getSharedPreferences("AVIS", 0);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0)+ 1);
		editor.commit();		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);

		mWebView = new WebView(this);
		// request progress bar
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// requestFeature must come before setContentView, because Android rejects window feature
		// requests once content has been added.
		setContentView(mWebView);
		// request progress bar
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		final Activity activity = this;
		// set chrome progress
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				activity.setTitle(getString(R.string.chargement));
				// The window progress scale runs from 0 to 10000, so WebView's 0–100 is multiplied
				// by 100: 42 becomes 4200. At 100 the title goes back to the app name.
				activity.setProgress(progress * 100);
				if(progress == 100)
					activity.setTitle(R.string.app_name);
			}
		});
		
		// charge webview
		mWebView.setWebViewClient(new HelloWebViewClient());
		// The launching intent must carry extras with a "URL" string, because getExtras() is
		// dereferenced directly.
		mWebView.loadUrl(this.getIntent().getExtras().getString("URL"));
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back navigates the WebView history while there is some; with no history left it
			// finishes the activity instead.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
				this.mWebView.goBack();
				return true;
			}
			
			if (keyCode == KeyEvent.KEYCODE_BACK)
				this.finish();
			return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps every clicked link inside this
			// WebView rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		}
	}

}
