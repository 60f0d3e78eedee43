/*
 * Splash screen that initialises the StartApp ad SDK with account and app IDs from resources,
 * turns off that SDK's own splash, and creates a Facebook interstitial. After 1500 ms a Timer task
 * passes the interstitial and this activity to Common.loadFacebookAd. The timer is cancelled when
 * the screen is destroyed.
 */
package com.example.mediaplayer.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.utility.Common;
import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    private Timer timer;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        StartAppSDK.init(this, getResources().getString(R.string.startApp_AccountId), getResources().getString(R.string.startApp_AppID),false);
        StartAppAd.disableSplash();

        interstitialAd=new InterstitialAd(this,getResources().getString(R.string.facebook_intercial));

        timer = new Timer();
        // The task runs on the Timer's background thread, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Common.loadFacebookAd(interstitialAd, SplashScreenActivity.this);
            }
        }, 1500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer's thread; a task not yet run no longer runs against this gone screen.
        timer.cancel();
    }
}
