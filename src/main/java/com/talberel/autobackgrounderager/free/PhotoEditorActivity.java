/*
 * Screen where the user erases parts of the chosen photo. onCreate sets the layout, starts the
 * ads, reads the screen size, wires the seek bars and buttons, then scales
 * MainActivity.photoBitmap into a DrawingCutView inside editorLayout. The eraser bar sets the
 * stroke width and the cursor bar sets the cursor offset. Undo and redo go to different
 * DrawingCutView methods depending on autoMode. Next saves a capture of the layout into the static
 * savedBitmap and opens PhotoEditor, while Back returns to MainActivity.
 */
package com.talberel.autobackgrounderager.free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talberel.autobackgrounderager.free.gesturedraw.DrawingCutView;

import java.io.File;

////////////////////////////////////////////////////////////////////////
///PHOTO EDITOR PHOTO EDITOR
////////////////////////////////////////////////////////////////////////
public class PhotoEditorActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener
{
    FrameLayout editorLayout;
    /**
     * eraserSeekBar is handled by this activity's own listener methods; cursorSeekBar has its own
     * anonymous listener.
     */
    SeekBar eraserSeekBar, cursorSeekBar;
    Bitmap sourceBitmap;
    Button undoButton, redoButton, nextButton, backButton, autoButton, manualButton;

    DrawingCutView drawingView;
    /**
     * True sends undo and redo to getUndo and getRedo and puts drawingView in pan mode. False
     * sends them to undoStroke and redoStroke.
     */
    Boolean autoMode = true;

    /**
     * Written by the Next button with a capture of the editor layout. It is static, so the value
     * is shared by every instance of this class.
     */
    static Bitmap savedBitmap;
    boolean navigating = false;

    int cursorDiff = 0;
    int strokeWidth = 0;
    int unusedCounter = 0;
    int screenHeight = 0;
    int screenWidth = 0;

