/*
 * Holds app-wide static flags and one interstitial ad from each of two networks, the Facebook
 * Audience Network one and the AdMob one, used as an exit ad. onCreate creates both, sets
 * listeners that mark exitad true once an ad loads and false when it fails or is dismissed, and
 * requests one of them. showExitAd later shows whichever loaded ad is available, and dismissing it
 * opens the Thanks screen in a cleared task. onCreate also records the cache directory and whether
 * the Facebook app is installed, and resets the session flag.
 */
package com.pelrovo.sms_mazaa;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

public class UILApplication extends Application {
    public static boolean p_granted = false;
    static boolean fbinstalled;
    static File cacheDir;
    public static com.facebook.ads.InterstitialAd fbad;
    public static InterstitialAd admobad;
    /**
     * Set true by either listener when an ad loads and false on a load error or dismissal;
     * showExitAd shows nothing while it is false.
     */
    static boolean exitad;
    static boolean showads;
    static boolean fbload;
    static boolean mobload;
    static ScheduledExecutorService scheduler;
    public static boolean isExitad() {
        return exitad;
    }

    static boolean seesion;
    public static void setExitad(boolean exitad) {
        UILApplication.exitad = exitad;
    }
    public static boolean isFbinstalled() {
        return fbinstalled;
    }
    public static boolean isSeesion() {
        return seesion;
    }
    public static void setSeesion(boolean seesion) {
        UILApplication.seesion = seesion;
    }


    public static void setFbinstalled(boolean fbinstalled) {
        UILApplication.fbinstalled = fbinstalled;
    }
    public static boolean isFbload() {
        return fbload;
    }

    public static void setFbload(boolean fbload) {
        UILApplication.fbload = fbload;
    }

    public static boolean isMobload() {
        return mobload;
    }

    public static void setMobload(boolean mobload) {
        UILApplication.mobload = mobload;
    }
    public static boolean isShowads() {
        return showads;
    }

    public static void setShowads(boolean showads) {
        UILApplication.showads = showads;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {
        fbad = new com.facebook.ads.InterstitialAd(getApplicationContext(), getString(R.string.fb_inter));
        admobad = new InterstitialAd(getApplicationContext());
        admobad.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        fbad.setAdListener(new AbstractAdListener(){

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the flag first means a later showExitAd call will not try to show the
                // ad just dismissed.
                setExitad(false);
                Intent i = new Intent(getApplicationContext(), Thanks.class);
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK; together with CLEAR_TASK it replaces the app's current
                // task so Thanks becomes its only screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                setExitad(false);
            }
            //loaded
            @Override
            public void onAdLoaded(Ad ad) {

                setExitad(true);
            }

            @Override
            public void onAdClicked(Ad ad) {
                setExitad(true);
                Log.i("HSC", "Exit ad loaded");
            }
        });
        admobad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                setExitad(false);
                Intent i = new Intent(getApplicationContext(), Thanks.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                setExitad(false);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setExitad(true);
                Log.i("HSC", "Exit ad loaded");
            }
        });
        // On a fresh process both flags are still false here, since fbinstalled is only set
        // further down, so the AdMob ad is the one requested at startup.
        if (!isExitad()){
            if(isFbinstalled()) {
                fbad.loadAd();
            } else {
                admobad.loadAd(adRequest);
                }
        }
        cacheDir=getApplicationContext().getCacheDir();
        super.onCreate();
        initImageLoader(getApplicationContext());
        // Looks up the Facebook app's package; the result is kept in the static fbinstalled flag.
        if(isAppInstalled("com.facebook.katana")){
            setFbinstalled(true);
        }else{
            setFbinstalled(false);
        }
        setSeesion(false);
    }
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is how
            // a missing app is detected.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }


    public static void initImageLoader(Context context) {
    }

    /**
     * Prefers the Facebook ad when it has finished loading and falls back to the AdMob one; if
     * neither reports loaded, nothing is shown even though exitad is true.
     */
    public static void showExitAd() {
        if (isExitad()) {
            if (fbad != null && fbad.isAdLoaded()) {
                fbad.show();
            } else {
                if (admobad != null && admobad.isLoaded()) {
                    admobad.show();
                }
            }

        }
    }
}
