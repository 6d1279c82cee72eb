/*
 * Splash screen that runs for three seconds while it starts background work and loads an
 * interstitial ad, then either shows the ad or opens MainActivity. onCreate may start the
 * registration service, begins native ad loading and starts a content sync when online. It loads a
 * Facebook interstitial when UILApplication reports the app installed, and an AdMob one otherwise.
 * Ad listeners keep UILApplication's fbload, mobload and showads flags in step with which ad is
 * ready, and when an ad closes the static loc value picks the next screen. The static paused flag,
 * set in onPause, makes onResume skip to MainActivity.
 */
package com.pelrovo.sms_mazaa;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Loading extends Activity {
	private static final String TAG = "Hindi SMS Collection";
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	boolean sentToken;
	/**
	 * The interstitials and the native ads manager are static, so the static showAds can reach the
	 * ads this screen loaded.
	 */
	public static com.facebook.ads.InterstitialAd fbads ;
	private ConnectionDetector detector;
	public static InterstitialAd admob;
	public static NativeAdsManager adsManager;
	ConnectionMonitor smsdb;
	ConnectionMonitorImages imgdb;
	String message;
	public static boolean showads;
	/**
	 * Chooses the screen opened when an interstitial closes: 0 MainActivity, 1 and 2 CatList with
	 * that lang_id, 3 PictureSMS, 4 SearchInfo, 5 ViewRandom.
	 */
	public static int loc = 0;
	public static int adindex  = 0;
	/**
	 * Set when this Loading pauses before its timer has finished; onCreate sets it back to false.
	 */
	public static boolean paused = false;
	AdRequest adRequest;
	CountDownTimer timer;
	/**
	 * Set once the countdown ends; onPause reads it to decide whether the splash was interrupted.
	 */
	boolean timerFinished;
	public static boolean isShowads() {
		return showads;
	}

	public static void setShowads(boolean showads) {
		Loading.showads = showads;
	}
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// A later splash starts afresh: not paused, and an ad's close leads to MainActivity.
		paused = false;
		loc = 0;
		// Optional text passed along to MainActivity whenever this screen leads there.
		message = getIntent().getStringExtra("msg");
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	 
	                sentToken = sharedPreferences
	                        .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
	              if (sentToken) {
	                }
			}
		};

	 	// sentToken is still false here because the receiver is only registered in onResume, so
	 	// the service starts whenever Play services are available.
	 	if (checkPlayServices() && !sentToken) {
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
		
		
		smsdb = new ConnectionMonitor(getApplicationContext());
		imgdb = new ConnectionMonitorImages(getApplicationContext());
		// Requests 10 native ads at once and keeps the manager in a static field.
		adsManager =		new NativeAdsManager(getApplicationContext(), getString(R.string.fb_native), 10);
		adsManager.loadAds();
		detector = new ConnectionDetector(getApplicationContext());
		// The content sync runs only with a connection and does not delay the timer below.
		if(detector.isConnectingToInternet())
		{
			LoadContent lc = new LoadContent(Loading.this);
			lc.loadImages(getString(R.string.url2));
		}
		fbads =	new com.facebook.ads.InterstitialAd(
				getApplicationContext(), getString(R.string.fb_inter));
		
		admob = new InterstitialAd(getApplicationContext());
		admob.setAdUnitId(getString(R.string.admob_inter));
		adRequest = new AdRequest.Builder().build();
		
		// Every AdMob event except onAdLoaded clears all three UILApplication flags, so an ad that
		// was shown, opened or failed is not offered by showAds until a new load sets them again.
		admob.setAdListener(new AdListener(){

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
				
				// Case 5 starts ViewRandom without finishing, which leaves this screen on the back
				// stack; any other value opens nothing.
				switch(loc)
				{
				case 0:
				Intent mainIntent = new Intent(Loading.this,MainActivity.class);
				if (message != null)
				{
					mainIntent.putExtra("msg", message);
				}
				Loading.this.startActivity(mainIntent);
				Loading.this.finish();
				break;
				case 1:
				Intent intent = new Intent(Loading.this,CatList.class);
				intent.putExtra("lang_id",1);
				Loading.this.startActivity(intent);
				Loading.this.finish();
				break;
				case 2:
				Intent intent1 = new Intent(Loading.this,CatList.class);
				intent1.putExtra("lang_id",2);
				Loading.this.startActivity(intent1);
				Loading.this.finish();
				break;
				case 3:
					Intent picIntent = new Intent(Loading.this,PictureSMS.class);
					Loading.this.startActivity(picIntent);
					Loading.this.finish();
					break;
				case 4:
					Intent searchIntent = new Intent(Loading.this,SearchInfo.class);
					Loading.this.startActivity(searchIntent);
					Loading.this.finish();
					break;
				case 5:
					startActivity(new Intent(Loading.this, ViewRandom.class));
					break;
				default: break;
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.i("HSC", "Admob ad loaded");
				UILApplication.setFbload(false);
				// Marks AdMob as the ready network; showAds tries Facebook first only when fbload
				// is set.
				UILApplication.setMobload(true);
				UILApplication.setShowads(true);
			}
			
		});
		
		
		// The Facebook listener mirrors the AdMob one and routes the same way on dismissal.
		fbads.setAdListener(new AbstractAdListener() {
						

            @Override
            public void onLoggingImpression(Ad ad) {
            	super.onLoggingImpression(ad);
            }
            
			@Override
			public void onInterstitialDisplayed(Ad ad) 
			{
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) 
			{
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
				switch(loc)
				{
				case 0:
				Intent mainIntent = new Intent(Loading.this,MainActivity.class);
				if (message != null)
				{
					mainIntent.putExtra("msg", message);
				}
				Loading.this.startActivity(mainIntent);
				Loading.this.finish();
				break;
				case 1:
				Intent intent = new Intent(Loading.this,CatList.class);
				intent.putExtra("lang_id",1);
				Loading.this.startActivity(intent);
				Loading.this.finish();
				break;
				case 2:
				Intent intent1 = new Intent(Loading.this,CatList.class);
				intent1.putExtra("lang_id",2);
				Loading.this.startActivity(intent1);
				Loading.this.finish();
				break;
				case 3:
					Intent picIntent = new Intent(Loading.this,PictureSMS.class);
					Loading.this.startActivity(picIntent);
					Loading.this.finish();
					break;
				case 4:
					Intent searchIntent = new Intent(Loading.this,SearchInfo.class);
					Loading.this.startActivity(searchIntent);
					Loading.this.finish();
					break;
				case 5:
					startActivity(new Intent(Loading.this, ViewRandom.class));
					break;
				default: break;
				}
			}
			// A Facebook error falls back to loading the AdMob interstitial with the shared
			// request.
			@Override
			public void onError(Ad ad, AdError adError) {
				UILApplication.setFbload(false);
				UILApplication.setMobload(false);
				UILApplication.setShowads(false);
				admob.loadAd(adRequest);
			}
			@Override
			public void onAdLoaded(Ad ad) {
				Log.i("HSC", "FB ad loaded");
				UILApplication.setFbload(true);
				UILApplication.setMobload(false);
				UILApplication.setShowads(true);
			}
			@Override
			public void onAdClicked(Ad ad) {}
		});
		// Only one network is loaded at first; AdMob is loaded later only through the Facebook
		// error path.
		if (UILApplication.isFbinstalled())
		{
			fbads.loadAd();
		}
		else
		{
			admob.loadAd(adRequest);
		}
		// Three-second splash that ticks every 50 ms, but onTick does nothing, so only onFinish
		// matters.
		timer = new CountDownTimer(3000, 50) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
				
			}
			
			@Override
			public void onFinish() {
				timerFinished = true;
				// The log prints Loading's own showads field, while the check below reads
				// UILApplication's flag.
				Log.i("HSC", "Value of isShow Ad" + isShowads());
				// An ad is shown only if one is ready and the activity was not paused before the
				// timer ended; otherwise the screen goes straight to MainActivity with the
				// message. When an ad does show, its listener's close handler does the navigation.
				if((UILApplication.isShowads())&&(paused!=true))
	        	{
	        	 showAds();
	        	}
	        	else
	        	{
	        	 
	        	 Intent mainIntent = new Intent(Loading.this,MainActivity.class);
	        	 if (message != null)
				{
					mainIntent.putExtra("msg", message);
				}
	        	 Loading.this.startActivity(mainIntent);
	        	 Loading.this.finish();
	        	}	
				
			}
		};
		timer.start();
		
	 }
	@Override
	protected void onPause() {
	        super.onPause();
	        // Balances the registration made in onResume.
	        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
	        // Cancelling the timer keeps onFinish from navigating while the activity is in the
	        // background. The flag then sends onResume straight to MainActivity. Once the timer
	        // has finished, the ad it showed or the screen it opened leads on instead.
	        paused = !timerFinished;
	        timer.cancel();
	 }

	@Override
	protected void onResume() {
	        super.onResume();
	        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
	                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
	        // After an interrupted splash, resuming goes straight to MainActivity through
	        // onBackPressed instead of restarting the timer.
	        if(paused)
			onBackPressed();
		
	}

	@Override
	public void onBackPressed() {
		// Back leads to MainActivity and finishes this screen.
		startActivity(new Intent(Loading.this,MainActivity.class));
		Loading.this.finish();
}
	 
	 /**
	  * Returns true only when Play services report SUCCESS. A problem the user can fix shows the
	  * resolution dialog, any other problem finishes the activity, and both cases return false.
	  */
	 private boolean checkPlayServices() {
			GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
			int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
			if (resultCode != ConnectionResult.SUCCESS) {
				if (apiAvailability.isUserResolvableError(resultCode)) {
					apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
				} else {
					Log.i(TAG, "This device is not supported.");
					Loading.this.finish();
				}
				return false;
			}
			return true;
		}
	 /**
	  * Shows at most one interstitial and prefers Facebook; each network needs both its own loaded
	  * state and the matching UILApplication flag. Example: with Facebook loaded but fbload false,
	  * and AdMob loaded with mobload true, AdMob is shown; if neither pair holds, nothing happens.
	  */
	 public static void showAds()
		{
			Log.i("HSC", "Inside show ads");
			if(UILApplication.isShowads())
			{
				Log.i("HSC", "Inside show ads");
				if((fbads != null)&&(fbads.isAdLoaded()&&(UILApplication.isFbload())))
				{
					fbads.show();
				}
				else if((admob != null)&&(admob.isLoaded()&&(UILApplication.isMobload())))
				{
					admob.show();
				}
			}
		}
	 	
	
}