    //////////////////////////////////////////////////////////////
    private void setupViews()
    {
        // Main UI
        editorLayout = (FrameLayout)findViewById( R.id.fx_Editor );

        // Seekbars
        eraserSeekBar = (SeekBar)findViewById( R.id.seekbarErager );
        // drawingView does not exist yet when setupViews runs, so the initial progress is set
        // before the listener is attached and setStroke is not called.
        eraserSeekBar.setProgress( 20 );
        eraserSeekBar.setOnSeekBarChangeListener( this );

        cursorSeekBar = (SeekBar)findViewById( R.id.seekbarCursor );
        // As above, the listener is attached after the initial progress, so cursorDiff stays 0
        // until the user moves this bar.
        cursorSeekBar.setProgress( 140 );
        cursorSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
            {
                // Kept in cursorDiff so onStopTrackingTouch can send the last value again.
                cursorDiff = progress;
                drawingView.setDiff( cursorDiff );
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar )
            {
            }

            @Override
            public void onStopTrackingTouch( SeekBar seekBar )
            {
                drawingView.setDiff( cursorDiff );
            }
        } );

        // Undo
        undoButton = (Button)findViewById( R.id.btnUndo );
        undoButton.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                if( autoMode == false )
                    drawingView.undoStroke();
                else
                    drawingView.getUndo();
            }
        } );

        // Redo
        redoButton = (Button)findViewById( R.id.btnRedo );
        redoButton.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                if( autoMode == false )
                    drawingView.redoStroke();
                else
                    drawingView.getRedo();
            }
        } );

        // Next
        nextButton = (Button)findViewById( R.id.btnNext );
        nextButton.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                // Forces auto mode and turns touch off before the layout is captured.
                navigating = true;
                autoMode = true;
                drawingView.setPanMode( autoMode );
                drawingView.setTouch( false );
                savedBitmap = captureEditorBitmap();

                // The intent carries no extras; the capture stays in the static savedBitmap field.
                Intent i = new Intent( getApplicationContext(), PhotoEditor.class );
                startActivity( i );
                overridePendingTransition( R.anim.right_in, R.anim.left_out );
            }
        } );

        // Back
        backButton = (Button)findViewById( R.id.btnBack );
        backButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                onBackPressed();
            }
        } );

        autoButton = (Button)findViewById( R.id.btn_auto );
        autoButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Auto turns touch off, but Manual below leaves touch as it is.
                drawingView.setTouch( false );
                autoMode = true;
                drawingView.setPanMode( autoMode );
                // The active mode's button text turns white and the other button gets the
                // orange-red accent.
                autoButton.setTextColor( Color.WHITE );
                manualButton.setTextColor( Color.rgb( 235, 102, 67 ) );
            }
        } );

        manualButton = (Button)findViewById( R.id.btn_manual );
        manualButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                autoMode = false;
                drawingView.setPanMode( autoMode );
                autoButton.setTextColor( Color.rgb( 235, 102, 67 ) );
                manualButton.setTextColor( Color.WHITE );
            }
        } );
    }
    ////////////////////////////////////////////////////////
    // ADS HERE
    ///////////////////////////////////////////////////////
    AdRequest bannerAdRequest;
    AdRequest interstitialAdRequest;
    private InterstitialAd interstitialAd;
    Boolean adEnabled;
    AdView bannerAdView;

    /**
     * Loads a banner into adviewmywork and an interstitial whose listener shows it as soon as it
     * loads, unless adEnabled has since been cleared by onBackPressed or onDestroy. An exception
     * during setup is printed and the screen carries on without ads.
     */
    private void setupAds()
    {
        adEnabled = true;
        try
        {
            bannerAdView = (AdView)findViewById( R.id.adviewmywork );
            bannerAdRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd( bannerAdRequest );

            interstitialAd = new InterstitialAd( this );
            interstitialAd.setAdUnitId( BBExtraURL.adUnitId );

            interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd( interstitialAdRequest );

            interstitialAd.setAdListener( new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    if( interstitialAd != null && adEnabled )
                        interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad( int errorCode )
                {
                }
            } );
        }
        catch( Exception err )
        {
            err.printStackTrace();
        }
    }

    /**
     * The drawing cache is copied into a new bitmap before it is destroyed, so the returned bitmap
     * is still usable after the cache is freed.
     */
    public Bitmap captureEditorBitmap()
    {
        editorLayout.postInvalidate();
        editorLayout.setDrawingCacheEnabled( true );
        editorLayout.buildDrawingCache();
        Bitmap eBitmap = Bitmap.createBitmap( editorLayout.getDrawingCache() );
        editorLayout.destroyDrawingCache();
        return eBitmap;
    }

    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data )
    {
    }

    @Override
    public void onBackPressed()
    {
        // Cleared first so an interstitial that finishes loading later is not shown. The catch in
        // onCreate also ends up here.
        adEnabled = false;
        Intent intent = new Intent( getApplicationContext(), MainActivity.class );
        startActivity( intent );
        overridePendingTransition( R.anim.animation_leave, R.anim.animation_enter );
        finish();
    }

    private File tempImageFile;
    private HomeWatcher mHomeWatcher;

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.photochooser );

        // Both this and setupViews look views up by id, so they need the content view set above.
        setupAds();

        // Setup screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );
        // Only the width is used later: the photo is scaled to a square with that side.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        setupViews();

        // Draw Selected Image here
        try
        {
            // The aspect ratio is ignored, and filter false turns off bilinear filtering. A null
            // photoBitmap makes createScaledBitmap throw, which sends control to the catch below.
            sourceBitmap = Bitmap.createScaledBitmap( MainActivity.photoBitmap, screenWidth, screenWidth, false );
            drawingView = new DrawingCutView( this, sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight() );

            // Attach view
            editorLayout.addView( drawingView );

            // The path is chosen here, and onDestroy deletes the file if it exists.
            if( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) )
                tempImageFile = new File( Environment.getExternalStorageDirectory(), "tmtImage.jpg" );
            else
                tempImageFile = new File( getFilesDir(), "tmtImage.jpg" );
        }
        catch( Exception e )
        {
            // If anything above fails, drawingView stays null and the seek bar and button handlers
            // have nothing to act on, so the user goes back as with the Back button.
            e.toString();
            onBackPressed();
        }


        // mHomeWatcher is created outside the try block, so it exists even when the block above
        // failed and onDestroy can stop it.
        mHomeWatcher = new HomeWatcher( this );
        mHomeWatcher.setListener( new HomeWatcher.HomeListener()
        {
            @Override
            public void onHomePressed()
            {
                Log.e( "Home::", "On Home Called..." );
                // A home press moves the task back, finishes the activity and ends the process, so
                // no lifecycle code after this runs.
                PhotoEditorActivity.this.moveTaskToBack( true );
                finish();
                android.os.Process.killProcess( android.os.Process.myPid() );
                System.exit( 0 );
            }

            @Override
            public void onHomeLongPressed()
            {
            }
        } );
        // And monitor home button
        mHomeWatcher.startWatching();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        adEnabled = false;
        // Called right after adEnabled is cleared. The file clean-up below sits in a try block so
        // a failure there is swallowed.
        mHomeWatcher.stopWatching();
        try
        {
            if( tempImageFile != null )
            {
                if( tempImageFile.exists() )
                {
                    tempImageFile.delete();
                }
                // Let the media scanner know about the removed file
                MediaScannerConnection.scanFile( getApplicationContext(), new String[]
                        {
                                tempImageFile.getAbsolutePath()
                        }, new String[]
                        {
                                "image/jpeg"
                        }, null );
            }
            if( editorLayout != null )
            {
                editorLayout.destroyDrawingCache();
            }
        }
        catch( Exception e )
        {
            e.toString();
        }
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {
        // Progress 20 gives stroke 30 and a second argument of 15, and the +10 keeps the stroke at
        // 10 even at progress 0.
        strokeWidth = progress + 10;
        drawingView.setStroke( strokeWidth, strokeWidth / 2 );
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar )
    {

    }

    @Override
    public void onStop()
    {
        this.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar )
    {
        // Sends the last width again when the user lets go of the bar.
        drawingView.setStroke( strokeWidth, strokeWidth / 2 );
    }
}
