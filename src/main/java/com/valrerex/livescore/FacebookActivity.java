// Stands in for the Facebook share (sign-in not rebuilt): ACTION_SEND to the Facebook app, as the Twitter button does, else a toast.
package com.valrerex.livescore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("message"));
		shareIntent.setPackage("com.facebook.katana");
		if (shareIntent.resolveActivity(getPackageManager()) != null)
			startActivity(shareIntent);
		else
			Toast.makeText(this, getString(R.string.erreur), Toast.LENGTH_SHORT).show();
		finish();
	}
}
