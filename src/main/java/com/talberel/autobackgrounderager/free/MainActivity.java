package com.talberel.autobackgrounderager.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;

//////////////////////////////////////////////////////////////////////
// MAIN ACTIVITY MAIN ACTIVITY
//////////////////////////////////////////////////////////////////////
public class MainActivity extends Activity
{
    static final int PICK_IMAGE = 1;

    /**
     * Static so PhotoEditorActivity can read the picked photo. It keeps the last photo that
     * decoded until the next one replaces it.
     */
    static Bitmap photoBitmap;

    Button chooseButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main );

        chooseButton = (Button)findViewById( R.id.btnChoose );
        chooseButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The system picker returns the chosen image's Uri in onActivityResult.
                Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
                intent.setType( "image/*" );
                startActivityForResult( intent, PICK_IMAGE );
            }
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // A cancelled pick returns no data and leaves the user here.
        if( requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null )
            return;

        try
        {
            InputStream stream = getContentResolver().openInputStream( data.getData() );
            Bitmap bitmap = BitmapFactory.decodeStream( stream );
            stream.close();

            // A file that is not an image decodes to null. The editor cannot run without a
            // bitmap, so the user stays here.
            if( bitmap == null )
                return;

            photoBitmap = bitmap;
            Intent intentEditor = new Intent( MainActivity.this, PhotoEditorActivity.class );
            startActivity( intentEditor );
            // The editor's Back starts a new MainActivity, so this one is not kept below it.
            finish();
        }
        catch( Exception err )
        {
            err.printStackTrace();
        }
    }
}
