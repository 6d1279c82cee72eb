package com.pelrovo.sms_mazaa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main menu. The SMS, picture, search and random buttons set Loading.loc and show the interstitial
 * when one is ready, whose close opens the screen; without an ad they open it directly.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// A message passed on by Loading is shown once in a dialog.
		String message = getIntent().getStringExtra("msg");
		if (message != null) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.app_name))
					.setMessage(message)
					.setPositiveButton("OK", null)
					.show();
		}

		findViewById(R.id.english).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CatList.class);
				intent.putExtra("lang_id", 1);
				open(1, intent);
			}
		});
		findViewById(R.id.hindi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CatList.class);
				intent.putExtra("lang_id", 2);
				open(2, intent);
			}
		});
		findViewById(R.id.picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(3, new Intent(MainActivity.this, PictureSMS.class));
			}
		});
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(4, new Intent(MainActivity.this, SearchInfo.class));
			}
		});
		findViewById(R.id.random).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(5, new Intent(MainActivity.this, ViewRandom.class));
			}
		});
		findViewById(R.id.favourites).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SMSList.class);
				intent.putExtra("cat_id", -1);
				startActivity(intent);
			}
		});
		findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, UpdateSMS.class));
			}
		});
	}

	/**
	 * loc tells Loading's ad listeners which screen the ad's close opens.
	 */
	private void open(int loc, Intent intent) {
		Loading.loc = loc;
		if (UILApplication.isShowads()) {
			Loading.showAds();
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The exit ad's close opens Thanks.
		if (UILApplication.isExitad()) {
			UILApplication.showExitAd();
		} else {
			super.onBackPressed();
		}
	}
}
