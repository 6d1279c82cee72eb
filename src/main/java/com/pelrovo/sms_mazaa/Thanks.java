package com.pelrovo.sms_mazaa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown after the exit ad is closed.
 */
public class Thanks extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanks);
	}
}
