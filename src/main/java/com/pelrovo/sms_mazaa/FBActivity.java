package com.pelrovo.sms_mazaa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the SMS of extra "sms" as text with the Facebook app, then closes.
 */
public class FBActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage("com.facebook.katana");
		share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("sms"));
		startActivity(Intent.createChooser(share, "Share with"));
		finish();
	}
}
