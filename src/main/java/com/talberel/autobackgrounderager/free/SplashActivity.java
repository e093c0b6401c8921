package com.talberel.autobackgrounderager.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

//////////////////////////////////////////////////////////////////////
// SPLASH ACTIVITY SPLASH ACTIVITY
//////////////////////////////////////////////////////////////////////
public class SplashActivity extends Activity
{
    private InterstitialAd interstitialAd;
    // Whether the main activity still has to be launched
    boolean pendingLaunch = false;
    private Handler handler;

    //////////////////////////////////////////////////////////////////////////
    // LaunchMainActivity
    //////////////////////////////////////////////////////////////////////////
    private void launchMainActivity()
    {
        // Cleared first so any timer still pending finds it false and does nothing.
        pendingLaunch = false;
        Intent intentMain = new Intent( SplashActivity.this, MainActivity.class );
        startActivity( intentMain );
        finish();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        try
        {
            // requestWindowFeature must come before setContentView.
            requestWindowFeature( Window.FEATURE_NO_TITLE );
            super.onCreate( savedInstanceState );
            setContentView( R.layout.splash_screen );

            handler = new Handler();
            // Fallback after 7000 ms: if neither an ad nor a launch has happened, go on to
            // MainActivity.
            handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    if( pendingLaunch )
                    {
                        launchMainActivity();
                    }
                }
            }, 7000 );

            // Start flagging to launch Main Activity, before the ads, so the timer launches even
            // when setting them up fails.
            pendingLaunch = true;

            //////////////////////////////////////////////////////////////////////////////////////
            // Now let's create ads
            //////////////////////////////////////////////////////////////////////////////////////
            interstitialAd = new InterstitialAd( this );
            interstitialAd.setAdUnitId( BBExtraURL.adUnitId );

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd( adRequest );

            interstitialAd.setAdListener( new AdListener()
            {
                @Override
                public void onAdFailedToLoad( int errorCode )
                {
                    // Only in case of Error
                    // After a load failure a second 7000 ms timer is posted. Whichever timer runs
                    // first launches, and the other sees the flag already false.
                    handler.postDelayed( new DelayedLaunch(), 7000 );
                }

                @Override
                public void onAdLoaded()
                {
                    // Showing the ad clears the flag so the timers do not launch underneath it.
                    // MainActivity is then started from onAdClosed.
                    if( interstitialAd.isLoaded() && pendingLaunch )
                    {
                        pendingLaunch = false;
                        interstitialAd.show();
                    }
                }

                class DelayedLaunch implements Runnable
                {
                    public void run()
                    {
                        if( pendingLaunch )
                        {
                            launchMainActivity();
                        }
                    }
                }

                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed()
                {
                    // Launches without checking the flag, since only an ad that was shown can
                    // close.
                    launchMainActivity();
                }

                @Override
                public void onAdLeftApplication()
                {
                    super.onAdLeftApplication();
                }
            } );
        }
        catch( Exception err )
        {
            err.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A user who left before the timers ran is not taken to MainActivity afterwards.
        pendingLaunch = false;
        if( handler != null )
        {
            handler.removeCallbacksAndMessages( null );
        }
    }
}
